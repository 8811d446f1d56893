package com.solsatra.android.ANMP.GloftCMHM;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import com.solsatra.android.ANMP.GloftCMHM.GLUtils.CutoutHelper;
import com.solsatra.android.ANMP.GloftCMHM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.delegates.ActivityDelegate;
import com.solsatra.android.ANMP.GloftCMHM.PackageUtils.delegates.InputHandler;

/**
 * The game's activity: hosts the plugin container over the game and hands lifecycle and input events on to the
 * plugin system and the native side.
 */
public class MainActivity extends Activity
{
	/**
	 * Set in onCreate and never cleared.
	 */
	public static MainActivity instance = null;

	public CutoutHelper cutoutHelper = null;
	public Intent currentIntent = null;

	private ActivityDelegate activityDelegate = null;
	private InputHandler inputHandler = new InputHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		currentIntent = getIntent();

		// Set before the plugins attach, so plugin start-up can use SUtils.
		SUtils.setContext(getApplicationContext());
		SUtils.setActivity(this);

		// The plugins draw over the game in this container; three of them cast it to RelativeLayout.
		RelativeLayout container = new RelativeLayout(this);
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(container);

		// Attached after setContentView, so the plugins get a container that is already on screen.
		activityDelegate = new ActivityDelegate();
		activityDelegate.attach(this, container);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The window's insets, with the display cutout, exist once it is attached (none in onCreate).
		WindowInsets insets = Build.VERSION.SDK_INT >= 28 ? getWindow().getDecorView().getRootWindowInsets() : null;
		// cutoutHelper stays null until attach. Below API 28, and without insets, the helper gets
		// no cutout.
		cutoutHelper = new CutoutHelper(insets != null ? insets.getDisplayCutout() : null);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with currentIntent.
		setIntent(intent);
		currentIntent = intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		activityDelegate.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		activityDelegate.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		activityDelegate.onResume();
	}

	/** Locks the screen to its current orientation, or gives the orientation back to the sensor. */
	public void setOrientationLock(boolean lock)
	{
		// LOCKED keeps the current orientation. UNSPECIFIED lets the system choose.
		setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// super runs only when the input handler does not consume the event.
		return inputHandler.handleTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return inputHandler.handleGenericMotion(event) || super.onGenericMotionEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return inputHandler.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return inputHandler.handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}
}
