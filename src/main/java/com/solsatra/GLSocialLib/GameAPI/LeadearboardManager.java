/*
 * Submits leaderboard scores and opens leaderboard screens through Google Play Games services.
 * Each outcome is reported to native code through GameAPIAndroidGLSocialLib. Every call first
 * needs a GameHelper that is signed in; otherwise it reports a failure at once and makes no
 * request. A score submission's status code is mapped in an asynchronous result callback. The two
 * display methods start an activity with REQUEST_LEADEARBOARD, and its result comes back through
 * SocialPlugin.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class LeadearboardManager{
	
	
	private static LeadearboardManager instance = null;
	
	private LeadearboardManager()
	{
		
	}
	
	/**
	 * Lazily created singleton; every call returns the same instance.
	 */
	public static LeadearboardManager getInstance()
	{
		if(instance == null)
		{
			instance = new LeadearboardManager();
		}
		
		return instance;
	}
	
	/**
	 * Uses the submit variant that returns a PendingResult, so the service's status can be
	 * reported back. The id names the leaderboard, and score is sent as a long.
	 */
	public void submitScore(int score, String id)
	{
		GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper();
					
	    if (helper != null && helper.isSignedIn())
	    {
	    	PendingResult<Leaderboards.SubmitScoreResult> pendingResult =  Games.Leaderboards.submitScoreImmediate(helper.getApiClient(), id, score);
	   	 	
	   	 	pendingResult.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {
	            @Override
	            public void onResult(Leaderboards.SubmitScoreResult result) 
	            {
	            	int status = result.getStatus().getStatusCode();
	    			
	    			// Only OK and a deferred operation count as success. Every other status
	    			// reports a failure whose message names the case, including codes that are not
	    			// listed.
	    			switch(status)
	    			{
	    				case GamesStatusCodes.STATUS_OK:
	    					ConsoleAndroidGLSocialLib.Log_Debug("submitScore - onResult - STATUS_OK");
	    					GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	    					break;
	    				
	    				case GamesStatusCodes.STATUS_INTERNAL_ERROR:
	    					ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_INTERNAL_ERROR");
	    					GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_INTERNAL_ERROR");
	    					break;
	    				
	    				case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
	    					ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_CLIENT_RECONNECT_REQUIRED");
	    					GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_CLIENT_RECONNECT_REQUIRED");
	    					break;
	    				
	    				// Logged as a minor error but reported as complete, which matches how
	    				// AchievementManager treats deferral.
	    				case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
	    					ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_NETWORK_ERROR_OPERATION_DEFERRED");
	    					GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
	    					break;
	    				
	    				case 7: // STATUS_LICENSE_CHECK_FAILED
	    					ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - STATUS_LICENSE_CHECK_FAILED");
	    					GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - STATUS_LICENSE_CHECK_FAILED");
	    					break;
	    				
	    				// Any code not matched above, such as a network or auth status, falls
	    				// through to here as a failure.
	    				default:
	    					ConsoleAndroidGLSocialLib.Log_Minor_Error("submitScore - onResult - unknown status code!");
	    					GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete("submitScore - onResult - unknown status code!");
	    					break;
	    			}
	            }
	        });
	    	
		}
	    else
	    {
	    	GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Client not connected" );
	    }
	}
	
	/**
	 * Opens a single leaderboard by id. A successful launch reports nothing to native code; only
	 * the two failure paths report.
	 */
	public  void ShowLeadearboard(String id)
	{
		GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper();
		
		if(helper != null && helper.isSignedIn())
		{ 	 
			// Relies on the static GameAPIAndroidGLSocialLib.s_instance being set. A null activity
			// from it is reported as a failure instead of launching.
			Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
			if(activity != null)
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(helper.getApiClient(), id), GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
			else
			{	
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Leaderboards cannot be shown because there is no initialized activity!" );
				ConsoleAndroidGLSocialLib.Log_Major_Error("Leaderboards cannot be shown because there is no initialized activity!");
			}
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "No Game Client connected" );
		}
	}
	
	/**
	 * Same flow as ShowLeadearboard, but it lists every leaderboard. Both use
	 * REQUEST_LEADEARBOARD, so the result code alone cannot tell the two screens apart.
	 */
	public  void showAllLeadearboards()
	{
		GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper();
		
		if(helper != null && helper.isSignedIn())
		{ 	 
			Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
			if(activity != null)
				activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(helper.getApiClient()), GameAPIAndroidGLSocialLib.REQUEST_LEADEARBOARD);
			else
			{	
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Leaderboards cannot be shown because there is no initialized activity!" );
				ConsoleAndroidGLSocialLib.Log_Major_Error("Leaderboards cannot be shown because there is no initialized activity!");
			}
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "No Game Client connected" );
		}
	}

}
