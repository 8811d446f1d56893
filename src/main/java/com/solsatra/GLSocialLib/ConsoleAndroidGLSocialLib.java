package com.solsatra.GLSocialLib;

/**
 * Log levels map to Print types 0 to 5, Debug through Verbose.
 */
public class ConsoleAndroidGLSocialLib {

	
	/**
	 * Every message is dropped here, so none of the Log_ methods has any visible effect.
	 */
	static public void Print(int type, String msg)
	{
	    
	    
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
