/*
 * Connects a Cocos2d-x game's native layer to the Adfurikun banner SDK on Android. Static entry
 * points look up banners by app ID in a shared map and mostly post their work to the UI thread of
 * the activity stored by the constructor. Every banner view is placed in one shared FrameLayout,
 * whose margins set where the banners appear on screen. SDK listener callbacks are passed back to
 * native methods. A banner must be created by initializeWithAppID before load, showAd or the frame
 * setters can find it, and posted calls are dropped while no activity is set.
 */
package jp.tjkapp.adfurikun.banner.cocos2dx;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBannerVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public class AdfurikunBannerActivityBridge {
    private static final String PLATFORM_TYPE = "cocos";
    private static final String VERSION_NAME = "1.5.0";

    public enum HorizontalGravity
    {
        LEFT,
        CENTER,
        RIGHT
    }

    public enum VerticalGravity
    {
        TOP,
        CENTER,
        BOTTOM
    }

    private static Activity mActivity = null;
    /**
     * Written by the instance lifecycle hooks and read only by the constructor, which uses it to
     * decide whether to rebuild banners after the previous activity was destroyed.
     */
    private static int mActivityLifecycleState = 0; // 0:init 1:onResume 2:onPause 3:onDestroy
    private static int LIFECYCLE_RESUME = 1;
    private static int LIFECYCLE_PAUSE = 2;
    private static int LIFECYCLE_DESTROY = 3;

    /**
     * Holds one banner per app ID; every public method finds its banner here and treats a missing
     * entry as a no-op.
     */
    private static Map<String, AdfurikunBanner> mBannerMap = new ConcurrentHashMap<String, AdfurikunBanner>();
    /**
     * Holds custom parameters for one use only: loadWithCustomParam stores them and the next
     * showAd removes them when it passes them to play.
     */
    private static HashMap<String, HashMap<String, String>> mCustomParamsMap = new HashMap<String, HashMap<String, String>>();
    /**
     * One container is shared by all banners, so its margins move every banner together, and
     * hiding it hides them all.
     */
    public static FrameLayout mFrameLayout = null;
    /**
     * Holds the geometry of the most recent init call, which the constructor reuses for every
     * banner it recreates.
     */
    private static int mPointX = 0;
    private static int mPointY = 0;
    private static int mWidth = 0;
    private static int mHeight = 0;

    /**
     * Margins become the container's layout margins, and width and height become the banner's ad
     * size; the work runs later on the UI thread.
     */
    public static void initializeWithAppID(final String _appID, final int _leftMargin, final int _topMargin, final int _width, final int _height) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                init(_appID, _leftMargin, _topMargin, _width, _height);
            }
        });
    }

    /**
     * Creates the banner with zero margins and zero size; a frame setter is expected to size and
     * place it before it is shown.
     */
    public static void initializeWithAppID(final String _appID) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                init(_appID, 0, 0, 0, 0);
            }
        });
    }

    /**
     * Replaces any banner already registered under this ID, creates a new one with both listeners,
     * and re-attaches the shared container to the activity hidden. The banner view is not added to
     * the container here; setFrame adds it once a frame is set.
     */
    private static void init(final String _appID, final int _leftMargin, final int _topMargin, final int _width, final int _height) {
        AdfurikunSdk.setPlatformInfo(PLATFORM_TYPE, VERSION_NAME);
        if (mBannerMap.containsKey(_appID)) {
            AdfurikunBanner aBanner = mBannerMap.get(_appID);
            if (aBanner != null) {
                aBanner.onDestroy();
                mBannerMap.remove(_appID);
            }
        }

        AdfurikunBanner aBanner = new AdfurikunBanner(mActivity, _appID, _width, _height);
        aBanner.setAdfurikunBannerLoadListener(new AdfurikunBannerLoadDelegate());
        aBanner.setAdfurikunBannerVideoListener(new AdfurikunBannerVideoDelegate());
        mBannerMap.put(_appID, aBanner);

        // The container is rebuilt whenever the activity changes, because a view belongs to the
        // Context it was created with and cannot be shown in another activity.
        if (mFrameLayout == null || mFrameLayout.getContext() != mActivity) {
            mFrameLayout = new FrameLayout(mActivity);
        }

        // Detaches the new banner's view from any old parent so that setFrame can later add it to
        // the container without a conflict.
        View addView = aBanner.getBannerView();
        if (addView != null) {
            ViewGroup parent = (ViewGroup)addView.getParent();
            if (parent != null) {
                parent.removeView(addView);
            }
        }

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.leftMargin = _leftMargin;
        layout.topMargin = _topMargin;
        // Android throws if a view that already has a parent is added again, so the container is
        // removed from its old parent before addContentView.
        ViewGroup parent = (ViewGroup)mFrameLayout.getParent();
        if (parent != null) {
            parent.removeView(mFrameLayout);
        }
        mActivity.addContentView(mFrameLayout, layout);
        // The container stays hidden until showAd, even after setFrame has positioned it.
        setFrameLayoutVisible(false);

        // Each init overwrites these values, so after several inits the constructor rebuilds all
        // banners with the last one's geometry.
        mPointX = _leftMargin;
        mPointY = _topMargin;
        mWidth = _width;
        mHeight = _height;
    }

    /**
     * INVISIBLE keeps the container's place in the layout, while bringToFront draws it above
     * sibling views such as the game surface.
     */
    private static void setFrameLayoutVisible(boolean isVisible) {
        if (mFrameLayout == null) {
            return;
        }
        if (isVisible) {
            mFrameLayout.setVisibility(View.VISIBLE);
            mFrameLayout.bringToFront();
        } else {
            mFrameLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike most calls, this one runs at once on the caller's thread rather than being posted to
     * the UI thread.
     */
    public static void setTrackingId(final String _appID, final HashMap<String, String> _params) {
        AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
        if (aBanner != null) {
            aBanner.setTrackingId(_params);
        }
    }

    public static void load(final String _appID) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
                if (aBanner != null) {
                    aBanner.load();
                }
            }
        });
    }

    public static void loadWithTimeout(final String _appID, final float _timeout) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
                if (aBanner != null) {
                    aBanner.loadWithTimeout(_timeout);
                }
            }
        });
    }

    /**
     * Parameters are stored only when the banner exists and the map is non-empty; they take effect
     * at the next showAd, not during this load.
     */
    public static void loadWithCustomParam(final String _appID, final HashMap<String, String> _params, final float _timeout) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
                if (aBanner != null) {
                    setCustomParams(_appID, _params);
                    aBanner.loadWithTimeout(_timeout);
                }
            }
        });
    }

    /**
     * The banner lookup happens on the calling thread before posting. Because getCustomParams
     * removes the stored parameters, a second showAd without a new loadWithCustomParam plays with
     * null parameters.
     */
    public static void showAd(final String _appID) {
        final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
        if (aBanner != null) {
            AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
                public void run() {
                    setFrameLayoutVisible(true);
                    aBanner.play(getCustomParams(_appID));
                }
            });
        }
    }

    /**
     * Returns null for unknown IDs, which every caller treats as "do nothing".
     */
    private static AdfurikunBanner getAdfurikunBanner(String _appID) {
        if (mBannerMap.containsKey(_appID)) {
            return mBannerMap.get(_appID);
        }
        return null;
    }

    /**
     * Sets the activity shared by all static methods. If the previous activity reached the destroy
     * state, each banner is destroyed, the map is cleared, and each ID is re-initialized with the
     * stored geometry; those inits are posted to the new activity's UI thread. Exceptions are
     * ignored, and the state stays at destroy until onResume runs.
     */
    public AdfurikunBannerActivityBridge(Activity activity) {
        mActivity = activity;

        try {
            if (mActivityLifecycleState == LIFECYCLE_DESTROY) {
                if (!mBannerMap.isEmpty()) {
                    ArrayList<String> banners = new ArrayList<String>();
                    for(Map.Entry<String, AdfurikunBanner> entry : mBannerMap.entrySet()) {
                        banners.add(entry.getKey());
                        entry.getValue().onDestroy();
                    }
                    mBannerMap.clear();
                    for (int i = 0; i < banners.size(); i++) {
                        initializeWithAppID(banners.get(i), mPointX, mPointY, mWidth, mHeight);
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Returns early for unknown IDs and for banners whose view is already released; otherwise it
     * detaches and releases the view on the UI thread.
     */
    public static void disableAd(final String _appID) {
        final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
        if (aBanner != null) {
            if (aBanner.getBannerView() == null) {
                return;
            }
        } else {
            return;
        }

        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                // The view is fetched again on the UI thread, where a disableAd posted earlier may
                // have released it. Hiding the container also hides every other banner in it.
                if (mFrameLayout != null) {
                    View removeView = aBanner.getBannerView();
                    if (removeView != null) {
                        ViewGroup parent = (ViewGroup)removeView.getParent();
                        if (parent != null) {
                            parent.removeView(removeView);
                        }
                    }
                    aBanner.releaseBannerView();
                    setFrameLayoutVisible(false);
                }
            }
        });
    }

    /**
     * disableAd only posts its view removal, so that step runs after this method has already
     * destroyed the banner and removed it from the map. removeAppId is called even when no banner
     * was registered.
     */
    public static void removeAd(String _appID) {
        AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
        if (aBanner != null) {
            disableAd(_appID);
            aBanner.onDestroy();
            mBannerMap.remove(_appID);
        }
        AdfurikunSdk.removeAppId(_appID);
    }

    /**
     * Margins and size are applied as view pixels without conversion.
     */
    public static void setFrame(final String _appID, final int _leftMargin, final int _topMargin, final int _width, final int _height) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
                if (aBanner != null) {
                    setFrame(aBanner, _leftMargin, _topMargin, _width, _height);
                }
            }
        });
    }

    /**
     * Converts game-space values, where the top edge is measured from the bottom, into view pixels
     * by ratio. Example: display 960x640, view 1920x1280, left 100, top 640, width 320, height 50
     * give pointX 200, pointY 0, width 640 and height 100.
     */
    public static void setConvertFrame(final String _appID, final float _displaySizeW, final float _displaySizeH, final float _leftMargin, final float _topMargin, final float _width, final float _height) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
                if (aBanner != null) {
                    // Flips the Y axis: a top edge at the display height becomes a top margin of
                    // 0.
                    float cBottomMargin = _displaySizeH - _topMargin;
                    // The decor view reports 0x0 until it has been laid out, and then every
                    // converted value becomes 0.
                    Point viewSize = getViewSize(mActivity);

                    float wDisplaySizeRatio = _width / _displaySizeW;
                    float hDisplaySizeRatio = _height / _displaySizeH;
                    int viewWidth = (int)(viewSize.x * wDisplaySizeRatio);
                    int viewHeight = (int)(viewSize.y * hDisplaySizeRatio);

                    float wPointRatio = _leftMargin / _displaySizeW;
                    float hPointRatio = cBottomMargin / _displaySizeH;
                    int pointX = (int)(viewSize.x * wPointRatio);
                    int pointY = (int)(viewSize.y * hPointRatio);

                    setFrame(aBanner, pointX, pointY, viewWidth, viewHeight);
                }
            }
        });
    }

    /**
     * Gravity arrives as an int compared with enum ordinals; LEFT, TOP and any unknown value all
     * leave the coordinate at 0.
     */
    public static void setFrameGravity(final String _appID, final float _displaySizeW, final float _displaySizeH, final float _width, final float _height, final int _hGravity, final int _vGravity) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
                if (aBanner != null) {
                    Point viewSize = getViewSize(mActivity);

                    float wDisplaySizeRatio = _width / _displaySizeW;
                    float hDisplaySizeRatio = _height / _displaySizeH;
                    int viewWidth = (int)(viewSize.x * wDisplaySizeRatio);
                    int viewHeight = (int)(viewSize.y * hDisplaySizeRatio);

                    int pointX = 0;
                    int pointY = 0;
                    if (_hGravity == HorizontalGravity.CENTER.ordinal()) {
                        // Centers horizontally: with a view width of 1080 and a banner width of
                        // 640, pointX is 540 - 320 = 220.
                        pointX = (int)(viewSize.x * 0.5 - viewWidth * 0.5);
                    }
                    else if (_hGravity == HorizontalGravity.RIGHT.ordinal()) {
                        pointX = viewSize.x - viewWidth;
                    }

                    if (_vGravity == VerticalGravity.CENTER.ordinal()) {
                        pointY = (int)(viewSize.y * 0.5 - viewHeight * 0.5);
                    }
                    else if (_vGravity == VerticalGravity.BOTTOM.ordinal()) {
                        pointY = viewSize.y - viewHeight;
                    }
                    setFrame(aBanner, pointX, pointY, viewWidth, viewHeight);
                }
            }
        });
    }

    /**
     * Uses the full view width and scales only the height; the banner stays at the left edge and
     * is placed vertically by gravity.
     */
    public static void setFitWidthFrame(final String _appID, final float _displaySizeH, final float _height, final int _vGravity) {
        AdfurikunBannerActivityBridge.runOnUiThread(mActivity, new Runnable() {
            public void run() {
                final AdfurikunBanner aBanner = getAdfurikunBanner(_appID);
                if (aBanner != null) {
                    Point viewSize = getViewSize(mActivity);

                    float hDisplaySizeRatio = _height / _displaySizeH;
                    int viewWidth = viewSize.x;
                    int viewHeight = (int)(viewSize.y * hDisplaySizeRatio);

                    int pointX = 0;
                    int pointY = 0;
                    if (_vGravity == VerticalGravity.CENTER.ordinal()) {
                        pointY = (int)(viewSize.y * 0.5 - viewHeight * 0.5);
                    }
                    else if (_vGravity == VerticalGravity.BOTTOM.ordinal()) {
                        pointY = viewSize.y - viewHeight;
                    }
                    setFrame(aBanner, pointX, pointY, viewWidth, viewHeight);
                }
            }
        });
    }

    /**
     * Resizes the banner, adds its view to the shared container the first time, and moves the
     * container. Since all banners share the container, this moves every banner at once.
     */
    private static void setFrame(AdfurikunBanner aBanner, final int _leftMargin, final int _topMargin, final int _width, final int _height) {
        if (mFrameLayout != null) {
            aBanner.changeAdSize(_width, _height);
            View addView = aBanner.getBannerView();
            if (addView != null) {
                if (addView.getParent() == null) {
                    mFrameLayout.addView(addView);
                }
            }

            // The cast works because init attached the container with FrameLayout.LayoutParams
            // through addContentView.
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mFrameLayout.getLayoutParams();
            layout.leftMargin = _leftMargin;
            layout.topMargin = _topMargin;
            // setMargins writes back the values just assigned, and setLayoutParams asks for a new
            // layout so the move takes effect.
            layout.setMargins(layout.leftMargin, layout.topMargin, layout.rightMargin, layout.bottomMargin);
            mFrameLayout.setLayoutParams(layout);
        }
    }


    /**
     * Uses the decor view, so the size includes any system bars that the window draws over.
     */
    private static Point getViewSize(Activity activity) {
        Point viewSize = new Point(0, 0);
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        viewSize.set(decorView.getWidth(), decorView.getHeight());
        return viewSize;
    }

    /**
     * The lifecycle hooks only record state; banners are not paused or resumed here.
     */
    public void onResume() {
        mActivityLifecycleState = LIFECYCLE_RESUME;
    }

    public void onPause() {
        mActivityLifecycleState = LIFECYCLE_PAUSE;
    }

    /**
     * Destroys the banner and discards its pending parameters, but leaves its view in the
     * container and does not call removeAppId, unlike removeAd.
     */
    public static void onDestroy(String _appID) {
        if (mBannerMap.containsKey(_appID)) {
            AdfurikunBanner aBanner = mBannerMap.get(_appID);
            aBanner.onDestroy();
            mBannerMap.remove(_appID);
            mCustomParamsMap.remove(_appID);
        }
    }

    /**
     * Each removeAd also calls removeAppId and disableAd; the maps are cleared afterwards to drop
     * whatever is left.
     */
    public static void onDestroy() {
        if (!mBannerMap.isEmpty()) {
            // removeAd modifies mBannerMap, so iterate over a copy of the keys
            for (String appId : new ArrayList<String>(mBannerMap.keySet())) {
                removeAd(appId);
            }
            mBannerMap.clear();
            mCustomParamsMap.clear();
        }
    }

    public void onActivityDestroy() {
        mActivityLifecycleState = LIFECYCLE_DESTROY;
    }

    /**
     * Removing rather than reading makes the parameters single-use; any exception yields null.
     */
    private static HashMap<String, String> getCustomParams(String _appID) {
        try {
            if (mCustomParamsMap.containsKey(_appID)) {
                return mCustomParamsMap.remove(_appID);
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * Null or empty parameters leave any previously stored ones in place for the next showAd.
     */
    private static void setCustomParams(String _appID, HashMap<String, String> _params) {
        try {
            if (_params != null && !_params.isEmpty()) {
                mCustomParamsMap.put(_appID, _params);
            }
        } catch (Exception e) {}
    }

    /**
     * Work is dropped silently when no activity has been set yet.
     */
    private static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * AdfurikunBannerLoadListener
     */
    private static class AdfurikunBannerLoadDelegate implements AdfurikunBannerLoadListener {

        /**
         * A load that finishes after its banner left the map is reported to native code as a load
         * error of type OTHER_ERROR.
         */
        @Override
        public void onBannerLoadFinish(AdfurikunBannerAdInfo adInfo, String appId) {
            AdfurikunBanner aBanner = getAdfurikunBanner(appId);
            if (aBanner != null) {
                AdfurikunBannerActivityBridge.onBannerLoadFinish(appId);
            }
            else {
                AdfurikunBannerActivityBridge.onBannerLoadError(appId, AdfurikunMovieError.MovieErrorType.OTHER_ERROR.ordinal());
            }
        }

        @Override
        public void onBannerLoadError(AdfurikunMovieError error, String appId) {
            // Native code receives the error type as its enum ordinal, so the native side must use
            // the same ordering.
            AdfurikunBannerActivityBridge.onBannerLoadError(appId, error.getErrorType().ordinal());
        }
    }

    /**
     * AdfurikunBannerVideoListener
     */
    private static class AdfurikunBannerVideoDelegate implements AdfurikunBannerVideoListener {

        /**
         * Each video event is passed straight to the matching native callback with the same app
         * ID.
         */
        @Override
        public void onBannerViewPlayStart(String appId) {
            AdfurikunBannerActivityBridge.onBannerPlayStart(appId);
        }

        @Override
        public void onBannerViewPlayFinish(String appId, boolean isViewCompleted) {
            AdfurikunBannerActivityBridge.onBannerPlayFinish(appId, isViewCompleted);
        }

        @Override
        public void onBannerViewPlayFail(String appId, AdfurikunMovieError error) {
            AdfurikunBannerActivityBridge.onBannerPlayFail(appId, error.getErrorType().ordinal());
        }

        @Override
        public void onBannerViewClicked(String appId) {
            AdfurikunBannerActivityBridge.onBannerClicked(appId);
        }
    }

    /**
     * Implemented in the game's native library, which must be loaded before any SDK callback
     * fires; otherwise the JNI call throws UnsatisfiedLinkError.
     */
    public static native void onBannerLoadFinish(String appId);
    public static native void onBannerLoadError(String appId, int errorId);
    public static native void onBannerPlayStart(String appId);
    public static native void onBannerPlayFinish(String appId, boolean isViewCompleted);
    public static native void onBannerPlayFail(String appId, int errorId);
    public static native void onBannerClicked(String appId);
}
