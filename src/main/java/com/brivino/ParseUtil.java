/*
 * Bridges the native game code to the Parse backend: static entry points forward to one lazily
 * created instance, which downloads a file stored in a FileList row, asks a cloud function about
 * resource versions and deletes local files, while exchange_ redeems gift codes. share() must run
 * and initParseUtil must receive an Activity before the instance methods work, since they read
 * that Activity for meta-data, storage and connectivity. Parse finishes its calls in background
 * callbacks, and results return through the native callback methods, queued onto the Cocos2d-x GL
 * thread for downloads and version checks.
 */
package com.brivino;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.Parse;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ParseUtil 
{
	/*********************************************************************************************
	**********************************Singleton Implement*****************************************
	**********************************************************************************************/
	private static ParseUtil s_parseUtil= null;

	
	/*********************************************************************************************
	*********************************C++ Interface************************************************
	**********************************************************************************************/
	public static void downloadFile_(String fileName, String objId)
	{
		// Before share() has run there is no instance, so the request is dropped and native code
		// never gets a download callback.
		if (s_parseUtil != null)
		{
			s_parseUtil.downloadFile(fileName, objId);
		}
	}
	
	public static void checkResVersion_(int version, String branch)
	{
		if (s_parseUtil != null)
		{
			s_parseUtil.checkResVersion(version, branch);
		}
	}
	
	public static boolean deleteDirAndFile_(String dirPath)
	{
		// Stays false both when deletion fails and when share() has not yet run, so the caller
		// cannot tell the two apart.
		boolean isSuccess = false;
		if (s_parseUtil != null)
		{
			isSuccess = s_parseUtil.deleteDirAndFile(dirPath);
		}
		return isSuccess;
	}
	
	
	/*********************************************************************************************
	************************************Member Fields*********************************************
	**********************************************************************************************/
	private final int SUCCESS = 1;
	/**
	 * Codes sent as errCode to downloadFileCallBack: 1 for a written file, 0 for a failed lookup,
	 * a row without a file, or a failed download or write.
	 */
	private final int FAILED =0;
	private final String TAG = "ParseUtil"; 
	private final String DOWNLOAD_FOLDER = "tmp";
	/**
	 * Manifest meta-data keys that hold the Parse application id, client key and server address.
	 */
	private final String Application_ID_STR ="Parse_Application_ID";
	private final String Client_Key_STR = "Parse_Client_Key";
	private final String Server_URL_STR = "Parse_Server_URL";
	
	
	/**
	 * Set by initParseUtil; getMetaDataValue, downloadFile and checkResVersion dereference it, so
	 * they fail with a NullPointerException before then.
	 */
	private Activity m_activity;
	


	/*********************************************************************************************
	************************************Constructor***********************************************
	**********************************************************************************************/
    /** Constructor */
	private ParseUtil()
	{
		
	}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ParseUtil share()
	{
		if (s_parseUtil == null)
			s_parseUtil = new ParseUtil();
		return s_parseUtil;
	}
	
	/*********************************************************************************************
	**********************************Static Native Callback Methods*****************************
	**********************************************************************************************/
	// call c++ method
	public static  native void downloadFileCallBack(int errCode, String fileName);
	public static  native void checkResVersionCallBack(String jsonStr);
	public static  native void exchangeCallback(String result);
	/*********************************************************************************************
	*********************************Business Methods (public)************************************
	**********************************************************************************************/
	
    private String getMetaDataValue(final String name) 
    {
        // Reads the key from the application's manifest meta-data bundle; an unknown package or a
        // missing key both throw RuntimeException instead of returning null.
        Object value = null;
        final PackageManager packageManager = m_activity.getPackageManager();
        ApplicationInfo applicationInfo;
        try 
        {
            applicationInfo = packageManager.getApplicationInfo(m_activity.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) 
            {
                value = applicationInfo.metaData.get(name);
            }
        } 
        catch (final PackageManager.NameNotFoundException e) 
        {
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
        if (value == null) 
        {
            throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
        }
        return value.toString();
    }
    
	public void initParseUtil(Activity activity)
	{
		/**
		 * Initialize Parse
		 */
		m_activity = activity;
		// m_activity is set first because getMetaDataValue reaches the package manager through it;
		// if any key is missing the exception escapes and Parse.initialize is never reached.
		String ApplicationId = getMetaDataValue(Application_ID_STR);
		String ClientKey = getMetaDataValue(Client_Key_STR);
		String ServerUrl = getMetaDataValue(Server_URL_STR);
		Parse.initialize(new Parse.Configuration.Builder(activity).applicationId(ApplicationId).clientKey(ClientKey).server(ServerUrl).build());
	}
	
	public void testParse() 
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		ParseCloud.callFunctionInBackground("hello", params, new FunctionCallback<String>() 
		{
			public void done(String result, ParseException e) 
			{
				System.out.println("result : " + result);
				if (e != null) 
				{
					System.out.println("error");
				}
			}
		});
	}
	
	/*********************************************************************************************
	***************************Business Methods (protected)***************************************
	**********************************************************************************************/
	protected void callNativeDownloadCallBack(final int errCode, final String fileName)
	{
		// queueEvent runs the native callback on the GL thread rather than on the thread that
		// calls this method.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() 
		{
			public void run() 
			{
				downloadFileCallBack(errCode, fileName);
			}
		});
	}
	
	protected void callNativeCheckResVersionCallBack(final String jsonStr)
	{
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() 
		{
			public void run() 
			{
				checkResVersionCallBack(jsonStr);
			}
		});
	}
	
	protected void downloadFile(final String fileName, String objId) 
	{

		// Looks up the row with id objId, reads its "file" column, downloads the bytes and writes
		// them to the app's private files directory; each handled outcome ends in one
		// downloadFileCallBack with SUCCESS or FAILED.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("FileList");

		query.getInBackground(objId, new GetCallback<ParseObject>() 
		{
			public void done(ParseObject object, ParseException e)
			{
				if (e == null)
				{
					ParseFile targetFile = (ParseFile) object.get("file");
					if (targetFile != null)
					{
						targetFile.getDataInBackground(new GetDataCallback()
						{
							public void done(byte[] data, ParseException e)
							{
								if (e == null)
								{
									try 
									{
										// For fileName "bg.png" the target is
										// <filesDir>/tmp/bg.png; only tmp is created, so a
										// fileName with a missing subfolder makes createNewFile
										// throw and reports FAILED.
										File file = new File(m_activity.getFilesDir() + "/" + DOWNLOAD_FOLDER + "/" + fileName);
										
										File dir = new File(m_activity.getFilesDir()
												+ "/" + DOWNLOAD_FOLDER);
										if (!(dir.exists())) {
											dir.mkdirs();
										}

										if (!(file.exists()))
										{
											file.createNewFile();
										}
										
										// FileOutputStream truncates an existing file, so a
										// repeated download replaces the old contents.
										FileOutputStream outputStream = new FileOutputStream(file);
										try
										{
											outputStream.write(data);
										}
										finally
										{
											// close() in finally releases the stream even when
											// write throws; that IOException then reaches the
											// catch below.
											outputStream.close();
										}
										
										Log.v(TAG, "write file done : " + m_activity.getFilesDir() 
												   + "/" + DOWNLOAD_FOLDER + "/" + fileName);		
										callNativeDownloadCallBack(SUCCESS, fileName);
									} 	
									catch (IOException e1) 
									{
										e1.printStackTrace();
										callNativeDownloadCallBack(FAILED, fileName);
									}

								} 
								else 
								{
									Log.v(TAG, "download file failed, e : " + e.getMessage());
									e.printStackTrace();
									callNativeDownloadCallBack(FAILED, fileName);
								}
							}
						}
						);
					}
					else
					{
						callNativeDownloadCallBack(FAILED, fileName);
					}
				} 
				else 
				{
					Log.w(TAG, "find file failed");
					callNativeDownloadCallBack(FAILED, fileName);
				}
			}
		});
	}

	protected void checkResVersion(int version, String branch) 
	{
		// Without a connected network the cloud call is skipped and native code gets an empty
		// string.
		if (!isNetworkAvailable(m_activity))
		{	
			callNativeCheckResVersionCallBack("");
			return;
		}

		Log.w(TAG, "checkResVersion , version : " + version + " , branch : " + branch);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("resVersion", version);
		// The "brach" parameter is sent only when non-blank. branch must not be null, or trim()
		// throws.
		if (!branch.trim().equals(""))
			params.put("brach", branch);
		// result is forwarded whether or not e is set, so on failure native code receives whatever
		// result holds; the error is only printed.
		ParseCloud.callFunctionInBackground("CheckResVersion", params,
				new FunctionCallback<String>() 
				{
					public void done(String result, ParseException e) 
					{
						Log.w(TAG, "=============== CheckResVersion call back ===============");
						Log.w(TAG, "result : " + result);
						callNativeCheckResVersionCallBack(result);
						if (e != null) 
						{
							System.out.println("check resource version failed");
						}
					}
				});
	}
	
	// Delete file/directory and sub files/directorys
	protected boolean deleteDirAndFile(String dirPath)
	{
		Log.w(TAG, "start delete dir : " + dirPath);
		File file = new File(dirPath);
		return deleteFile(file);
	}
	
	/**
	 * Deletes depth-first: a plain file directly, a directory only after each of its entries. A
	 * missing path, or one that is neither file nor directory, yields false. For dir holding a.txt
	 * and sub/b.txt, sub/b.txt goes before sub, and both entries before dir.
	 */
	protected boolean deleteFile(File file)
	{
		boolean isSuccess = false;
		if(!file.exists()) 
		{
			return isSuccess;
		}
		else 
		{
			if(file.isFile()) 
			{
				isSuccess = file.delete();
				return isSuccess;
			}
			else if(file.isDirectory()) 
			{
				File fileArr[] = file.listFiles();

				// listFiles() returns null when the directory cannot be listed; that case is
				// treated like an empty directory.
				if (fileArr == null || fileArr.length == 0)
				{
					isSuccess = file.delete();
					return isSuccess;
				}
				else
				{
					for(File f : fileArr)
					{
						isSuccess = deleteFile(f);

						if (isSuccess)
						{
							continue;			// delete next file in directory
						}
						else
						{
							// The first failed entry stops the walk, leaving later entries and the
							// directory itself in place.
							return isSuccess;	// end 
						}

					}
				}
				// Reached only after every entry was removed, so the directory's own delete
				// decides the result.
				isSuccess = file.delete();
			}
			return isSuccess;
		}
	}
	
	/**
	 * Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a missing
	 * service or empty list gives false.
	 */
	protected boolean isNetworkAvailable(Activity activity)
	{
	  boolean ret = false;
	    Context context = activity.getApplicationContext();
		ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	  if (connectivity != null)
	  {
	      NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
	      if (networkInfo != null && networkInfo.length > 0)
	      {  
	          for (int i = 0; i < networkInfo.length; i++)
	          {  
	              if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
	              {  
	                  return true;  
	              }  
	          }  
	      }  
	  }  
	  return false;  
	}
	
	//*****************************************************/
	//************** gift code function *****************/
	//***************************************************/
	public static void exchange_(String giftCode)
	{
		// Needs no instance from share(); sends the code and device token to the
		// "exchangeGiftCode" cloud function.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", giftCode);
		params.put("device", CldComm.getDeviceToken());
		ParseCloud.callFunctionInBackground("exchangeGiftCode", params, new FunctionCallback<String>() 
		{
			public void done(String result, ParseException e) 
			{
				System.out.println("result : " + result);
				if (e != null) 
				{
					System.out.println("error");
					// On error native code gets a fixed JSON object with code 2; on success the
					// result is forwarded unchanged. Either way the native callback is invoked
					// directly, not queued on the GL thread.
					exchangeCallback("{\"code\": 2}");
				}
				else 
				{
					exchangeCallback(result);					
				}
			}
		});
	}
	
}
