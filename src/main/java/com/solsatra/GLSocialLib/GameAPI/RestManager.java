/*
 * Sends an authenticated HTTP POST to a given URL and reports the outcome to native code. getRest
 * stores the access token and runs a restWorker on the calling thread. The worker waits for a
 * token, posts with an OAuth Authorization header and reads the body. It reports through
 * RestManagerListener, which this class implements itself. A 200 answer goes to onRestResponse,
 * which calls nativeGameAPICompleteWithData. A non-200 status, a missing token or an IOException
 * goes to onRestError, which calls nativeGameAPIDidNotComplete.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.accounts.AccountManager;
import android.app.Activity;
import android.net.http.AndroidHttpClient;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCMHM.R;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

public class RestManager implements RestManagerListener
{
	private static final String TAG = "RestManager";
	
	private AccountManager mManager;
	/**
	 * Number of 200 ms polls for a token before giving up, about 2 seconds in total.
	 */
	private static final int RETRY_COUNT = 10;
	
	public static final String SIMPLE_SCOPE =  "https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login";
	/**
	 * Written by getRest on every call, even with null, and read by the worker on the same thread.
	 */
	private String authToken = null;
  	/**
  	 * Passed to GoogleAuthUtil.invalidateToken when the server answers 401.
  	 */
  	private Activity mContext;
	
	/**
	 * Read buffer of 4096 bytes. Bodies of any size are collected in a ByteArrayOutputStream.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	// client id prefix comes from a string resource of the game
	private static final String CLIENT_ID = GameAPIAndroidGLSocialLib.s_instance.getGameActivity().getString(R.string.server_client_id) + ".apps.googleusercontent.com";
	
	public RestManager(Activity callerActivity)
	{
		
		mContext = callerActivity;
	}
	
	//Do the actual query...
	class restWorker
	{
		/**
		 * Outcome listener for the worker; getRest passes the enclosing RestManager.
		 */
		private RestManagerListener mDelegate;
		
		public restWorker(RestManagerListener listener)
		{
			mDelegate = listener;
		}
		
		//Executes the Query
		private void RunQuery(String urlString) 
		{
		     AndroidHttpClient Client = null;
		     try 
		     {
		    	
		         int count = RETRY_COUNT;
		         
		         // Because getRest sets authToken just before RunQuery on the same thread, this
		         // wait only applies when a null token was passed. It then polls 10 times, 200 ms
		         // apart, before reporting "No auth token available".
		         while ((authToken == null) && (count > 0)) 
		            {
		                 ConsoleAndroidGLSocialLib.Log_Verbose("A valid OAuth token is required, waiting and retrying " + count +" more times...");
		                 count--;
		                 try {
		     	            Thread.sleep(200);
		     	        } catch (InterruptedException e) {
		     	            e.printStackTrace();
		     	        }
		            }
		         if(authToken == null)
		         {
		        	 mDelegate.onRestError("No auth token available");
		        	 return;
		         }
		         
		         ConsoleAndroidGLSocialLib.Log_Verbose("Access token acquired");
		         
		         Client = AndroidHttpClient.newInstance("Android");
		         
		          
		         HttpPost httpPost = new HttpPost(urlString);
		          
		         // The header is the word OAuth, a space, then the token. For example, the token
		         // abc gives "OAuth abc".
		         httpPost.setHeader("Authorization", "OAuth "+authToken);
		         
		         HttpResponse response = Client.execute(httpPost);
		         
		         StatusLine statusLine = response.getStatusLine();
		         // If there is no status line, the check is skipped and the body is read as on
		         // success.
		         if (statusLine != null) 
		         {
		            			
		        	 	int statusCode = statusLine.getStatusCode();
		        	 	
		        	 	if (statusCode != 200) 
		        	 	{
		        	 		ConsoleAndroidGLSocialLib.Log_Minor_Error("Error " + statusLine + " when requesting person data from " + httpPost.getURI().toString());

		        	 		// Only a 401 invalidates the token. Every non-200 code reports an error,
		        	 		// and its body is not delivered.
		        	 		if(statusCode == 401)
		        	 		{
		        	 			GoogleAuthUtil.invalidateToken(mContext, authToken);
		        	 		}
		        	 		mDelegate.onRestError("Error " + statusLine + " when requesting person data from " + httpPost.getURI().toString());
		        	 		Client.close();
		        	 		return;
		        	 	}
		         }

		         // Reached for a 200 answer, or when there was no status line.
		         InputStream inputStream = response.getEntity().getContent();

		           
		         final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		         final byte[] data = new byte[IO_BUFFER_SIZE];
		            
		         int read;
		         while ((read = inputStream.read(data)) != -1) 
		         {
		        	 dataStream.write(data, 0, read);
		         }

		         // If an exception is thrown before this line, the client is closed in the catch below.
		         Client.close();

		         // The body is decoded as UTF-8 regardless of any charset named in the response
		         // headers.
		         String responseMessage = new String(dataStream.toByteArray(), "UTF-8");
		         ConsoleAndroidGLSocialLib.Log_Debug("Response: " + responseMessage);
		            
		         mDelegate.onRestResponse(responseMessage);
		            
		     } 
		     catch(IOException e) 
		     {
		         e.printStackTrace();
		         if (Client != null)
		        	 Client.close();
		         mDelegate.onRestError("Something went wrong");
		     }
		}
	}
	

	/**
	 * Blocks the caller until the POST ends and a listener method has run, since no thread is
	 * started here.
	 */
	public void getRest(String query, String accessToken)
	{
	
        authToken = accessToken;
		new restWorker(this).RunQuery(query);
		
	}

	@Override
	public void onRestResponse(String response)
	{
		// The response text of a 200 answer is passed on as-is.
		GameAPIAndroidGLSocialLib.nativeGameAPICompleteWithData( response, false, null);
	}

	@Override
	public void onRestError(String error)
	{
		// The message is prefixed before being sent to native code, so a missing token arrives as
		// "Rest Error:No auth token available".
		ConsoleAndroidGLSocialLib.Log_Major_Error("Rest Error:" + error);
		GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Rest Error:" + error);

	}

}
