/*
 * Downloads the body of a URL with an HTTP GET and returns it as a byte array, or null on failure.
 * The download runs as a Callable on a fresh single-thread executor. GetDataFromURL waits on the
 * Future, so the caller blocks until the bytes arrive. When the server sends a content length, the
 * body is read into an exactly sized array; otherwise it is read into a growing stream.
 */
package com.solsatra.GLSocialLib;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PlatformAndroid {
	
	public static Context context;
	public static byte[] GetDataFromURL(final String url)
	{
		
		
		Callable<byte[]>  fetchData = new Callable<byte[]>()
		{

			@Override
			public byte[] call() {
				return fetchData();
			}
			
	    public byte[] fetchData()
	    {
	    	// Download the data over HTTP
	        URLConnection conn = null;
	        try {
	            // Open a connection to that URL.
	            ConsoleAndroidGLSocialLib.Log_Debug("PlatformAndroid: Downloading data from url: " + url);
	            
	            conn = new URL(url).openConnection();

	            // A URL whose connection is not HTTP, such as a file URL, gives another connection
	            // type and returns null.
	            if(!(conn instanceof HttpURLConnection)) 
	            {
	            	ConsoleAndroidGLSocialLib.Log_Major_Error("PlatformAndroid: Unable to open connection");
	            	return null;
	            }
	 
	            InputStream in;
	            int length = 0;
	            int offset = 0;
	            
	            try {
	                HttpURLConnection httpConn = (HttpURLConnection)conn;         
	                httpConn.setAllowUserInteraction(false);
	                // Redirects are followed, so the response code checked below is the one from
	                // the final response.
	                httpConn.setInstanceFollowRedirects(true);
	                httpConn.setRequestMethod("GET");
	                httpConn.connect();
	                int response = httpConn.getResponseCode();
	                
	                if(response != HttpURLConnection.HTTP_OK) 
	                {
	                	ConsoleAndroidGLSocialLib.Log_Debug("PlatformAndroidL: response code diff than ok: "+ response);
                        // The catch just below handles this exception, so any code other than 200
                        // gives a null result.
                        throw new Exception();
	               }
	            	
	               in = httpConn.getInputStream();
	               // getContentLength returns -1 when the server sends no length, and that selects
	               // the chunked read below.
	               length = httpConn.getContentLength();
	               } 
	            catch(Exception ex)
	            {
	            	ConsoleAndroidGLSocialLib.Log_Major_Error("PlatformAndroid: Unable to get input stream from URL. Exception: " + ex.toString());
	               return null;
	            }
	            
	           byte[] blob;
	            if(length < 0)
	            {
		            // unknown length: read in chunks into a growing stream
		            blob = new byte[4096];
		             ByteArrayOutputStream os = new ByteArrayOutputStream();
	
	            	int c = 0;
	            	do{
	            		c = in.read(blob);
	            		// The loop stops when read returns -1 at the end of the stream, and also
	            		// on a read of 0.
	            		if(c > 0)
	            			os.write(blob, 0, c);
	            	}while(c > 0);
	            	
	            	blob = os.toByteArray();
	            }
	            else{
		            // A known length sizes the buffer exactly. The loop stops at EOF or when
		            // offset reaches length; a body cut short before length is a failure and gives null.
		            blob = new byte[length];  
		            
		            int n;
		            do
		            {
		            	// For example, with length 10 and a first read of 6, the next call asks
		            	// for 4 bytes at offset 6.
		            	n = in.read(blob, offset, length - offset);
		            	if(n > 0)
		            		offset += n;
		            }while(n > 0 && offset < length);
		            if(offset < length)
		            	return null;
	            }
	            
	            return blob;
	            
	         } catch(Exception ex)
	         {
	            // Any I/O error while reading also gives null, never a partial body.
	            return null;
	         } finally
	         {
	            // Disconnecting also closes the input stream.
	            if(conn instanceof HttpURLConnection)
	            	((HttpURLConnection)conn).disconnect();
	         }
	    }
			
	    };
	 	
		try
		{
			// A new executor is made for each call. Calling shutdown lets its single thread end
			// once the task is done.
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Future<byte[]> data =  executor.submit(fetchData);

			// get waits for the download. A failure inside the task, or an interrupt while
			// waiting, is caught below and gives null.
			byte[] result = data.get();
			executor.shutdown();
			
			return result;
		}
		catch(Exception  ex)
		{
			return null;
		}
	
	}
	
	public static native void nativeInit();
}
