/*
 * Holds the single popup state used by the bridge: the activity, the host layout and the current
 * PopUpsViewComponent, which initView creates and release drops. Most methods forward to the
 * component and do nothing, or report UNDEFINED, while it is null, so the code expects init, then
 * initView, then component calls. Errors and state changes flow back to native through
 * PopUpsBridgeClass, and the component reads the activity and layout through the getters. The two
 * enums supply the integer codes that cross to native.
 */
package com.solsatra.android.ANMP.GloftCMHM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

public class PopUpsManager
{
	public enum ViewState
	{
		E_VS_UNDEFINED(-1),
		E_VS_NOT_DOWNLOAD(0),
		E_VS_INVISIBLE(1),
		E_VS_VISIBLE(2);
		
		private final int code;
		
		ViewState(int code)
		{ 
			this.code = code; 
		}
		
		public int getCode()
		{
			return code;
		}
	};
	
	public enum PopUpsError
	{
		E_UNDEFINED(-1),
		E_SUCCESSFUL(0),
		E_FILE_NOT_VALID(1),
		E_FILE_DOWNLONDING(2),
		E_FILE_DOWNLOND_FAILED(3),
		E_BRIDGE_CLASS_NEVER_INIT(4),
		E_UNZIP_FAILED(5),
		E_FAILED_TO_CREATE_WEBVIEW(6);
		
		private final int code;
		
		PopUpsError(int code)
		{ 
			this.code = code; 
		}
		
		public int getCode()
		{
			return code;
		}
	};

	private int offsetX = 0;
	private int offsetY = 0;

	// paramethers
	Activity activity;
	ProgressDialog progressDialog;
	private PopUpsViewComponent viewComponent = null;
	private RelativeLayout layout;
	//end parameters
	private static PopUpsManager instance = null;

	private PopUpsManager()
	{
	}

	/**
	 * Lazily creates the instance on first call; IsPopupShow and handleBackKey read the field
	 * directly, so they never create it.
	 */
	public static PopUpsManager GetInstance() 
	{
		if (instance == null)
		{
			instance = new PopUpsManager();
		}

		return instance;
	}

	/**
	 * True only when the component reports VISIBLE (2), which happens while its WebView exists and
	 * the last load asked for a popup.
	 */
	public static boolean IsPopupShow()
	{
		return instance != null && 
				instance.getViewState() == ViewState.E_VS_VISIBLE.getCode();
	}

	/**
	 * Without a component, this reports and returns E_FAILED_TO_CREATE_WEBVIEW (6); otherwise it
	 * returns the component's load result, for example 0 when a popup URL was handed to a new
	 * WebView.
	 */
	public PopUpsError loadPage(boolean isPopup, String url)
	{
		PopUpsError error = PopUpsError.E_UNDEFINED;

		if (getViewComponent() == null)
		{
			error = PopUpsError.E_FAILED_TO_CREATE_WEBVIEW;
			reportError(error.getCode());
		}
		else
		{
			error = getViewComponent().load(isPopup, url);
		}
		return error;
	}

	public void reportError(int errorCode)
	{
		PopUpsBridgeClass.OnErrorMessage(errorCode);
	}

	public void sendControllerEvent(int eventType, double eventValue)
	{
		if (viewComponent != null)
		{
			viewComponent.sendControllerEvent(eventType, eventValue);
		}
	}

	public void setViewSize(int x, int y, int width, int height)
	{
		if (viewComponent != null) 
		{
			getViewComponent().setBounds(x, y, width, height);
		}
	}

	/**
	 * A null argument reports -1 to native and keeps whatever activity and layout were stored
	 * before.
	 */
	public void init(Activity act, RelativeLayout rl)
	{
		if (act == null || rl == null)
		{
			reportError(PopUpsError.E_UNDEFINED.getCode());
		}
		else
		{
			this.activity = act;
			this.layout = rl;
		}
	}

	public void callJavascript(String script)
	{
		if (viewComponent != null) {
			viewComponent.evaluateJs(script);
		}
	}

	public void evaluateJavascript(String script, long value)
	{
		if (viewComponent != null) 
		{
			viewComponent.evaluateJsWithValue(script, value);
		}
	}

	/**
	 * Needs the activity to be set; release relies on this by calling it before clearing the
	 * activity.
	 */
	public void setPopupVisible(String url, boolean visible) 
	{	
		activity.runOnUiThread(new PopUpsVisibilityRunnable(this, visible, url));
	}

	public boolean initView()
	{
		viewComponent = new PopUpsViewComponent(this);
		return viewComponent != null;
	}

	public void notifyScreenSizeChanged()
	{
		int orientation = activity.getResources().getConfiguration().orientation;
		PopUpsBridgeClass.nativeOnScreenSizeChanged(orientation);
	}
	
	public void setBackgroundColor(int a, int r, int g, int b)
	{
		if (viewComponent != null)
		{
			viewComponent.setBackgroundColor(a, r, g, b);
		}
	}
	
	public void setDataSurvey(String data)
	{
		if (viewComponent != null)
		{
			viewComponent.setSurveyData(data);
		}
	}

	
	public void hideView()
	{
		if (getViewComponent() != null)
		{
			getViewComponent().hide();
		}
	}

	/**
	 * Opens the URL in whichever app handles ACTION_VIEW; null or empty URLs are ignored, and any
	 * exception from parsing or starting the activity, such as no app matching, is discarded.
	 */
	public void openExternalUrl(String url)
	{
		if (url != null && !url.isEmpty())
		{
			try
			{
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(viewIntent);
			}
			catch(Exception e)
			{

			}
		}
	}

	public int getViewState()
	{
		int state = ViewState.E_VS_UNDEFINED.getCode();

		if (getViewComponent() != null)
		{
			state = getViewComponent().getViewState();
		}

		return state;
	}

	/**
	 * Runs only when both the component and the activity exist, so a second call does nothing. The
	 * component is destroyed and the visibility runnable queued before the fields are cleared,
	 * because setPopupVisible needs the activity; init and initView must run again afterwards.
	 */
	public void release()
	{
		if (viewComponent != null && activity != null)
		{
			viewComponent.destroy();
			setPopupVisible("", false);
			viewComponent = null;
			layout = null;
			activity = null;
		}
	}

	/**
	 * Returns true when a shown popup took the back press, so the caller can skip its own
	 * handling; returns false when no instance or component exists.
	 */
	public static boolean handleBackKey()
	{
		if (instance == null)
			return false;
		
		return instance.consumeBackKey();
	}
	
	private boolean consumeBackKey()
	{
		if (viewComponent == null)
			return false;
		
		return viewComponent.requestExit();
	}
	//getters
	public PopUpsViewComponent getViewComponent()
	{
		return viewComponent;
	}

	public RelativeLayout getContainer()
	{
		return layout;
	}

	public Activity getActivity()
	{
		return activity;
	}
}
