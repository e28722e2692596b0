/*
 * Hosts the Cocos2d-x game view and the Java helpers: onCreate initializes Parse through ParseUtil
 * and creates the billing, Google, ad and sharing helpers, keeping them and the activity context
 * in static fields. Lifecycle events are forwarded to the ad helper, and activity results to the
 * Google, sharing and billing helpers. The native library "solitaire" is loaded when the class is
 * first used.
 */
package com.brivino.solitaire;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brivino.Ads;
import com.brivino.CldComm;
import com.brivino.CldShare;
import com.brivino.GoogleInterface;
import com.brivino.InAppBilling;
import com.brivino.ParseUtil;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Solitaire extends Cocos2dxActivity {
	
	public static InAppBilling sInAppBilling = null;
	public static GoogleInterface sGoogleInterface = null;
	public static CldComm sCldComm = null;
	public static Ads sAds = null;
	public static CldShare sCldShare = null;
	
	public static Context sContext = null;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sContext = this;
		
		// Parse setup throws when a manifest key is missing; catching it lets the game start
		// without Parse.
		try
		{
			ParseUtil.share().initParseUtil(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		sCldComm = new CldComm(this);
		sCldComm.printHashKey(CldComm.getPackName());
		
		sGoogleInterface = new GoogleInterface(this);
		sInAppBilling = new InAppBilling(this);
		InAppBilling.startSetup();
		
		sAds = new Ads(this);
		sCldShare = new CldShare(this);
		
		CldComm.checkPrivacyPolicy();
	}
	
	public static Context getContext()
	{
		return sContext;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() 
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 RGB without alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	@Override
	public void onStart() 
	{
	
		super.onStart();
		sAds.onStart();
	}
	/**
	 * Reports true when the top activity of the most recent running task belongs to another
	 * package; with no task listed it reports false.
	 */
	public static boolean isApplicationBroughtToBackground(final Context context) 
	{
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty())
	    {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName()))
	        {
	            return true;
	        }
	    }
	    return false;
	}
	
	@Override
	public void onStop() 
	{

		super.onStop();
		sAds.onStop();
	}
	
	@Override
	public void onResume() 
	{

		super.onResume();
		sAds.onResume();
	}
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		sGoogleInterface.onActivityResult(requestCode, resultCode, intent);	
		sCldShare.onActivityResult(requestCode, resultCode, intent);
		// Every result reaches the Google and sharing helpers before billing, whatever its request
		// code.
		if(sInAppBilling.handleActivityResult(requestCode, resultCode, intent))
		{
			return;
		}
	}
	
	@Override
	public void onPause() 
	{	
		super.onPause();
		sAds.onPause();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		sAds.onDestroy();
	}
	
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
	//JNI with C++
	public static native void nativeOnStop();
	
	static {
        // Loading in the static initializer makes the native methods resolvable before any
        // instance runs onCreate.
        System.loadLibrary("solitaire");
	}
}
