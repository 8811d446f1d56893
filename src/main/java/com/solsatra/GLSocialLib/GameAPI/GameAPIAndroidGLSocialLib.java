/*
 * Connects native game code to Google Play Games and Google+ through a GameHelper. Static entry
 * points check the requested clients, do their work on the UI thread, and report back through the
 * native callbacks declared at the end: complete, did-not-complete, complete-with-data, canceled
 * and auth changes. Shared static state holds the activity, the lazily created helper, a client
 * bitmask, the signed-in Plus person, a JSON friends buffer and the +1 button with its sensed
 * state. The constructor must run first, then InitGameAPI, before sign-in, achievement or
 * leaderboard calls. Sign-in outcomes come back through the listener methods, and the host
 * activity must forward onResume and onActivityResult.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftCMHM.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Wraps the GameHelper
public class GameAPIAndroidGLSocialLib implements GameHelper.GameHelperListener
{
    /**
     * Parent for the +1 button, set by the constructor; insideShowPlusOneButton relies on it being
     * a RelativeLayout when it casts the button's layout params.
     */
    public static RelativeLayout sFrameLayout;
    
    /**
     * Client bit flags tested by HasClient with a bitwise AND; CLIENT_ALL is 1 | 2.
     */
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_ALL = 3;
    
    /**
     * Request codes for startActivityForResult, matched in onActivityResult to route each
     * returning result.
     */
    public static final int RC_UNUSED = 9002;
    public static final int FAILED_SIGN_IN = 9001;
    public static final int REQUEST_ACHIEVEMENTS = 1001;
    public static final int REQUEST_LEADEARBOARD = 1002;
    
    /**
     * Shared by PostToWall, PostPhotoToWall and sendGameRequestToFriends, so onActivityResult
     * cannot tell their results apart and handles them the same way.
     */
    public static final int POST_ON_PAGE = 1004;
    public static final int PLUS_ONE_REQUEST_CODE = 1005;
    public static final int OPEN_BROWSER = 1006;
    /**
     * Set by insideShowPlusOneButton and reused by onResume to re-initialise the visible button
     * with the same link.
     */
    public static String sOneButtonLink = "";
    /**
     * Static, so the most recent construction wins; nearly every static method dereferences it, so
     * calling them before the constructor throws NullPointerException.
     */
    private static Activity mGameActivity;
    /**
     * Cached Plus person, loaded in onSignInSucceeded when the Plus client is requested and
     * cleared by DisconnectFromService; read by the name, uid, avatar and share methods.
     */
    private static Person currentPerson;

    /**
     * Passed to GameHelper.setup as the sign-in listener.
     */
    public static GameAPIAndroidGLSocialLib s_instance;
    public static boolean isLogged;
    /**
     * Opaque bytes from SetData, handed back unchanged with every complete-with-data callback.
     */
    private static byte[] mRawData;
    /**
     * Accumulates people as JSON objects with id, name and optional picture; GetFriends appends
     * across pages, GetUserData replaces it.
     */
    private static JSONArray s_userData;
    /**
     * Set when ConnectToService starts a sign-in; onResume combines it with the helper's
     * mInstalling flag to resume a sign-in interrupted by an install, and the listener clears it
     * when a non-init result is reported.
     */
    private static boolean sLoginRequestIsCalling;
    /**
     * Launches the +1 intent from the UI thread with PLUS_ONE_REQUEST_CODE, so the result comes
     * back through onActivityResult; on a null intent or a failed launch it still reports a +1 to
     * native code.
     */
    public static PlusOneButton.OnPlusOneClickListener sPlusOneListener = new PlusOneButton.OnPlusOneClickListener()
    {
        @Override
        public void onPlusOneClick(final Intent intent)
        {
            mGameActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google:  mGameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);");
                    if (intent != null)
                    {
                        try
                        {
                            mGameActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
                        }
                        catch (Exception e)
                        {
                            ConsoleAndroidGLSocialLib.Log_Minor_Error("Google: onPlusOneClick() - Exception thrown:" + e.toString());
                            nativeGameAPIDidPlusOneButton();
                        }
                    }
                    else
                    {
                        ConsoleAndroidGLSocialLib.Log_Minor_Error("Google: onPlusOneClick() - null intent comming from callback");
                        nativeGameAPIDidPlusOneButton();
                    }
                }
            });
        }
    };
    /**
     * True between a show and a hide; GetPlusOneButtonStatus answers INVISIBLE while it is false,
     * and onResume refreshes the button only while it is true.
     */
    public static boolean canViewOneButton;
    /**
     * Set by InitGameAPI so the first sign-in result after init is reported as an auth change
     * followed by complete; the listener clears it on that result.
     */
    private static boolean sInitRequestIsCalling;
    /**
     * Set when an auth operation starts and cleared when a result arrives or the start throws.
     */
    private static boolean sAuthRequestIsCalling;
    /**
     * When true, the next non-init sign-in result is consumed without any native callback and the
     * flag is reset.
     */
    private static boolean sIsConnectingOnResume;
    /**
     * Starts at 0, so HasClient is false for every client until InitGameAPI or SetRequestedClients
     * sets bits.
     */
    protected static int mRequestedClients = 0;
    /**
     * Created lazily by GetGameHelper; IsLoggedIn, onResume and onActivityResult read the field
     * directly so they do not create a helper just to check it.
     */
    protected static GameHelper mHelper;
    /**
     * Holds one of the PLUS_ONE_STATUS values: NOT_CHECKED until the first show, UNKNOWN while a
     * refresh is pending, then the value sensed by IsButtonVoted.
     */
    public static int mPlusButtonState = -1;
    /**
     * Delay in milliseconds between a refresh request and the pixel sampling of the button.
     */
    public static int mDefaultRetryTime = 500;
    
    
 	/**
 	 * Values handed to native code by GetPlusOneButtonStatus; INVISIBLE is never stored, it is
 	 * returned only while the button is hidden.
 	 */
 	public static final int PLUS_ONE_STATUS_LIKED        =  1;
	public static final int PLUS_ONE_STATUS_NOT_LIKED    =  0;
	public static final int PLUS_ONE_STATUS_INVISIBLE    =  2;
	public static final int PLUS_ONE_STATUS_NOT_CHECKED  = -1;
	public static final int PLUS_ONE_STATUS_UNKNOWN      =  3;

    // Accesses the GameHelper and returns it
    public static GameHelper GetGameHelper()
    {
        // Builds the helper around the stored activity on first use, so the constructor must have
        // run; later calls return the same instance.
        if (mHelper == null)
        {
            ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib create a new GameHelper");
            mHelper = new GameHelper(mGameActivity);
            
        }
        return mHelper;
    }

    // Constructor
    public GameAPIAndroidGLSocialLib(Activity activity, ViewGroup frameLayout)
    {
    	ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib constructor");
        // Stores the activity, this instance and the layout in static fields, which is what makes
        // the static API usable; the cast throws ClassCastException if the ViewGroup is not a
        // RelativeLayout.
        mGameActivity = activity;
        s_instance = this;

        sFrameLayout = (RelativeLayout) frameLayout;

    }
    
    private static PlusOneButton mPlusOneButton;

    static public boolean TryCreatePlusOneButton()
    {
    	// Returns true when the button exists, including when an earlier call created it, and
    	// false only when construction threw; mPlusOneButton then stays null, so a later call
    	// retries.
    	boolean status = true;
    	if (mPlusOneButton == null)
    	{
    		try
    		{
    			mPlusOneButton = new PlusOneButton(mGameActivity.getApplicationContext());
    		}
    		catch (Exception e)
    		{
    			ConsoleAndroidGLSocialLib.Log_Debug("Failed to init PlusOneButton, exception: " + e.toString());
    			status = false;
    		}
    	}
    	return status;
    }

    /**
     * Safe to call from any thread because the work is posted to the UI thread; size and
     * annotation are applied before layout, and if the button cannot be created nothing is shown
     * and no callback fires.
     */
    public static void ShowPlusOneButton(final int size, final int annotation, final int XPos, final int YPos)
    {
    	mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	if (TryCreatePlusOneButton())
            	{
            		mPlusOneButton.setSize(size);
            		mPlusOneButton.setAnnotation(annotation);
            		insideShowPlusOneButton(XPos, YPos);
            	}
            }
        });
    }
    
    /**
     * Must run on the UI thread: it changes views and starts a status refresh whose Handler binds
     * to the calling thread's Looper.
     */
    public static void insideShowPlusOneButton(final int XPos, final int YPos)
    {
        try
        {
            mPlusOneButton.setOnPlusOneClickListener(sPlusOneListener);
            // Builds the store listing link from this app's package name; onResume reuses the
            // stored string.
            sOneButtonLink = "https://market.android.com/details?id=" + mGameActivity.getPackageName();
            ConsoleAndroidGLSocialLib.Log_Debug("Google:  mPlusOneButton.initialize - link = " + sOneButtonLink);
            mPlusOneButton.a(sOneButtonLink, sPlusOneListener);
            ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib ShowPlusOneButton");
            canViewOneButton = true;

            if (sFrameLayout != null)
            {	
            		sFrameLayout.removeViewInLayout(mPlusOneButton);
            		 sFrameLayout.addView(mPlusOneButton);
            }
            else
            {
            	ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib - insideShowPlusOneButton: sFrameLayout is null!");
            }
            // The params are RelativeLayout params only once the button sits in sFrameLayout; if
            // the layout was null this cast fails and the catch below logs it, after
            // canViewOneButton has already been set.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlusOneButton.getLayoutParams();
            // Margins are measured from the layout's top-left corner, so XPos 20 and YPos 40 place
            // the button 20 px from the left edge and 40 px from the top.
            lp.leftMargin = XPos;
            lp.topMargin = YPos;
    		mPlusOneButton.setLayoutParams(lp);

    		mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;	//set initial state to unknown
    		refreshPlusOneButtonStatus();	//refresh status
        }
        catch (Exception e)
        {
        	// Every failure here is only logged; native code receives no callback about it.
        	ConsoleAndroidGLSocialLib.Log_Debug("Google: Error on initialize mPlusOneButton: " + e.toString());
        }
    }
    
    public static void HidePlusOneButton()
    {
    	mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	// Acts only while the button is shown, so repeated hides are harmless; the button
            	// object is kept for a later show.
            	if (canViewOneButton)
            	{
		            ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib HidePlusOneButton");
		            canViewOneButton = false;
		            if (sFrameLayout != null)
		            {
		            	sFrameLayout.removeView(mPlusOneButton);
		            }
		            else
		            {
		            	ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib - HidePlusOneButton: sFrameLayout is null!");
		            }
            	}
            }
        });
    }
    
	public static int GetPlusOneButtonStatus()
	{
        ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib timestamp = " + System.currentTimeMillis() + " IsVoted = " + mPlusButtonState);

        // While shown, the last stored value is returned, which stays UNKNOWN for about
        // mDefaultRetryTime ms after a show, a resume or a +1 result until the refresh writes the
        // sensed state.
        if (!canViewOneButton)
            return PLUS_ONE_STATUS_INVISIBLE;

        return mPlusButtonState;
	}
    
    /**
     * The button is sampled mDefaultRetryTime milliseconds later so that it has time to draw its
     * final state. The Timer thread cannot touch views, so it posts back through a Handler created
     * here. That Handler binds to the calling thread's Looper, so this method must be called from
     * a Looper thread, in practice the UI thread. Each call creates a new Timer, which is cancelled
     * once its task has run.
     */
    public static void refreshPlusOneButtonStatus()
    {
    	ConsoleAndroidGLSocialLib.Log_Debug("Google: GameAPIAndroidGLSocialLib refreshPlusOneButtonStatus");
    	
    	final Handler handler = new Handler();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				timer.cancel();
				handler.post(new Runnable()
				{
					public void run()
					{
                        // Runs on the Handler's Looper thread, normally the UI thread, so the
                        // view's drawing cache is read there and the sensed value replaces
                        // UNKNOWN.
                        mPlusButtonState = IsButtonVoted();
					}
				});
			}
		}, mDefaultRetryTime);
    }
    
    // Guesses the +1 state from the button's colors: a mostly grey button means not liked
    public static int IsButtonVoted()
    {
    	// Stays UNKNOWN when no Button is found, the drawing cache cannot be built, or sampling
    	// throws.
    	int result = PLUS_ONE_STATUS_UNKNOWN;
    	try
    	{
			// Samples the first Button found inside the +1 widget, not the widget as a whole.
			View v = getPlusOneButtonView(mPlusOneButton);
			if (v != null)
    		{
				Bitmap b;
				try
				{
		    		// If building the cache throws, UNKNOWN is returned at once; a null cache, for
		    		// example for a view of zero size, fails on getHeight below and is caught
		    		// there, also giving UNKNOWN.
		    		v.buildDrawingCache();
					b = v.getDrawingCache();
				}
				catch (Exception e)
				{
					return result;
				}
	        	try
	        	{
					int h = b.getHeight();
		    		int w = b.getWidth();
		    		int p;
	                float greyPercent = 0;
	                int count = 0;
	    			// Scans every pixel, counting those whose red, green and blue channels are
	    			// equal, which includes black, white and every grey; alpha is ignored.
	    			for (int i = 0; i < h; i++)
	    	        {
	    				for (int j = 0; j < w; j++)
	    		        {
	        	        	p = b.getPixel(j, i);
	        	        	int red = Color.red(p);
	        	        	int blue = Color.blue(p);
	        	        	int green = Color.green(p);
	        	        	if (red == green && red == blue)
	        	        	{
	        	        		count ++;
	        	        	}
	        	        }
	    	        }
	    			// Converts the count to float before dividing so the ratio is not truncated by
	    			// integer division. For a 100 by 40 bitmap with 1,200 grey pixels the ratio is
	    			// 1200 / 4000 = 0.3, giving 30, under 40, so LIKED; 2,000 grey pixels give 50
	    			// and NOT_LIKED.
	    			greyPercent = count;
	    	        greyPercent=greyPercent/(w*h);
	    	        greyPercent=greyPercent*100;
                    ConsoleAndroidGLSocialLib.Log_Debug("Google:  IsVoted 7 " + greyPercent + "%");
	    	        if(greyPercent < 40)
	    	        {
                        ConsoleAndroidGLSocialLib.Log_Major_Error("Google:  IsVoted status = PLUS_ONE_STATUS_LIKED");
	    	        	result = PLUS_ONE_STATUS_LIKED;
	    	        }
	    	        else
	    	        {
                        ConsoleAndroidGLSocialLib.Log_Major_Error("Google:  IsVoted status = PLUS_ONE_STATUS_NOT_LIKED");
	    	        	result = PLUS_ONE_STATUS_NOT_LIKED;
	    	        }
	    		}
	    		catch (Exception e)
				{
	    			ConsoleAndroidGLSocialLib.Log_Major_Error("Google:  IsVoted 8");
				}
    		}
    	}
    	catch (Exception e)
    	{
            ConsoleAndroidGLSocialLib.Log_Major_Error("Google:  IsVoted 8");
    	}
    	return result;
    }
    
    /**
     * Searches depth first, but descends into the first ViewGroup child it meets and returns that
     * subtree's answer, even null, without looking at later siblings. It returns null when nothing
     * matches or when anything throws, including for a null argument.
     */
    static View getPlusOneButtonView(ViewGroup v)
	{
    	try
    	{		    		
    		final int childNodes = v.getChildCount();
    		
    		// Traverse children
    		for (int index = 0; index < childNodes; index++)
    		{
    			final View child = v.getChildAt(index);
    			
    			if (child instanceof ViewGroup)
    			{
    				return getPlusOneButtonView((ViewGroup)child);
    			}
    			else if (child instanceof Button)
    			{
    				return child;
    			}
    		}
    	}
    	catch (Exception e)
    	{
    	}
    	return null;
	}

    private static void DisconnectGamesClient()
    {
    	// Removes the games client, signs out, adds the client back and tells native code that
    	// auth was lost. Off the UI thread the sign-out is queued, so the re-add and the
    	// notification can happen before it. The sign-out also sends its own complete or
    	// did-not-complete.
    	GetGameHelper().removeClient(CLIENT_GAMES);
        DisconnectFromService();
        GetGameHelper().addClient(CLIENT_GAMES);
        nativeGameAPINotifyAuthChanges(false, "");
    }
    
    /**
     * The host activity must call this from its own onResume; the work runs on the UI thread
     * because it touches the +1 view and creates the refresh Handler.
     */
    public void onResume()
    {
      	mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	ConsoleAndroidGLSocialLib.Log_Debug("Google: onResume");
                if (mHelper == null)
                {
                	ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
                }
            	// Reloading the button after a resume picks up a +1 made elsewhere; the state goes
            	// back to UNKNOWN until the delayed sample replaces it.
            	if (canViewOneButton)	//initialize the button again if necessary
            	{
            		mPlusOneButton.a(sOneButtonLink, sPlusOneListener);

            		mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;	//set initial state to unknown
            		refreshPlusOneButtonStatus();	//refresh status
            	}
            	
                // Reads and clears the helper's field directly; mHelper exists here whenever
                // sLoginRequestIsCalling is true, because ConnectToService creates it right after
                // setting that flag.
                if (sLoginRequestIsCalling && mHelper.mInstalling)
                {
                	mHelper.mInstalling = false;
	                // If services are still unavailable after the install, the current signed-in
	                // state is reported through the listener methods instead of retrying;
	                // otherwise the user sign-in starts again.
	                if (GetGameHelper().isGooglePlayServicesAvailable() != ConnectionResult.SUCCESS) 
	                {
	                	if (IsLoggedIn())
	                	{
	                		onSignInSucceeded();
	                	}
	                	else
	                	{
	                		onSignInFailed();
                		}
	                }
	                else
	                {
	                	ConnectToService();
	                }
                }
                else if (IsLoggedIn())
                {
					try
					{
						// Any exception from this games call is treated as a broken session, so
						// the games client is disconnected and native code is told that auth was
						// lost.
						if (HasClient(CLIENT_GAMES))
						{
							ConsoleAndroidGLSocialLib.Log_Debug("Google: onResume - check the player step 4");
							Games.m.a(GetGameHelper().getApiClient());
	                    }
					}
					catch (Exception e)
					{
						DisconnectGamesClient();
					}
                }
            }
        });
    }
    
    /**
     * Returns null when the button was never created or its creation failed.
     */
    public com.google.android.gms.plus.PlusOneButton getPlusOneButton()
    {
    	ConsoleAndroidGLSocialLib.Log_Debug("Google: getPlusOneButton()");
    	return mPlusOneButton;
    }

    public static void SetRequestedClients(int clientsToUse)
    {
        // Replaces the whole mask; InitGameAPI later ORs its own flags into it, so bits set here
        // survive init.
        mRequestedClients = clientsToUse;
    }

    public static boolean HasClient(int client)
    {
      // With mask 3 and client 2, 3 & 2 = 2 gives true; with mask 1 and client 2, 1 & 2 = 0 gives
      // false.
      return(mRequestedClients & client) != 0;
    }

    /*
        Inits the helper with the default configuration at the moment

        1 = Games
        2 = Plus
        1 | 2 = Games & Plus
     */
    public static void InitGameAPI(boolean debugLog, final boolean enableClientGames, final boolean enableClientPlus, final boolean deferAutoLogIn)
    {
        ConsoleAndroidGLSocialLib.Log_Debug("Setting up Game Services & Plus Client");

        mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Marks the next sign-in result as the init result, so the listener sends it as an
                // auth change followed by complete.
                sInitRequestIsCalling = true;
                sAuthRequestIsCalling = true;

                if (enableClientGames)
                {
                	// Option sets and the client mask are all in place before setup and onStart
                	// run below.
                	Games.GamesOptions.Builder builder = Games.GamesOptions.builder();
                	builder.a(true);
                	Games.GamesOptions options = builder.a();
                    GetGameHelper().setGamesApiOptions(options);
                	mRequestedClients |= CLIENT_GAMES;
                }
                if (enableClientPlus)
                {
                	Plus.PlusOptions.Builder builder = new Plus.PlusOptions.Builder();
                	Plus.PlusOptions options = builder.a();
                    GetGameHelper().setPlusApiOptions(options);
                	mRequestedClients |= CLIENT_PLUS;
                }
                
        		GetGameHelper().setup(s_instance, mRequestedClients);
                GetGameHelper().onStart(mGameActivity, deferAutoLogIn);
                
                // The managers are fetched only here, so achievement and leaderboard calls made
                // before init throw NullPointerException, which their catch blocks report as
                // did-not-complete.
                mAchievementManager = AchievementManager.getInstance();
                mLeadearboardManager = LeadearboardManager.getInstance();
                
        		// Creating the button during init lets later shows reuse it; ShowPlusOneButton
        		// overrides the inline annotation set here.
        		if (TryCreatePlusOneButton())
                {
        			mPlusOneButton.setAnnotation(PlusOneButton.ANNOTATION_INLINE);
                }
            }
        });
    }

    public static boolean IsLoggedIn()
    {
        // Asking before any helper exists returns false and creates nothing.
        if (mHelper != null)
        {
            return mHelper.isSignedIn();
        }

        return false;
    }

    public static void DisconnectFromService()
    {    	
        ConsoleAndroidGLSocialLib.Log_Debug("Signing out!!");
        // Cleared at once on the calling thread, while the sign-out itself runs on the UI thread
        // and then reports complete, or did-not-complete if it throws.
        currentPerson = null;
        mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    sAuthRequestIsCalling = true;
                    GetGameHelper().signOut();
    	            nativeGameAPIComplete();
                }
                catch (Exception e)
                {
                    sAuthRequestIsCalling = false;
                    ConsoleAndroidGLSocialLib.Log_Debug("Sign out Exception: " + e.toString());
    	            nativeGameAPIDidNotComplete("Sign out Exception: " + e.toString());
                }
            }
        });
    }

    public static void ConnectToService()
    {
    	// From API 23, a requested Plus client needs the contacts permission; without it the call
    	// fails immediately and no sign-in starts.
    	if(android.os.Build.VERSION.SDK_INT >= 23)
    	{
    		if((HasClient(CLIENT_PLUS)) && !com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PermissionPlugin.isContactsPermissionEnabled())
        	{
                nativeGameAPIDidNotComplete(" GameAPiAndroidGLSocialLib.java Permission not granted for GET_ACCOUNTS");
                return;
        	}
    	}
        mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    sAuthRequestIsCalling = true;
                    // The flags are set before the sign-in starts so a result that arrives during
                    // the call is classified correctly; both are reset if the start throws.
                    sLoginRequestIsCalling = true;
                    GetGameHelper().beginUserInitiatedSignIn();
                }
                catch (Exception e)
                {
                    sAuthRequestIsCalling = false;
                    sLoginRequestIsCalling = false;
    	            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
                }
            }
        });
    }
    
    public static void TryAutoConnectToService()
    {
    	// Uses the same permission gate as ConnectToService but leaves the login flags untouched,
    	// so a failure arriving in onSignInFailed becomes did-not-complete unless the init or
    	// resume flag is set.
    	if(android.os.Build.VERSION.SDK_INT >= 23)
    	{
    		if((HasClient(CLIENT_PLUS)) && !com.solsatra.android.ANMP.GloftCMHM.PackageUtils.PermissionPlugin.isContactsPermissionEnabled())
        	{
                nativeGameAPIDidNotComplete(" GameAPiAndroidGLSocialLib.java Permission not granted for GET_ACCOUNTS");
                return;
        	}
    	}
        mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                GetGameHelper().connect();
            }
        });
    }
    public static void GetFirstName()
    {
    	// Only writes the name parts to the debug log; no native callback is sent, so native code
    	// receives nothing from this call.
    	if (IsLoggedIn())
    	{
    	    if (HasClient(CLIENT_PLUS))
    	    {
	    	    if (currentPerson != null && currentPerson.j())
	    	    {	
					Person.Name name = currentPerson.i();
					if(name.h())
					{
		            	ConsoleAndroidGLSocialLib.Log_Debug("GetFirstName: firstName = " + name.g());
					}
					if(name.f())
					{
		                ConsoleAndroidGLSocialLib.Log_Debug("GetFirstName: familyName = " + name.e());
					}
	    	    }
    	    }
    	}
    }
    public static void GetPlayerName()
    {
        // Prefers the games player when both clients are requested; the Plus path uses the cached
        // person from sign-in. Each path, including the catch and the signed-out case, sends
        // exactly one native callback.
        if (IsLoggedIn())
        {
            try
            {
                if (HasClient(CLIENT_GAMES))
                {
                    Player player = Games.m.b(GetGameHelper().getApiClient());

                    if (player != null)
                    {
                        nativeGameAPICompleteWithData(player.c(), false, mRawData);
                    }
                    else
                    {
                        nativeGameAPIDidNotComplete("No player could be retrieved\n");
                    }
                }
                else if( HasClient(CLIENT_PLUS) )
                {
                    if (currentPerson != null)
                    {
                        nativeGameAPICompleteWithData(currentPerson.M_(), false, mRawData);
                    }
                    else
                    {
                        nativeGameAPIDidNotComplete("No person could be retrieved");
                    }
                }
                else
                {
                    nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
                }
            }
            catch (Exception e)
            {
                nativeGameAPIDidNotComplete("Exception raised when attempting to retrieve user name: " + e.toString());
            }
        }
        else
        {
            nativeGameAPIDidNotComplete("Not logged in!");
        }
    }
    
    public static String GetUid()
    {
        // Uses the opposite priority to GetPlayerName: the Plus id first, and the games id only
        // when Plus is not requested. Returns an empty string when signed out, when no person is
        // cached, or when the lookup throws.
        String userIdentifier = "";
        if (IsLoggedIn())
        {
    		try
    		{
	    	    if (HasClient(CLIENT_PLUS))
	    	    {
	    	    	if(currentPerson != null)
	    	    	{
	    	    		userIdentifier = currentPerson.N_();
	    	    	}
	    	    }
	    	    else if (HasClient(CLIENT_GAMES))
	    	    {
	    	    	userIdentifier = Games.m.a(GetGameHelper().getApiClient());
	    	    }
    		}
            catch (Exception e)
            {
            }
        }
        return userIdentifier;
    }
    
    public static void GetPlayerAvatar()
    {
        // Does not check sign-in itself: the Plus path needs a cached person with an image, and
        // any exception from the games path is reported as not logged in.
        try
        {
        	ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetPlayerAvatar");

        	if (HasClient(CLIENT_PLUS))
        	{
                ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetCurrentPerson");
                if (currentPerson != null && currentPerson.f() && currentPerson.e().f())
                {
                	nativeGameAPICompleteWithData(currentPerson.e().e(), false, mRawData);
                }
                else
                {
                    nativeGameAPIDidNotComplete("No Avatar could be retrieved");
                }
	    	}
            else if (HasClient(CLIENT_GAMES))
	    	{
                ConsoleAndroidGLSocialLib.Log_Debug("GameAPIAndroidGLSocialLib.java GetCurrentPlayer");

                Player player = Games.m.b(GetGameHelper().getApiClient());

                if (player == null)
	            {
	                nativeGameAPIDidNotComplete("No player was retrieved");
	                return;
	            }

                if (player.g())
                {
                	nativeGameAPICompleteWithData(player.getIconImageUrl(), false, mRawData);
                }
                else
                {
                	nativeGameAPIDidNotComplete("The User's games profile has no image ");
                }
	    	}
	    	else
	    	{
	    		nativeGameAPIDidNotComplete("No Game Client & No Plus Client connected");
	    	}
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    public static String GetAccessToken()
    {
        ConsoleAndroidGLSocialLib.Log_Debug("GetAccessToken");

        // Called only so the helper exists; the token is a static field of GameHelper and is
        // returned as it stands.
        GetGameHelper();
        return GameHelper.mToken;
    }

    public static void GetAuthorizationToken()
    {
    	ConsoleAndroidGLSocialLib.Log_Debug("GetAuthorizationToken");
    	
    	// Uses the helper's own HasClient rather than this class's mask. The auth code is
    	// requested for the server_client_id string resource and arrives later in onResult; a null
    	// or empty code is reported as an invalid response.
    	if(IsLoggedIn())
    	{
    		if(GetGameHelper().HasClient(CLIENT_GAMES))
        	{
        		try
        		{
	                PendingResult<Games.GetServerAuthCodeResult> pendingResult = Games.getGamesServerAuthCode(GetGameHelper().getApiClient(),mGameActivity.getString(R.string.server_client_id));
	                pendingResult.a(new ResultCallback<Games.GetServerAuthCodeResult>()
	                {
						@Override
						public void onResult(Games.GetServerAuthCodeResult result)
						{
							String authCode = result.a();
							if((authCode == null) || authCode.isEmpty())
							{
								nativeGameAPIDidNotComplete("Invalid response!");
							}
							else
							{
								nativeGameAPICompleteWithData(authCode, false, mRawData);
							}							
						}
					});
        		}
        		catch (Exception e)
        		{
        			// A failure while issuing the request also drops the games client, so native
        			// code receives both this error and an auth-lost notification.
        			nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        			DisconnectGamesClient();
        		}


	    	}
	    	else
	    	{
	    		nativeGameAPIDidNotComplete("Authorization Code cannot be retrieved!");
	    	}
    	}
    	else
    	{
    		nativeGameAPIDidNotComplete("Authorization Code cannot be retrieved!");
    	}
    }
    
    public static void GetGamerId()
    {
        // Unlike GetAuthorizationToken this is synchronous, with a single check that covers both
        // the signed-out state and a missing games client.
        if(IsLoggedIn() && (GetGameHelper().HasClient(CLIENT_GAMES)))
        {
        	nativeGameAPICompleteWithData(Games.m.a(GetGameHelper().getApiClient()), false, mRawData);
        }
        else
        {
        	nativeGameAPIDidNotComplete("GamerId cannot be retrieved!");
        }
    }

    public static void PostToWall(String descriptionMessage, String URL)
    {
        // Builds a text share dialog and launches it on the UI thread; its outcome is reported
        // later by onActivityResult under POST_ON_PAGE. URL must not be null, because its length
        // is read.
        ConsoleAndroidGLSocialLib.Log_Info("postToWall()");
        
        // Writing to the wall
        // msg = message will appear on the wall (like FB)
        final String msg;
        // link = link text in the wall
        final String link;

        msg = descriptionMessage;
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() msg: "+msg);
        link = URL;
        ConsoleAndroidGLSocialLib.Log_Info("postToWall() link: "+link);
        
    	if( !HasClient(CLIENT_PLUS) )
    	{
            nativeGameAPIDidNotComplete("No Plus Client");
    		return;
    	}

        // Launch the Google+ share dialog with attribution to your app.
	    PlusShare.Builder builder = new PlusShare.Builder(mGameActivity);

	    builder.a((CharSequence) msg).a("text/plain");
	    // An empty URL attaches no link, so only the text is shared.
	    if (link.length() > 0)
        {
	    	builder.b(android.net.Uri.parse(link));
	    }
	    final Intent shareIntent = builder.a();
	    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

	    mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
    	    	mGameActivity.startActivityForResult(shareIntent, POST_ON_PAGE);
            }
        });
    }
    
    public static void PostPhotoToWall(String photoLocation, String descriptionMessage)
    {
        // Shares a local file as image/png; a missing file is reported as not found and nothing
        // opens. Unlike PostToWall, a failed launch is caught and reported.
        if (!HasClient(CLIENT_PLUS))
        {
            nativeGameAPIDidNotComplete("No Plus Client");
            return;
    	}
        
	    File photoFile = new File(photoLocation);

	    Uri fileUri =  Uri.fromFile(photoFile);

        if (photoFile.exists())
        {
	    final Intent shareIntent = new PlusShare.Builder(mGameActivity).a(fileUri).a((CharSequence) descriptionMessage).a("image/png").a();
	    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        mGameActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
            	try
            	{
                    mGameActivity.startActivityForResult(shareIntent, POST_ON_PAGE);
            	}
            	catch (Exception e)
            	{
                    nativeGameAPIDidNotComplete("startActivity failed! exception: " + e.toString());
            	}
            }
        });
        
        }
        else
		{
			nativeGameAPIDidNotComplete("File not found!");		
		}
        
    }

    /**
     * Ids and names are comma-separated and paired by index. With no names given, each id doubles
     * as its own name, as does each id past the last name given. Recipients are attached only
     * when the current person is known.
     */
    public static void sendGameRequestToFriends(String userIds, String message, String userNames, String URL)
    {
        // A null or empty id list is rejected before the Plus check, with its own message.
        if ((null != userIds) && (!userIds.isEmpty()))
        {        	
            if (null != message)
            {
                ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() message: "+message);
            }
            ConsoleAndroidGLSocialLib.Log_Info("sendGameRequestToFriends() uids: "+userIds);
                        
        	if( !HasClient(CLIENT_PLUS) )
        	{
                nativeGameAPIDidNotComplete("No Plus Client");
        		return;
        	}

        	
        	final Intent shareIntent;
        	final ArrayList<Person> recipientList = new ArrayList<Person>();
        	
            // String.split drops trailing empty entries, so "a,b," yields two ids. With ids
            // "a,b,c" and names "Ann,Bob" the pairs are a/Ann, b/Bob and c/c.
            String ids[] = userIds.split(",");        	
            String names[] = null;
            
            if((userNames != null) && !userNames.equals(""))
            {
            	names = userNames.split(",");            	
            }
            else
            {
            	names = ids;
            }
                        
            for (int i = 0; i < ids.length; i++)
            {
            	recipientList.add(PlusShare.createPerson(ids[i], i < names.length ? names[i] : ids[i]));
            }
                      	
            // Launch the Google+ share dialog with attribution to your app.
    	    PlusShare.Builder builder = new PlusShare.Builder(mGameActivity);
    	    
    	    // URL must be non-null here, since its length is read; an empty URL attaches no link.
    	    if (URL.length() > 0)
            {
    	    	builder.b(android.net.Uri.parse(URL));
    	    }
    	    
    	    builder.a((CharSequence) message).a("text/plain");    	    
    	    if(currentPerson != null)
    	    {
    	    	builder.a(currentPerson, recipientList);
    	    }
    	    
    	    shareIntent = builder.a();
    	    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    mGameActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
        	    	mGameActivity.startActivityForResult(shareIntent, POST_ON_PAGE);
                }
    	    });        	
        }
        else
        {
            nativeGameAPIDidNotComplete("You didn't select any user to get your invitation!");
        }
    }

	/**
	 * Both are null until InitGameAPI fetches them.
	 */
	private static AchievementManager mAchievementManager;
	private static LeadearboardManager mLeadearboardManager;

    public static void ShowLeadearboardWithId(String pLeadearboardId)
    {
    	// Each manager call below is wrapped the same way: any exception, including the
    	// NullPointerException before init, becomes a did-not-complete with the "Not logged in!"
    	// prefix.
    	try
    	{
        	mLeadearboardManager.ShowLeadearboard(pLeadearboardId);
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    	}
    }
    
    public static void ShowAchievements()
    {
    	try
    	{
    		mAchievementManager.showAchievements();
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    	}
    }
    
    public static void UnlockAchievement(String pAchievementId)
    {
    	try
    	{
			mAchievementManager.unlockAchievement(pAchievementId);
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString() + " " + e.getMessage());
    	}
    }
    
    public static void IncrementAchievement(String pAchievementId,int numSteps)
    {
    	try
    	{
    		mAchievementManager.incrementAchievement(pAchievementId, numSteps);
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    	}
    }
    
	public static void ResetAchievements()
    {
    	try
    	{
			// Passes the literal "all" together with the activity; the manager decides what is
			// reset.
			mAchievementManager.resetAchievement("all", mGameActivity);
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    	}
    }
    
    public static void SubmitScore(String ldbId,int scor)
    {
    	try
    	{
    		// The manager takes the score first and the board id second, the reverse of this
    		// method's parameters.
    		mLeadearboardManager.submitScore(scor, ldbId);
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    	}
    }
    
    public static void ShowAllLeadearboards()
    {
    	try
    	{
    		mLeadearboardManager.showAllLeadearboards();
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    	}
    }
    
    public static void GetFriends(String pageToken)
    {
    	// Pages through the people list. A null token starts a new buffer; each successful page
    	// appends id, name and an optional picture; a non-null next token calls this method again
    	// from the callback. The full array goes to native code once a page returns no token. When
    	// signed out it returns without any callback.
    	ConsoleAndroidGLSocialLib.Log_Debug("GetFriends - pageToken = " + pageToken);
        try
        {
        	if( !HasClient(CLIENT_PLUS) )
        	{
                ConsoleAndroidGLSocialLib.Log_Debug("No Plus Client");
                nativeGameAPIDidNotComplete("No Plus Client");
        		return;
        	}
        	
        	if (pageToken == null)
        	{
                ConsoleAndroidGLSocialLib.Log_Debug("nextPageToken = null -> clear friends buffer");
            	// Only the first call resets the buffer; recursive calls pass a token, so earlier
            	// pages are kept.
            	s_userData = new JSONArray();
        	}

            GameHelper helper = GetGameHelper();

            if (helper == null || !helper.isSignedIn())
            {
                return;
            }
            
			ConsoleAndroidGLSocialLib.Log_Debug("Google: GetFriends - IsSignedIn");
			
            PendingResult<People.LoadPeopleResult> result = Plus.e.a(helper.getApiClient(), pageToken);

            result.a(new ResultCallback<People.LoadPeopleResult>()
            {
                @Override
                public void onResult(People.LoadPeopleResult result)
                {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: GetFriends - onResult");
                    // On a failed page the outcome depends on what has been collected: with
                    // entries it reports did-not-complete, with none it sends the empty JSON array
                    // as data.
                    if (!result.b().d())
                    {
                        ConsoleAndroidGLSocialLib.Log_Major_Error("GetFriends - : " + result.b().toString());
                    	if (s_userData.length() > 0)
                        {
                            nativeGameAPIDidNotComplete("LoadVisible Failed:" + result.b().toString());
                        }
                    	else
                    	{
                            nativeGameAPICompleteWithData(s_userData.toString(), false, mRawData);
                    	}
                    }
                    else
                    {
                        ConsoleAndroidGLSocialLib.Log_Debug("Google: GetFriends - onResult - success");
                        PersonBuffer personBuffer = result.a();
                        ConsoleAndroidGLSocialLib.Log_Debug("Google: Number of persons loaded = " + personBuffer.a());
                        try
                        {
                            for (Person p : personBuffer)
                            {
	                            ConsoleAndroidGLSocialLib.Log_Debug("Person: id = " + p.N_() + " name = " + p.M_());
                                JSONObject userInfo = new JSONObject();
                                if (p != null)
                                {
                                    userInfo.put("id", p.N_());
                                    userInfo.put("name", p.M_());

                                    if (p.f())
                                    {
                                    	userInfo.put("picture", p.e().e());
                                    }
                                    s_userData.put(userInfo);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            ConsoleAndroidGLSocialLib.Log_Debug("Exception raised while adding person id's to JSON array: " + e.toString());
                        }
                        
                        // check if there are more results obtained from google
                        String nextPageToken = result.c();
                        ConsoleAndroidGLSocialLib.Log_Debug("nextPageToken = " + nextPageToken);
                        if (nextPageToken != null)
                        {
                        	// call again
                        	GetFriends(nextPageToken);
                        }
                        else
                        {
                            nativeGameAPICompleteWithData(s_userData.toString(), false, mRawData);
                        }
                        // The buffer is released only after its persons have been copied into
                        // JSON, so no Person from it is used afterwards.
                        personBuffer.c();
                    }
                }
            });
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }
    
    public static void GetUserData(String usersList)
    {
        // Loads the comma-separated ids in one request and replaces s_userData, so an interleaved
        // GetFriends sequence loses the pages it has collected. Only the first result page is
        // used; a next token is logged but not followed.
        try
        {
        	if( !HasClient(CLIENT_PLUS) )
        	{
                nativeGameAPIDidNotComplete("No Plus Client");
        		return;
        	}

        	String id[] = usersList.split(",");
        	if( !HasClient(CLIENT_PLUS) )
        	{
                ConsoleAndroidGLSocialLib.Log_Debug("No Plus Client");
                nativeGameAPIDidNotComplete("No Plus Client");
        		return;
        	}

            // Reset before the sign-in check, so the buffer is emptied even when the call returns
            // without a callback.
            s_userData = new JSONArray();

            GameHelper helper = GetGameHelper();
            if (helper == null || !helper.isSignedIn())
            {
                return;
            }

			ConsoleAndroidGLSocialLib.Log_Debug("Google: GetUserData - IsSignedIn");
            PendingResult<People.LoadPeopleResult> result = Plus.e.a(helper.getApiClient(), id);

            result.a(new ResultCallback<People.LoadPeopleResult>()
            {
                @Override
                public void onResult(People.LoadPeopleResult result)
                {
                    ConsoleAndroidGLSocialLib.Log_Debug("Google: GetUserData - onResult");
                    if (!result.b().d())
                    {
                        ConsoleAndroidGLSocialLib.Log_Major_Error("Load Failed:" + result.b().toString());
                        nativeGameAPIDidNotComplete("Load Failed:" + result.b().toString());
                    }
                    else
                    {
						ConsoleAndroidGLSocialLib.Log_Debug("Google: GetUserData - onResult - success");
                        PersonBuffer personBuffer = result.a();
                        ConsoleAndroidGLSocialLib.Log_Debug("Google: Number of persons loaded = " + personBuffer.a());
                        try
                        {
                            for (Person p : personBuffer)
                            {
	                            ConsoleAndroidGLSocialLib.Log_Debug("Person: id = " + p.N_() + " name = " + p.M_());

                                JSONObject userInfo = new JSONObject();
                                if (p != null)
                                {
                                	userInfo.put("id", p.N_());
                                    userInfo.put("name", p.M_());

                                    if (p.f())
                                    {
                                    	userInfo.put("picture", p.e().e());
                                    }
                                    s_userData.put(userInfo);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                        	ConsoleAndroidGLSocialLib.Log_Major_Error("Exception raised while adding person id's to JSON array: " + e.toString());
                        }

                        // check if there are more results obtained from google
                        String nextPageToken = result.c();
                        if (nextPageToken != null)
                        {
                            ConsoleAndroidGLSocialLib.Log_Major_Error("The number of users exceded the maximum imposed by Google! nextPageToken = " + nextPageToken);
                        }
                        nativeGameAPICompleteWithData(s_userData.toString(), false, mRawData);
                        personBuffer.c();
                    }
                }
			});
        }
        catch (Exception e)
        {
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
        }
    }

    public static void GetFriendsData(boolean forceReload,boolean invitableFriendsOnly,int MaxResults,int pageToken)
    {
    	// Always starts a fresh load from the first page through GetFriends(null).
    	try
    	{
			GetFriends(null);
    	}
    	catch (Exception e)
    	{
            nativeGameAPIDidNotComplete("Not logged in! Exception: " + e.toString());
    	}
    }
    
    public void SetData(byte[] data)
    {
        // Stores the array by reference; every later data callback passes this same array to
        // native code.
        mRawData = data;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent)
    {
    	// The host activity must forward its results here; each request code started by this class
    	// is routed below, and other codes are ignored.
    	ConsoleAndroidGLSocialLib.Log_Debug("Google: onActivityResult() requestCode=" + requestCode + " and resultCode=" + responseCode);
    	switch(requestCode)
    	{
    	    case FAILED_SIGN_IN:
            {
                // Sign-in resolution results go to the helper first, which reports through
                // onSignInSucceeded or onSignInFailed; a cancel also flags the cancellation to
                // native code.
                if (mHelper == null)
                {
                	ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
                }
                else
                {
            		mHelper.onActivityResult(requestCode, responseCode, intent);
                }
            	if (responseCode == Activity.RESULT_CANCELED)
                {
            		nativeGameAPISetCanceled();
                }
    	    }
    	    break;
    	    case POST_ON_PAGE:
            {
            	switch(responseCode)
            	{
            	    case Activity.RESULT_OK:
                    {
            	    	nativeGameAPIComplete();
            	    }
                    break;
            	    // A cancel sends both the canceled flag and a did-not-complete, so native code
            	    // sees the request end as well as the reason.
            	    case Activity.RESULT_CANCELED:
                    {
                		nativeGameAPISetCanceled();
            	        nativeGameAPIDidNotComplete("USER CANCELED!");		            	        
            	    }
                    break;
                    case GamesActivityResultCodes.RESULT_NETWORK_FAILURE:
                    {
                        nativeGameAPIDidNotComplete("RESULT_NETWORK_FAILURE!");
            	    }
                    break;
                    case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                    {
                        nativeGameAPIDidNotComplete("RESULT_SIGN_IN_FAILED!");
            	    }
                    break;
                    case GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED:
                    {
                        nativeGameAPIDidNotComplete("RESULT_SEND_REQUEST_FAILED!");
            	    }
                    break;
                    default:
                    {
                        nativeGameAPIDidNotComplete("UNKNOWN_ERROR!");
            	    }
            	}
    	    }
    	    break;
    	    case PLUS_ONE_REQUEST_CODE:
            {
            	ConsoleAndroidGLSocialLib.Log_Debug("PLUS_ONE_REQUEST_CODE: resultCode=" + responseCode);
                // The button is re-sampled whatever the result, since its state may have changed;
                // native code is told about a +1 unless the dialog was cancelled.
                mPlusButtonState = PLUS_ONE_STATUS_UNKNOWN;
                refreshPlusOneButtonStatus();

            	if(responseCode != Activity.RESULT_CANCELED)
            	{
            		ConsoleAndroidGLSocialLib.Log_Debug("onPlusOneButton: You set +1 for this app!");

                    nativeGameAPIDidPlusOneButton();
            	}
            }
            break;
    	    case REQUEST_ACHIEVEMENTS:
            case REQUEST_LEADEARBOARD:
            {
            	switch(responseCode)
            	{
            	    // Both screens always report complete; a reconnect-required result
            	    // additionally drops the games client, which notifies native code of lost
            	    // auth.
            	    case GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED:
                    {
                    	nativeGameAPIComplete();
            	        DisconnectGamesClient();
            	    }
                    break;
            	    default:
                    {
                    	nativeGameAPIComplete();
            	    }
            	}
            }
            break;
    	    case OPEN_BROWSER:
            {
            	ConsoleAndroidGLSocialLib.Log_Debug("OPEN_BROWSER: resultCode=" + responseCode);
                
            	// Follows the same install-recovery path as onResume: report the current state
            	// when services are still unavailable, otherwise restart the user sign-in.
            	if (mHelper == null)
                {
                	ConsoleAndroidGLSocialLib.Log_Debug("Google: mHelper is null");
                	onSignInFailed();
                }
                else if (GetGameHelper().isGooglePlayServicesAvailable() != ConnectionResult.SUCCESS)
                {
                	if ((IsLoggedIn()) && (responseCode == Activity.RESULT_OK))
                	{
                		onSignInSucceeded();
                	}
                	else
                	{
                		onSignInFailed();
                	}
                }
                else
                {
                	ConnectToService();
                }
            }
            break;
            default:
            	break;
    	}
    }

    public Activity getGameActivity()
    {
        return mGameActivity;
    }
    
    @Override
    public void onSignInFailed()
    {
        // Reports according to context. After init, a sign-in error or cancel is sent as an auth
        // change, and complete follows even on failure. After a user sign-in the result is
        // did-not-complete, and during a resume reconnect nothing is sent.
        sAuthRequestIsCalling = false;
        ConsoleAndroidGLSocialLib.Log_Debug("onSignInFailed");
        if (sInitRequestIsCalling)
        {
            sInitRequestIsCalling = false;
            if(GetGameHelper().hasSignInError())
            {
                nativeGameAPINotifyAuthChanges(true, GetGameHelper().getSignInError().toString());
            }
            else if(GetGameHelper().IsSignInCancelled())
            {
            	nativeGameAPINotifyAuthChanges(true, "USER CANCELED!");
            }           
            nativeGameAPIComplete();
        }
        else if (!sIsConnectingOnResume)
        {
            sLoginRequestIsCalling = false;
            nativeGameAPIDidNotComplete("Sign In Failed!");
        }
        else
        {
            sIsConnectingOnResume = false;
        }
    }

    @Override
    public void onSignInSucceeded()
    {
    	// The Plus person is loaded once and kept cached until DisconnectFromService clears it, so
    	// later sign-ins reuse the same object.
    	if(GetGameHelper().HasClient(CLIENT_PLUS))
    	{
    		if(currentPerson == null)
    			currentPerson = Plus.e.a(GetGameHelper().getApiClient());
    	}
        sAuthRequestIsCalling = false;
        ConsoleAndroidGLSocialLib.Log_Debug("onSignInSucceeded");
        // After init, success is sent as an auth change with an empty error followed by complete;
        // after a user sign-in only complete is sent; during a resume reconnect nothing is sent.
        if (sInitRequestIsCalling)
        {
            sInitRequestIsCalling = false;
            nativeGameAPINotifyAuthChanges(true, "");
            nativeGameAPIComplete();
        }
        else if (!sIsConnectingOnResume)
        {
            sLoginRequestIsCalling = false;
            nativeGameAPIComplete();
        }
        else
        {
            sIsConnectingOnResume = false;
        }
    }

    /**
     * Implemented in native code; the request methods above report their outcomes through these
     * calls.
     */
    public static native void nativeGameAPIDidPlusOneButton();
    public static native void nativeInit();
    public static native void nativeGameAPIComplete();
    public static native void nativeGameAPIDidNotComplete(String err);
    public static native void nativeGameAPINotifyAuthChanges(boolean complete, String err);
    /**
     * Every call in this class passes false for sPlayer and passes the array stored by SetData.
     */
    public static native void nativeGameAPICompleteWithData(String json, boolean sPlayer, byte[] data);
	public static native void nativeGameAPISetCanceled();
}
