package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Keeps the GoogleApiClient for the requested clients (CLIENT_GAMES, CLIENT_PLUS) and runs the sign-in: a
 * user-initiated or start-up sign-in shows the sign-in screen (request code 9001) when the service asks for it, a
 * plain connect only signs in silently. The listener hears once per attempt whether it succeeded.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	public interface GameHelperListener
	{
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * Passed to startResolutionForResult; onActivityResult ignores every other request code.
	 */
	public static final int RC_RESOLVE = 9001;

	/** The OAuth access token of the signed-in account, fetched after each connection (null until then). */
	public static volatile String mToken;
	/** Set when the helper sent the user to install, update or enable Play services. */
	public boolean mInstalling;

	private Activity mActivity;
	private GameHelperListener mListener;
	private int mClients;
	private Games.GamesOptions mGamesOptions;
	private Plus.PlusOptions mPlusOptions;
	private GoogleApiClient mClient;
	/**
	 * -1 matches no mask, so the first sign-in always builds the client. A changed mask makes the
	 * next sign-in build a new one.
	 */
	private int mClientBuiltFor = -1;
	/** A sign-in attempt is under way (its listener call is still due). */
	private boolean mConnecting;
	/**
	 * Allows at most one sign-in screen per attempt. It is cleared once the screen is launched, so
	 * a failure after RESULT_OK ends the attempt.
	 */
	private boolean mResolveOnFailure;
	private boolean mSignInCancelled;
	private String mSignInError;

	public GameHelper(Activity activity)
	{
		mActivity = activity;
	}

	public void setGamesApiOptions(Games.GamesOptions options)
	{
		mGamesOptions = options;
	}

	public void setPlusApiOptions(Plus.PlusOptions options)
	{
		mPlusOptions = options;
	}

	public void setup(GameHelperListener listener, int clientMask)
	{
		mListener = listener;
		mClients = clientMask;
	}

	/**
	 * Signs in at start, showing the sign-in screen if needed, unless deferAutoLogIn is set; a deferred start answers the
	 * listener at once with whether the client is already signed in.
	 */
	public void onStart(Activity activity, boolean deferAutoLogIn)
	{
		// Replaced at each start. A client already built keeps the activity it was built with.
		mActivity = activity;
		if (!deferAutoLogIn)
		{
			startSignIn(true);
		}
		else if (isSignedIn())
		{
			// A deferred start never connects; it only reports the current state.
			mListener.onSignInSucceeded();
		}
		else
		{
			// Cleared so the listener does not see the error or cancel of an earlier attempt.
			mSignInCancelled = false;
			mSignInError = null;
			mListener.onSignInFailed();
		}
	}

	public boolean isSignedIn()
	{
		return mClient != null && mClient.isConnected();
	}

	public GoogleApiClient getApiClient()
	{
		return mClient;
	}

	public void beginUserInitiatedSignIn()
	{
		startSignIn(true);
	}

	/** A silent sign-in: it fails rather than show the sign-in screen. */
	public void connect()
	{
		startSignIn(false);
	}

	private void startSignIn(boolean resolve)
	{
		if (isSignedIn())
		{
			mListener.onSignInSucceeded();
			return;
		}
		// A second request while one is under way gets no listener call of its own. The running
		// attempt answers.
		if (mConnecting)
		{
			return;
		}
		if (mClient == null || mClientBuiltFor != mClients)
		{
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity, this, this);
			if (HasClient(GameAPIAndroidGLSocialLib.CLIENT_GAMES))
			{
				builder.addApi(Games.API, mGamesOptions);
			}
			if (HasClient(GameAPIAndroidGLSocialLib.CLIENT_PLUS))
			{
				builder.addApi(Plus.API, mPlusOptions);
			}
			mClient = builder.build();
			mClientBuiltFor = mClients;
		}
		// These are reset for every attempt, so the error, cancel and resolve flags always
		// describe the latest one.
		mResolveOnFailure = resolve;
		mSignInCancelled = false;
		mSignInError = null;
		mConnecting = true;
		mClient.connect();
	}

	public void signOut()
	{
		if (!isSignedIn())
		{
			return;
		}
		// Both sign-out calls run before disconnect, while the client is still connected.
		if (HasClient(GameAPIAndroidGLSocialLib.CLIENT_PLUS))
		{
			Plus.AccountApi.clearDefaultAccount(mClient);
		}
		if (HasClient(GameAPIAndroidGLSocialLib.CLIENT_GAMES))
		{
			Games.signOut(mClient);
		}
		mClient.disconnect();
		mToken = null;
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: connected");
		// Cleared before the listener runs, so the listener may start another sign-in.
		mConnecting = false;
		// The Games account is used when Games was requested, otherwise the Plus account.
		final String account = HasClient(GameAPIAndroidGLSocialLib.CLIENT_GAMES) ? Games.getCurrentAccountName(mClient)
				: Plus.AccountApi.getAccountName(mClient);
		// The token may not be fetched on the UI thread.
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// This runs on its own thread. mToken is volatile so other threads see the new
					// value once it is set.
					mToken = GoogleAuthUtil.getToken(mActivity, account, "oauth2:" + RestManager.SIMPLE_SCOPE);
				}
				catch (Exception e)
				{
					ConsoleAndroidGLSocialLib.Log_Minor_Error("GameHelper: no OAuth token: " + e.toString());
				}
			}
		}).start();
		// Called before the token thread finishes, so mToken may still be null or old here.
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		ConsoleAndroidGLSocialLib.Log_Debug("GameHelper: connection failed " + result);
		int code = result.getErrorCode();
		if (mResolveOnFailure && result.hasResolution())
		{
			mResolveOnFailure = false;
			// 1, 2 and 3: Play services are missing, out of date or disabled.
			mInstalling = code >= 1 && code <= 3;
			try
			{
				result.startResolutionForResult(mActivity, RC_RESOLVE);
				// The attempt stays open with mConnecting set. onActivityResult finishes it.
				return;
			}
			catch (Exception e)
			{
				// The screen could not be launched, so the attempt falls through to a failure
				// carrying the exception text.
				mInstalling = false;
				mSignInError = e.toString();
			}
		}
		else if (mResolveOnFailure || code != ConnectionResult.SIGN_IN_REQUIRED)
		{
			mSignInError = result.toString();
		}
		mConnecting = false;
		mListener.onSignInFailed();
	}

	/** The sign-in screen's result: RESULT_OK connects again, anything else ends the attempt. */
	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
		// Ignores other request codes, and results that arrive before any client exists.
		if (requestCode != RC_RESOLVE || mClient == null)
		{
			return;
		}
		if (responseCode == Activity.RESULT_OK)
		{
			// mConnecting stays set. The reconnect ends in onConnected or onConnectionFailed.
			mClient.connect();
			return;
		}
		// Any result other than RESULT_OK disconnects and ends the attempt.
		mClient.disconnect();
		mConnecting = false;
		if (responseCode == Activity.RESULT_CANCELED)
		{
			mSignInCancelled = true;
		}
		else
		{
			mSignInError = "Sign-in screen returned " + responseCode;
		}
		mListener.onSignInFailed();
	}

	public int isGooglePlayServicesAvailable()
	{
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity);
	}

	public boolean HasClient(int client)
	{
		// True when any bit of the given mask is among the requested clients.
		return (mClients & client) != 0;
	}

	public void addClient(int client)
	{
		// Takes effect at the next sign-in made while not signed in, which rebuilds the client.
		mClients |= client;
	}

	public void removeClient(int client)
	{
		mClients &= ~client;
	}

	public boolean hasSignInError()
	{
		return mSignInError != null;
	}

	public String getSignInError()
	{
		return mSignInError;
	}

	public boolean IsSignInCancelled()
	{
		return mSignInCancelled;
	}
}
