/*
 * Serves a page's file input by asking the user to take a photo or choose a file, then starting
 * the matching activity. It answers the stored WebView callback when the activity result comes
 * back. The pending callback is shared static state: ShowFileChooser stores it, and Close answers
 * and clears it, so at most one request is open at a time. The hosting activity must forward its
 * results to onActivityResult, or the callback is never answered.
 */
package com.solsatra.glads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class WebViewFileChooser 
{
	/**
	 * Non-null only while a request is waiting for an answer.
	 */
	private static ValueCallback<Uri[ ]> pendingCallback = null;
	/**
	 * MIME filter used by the file picker.
	 */
	private static String acceptType = "image/*";
	
	static boolean ShowFileChooser(ValueCallback<Uri[ ]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams)
	{
		// A new request while one is open answers the old one with null, which WebView treats as a
		// cancel.
		if(pendingCallback != null)
			pendingCallback.onReceiveValue(null); //cancel previous request
		
		pendingCallback = filePathCallback;
		
		ShowSelectionMenu( );
		
		return true;
	}
	
	private static void ShowSelectionMenu( )
	{
		final CharSequence[ ] items = { "Take Photo", "Choose from Library" };

		AlertDialog.Builder builder = new AlertDialog.Builder(Utils.GetActivity( ));
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener( )
		{
		    public void onClick(DialogInterface dialog, int item)
		    {
		          // The item indices follow the order of the items above: 0 is the camera and 1 is
		          // the file picker.
		          switch(item)
		          {
		          case 0:
		                  {
		                	  TakePicture( );
		                	  break;
		                  }
		          case 1:
		                  {
		                	  FilePicker( );
		                	  break;
		                  }
		          }
		    }
		});
		
		builder.setOnCancelListener(new DialogInterface.OnCancelListener( )
		{
		    public void onCancel(DialogInterface dialog)
		    {
		    	// Cancelling the menu answers the callback with null so the page's input is not
		    	// left waiting.
		    	Close(null);
		    }
		});
		
		builder.show( );
	}
	
	private static void TakePicture( )
	{
		try
		{
			Activity activity = Utils.GetActivity( );
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		    // When no camera app can handle the intent, the request is cancelled instead of
		    // starting an activity.
		    if (intent.resolveActivity(activity.getPackageManager( )) != null)
		    	activity.startActivityForResult(intent, 143591);
			else
				Close(null);
		} catch(Exception ex)
		{
			Close(null);
		}
	}
	
	private static void FilePicker( )
	{
		try
		{
			final Intent intent = new Intent( );
			intent.setType(acceptType);
			intent.setAction(Intent.ACTION_GET_CONTENT);
			Utils.GetActivity( ).startActivityForResult(Intent.createChooser(intent, "Select File"), 143592);
		} catch(Exception ex)
		{
			Close(null);
		}
	}

	/**
	 * Every path that ends a request comes here; calling it with nothing pending does nothing.
	 */
	private static void Close(Uri[ ] uris)
	{
		if(pendingCallback != null)
			pendingCallback.onReceiveValue(uris);
		
		pendingCallback = null;
	}
	
	static boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		case 143591:
			HandleTakePictureResponse(requestCode, resultCode, data);
			break;
		case 143592:
			HandleFilePickerResponse(requestCode, resultCode, data);
			break;
		default:
			// Returning false tells the caller this result belongs to someone else.
			return false;
		}
		return true;
	}
	
	private static void HandleTakePictureResponse(int requestCode, int resultCode, Intent data)
	{
		if(resultCode != Activity.RESULT_OK)
		{
			Close(null);
			return;
		}
		
		Uri[ ] uris = null;
		
		try
		{
			// On matching models the photo is the Bitmap in the result extras, saved to a new PNG
			// in DCIM. Elsewhere the newest MediaStore image is used.
			if(CanTakePhotoFromBuffer( ))
			{
				Bitmap photo = (Bitmap)data.getExtras( ).get("data");
				
				ByteArrayOutputStream stream = new ByteArrayOutputStream( );
				// PNG ignores the quality argument, so 0 does not lower quality.
				photo.compress(Bitmap.CompressFormat.PNG, 0, stream);
				byte[ ] byteArray = stream.toByteArray( );
				
				long now = System.currentTimeMillis( );
				// Example: with now equal to 42, the file is named GL42.png in the public DCIM
				// directory.
				String name = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/GL" + now + ".png";
				
				File imagePath = new File(name);
				imagePath.createNewFile( );
				FileOutputStream fileStream = new FileOutputStream(imagePath);
				fileStream.write(byteArray);
				fileStream.flush( );
				fileStream.close( );
				
				uris = new Uri[ ]{ Uri.fromFile(new File(name)) };
			}
			else
			{
				String[ ] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
				// Sorting by _ID descending puts the most recently added image first; it is taken
				// to be the photo just shot.
				Cursor cursor = Utils.GetActivity( ).managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media._ID + " DESC");
				 
				cursor.moveToFirst( );

				// Rows with a null DATA path are skipped and the first row with a path wins. An
				// empty cursor makes getString throw, so uris stays null.
				do
				{
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					if(path != null)
					{
						uris = new Uri[ ]{ Uri.fromFile(new File(path)) };
						break;
					}
				} while(cursor.moveToNext( ));
			}
		} catch(Exception ex)
		{
		}
		
		// Any failure above leaves uris null, so the page sees a cancel instead of an error.
		Close(uris);
	}
	
	private static void HandleFilePickerResponse(int requestCode, int resultCode, Intent data)
	{
		if(resultCode != Activity.RESULT_OK)
		{
			Close(null);
			return;
		}
		
		Uri[ ] uris = null;
		
		try
		{
			// A null data intent throws here, leaving uris null.
			uris = new Uri[ ]{ Uri.parse(data.getDataString( )) };
		} catch(Exception ex)
		{
		}
		
		Close(uris);
	}
	
	private static boolean CanTakePhotoFromBuffer( )
	{
		// Models are matched by substring of the lowercased model name.
		String model = Build.MODEL.toLowerCase( );
		if(model.contains("nexus") || model.contains("asus") || model.contains("sm-g928f"))
			return true;
		
		return false;
	}
}
