/*
 * Sends achievement updates and display requests to Google Play Games services and reports each
 * outcome to native code through GameAPIAndroidGLSocialLib. The increment, unlock and reveal calls
 * need a GameHelper that is signed in. Each one issues its request and passes the asynchronous
 * status code to onAchievementUpdated, which calls either nativeGameAPIComplete or
 * nativeGameAPIDidNotComplete. Without a signed-in helper, the update and display calls report a
 * failure at once instead of making a request. Reset skips the games client entirely: it posts to
 * a REST endpoint through a RestManager that is built lazily, and that manager's listener reports
 * the result.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;

/*
 * 
 * This class is for handling achievement calls to the google play services api 
 * 
 *  */

public class AchievementManager
{
	
	/**
	 * Created on the first getInstance call and reused by every later call.
	 */
	private static AchievementManager s_instance = null;
	/**
	 * Default endpoint that resets all achievements. resetAchievement builds a per-achievement URL
	 * from it by cutting at the last "/reset".
	 */
	private static final String GAME_API_RESET_ACHIEVEMENTS = "https://www.googleapis.com/games/v1management/achievements/reset";
	
	/**
	 * Built on the first reset and kept. It holds the Activity it was created with, even if later
	 * resets pass another context.
	 */
	private RestManager mRestManager;
	
	private AchievementManager()
	{}
	
	public static AchievementManager getInstance()
	{
		if(s_instance == null)
		{
			s_instance = new AchievementManager();
		}
		
		return s_instance;
	}
	
	/**
	 * The result arrives later on the callback, so this method returns before native code hears
	 * the outcome. Both success and failure are reported from onAchievementUpdated.
	 */
	public void incrementAchievement(String achID, int incr)
	{
		final GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper(); 
		
		if(helper != null && helper.isSignedIn()) // service connected
		{
			PendingResult<Achievements.UpdateAchievementResult> pendingResult = 
					Games.Achievements.increment(helper.getApiClient(), achID, incr);
			
			// The callback only forwards the numeric status. Whether the call counts as a success
			// is decided entirely in onAchievementUpdated.
			pendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
				
				@Override
				public void onResult(Achievements.UpdateAchievementResult result) {
					onAchievementUpdated(result.getStatus().getStatusCode());
				}

			});
		}
		else
		{
			// This failure is reported synchronously, so native code sees it before this method
			// returns.
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Client not connected" );
			
		}
	}
	
	/**
	 * Same flow as incrementAchievement. Unlocking an achievement that is already unlocked comes
	 * back as a status that onAchievementUpdated reports as a failure.
	 */
	public  void unlockAchievement(String achID)
	{
		final GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper(); 
		
		if(helper != null && helper.isSignedIn()) // service connected
		{
			PendingResult<Achievements.UpdateAchievementResult> pendingResult = 
					Games.Achievements.unlock(helper.getApiClient(), achID);
			
			pendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
				
				@Override
				public void onResult(Achievements.UpdateAchievementResult result) {
					onAchievementUpdated(result.getStatus().getStatusCode());
				}

			});
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Client not connected" );
		}
	}
	
	/**
	 * Same flow as unlockAchievement, but reveal makes a hidden achievement visible without
	 * unlocking it.
	 */
	public  void revealAchievement(String achID)
	{
		final GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper(); 
		
		if(helper != null && helper.isSignedIn()) // service connected
		{
			PendingResult<Achievements.UpdateAchievementResult> pendingResult = 
					Games.Achievements.reveal(helper.getApiClient(), achID);
			
			pendingResult.setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
				
				
				@Override
				public void onResult(Achievements.UpdateAchievementResult result) {
					onAchievementUpdated(result.getStatus().getStatusCode());
				}

			});
		}
		else
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Client not connected" );
		}
	}
	
	/**
	 * The RestManager is created once from the first Context passed in, which must be an Activity
	 * or the cast throws. Later calls reuse it even if a different context is given.
	 * An achID of "all" resets every achievement; any other ID resets only that achievement.
	 */
	public  void resetAchievement(String achID, Context c)
	{
		if(mRestManager == null)
			mRestManager = new RestManager((Activity)c);
		
		{
			ConsoleAndroidGLSocialLib.Log_Debug("AchievementManager: resetAchievement");
			

		    // Runs synchronously on the calling thread, which includes the network POST.
		    // The system property "gameapi.reset.url" points the reset at another server (a local stand-in).
		    String resetUrl = System.getProperty("gameapi.reset.url", GAME_API_RESET_ACHIEVEMENTS);
		    // A single achievement is reset through .../achievements/<id>/reset.
		    if(!"all".equals(achID))
		    	resetUrl = resetUrl.substring(0, resetUrl.lastIndexOf("/reset")) + "/" + Uri.encode(achID) + "/reset";
		    // The access token is read from GameAPIAndroidGLSocialLib at call time. Uri.encode
		    // escapes characters such as "/" in achID, so an ID cannot add path segments. Nothing
		    // is reported from here, because RestManager's listener calls native code itself when
		    // the POST ends.
		    mRestManager.getRest(resetUrl, GameAPIAndroidGLSocialLib.GetAccessToken());
		}
	}
	
	
	
	
	/**
	 * Opens the achievements screen with REQUEST_ACHIEVEMENTS. SocialPlugin routes that code back
	 * to the game API handler's onActivityResult. A successful launch reports nothing; only
	 * failures are reported.
	 */
	public  void showAchievements()
	{
		
		final GameHelper helper = GameAPIAndroidGLSocialLib.GetGameHelper(); 
		
		if(helper != null && helper.isSignedIn()) // service connected
		{				
			// Reads the activity through the static GameAPIAndroidGLSocialLib.s_instance, which
			// must already be set. A null activity from it is reported as a failure below.
			Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
			if(activity != null)
				activity.startActivityForResult(Games.Achievements.getAchievementsIntent(helper.getApiClient()), GameAPIAndroidGLSocialLib.REQUEST_ACHIEVEMENTS);
			else
			{	
				GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "Achievements cannot be shown because there is no initialized activity!" );
				ConsoleAndroidGLSocialLib.Log_Major_Error("Achievements cannot be shown because there is no initialized activity!");
			}
		}
		else
			{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete( "No Game Client connected" );
			}
		
	}

	
	/**
	 * Maps a status code to a message, where an empty message means success. The success cases
	 * call nativeGameAPIComplete directly. Every other case sets a non-empty message, which is
	 * sent to nativeGameAPIDidNotComplete after the switch, so each status produces one native
	 * report.
	 */
	private void onAchievementUpdated(int error)
	{
		String achError = "";
		
		switch( error )
		{
			case 7: // STATUS_LICENSE_CHECK_FAILED
				achError = "onAchievementUpdated: The game is not licensed to the user";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: The game is not licensed to the user");
				break;
				
			// A deferred network operation is grouped with OK, leaving achError empty so no
			// failure is reported.
			case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
			case GamesStatusCodes.STATUS_OK:
			{
				achError = "";
				ConsoleAndroidGLSocialLib.Log_Debug("onAchievementUpdated: Success");
				
				// If operation was successful no need to set any error string
				GameAPIAndroidGLSocialLib.nativeGameAPIComplete();
						
				break;
			}
				
			case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCK_FAILURE:
				achError = "onAchievementUpdated: Call to unlock achievement failed.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: Call to unlock achievement failed.");
				break;
				
			case GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN:
				achError = "onAchievementUpdated: Achievement failed to update because could not find the achievement to update.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: Achievement failed to update because could not find the achievement to update.");
				break;
				
			case GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL:
				achError = "onAchievementUpdated: Achievement failed to increment since it is not an incremental achievement.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: Achievement failed to increment since it is not an incremental achievement.");
				break;
				
			case GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED:
				achError = "onAchievementUpdated: Achievement was already unlocked.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: Achievement was already unlocked.");
				break;		
				
			case GamesStatusCodes.STATUS_INTERNAL_ERROR:
			{
				achError = "onAchievementUpdated: Unexpected error occurred in the service.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: Unexpected error occurred in the service.");
				break;
			}
				
				
			case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
			{
				achError = "onAchievementUpdated: GamesClient needs to reconnect to the service to access this data.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: GamesClient needs to reconnect to the service to access this data.");
				break;
			}
				
			
			case GamesStatusCodes.STATUS_NETWORK_ERROR_STALE_DATA:
			{
				achError = "onAchievementUpdated: The device was unable to retrieve the latest data from the network, but has some data cached locally.";	
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: The device was unable to retrieve the latest data from the network, but has some data cached locally.");
				break;
			}
				
				
			case GamesStatusCodes.STATUS_NETWORK_ERROR_NO_DATA:
			{
				achError = "onAchievementUpdated: The device was unable to retrieve any data from the network and has no data cached locally.";
				ConsoleAndroidGLSocialLib.Log_Minor_Error("onAchievementUpdated: The device was unable to retrieve any data from the network and has no data cached locally.");
				break;
			}
				
			
			default:
			{
				// Codes without a case of their own end up here. For example, status 42 gives the
				// message "onAchievementsUpdated: other error.42".
				achError = "onAchievementsUpdated: other error." + error;
				ConsoleAndroidGLSocialLib.Log_Minor_Error(achError);
				break;
			}
		}
		
		// Call error callback if there was some error
		if(achError.isEmpty() == false)
		{
			GameAPIAndroidGLSocialLib.nativeGameAPIDidNotComplete(achError);
			ConsoleAndroidGLSocialLib.Log_Verbose("onAchievementUpdated: Failed");
		}
			
	}
	
}
