/*
 * Sends library log messages to the Android log under the tag GLSocialLib. A numeric type is
 * mapped to a log priority, and each Log_ helper passes its own fixed type.
 */
package com.solsatra.GLSocialLib;

import android.util.Log;

public class ConsoleAndroidGLSocialLib {

	
	/**
	 * Writes the message to the Android log at the priority of its type.
	 */
	static public void Print(int type, String msg)
	{
	    switch (type)
	    {
	        case 1: Log.println(Log.ASSERT, "GLSocialLib", msg); break;
	        case 2: Log.e("GLSocialLib", msg); break;
	        case 3: Log.w("GLSocialLib", msg); break;
	        case 4: Log.i("GLSocialLib", msg); break;
	        case 5: Log.v("GLSocialLib", msg); break;
	        // Type 0 lands here as debug, and so does any unknown type, whether negative or above
	        // 5.
	        default: Log.d("GLSocialLib", msg);
	    }
	}
	
	// publics for log levels
	static public void Log_Debug(String msg){
		Print(0, msg);
	}
	static public void Log_Fatal_Error(String msg){
		Print(1, msg);
	}
	static public void Log_Major_Error(String msg){
		Print(2, msg);
	}
	static public void Log_Minor_Error(String msg){
		Print(3, msg);
	}
	static public void Log_Info(String msg){
		Print(4, msg);
	}
	static public void Log_Verbose(String msg){
		Print(5, msg);
	}
}
