/*
 * Starts plain-text share intents, optionally pinned to one app package, and reports completion to
 * native code. The static entry points go through sCldShare, so the constructor must run first.
 * shareComm records the chosen tag, fills the intent through setShareInfo and opens a chooser with
 * REQ_CODE_SEND. The host Activity must forward its results to onActivityResult, which passes the
 * recorded tag to shareResultCallback.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;

import com.brivino.solitaire2.R;

public class CldShare {
	static final int REQ_CODE_SEND = 78658; 
	static final String SEND_PACK_FACEBOOK = "com.facebook.katana";
	static final String SEND_PACK_TWITTER = "com.twitter.android";
	static final String SEND_PACK_WEIBO = "com.sina.weibo";
	static final String SEND_PACK_ALL = null;
	static final int TAG_SEND_PACK_ALL = 0;
	static final int TAG_SEND_PACK_FACEBOOK = 1;
	static final int TAG_SEND_PACK_TWITTER = 2;
	static final int TAG_SEND_PACK_WEIBO = 3;

	private static CldShare sCldShare = null;
	/**
	 * Tag of the most recent share, read back in onActivityResult because the result carries no
	 * tag of its own.
	 */
	private int mLastSendPack = 0;
	private Activity mActivity = null;
	
	public CldShare(Activity activity)
	{
		mActivity = activity;
		sCldShare = this;
	}
	private Activity getActivity()
	{
		return mActivity;
	}
	
	/**
	 * Tag 0 reaches the default case, so the intent is not pinned to any package and the share
	 * text is empty.
	 */
	public static void shareAll()
	{
		sCldShare.shareComm(TAG_SEND_PACK_ALL, "");
	}
	
	public static void shareFacebook(String info)
	{
		sCldShare.shareComm(TAG_SEND_PACK_FACEBOOK, info);
	}
	
	/**
	 * The text is the "shareinfo_content" and "shareinfo_url" meta-data joined by one space; a
	 * missing key contributes "unknown".
	 */
	public static void shareTwitter()
	{
		String shareInfo = CldComm.getMetaDataByName("shareinfo_content");
		String shareUrl = CldComm.getMetaDataByName("shareinfo_url");
		sCldShare.shareComm(TAG_SEND_PACK_TWITTER, shareInfo + " " + shareUrl);
	}
	
	public void shareComm(int sendType, String shareInfo)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		switch(sendType)
		{
		case TAG_SEND_PACK_FACEBOOK:
			intent.setPackage(SEND_PACK_FACEBOOK);
			break;
		case TAG_SEND_PACK_TWITTER:
			intent.setPackage(SEND_PACK_TWITTER);
			break;
		case TAG_SEND_PACK_WEIBO:
			intent.setPackage(SEND_PACK_WEIBO);
			break;
		default:
			break;
		}
		mLastSendPack = sendType;
		setShareInfo(intent, shareInfo);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.startActivityForResult(Intent.createChooser(intent, "Select app to share"), REQ_CODE_SEND);
	}
	
	/**
	 * The app name from resources fills both the subject and the title, and shareInfo becomes the
	 * body.
	 */
	public void setShareInfo(Intent intent, String shareInfo)
	{
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, shareInfo);
        intent.putExtra(Intent.EXTRA_TITLE, mActivity.getString(R.string.app_name));
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        // isSuccess is always true for this request code; resultCode and data are not inspected.
        if (requestCode == REQ_CODE_SEND)
        {
        	shareResultCallback(mLastSendPack, true);
        } 
	}
	
	public native static void shareResultCallback(int sendType, boolean isSuccess);
}
