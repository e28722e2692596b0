/*
 * Android-side helper that native game code calls through static methods to show dialogs and
 * toasts, open URLs and email, read device, locale, package and manifest details, and look up a
 * channel name. The constructor stores its Activity and registers the instance in sCldComm, which
 * every static method dereferences, so it must run before any of them. UI work is wrapped in an
 * anonymous CldRunnable whose argument travels through setParam and is posted with runOnUiThread,
 * so callers need not be on the UI thread. Dialog outcomes go back to native code through
 * nativeConfirmResult, and the privacy flag and the parsed channel persist between calls.
 */
package com.brivino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.brivino.solitaire2.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CldComm 
{
	/**
	 * Classpath resource read by getMMChannel; the text of its "channel" element becomes the
	 * channel name.
	 */
	private static final String CHANNEL_FILE = "mmiap.xml";
	
	/**
	 * Boolean key in the "Solitaire" preferences file; it stays false until the privacy dialog's
	 * button is tapped.
	 */
	private static final String STRING_IS_AGREE_POLICY = "IsAgreePrivacyPolicy";
	
	/**
	 * The single registered instance, replaced by each construction; every static helper reads its
	 * mActivity.
	 */
	static CldComm sCldComm;
		
	public static String sLogTag = "Solitaire";
	
	/**
	 * Cache for getMMChannel that stays null until a "channel" element has been parsed, so a file
	 * without one is read again on every call.
	 */
	public static String sMMChannel = null;
	
	/**
	 * Gates debugToast only; changed through enableDebugMode.
	 */
	private static boolean sIsDebugMode = false;

	Activity mActivity;

	/**
	 * Read when the update button is tapped, not when the dialog is built, so a second appUpdate
	 * call before the tap changes which URL opens.
	 */
	public String mUpdateUrl = null;

	/**
	 * Implemented in native code; receives the outcome of the confirm dialog.
	 */
	public native static void nativeConfirmResult(boolean btnResult);

	public CldComm(Activity activity)
	{
		mActivity = activity;
		sCldComm = this;
	}
	
	public static void debugLog(String info)
	{
		Log.d(sLogTag, info);
	}

	/**
	 * Shows a one-button dialog; the message is carried in mParam because the anonymous runnable
	 * reads it only when it runs on the UI thread.
	 */
	public static void alert(String message)
	{
		CldRunnable runnable = new CldRunnable(){
			public void run ()
			{
		        String strMessage = (String)mParam;
				AlertDialog.Builder bld = new AlertDialog.Builder(sCldComm.mActivity);
				bld.setMessage(strMessage);
				bld.setNeutralButton("OK", null);
				Log.d(sLogTag, "Showing alert dialog: " + strMessage);
				bld.create().show();
			} 
		};
		
		runnable.setParam(message);
		sCldComm.mActivity.runOnUiThread(runnable);
	}
	
	public static void enableDebugMode(boolean flag)
	{
		sIsDebugMode = flag;
	}
	
	/**
	 * Shows a toast only while debug mode is on and does nothing otherwise.
	 */
	public static void debugToast(String message)
	{
		if (sIsDebugMode)
		{
			toast(message);
		}
	}

	public static void toast(String message)
	{
		CldRunnable runnable = new CldRunnable(){
			public void run ()
			{
		        String strMessage = (String)mParam;
				Toast.makeText(sCldComm.mActivity, strMessage, Toast.LENGTH_SHORT).show();
			} 
		};
		
		runnable.setParam(message);
		sCldComm.mActivity.runOnUiThread(runnable);
	}
	
	/**
	 * Shows a two-button dialog and reports the choice to native code: the button labelled btnOk
	 * reports true, while the button labelled btnCancel and a cancellation by back press or
	 * outside tap report false.
	 */
	public static void confirm(String title, String info, String btnOk, String btnCancel)
	{
		final String[] strList = new String[]{title, info, btnOk, btnCancel};
		CldRunnable runnable = new CldRunnable(){
			public void run ()
			{
		        String[] strList = (String[])mParam;
				AlertDialog.Builder bld = new AlertDialog.Builder(sCldComm.mActivity);
				bld.setMessage(strList[1]);
				bld.setTitle(strList[0]);
				// This positive button carries strList[3], the btnCancel label, which is why its
				// handler passes false.
				bld.setPositiveButton(strList[3], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        nativeConfirmResult(false);              
					}
				});
				bld.setNegativeButton(strList[2], new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        nativeConfirmResult(true);    
					}
				});
				bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
				        nativeConfirmResult(false);
					}
				});
				bld.create().show();
			} 
		};

		runnable.setParam(strList);
		sCldComm.mActivity.runOnUiThread(runnable);
	}
	
	/**
	 * Offers to open url in a viewer through urlView; "Later" and cancellation only close the
	 * dialog.
	 */
	public static void appUpdate(String info, String url)
	{
		final String[] strList = new String[]{info};
		sCldComm.mUpdateUrl = url;
		CldRunnable runnable = new CldRunnable(){
			public void run ()
			{
		        String[] strList = (String[])mParam;
				AlertDialog.Builder bld = new AlertDialog.Builder(sCldComm.mActivity);
				bld.setMessage(strList[0]);
				bld.setTitle("Version Update");
				bld.setPositiveButton("Update now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						urlView(sCldComm.mUpdateUrl);        
					}
				});
				bld.setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				               
					}
				});
				bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
				               
					}
				});
				bld.create().show();
			} 
		};

		runnable.setParam(strList);
		sCldComm.mActivity.runOnUiThread(runnable);
	}
	

	/**
	 * The Activity's default preferences, a different file from the "Solitaire" file used by
	 * checkPrivacyPolicy.
	 */
	public static SharedPreferences sharedPrefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(sCldComm.mActivity);
	}

	public static SharedPreferences.Editor sharedPrefsEditor()
	{
		return sharedPrefs().edit();
	}
	
	/**
	 * Seconds since the epoch with the milliseconds truncated, e.g. 1700000000999 ms gives
	 * 1700000000.
	 */
	public static long getTimeValue()
	{
		Date date = new Date();
		return date.getTime() / 1000;
	}
	
	/**
	 * Opens the URI with whichever app handles ACTION_VIEW for it; startActivity throws
	 * ActivityNotFoundException when none does.
	 */
	public static void urlView(String url)
	{
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		sCldComm.mActivity.startActivity(it);
	}
	
	/**
	 * Prepares an email to uriStr with the version code in the subject, so a failed version lookup
	 * shows "V-1"; the MIME type asks the chooser for apps that handle email.
	 */
	public static void mailTo(String uriStr)
	{
		int pkCode = getAppVersionCode();
		String pkCodeStr = Integer.toString(pkCode);

		Intent it = new Intent(Intent.ACTION_SEND);
		String[] tos = {uriStr};
		it.putExtra(Intent.EXTRA_EMAIL, tos);
		it.putExtra(Intent.EXTRA_SUBJECT, "From Solitaire Lucky Bet V" + pkCodeStr);  
	    
		it.setType("message/rfc822");  
		sCldComm.mActivity.startActivity(Intent.createChooser(it, "Choose Email Client"));  
	}	
	
	/**
	 * Returns a JSON string with "mac" and "device_id", where device_id falls back from the
	 * telephony device ID to the Wi-Fi MAC and then to ANDROID_ID whenever the previous value is
	 * empty. Any exception, including a permission refusal, makes the result null.
	 */
	public String getDeviceInfo()
	{
		String reString;
		Context context = mActivity;		
		try{
		    JSONObject json = new JSONObject();
		  
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
	        String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			
			// The MAC is stored before the fallback, so it is present even when device_id comes
			// from the telephony ID.
			json.put("mac", mac);
			if(TextUtils.isEmpty(device_id) )
			{
				device_id = mac;
			}
    
			if(TextUtils.isEmpty(device_id) )
			{
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
			}			
			json.put("device_id", device_id);
	        
	        reString = json.toString();
		}catch (Exception e)
		{
			e.printStackTrace();
			reString = null;
		}	
		return reString;
	}
	
	//Get device token(imei or Mac address or Secure.ANDROID_ID)
	public static String getDeviceToken()
	{
		return sCldComm.getDeviceInfo2();
	}

	//Get device token(imei or Mac address or Secure.ANDROID_ID)
	public String getDeviceInfo2()
	{
		// "Unknown" is returned only when an exception is thrown before the assignment below;
		// otherwise the value of the last source tried is returned as it is.
		String reString = "Unknown";
		Context context = mActivity;		
		try{		  
			String device_id;
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
	        device_id = tm.getDeviceId();
			if(TextUtils.isEmpty(device_id) )
			{
				WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
				device_id = wifi.getConnectionInfo().getMacAddress();
			}
			if(TextUtils.isEmpty(device_id) )
			{
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
			}

			reString = device_id;
		}catch (Exception e)
		{
			e.printStackTrace();
		}	
		return reString;
	}	
	
	/**
	 * Parses the first five digits of the subscriber ID as an int, e.g. "31026…" gives 31026. A
	 * missing ID, a string shorter than five characters or non-digits throw inside the try and
	 * leave 0.
	 */
	public static int getIMSICode()
	{
		int imsiCode = 0;
		Context context = sCldComm.mActivity;		
		try{	
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
			String imsi_id = tm.getSubscriberId().substring(0, 5);
			imsiCode = Integer.parseInt(imsi_id);
		}catch (Exception e)
		{
			e.printStackTrace();
		}		
		return imsiCode;
	}	
	
	
	/**
	 * Prefers the SIM's country code and falls back to the locale's country when that is empty;
	 * the result is upper-cased and trimmed, so "us" becomes "US".
	 */
	public static String getCountryIso()
	{
        Context context = sCldComm.mActivity;   
        String countryIso = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
        {
        	countryIso = telephonyManager.getSimCountryIso();
        }
        if (countryIso.equals(""))
        {
	        Locale locale = context.getResources().getConfiguration().locale;
	        countryIso = locale.getCountry();   
        }
        return countryIso.toUpperCase().trim();
	}
	
	
	/**
	 * Returns the country part of the current locale, not its language, upper-cased.
	 */
	public static String getLangCode()
	{
        Context context = sCldComm.mActivity;   
        Locale locale = context.getResources().getConfiguration().locale;
        String countryIso = locale.getCountry();   
        return countryIso.toUpperCase().trim();
	}

    public static String getDeviceType()  
    {  
        return Build.DEVICE; 
    }
   
    public static String getUMengKey()
    {
    	return getMetaDataByName("umeng_key");
    }
    
    /**
     * Delegates to the untagged variant, so no country suffix is added.
     */
    public static String getUMengChannel()
    {
    	return getUMengChannel2();
    }

    //Tag the country code to Channel ID
    public static String getUMengChannel1()
    {
    	// Appends "_" and the ISO code when one exists, e.g. channel "store" with "DE" gives
    	// "store_DE".
    	String iso = getCountryIso();
    	return iso.equals("") ? getUMengChannel2() : (getUMengChannel2() + "_" + iso);
    }
    
    public static String getUMengChannel2()
    {
    	return getMetaDataByName("umeng_channel");
    }

    public static String getUMengSwitchStr()
    {
    	return getMetaDataByName("umeng_switch");
    }

    public static String getUMengOfflineStr()
    {
    	return getMetaDataByName("umeng_offline");
    }

    /**
     * Reads one entry from the application's manifest meta-data and turns it into text with
     * toString; a missing key or a failed package lookup gives "unknown".
     */
    public static String getMetaDataByName(String name)
    {
    	Activity activity = sCldComm.mActivity;
        String result = "unknown";
        PackageManager manager = activity.getPackageManager();
        try 
        {
            ApplicationInfo info = manager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(name);
            if (value == null)
            {
				result = "unknown";
            }
            else
            {
            	result = value.toString();
            }
		} 
        catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
        
        return result;
    }
    
    public static String getPackName()
    {
        return sCldComm.mActivity.getPackageName();
    }
        
    /**
     * -1 is returned when the package lookup fails.
     */
    public static int getAppVersionCode()
    {
    	int versionCode = -1;
        PackageManager manager = sCldComm.mActivity.getPackageManager();
        try 
        {
            PackageInfo info = manager.getPackageInfo(sCldComm.mActivity.getPackageName(), 0);
            versionCode = info.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * "unknown" is returned when the package lookup fails.
     */
    public static String getAppVersionName()
    {
        String versionName = "unknown";
        PackageManager manager = sCldComm.mActivity.getPackageManager();
        try 
        {
            PackageInfo info = manager.getPackageInfo(sCldComm.mActivity.getPackageName(), 0);
            versionName = info.versionName;
        } 
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    
    /**
     * Logs details of the first signing certificate only, through parseSignature; any exception is
     * printed and swallowed.
     */
    public void printSignature()
    {
    	try
    	{
    		PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sign = packageInfo.signatures[0];
            parseSignature(sign.toByteArray());
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Logs a Base64 digest of each signature of the named package under the tag "KeyHash:"; the
     * name "SHA" selects SHA-1 in standard Java providers.
     */
    public void printHashKey(String packName)
	{
    	  try
          {
              PackageInfo info = mActivity.getPackageManager().getPackageInfo(packName, 
                                                                              PackageManager.GET_SIGNATURES);
              for ( Signature signature :info.signatures )
              {
                  MessageDigest md = MessageDigest.getInstance ( "SHA" );
                  md.update(signature.toByteArray());
                  Log.d ("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
              }
          }
          catch ( PackageManager.NameNotFoundException e )
          {
                  e.printStackTrace();
          }
          catch ( NoSuchAlgorithmException e )
          {
                  e.printStackTrace();
          }
    }
    
    /**
     * Treats the bytes as an encoded X.509 certificate and logs its public key and serial number;
     * input that does not parse is only printed.
     */
    public void parseSignature(byte[] signature) 
    {
        try 
        {
        	CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
            String pubKey = cert.getPublicKey().toString();
            String signNumber = cert.getSerialNumber().toString();
            Log.d(sLogTag, "pubKey:" + pubKey);
            Log.d(sLogTag, "signNumber:" + signNumber);
        } 
        catch (CertificateException e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads a classpath resource through the context's class loader and joins its lines with no
     * separator, so line breaks are dropped; a missing resource and a read error both give null.
     */
    public String getResFileContent(String mFilename, Context context)
    {
        String content = null;
        InputStream is = context.getClass().getClassLoader().getResourceAsStream(mFilename);
        if (is != null)
        {
            StringBuilder strBuild = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;
            try
            {
                while (in.ready())
                {
                    line = in.readLine();
                    strBuild.append(line);
                }
                in.close();
            }
            catch (IOException e)
            {
                return null;
            }
            content = strBuild.toString();
        }
        return content;
    }
    
    /**
     * Returns the cached channel when set; otherwise it parses CHANNEL_FILE as XML, and if several
     * "channel" elements exist the last one wins. A parse or read error clears the cache and
     * returns null.
     */
    public String getMMChannel()
    {
    	String ret = null;
    	if (sMMChannel != null)
    	{
    		ret = sMMChannel;
    	}
    	else
    	{
	    	String channelStr = getResFileContent(CHANNEL_FILE, mActivity);    
	    	// A missing channel file gives null, like a parse error.
	    	if (channelStr == null)
	    	{
	    		return null;
	    	}
	    	try
	    	{
	    	    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    	    XmlPullParser parser = factory.newPullParser();
	    	    
	    	    byte[] data = channelStr.getBytes();
	    	    ByteArrayInputStream bais = new ByteArrayInputStream(data);
	    	    parser.setInput(bais, "utf-8");
	    	    
	    	    int eventType = parser.getEventType();
	    	    while (eventType != XmlPullParser.END_DOCUMENT)
	    	    {
	    	        switch (eventType)
	    	        {
	    	        case XmlPullParser.START_TAG:
	    	            String nodeName = parser.getName();
	    	            if ("channel".equals(nodeName))
	    	            {
	    	            	// nextText moves the parser past the element's text to its end tag, so
	    	            	// the next() below continues after the element.
	    	            	sMMChannel = parser.nextText();
	    	            }
	    	            break;
	    	        case XmlPullParser.END_TAG:
	    	        	break;
	    	        }
	    	        eventType = parser.next();
	    	    }
	    	    ret = sMMChannel;
	    	}
	    	catch (XmlPullParserException | IOException e)
	    	{    	    
	    		sMMChannel = null;
	    	}
    	}
	    return ret; 
    }
    
	/**
	 * Shows the privacy dialog on the UI thread unless the flag is already stored. Only the Agree
	 * button stores it; cancelling stores nothing, so the dialog appears again on the next call.
	 */
	public static void checkPrivacyPolicy()
    {
		SharedPreferences  shdPref = sCldComm.mActivity.getSharedPreferences("Solitaire", Context.MODE_PRIVATE);
		boolean isAgree = shdPref.getBoolean(STRING_IS_AGREE_POLICY, false);
    	if (!isAgree)
		{
    		String title = "Privacy Policy";
    		String content = sCldComm.mActivity.getResources().getString(R.string.content_privacy_policy);
    		String btnOk = "Agree";

			final String[] strList = new String[]{title, content, btnOk};
			CldRunnable runnable = new CldRunnable(){
				public void run ()
				{
			        String[] strList = (String[])mParam;
					AlertDialog.Builder bld = new AlertDialog.Builder(sCldComm.mActivity);
					bld.setMessage(strList[1]);
					bld.setTitle(strList[0]);
					bld.setPositiveButton(strList[2], new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
					         SharedPreferences shdpref= sCldComm.mActivity.getSharedPreferences("Solitaire", Context.MODE_PRIVATE);
					         SharedPreferences.Editor editor = shdpref.edit();
							editor.putBoolean(STRING_IS_AGREE_POLICY, true);
							// commit writes to disk before the click handler returns, so a later
							// check sees the flag.
							editor.commit();
						}
					});
					
			       bld.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
					
					bld.create().show();
				} 
			};

			runnable.setParam(strList);
			sCldComm.mActivity.runOnUiThread(runnable);
						
		}	
    }
}
