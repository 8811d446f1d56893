/*
 * Holds shared display metrics and layout state for the ad views and computes their RelativeLayout
 * parameters. Init reads the screen size and density from AdsManager.activity, decides between
 * phone and tablet, derives a scale factor, and then builds the default banner and native layout
 * params. Until Init has run, those params come from the field defaults (density 1, a 0 by 0
 * screen). Banner placement goes through SetBannerPositionAndAnchor, SetupLayoutParams and
 * ApplyCorrection, while native ads go through SetNativeSettings, which inflates a named layout
 * and picks out its asset views for the caller to fill.
 */
package com.solsatra.adsmanager;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.solsatra.android.ANMP.GloftCMHM.R;

import java.io.IOException;

public class JavaUtils
{
    /**
     * Set in Init from the physical screen diagonal, and it selects the banner size in
     * SetupBannerDimensions.
     */
    static boolean isPhone = true;

    static int bannerWidth = 0;
    static int bannerHeight = 0;
    /**
     * Banner anchor code as read by SetupLayoutParams: 0 top left, 1 top right, 2 top centre, 3
     * bottom centre, 4 bottom left, 5 bottom right, 6 centre right, 7 centre left, 8 centre. The
     * default 3 is bottom centre.
     */
    static int bannerPosition = 3;
    /**
     * Pixel offsets. A positive value becomes a left or top margin, and a negative one becomes a
     * right or bottom margin of the same size.
     */
    static int bannerOffsetX = 0;
    static int bannerOffsetY = 0;

    /**
     * Scale factor from DisplayMetrics, 1 until Init runs, that multiplies the dp banner sizes.
     */
    static float density = 1;

    /**
     * Stays at the baseline 160 until Init runs, and DipToPx divides by that baseline.
     */
    static int densityDpi = DisplayMetrics.DENSITY_DEFAULT;
    /**
     * Full display size in pixels, 0 until Init, and used to limit the native margins.
     */
    static int screenWidth = 0;
    static int screenHeight = 0;
    /**
     * Computed from physical inches times 160 rather than taken from the configuration, then
     * compared with the configuration's dp size to get screenScale.
     */
    static float screenWidthDp = 1;
    static float screenHeightDp = 1;
    /**
     * Ratio of the configuration's dp size to the physically derived dp size, which
     * ApplyCorrection applies to banner views.
     */
    static float screenScale = 1;

    /**
     * Native ad box in pixels and its offset from the parent's top-left corner.
     */
    static int nativeWidth = 0;
    static int nativeHeight = 0;
    static int nativeOffsetX = 0;
    static int nativeOffsetY = 0;

    /**
     * Assigned only by SetupLayoutParams, always as a RelativeLayout.LayoutParams, which the casts
     * there rely on.
     */
    static ViewGroup.LayoutParams bannerLayoutParams;
    /**
     * Root of the inflated native layout. ResetNativeSettings leaves it in place, and only a
     * SetNativeSettings call that finds its layout replaces it.
     */
    static View nativeView = null;
    static String nativeLayoutName;
    static ImageView logoView = null;
    static FrameLayout iconContainer = null;
    static TextView headlineView = null;
    static TextView bodyView = null;
    static TextView advertiserView = null;
    static Button ctaButton = null;
    static View mediaView = null;
    static Button closeButton = null;
    /**
     * True only when the inflated layout has a close_button view.
     */
    static boolean hasCloseButton = false;
    /**
     * Kept across native layouts: a call with an empty font path, or one whose load fails, reuses
     * the last typeface loaded.
     */
    static Typeface customTypeface = null;

    /**
     * Rebuilt by SetupNativeLayoutParams after every change to the native size or offset.
     */
    static RelativeLayout.LayoutParams nativeLayoutParams;


    /**
     * AdsManager.activity must be set for real metrics to be read; with a null activity only the
     * default layout params are rebuilt from the current field values.
     */
    static void Init()
    {
        if (AdsManager.activity !=null)
        {
            Display display = AdsManager.activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            density = metrics.density;
            densityDpi = metrics.densityDpi;

            // getRealSize reports the whole display, including system decorations; below KitKat
            // the size from getWidth and getHeight is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            else
            {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }

            // Pixels divided by physical dots per inch give inches; for example, 1080 px at an
            // xdpi of 400 is 2.7 in.
            float realPhysicalWidth = screenWidth / metrics.xdpi;   //physicalWidth in inches
            float realPhysicalHeight = screenHeight / metrics.ydpi; //physicalHeight in inches

            // squared diagonal in inches
            float screenInches = (realPhysicalWidth * realPhysicalWidth) + (realPhysicalHeight * realPhysicalHeight);
            // 48 square inches is a diagonal of about 6.93 in. For example, 2.7 by 4.8 in gives
            // 7.29 + 23.04 = 30.33, so a phone, while 6 by 9.6 in gives 128.16, so a tablet.
            isPhone = (screenInches < 48);

            // Inches times 160 gives dp at the baseline density, for example 2.7 in becomes 432
            // dp, whatever density bucket the system reports.
            screenWidthDp = realPhysicalWidth * DisplayMetrics.DENSITY_DEFAULT;
            screenHeightDp = realPhysicalHeight * DisplayMetrics.DENSITY_DEFAULT;

            // In landscape the heights are compared, otherwise the widths. For example, a
            // configuration width of 411 dp against 432 computed dp gives a scale of about 0.951.
            if (AdsManager.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                screenScale = ((float)AdsManager.activity.getResources().getConfiguration().screenHeightDp)/screenHeightDp;
            }
            else
            {
                screenScale = ((float)AdsManager.activity.getResources().getConfiguration().screenWidthDp)/screenWidthDp;
            }
        }
        //init default layout params
        SetupLayoutParams();
        SetupNativeLayoutParams();
    }
    
    /**
     * Clears the native size, offset and asset view references before a new layout is parsed;
     * nativeView and customTypeface are not touched.
     */
    static void ResetNativeSettings()
    {
    	nativeWidth = 0;
        nativeHeight = 0;
        nativeOffsetX = 0;
        nativeOffsetY = 0;
        nativeLayoutName = "";
        logoView = null;
        iconContainer = null;
        headlineView = null;
        bodyView = null;
        advertiserView = null;
        ctaButton = null;
        mediaView = null;
        closeButton = null;
        hasCloseButton = false;
    }

    /**
     * Only rebuilds nativeLayoutParams, so the caller must apply them to any container already on
     * screen.
     */
    static void ChangeNativePosition(int pos_x, int pos_y)
    {
        nativeOffsetX = pos_x;
        nativeOffsetY = pos_y;
        SetupNativeLayoutParams();
    }

    //ret: true - success; false - failed
    static boolean SetNativeSettings(int size_x, int size_y, int pos_x, int pos_y, String layout, String customFontPath)
    {
    	// All native state is reset first, so asset views from an earlier layout are not carried
    	// into this one, even when this call fails.
    	ResetNativeSettings();
        nativeOffsetX = pos_x;
        nativeOffsetY = pos_y;
        nativeWidth = size_x;
        nativeHeight = size_y;
        nativeLayoutName  = layout;
        
        // An empty path keeps the font already in use.
        if (!"".equals(customFontPath))
        {
            // The path is tried first as an APK asset and then as a file path; if both fail, the
            // previous customTypeface stays.
            try
            {
                customTypeface = Typeface.createFromAsset(AdsManager.activity.getResources().getAssets(), customFontPath);
            }
            catch (Exception e)
            {
                JavaUtils.AdsManagerLogInfo("JavaUtils.java", "SetNativeSettings", "Custom font loading failed using createFromAsset");
               
                try {
                    customTypeface = Typeface.createFromFile(customFontPath);
                } catch (Exception e1) {
                    JavaUtils.AdsManagerLogInfo("JavaUtils.java", "SetNativeSettings", "Custom font loading failed using createFromFile");

                }
            }
        }
        // getIdentifier returns 0 when no layout has this name, which leads to the false return
        // below.
        int layoutId   = AdsManager.activity.getResources().getIdentifier(nativeLayoutName, "layout", AdsManager.activity.getPackageName());

        if (layoutId != 0)
        {
            // Inflating against the parent gives the root layout params for that parent type, but
            // with attachToRoot false it is not attached; the caller adds it to a container later.
            nativeView = AdsManager.activity.getLayoutInflater().inflate(layoutId, AdsManager.parentViewGroup, false);

            // Each asset id is looked up by name, so a layout may leave out any of them.
            int logoId   = AdsManager.activity.getResources().getIdentifier("native_ad_icon", "id", AdsManager.activity.getPackageName());
            int iconContainerId  = AdsManager.activity.getResources().getIdentifier("native_ad_small_icon", "id", AdsManager.activity.getPackageName());
            int headlineId   = AdsManager.activity.getResources().getIdentifier("native_ad_title", "id", AdsManager.activity.getPackageName());
            int bodyId   = AdsManager.activity.getResources().getIdentifier("native_ad_body", "id", AdsManager.activity.getPackageName());
            int advertiserId   = AdsManager.activity.getResources().getIdentifier("native_ad_social_context", "id", AdsManager.activity.getPackageName());
            int callToActionId   = AdsManager.activity.getResources().getIdentifier("native_ad_call_to_action", "id", AdsManager.activity.getPackageName());
            int mediaId   = AdsManager.activity.getResources().getIdentifier("native_ad_media", "id", AdsManager.activity.getPackageName());
            int closeButtonId   = AdsManager.activity.getResources().getIdentifier("close_button", "id", AdsManager.activity.getPackageName());

            // Each lookup by name guards the R.id access. findViewById can still return null if
            // the inflated layout lacks that id; such a view stays null and gets no typeface.
            if (logoId != 0)
            {
                logoView = nativeView.findViewById(R.id.native_ad_icon);
            }
            if (iconContainerId != 0)
            {
                iconContainer = nativeView.findViewById(R.id.native_ad_small_icon);
            }
            if (headlineId != 0)
            {
                headlineView = nativeView.findViewById(R.id.native_ad_title);
                if (headlineView != null)
                    headlineView.setTypeface(customTypeface);
            }
            if (bodyId != 0)
            {
                bodyView = nativeView.findViewById(R.id.native_ad_body);
                if (bodyView != null)
                    bodyView.setTypeface(customTypeface);
            }
            if (advertiserId != 0)
            {
                advertiserView = nativeView.findViewById(R.id.native_ad_social_context);
            }
            if (callToActionId != 0)
            {
                ctaButton = nativeView.findViewById(R.id.native_ad_call_to_action);
                if (ctaButton != null)
                    ctaButton.setTypeface(customTypeface);
            }
            if (mediaId != 0)
            {
                mediaView = nativeView.findViewById(R.id.native_ad_media);
            }
            if (closeButtonId != 0)
            {
                // hasCloseButton is raised only when this view exists, so ShowContentAdView can
                // use closeButton without its own null check.
                closeButton = nativeView.findViewById(R.id.close_button);
                if (closeButton != null)
                {
                    hasCloseButton = true;
                }
            }

            // Rebuilt with the size and offset stored at the top of this method.
            SetupNativeLayoutParams();

            return true;
        }
        else
        {
            JavaUtils.AdsManagerLogError("JavaUtils.java", "SetNativeSetting ", String.format("Layout %s was not found. Check AdsManager_config",nativeLayoutName));

            return false;
        }
    }

    /**
     * Anchors the native box to the parent's top-left and uses the offsets as left and top
     * margins, each capped at the screen size minus the box size. For example, with screen width
     * 1080, native width 600 and offset 700, min(700, 480) gives a left margin of 480. An offset
     * below the cap is used as it is, including a negative one.
     */
    static void SetupNativeLayoutParams()
    {
        int align[] = {RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.ALIGN_PARENT_LEFT};
        nativeLayoutParams = new RelativeLayout.LayoutParams(nativeWidth, nativeHeight);
        nativeLayoutParams.addRule(align[0]);
        nativeLayoutParams.addRule(align[1]);

        int xMargin = Math.min(nativeOffsetX, (screenWidth - nativeWidth));
        int yMargin = Math.min(nativeOffsetY, (screenHeight - nativeHeight));

        nativeLayoutParams.setMargins(xMargin, yMargin, 0, 0);

    }

    /**
     * Stores the anchor and offset, then rebuilds bannerLayoutParams; views already placed keep
     * their old params until these are applied to them.
     */
    static void SetBannerPositionAndAnchor(int x, int y, int position)
    {
        bannerOffsetX = x;
        bannerOffsetY = y;
        bannerPosition = position;

        SetupLayoutParams();
    }

    /**
     * The banner size is set first because the params are created from bannerWidth and
     * bannerHeight.
     */
    static void SetupLayoutParams()
    {
        SetupBannerDimensions();

        // These bottom-centre defaults remain for any position outside 0 to 8.
        int[] align = {RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.ALIGN_PARENT_BOTTOM};

        // bannerPosition selects the pair of parent alignment rules
        switch (bannerPosition)
        {
            case 0:
                align[0] = RelativeLayout.ALIGN_PARENT_TOP;
                align[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case 1:
                align[0] = RelativeLayout.ALIGN_PARENT_TOP;
                align[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                break;
         	case 2:
            	align[0] = RelativeLayout.ALIGN_PARENT_TOP;
            	align[1] = RelativeLayout.CENTER_HORIZONTAL;
            	break;
            case 3:
                align[0] = RelativeLayout.CENTER_HORIZONTAL;
                align[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
        	case 4:
                    align[0] = RelativeLayout.ALIGN_PARENT_LEFT;
                    align[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    break;
        	case 5:
                    align[0] = RelativeLayout.ALIGN_PARENT_RIGHT;
                    align[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
                    break;
        	case 6:
                    align[0] = RelativeLayout.CENTER_VERTICAL;
                    align[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
                    break;
            case 7:
                align[0] = RelativeLayout.CENTER_VERTICAL;
                align[1] = RelativeLayout.ALIGN_PARENT_LEFT;
                break;
            case 8:
                align[0] = RelativeLayout.CENTER_VERTICAL;
                align[1] = RelativeLayout.CENTER_HORIZONTAL;
                break;
        }

        // A positive offset pushes the banner away from the left or top edge, and a negative one
        // away from the right or bottom edge. For example, x = -20 and y = 30 give margins of left
        // 0, top 30, right 20, bottom 0.
        bannerLayoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHeight);
        ((RelativeLayout.LayoutParams)bannerLayoutParams).addRule(align[0]);
        ((RelativeLayout.LayoutParams)bannerLayoutParams).addRule(align[1]);
        
        ((RelativeLayout.LayoutParams)bannerLayoutParams).setMargins(bannerOffsetX>=0?(bannerOffsetX):0,
                                                                     bannerOffsetY>=0?(bannerOffsetY):0,
                                                                     bannerOffsetX<0?-(bannerOffsetX):0, 
                                                                     bannerOffsetY<0?-(bannerOffsetY):0);
    }

    /**
     * On API 23 and later, scales a banner view by screenScale and then translates it so its
     * anchored edges stay in place. Scaling works about the view's pivot, by default its centre,
     * so each side moves inward by (1 - scale) * size / 2.
     */
    static void ApplyCorrection(View view)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        view.setScaleX(screenScale);
        view.setScaleY(screenScale);

        // For example, a scale of 0.9 and a width of 960 give transX = 48, and shifting a
        // left-anchored view by -48 puts its left edge back on the parent's edge. A scale above 1
        // makes these values negative, and the same signs then pull the enlarged view back inside.
        float transX = (1 - screenScale)*bannerWidth/2;
        float transY = (1 - screenScale)*bannerHeight/2;

        // Each case moves the view toward its anchored sides and leaves centred axes at 0;
        // positions outside 0 to 8 get the scale without any translation change.
        switch(bannerPosition)
        {
            case 0:
                view.setTranslationX(-transX);
                view.setTranslationY(-transY);
                break;
            case 1:
                view.setTranslationX(+transX);
                view.setTranslationY(-transY);
                break;
            case 2:
                view.setTranslationX(0);
                view.setTranslationY(-transY);
                break;
            case 3:
                view.setTranslationX(0);
                view.setTranslationY(+transY);
                break;
            case 4:
                view.setTranslationX(-transX);
                view.setTranslationY(+transY);
                break;
            case 5:
                view.setTranslationX(+transX);
                view.setTranslationY(+transY);
                break;
            case 6:
                view.setTranslationX(+transX);
                view.setTranslationY(0);
                break;
            case 7:
                view.setTranslationX(-transX);
                view.setTranslationY(0);
                break;
            case 8:
                view.setTranslationX(0);
                view.setTranslationY(0);
                break;
        }
    }

    /**
     * Uses 320 by 50 dp on phones and 728 by 90 dp on tablets, converted to pixels with
     * truncation. For example, density 2.625 gives 840 by 131, since 131.25 is truncated.
     */
    static void SetupBannerDimensions()
    {
        if (JavaUtils.isPhone)
        {
            bannerWidth = (int) (320 * density);
            bannerHeight = (int) (50 * density);
        }
        else
        {
            bannerWidth = (int) (728 * density);
            bannerHeight = (int) (90 * density);
        }

        AdsManagerLog("JavaUtils.java ", " SetupBannerDimensions ", " width=" + bannerWidth + " height=" + bannerHeight);
    }

    /**
     * Detaches a view so it can be added to another parent; a view with no parent is left alone,
     * because null fails the instanceof test.
     */
    static void RemoveViewFromParent(View view)
    {
        ViewParent parent = view.getParent();
        if(parent instanceof ViewManager) {
            ((ViewManager) parent).removeView(view);
        }

    }
    
    /**
     * Computes the size on demand when nothing has set it yet, so a call made before
     * SetupLayoutParams still returns a value.
     */
    static int GetBannerWidth()
    {
    	if(bannerWidth == 0)
    		SetupBannerDimensions();
    	
    	return bannerWidth;
    }
    
    static int GetBannerHeight()
    {
    	if(bannerHeight == 0)
    		SetupBannerDimensions();
    	
    	return bannerHeight;
    }
    
    /**
     * Integer arithmetic that multiplies first, so truncation happens only at the division. For
     * example, 50 dip at 420 dpi gives 21000 / 160 = 131.
     */
    static int DipToPx(int dip)
    {
        return (dip*densityDpi)/DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Looks up the advertising id on a new thread, because
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread. Each
     * failure is logged and ends the thread without a retry, and the id itself only goes to the
     * log.
     */
    static void LogAdvertisingId()
    {
        if (AdsManager.activity != null)
        {
            Thread thread = new Thread()
            {
                @Override
                public void run()
                {
                    AdvertisingIdClient.Info adInfo = null;
                    try
                    {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AdsManager.activity.getApplicationContext());
                    }
                    catch (GooglePlayServicesNotAvailableException e)
                    {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId",  "Google Play services are not available");
                        return;
                    }
                    catch (GooglePlayServicesRepairableException e)
                    {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId",  "Google Play services error " + e.getConnectionStatusCode());
                        return;
                    }
                    catch (IOException e) 
                    {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId", "Unrecoverable error connecting to Google Play services.");
                        return;
                    }
                   
                    final String deviceId;
                    try
                    {
                        // A null result is logged as a warning and ends the thread.
                        if (adInfo == null)
                        {
                            AdsManagerLogWarning("JavaUtils.java", "LogAdvertisingI ",  "The AdvertisingIdClient is null");
                            return;
                        }
                        else
                        {
                            deviceId = adInfo.getId();
                        }

                    }
                    catch (NullPointerException e)
                    {
                        AdsManagerLogError("JavaUtils.java", "LogAdvertisingId", "Error on getId");
                        return;                        
                    }
                    AdsManagerLog("JavaUtils.java", "LogAdvertisingId", "Advertising id is " +deviceId );                   
                }
            };
            thread.start();
        }
    }

    /**
     * These logging methods are implemented through JNI, so their native library must be loaded
     * before any call, or Java throws UnsatisfiedLinkError.
     */
    static native void AdsManagerLogInfo (String tag, String function, String message);
    static native void AdsManagerLogWarning (String tag, String function, String message);
    static native void AdsManagerLogError(String tag, String function, String message);
    public static native void AdsManagerLog(String tag, String function, String message);

}
