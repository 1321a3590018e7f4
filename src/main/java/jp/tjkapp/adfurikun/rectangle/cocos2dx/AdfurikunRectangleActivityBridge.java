/*
 * Connects a Cocos2d-x C++ layer to the Adfurikun rectangle ad SDK on Android through static
 * methods. Each appId maps to one AdfurikunRectangle, and all of their views share a single
 * FrameLayout added to the Activity's content, which is placed through its margins and shown or
 * hidden as a whole. Most calls post their work to the UI thread through the Activity that the
 * constructor stored, so nothing runs until an instance exists, and initializeWithAppID must run
 * before load, setFrame or showAd can find a rectangle. SDK load and playback events come back
 * through the two delegates and go to native methods, with errors sent as enum ordinals.
 */
package jp.tjkapp.adfurikun.rectangle.cocos2dx;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangleVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

/**
 * All state is static, so every instance and every static call shares the same rectangles, layout
 * and Activity.
 */
public class AdfurikunRectangleActivityBridge {
    /**
     * Both values go to AdfurikunSdk.setPlatformInfo at the start of every init.
     */
    private static final String PLATFORM_TYPE = "cocos";
    private static final String VERSION_NAME = "1.5.0";

    /**
     * Holds one rectangle per appId. init replaces an entry after destroying the old one. The map
     * is read both on callers' threads (showAd, disableAd, removeAd, setTrackingId) and on the UI
     * thread.
     */
    private static Map<String, AdfurikunRectangle> mRectangleMap = new ConcurrentHashMap<String, AdfurikunRectangle>();
    /**
     * Parameters wait here between loadWithCustomParam and the next showAd, which removes them.
     * onDestroy clears them.
     */
    private static HashMap<String, HashMap<String, String>> mCustomParamsMap = new HashMap<String, HashMap<String, String>>();

    /**
     * The state starts at 0, which matches none of these constants, until the first lifecycle
     * call. It is static, so a new bridge built after an Activity is destroyed can still see
     * LIFECYCLE_DESTROY.
     */
    private static int LIFECYCLE_RESUME = 1;
    private static int LIFECYCLE_PAUSE = 2;
    private static int LIFECYCLE_DESTROY = 3;
    private static int mActivityLifecycleState;

    private static int mPointX;
    private static int mPointY;
    private static int mWidth;
    private static int mHeight;

    // 上下左右のgravity定数
    public enum HorizontalGravity {LEFT, CENTER, RIGHT};
    /**
     * setFrameGravity and setFitWidthFrame compare their int arguments with these ordinals: LEFT
     * and TOP are 0, CENTER is 1, RIGHT and BOTTOM are 2. Any other value falls through to 0, the
     * left or top edge.
     */
    public enum VerticalGravity {TOP, CENTER, BOTTOM};

    /**
     * Set only by the constructor. While it is null, runOnUiThread drops every runnable, so the
     * public calls do nothing.
     */
    private static Activity mActivity;
    /**
     * One container for every rectangle view. init rebuilds it when its context is no longer the
     * current Activity.
     */
    public static FrameLayout mFrameLayout = null;

    /**
     * Posts init to the UI thread. pointX and pointY become the container's left and top margins.
     * width and height go to the AdfurikunRectangle constructor.
     */
    public static void initializeWithAppID(final String appId, final int pointX, final int pointY, final int width, final int height) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                init(appId, pointX, pointY, width, height);
            }
        });
    }

    /**
     * This form passes zero for the position and size. The constructor uses it to rebuild
     * rectangles, so rebuilt ones need setFrame again.
     */
    public static void initializeWithAppID(final String appId) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                init(appId, 0, 0, 0, 0);
            }
        });
    }

    /**
     * The rectangle view is not added to the container here. Only the private setFrame adds it, so
     * showAd shows an empty layout until a frame has been set.
     */
    private static void init(String appId, int pointX, int pointY, int width, int height) {
        AdfurikunSdk.setPlatformInfo(PLATFORM_TYPE, VERSION_NAME);

        // 初期化済みのAdfurikunRectangleがある場合は破棄する
        if (mRectangleMap.containsKey(appId)) {
            AdfurikunRectangle rectangle = mRectangleMap.get(appId);
            if (rectangle != null) {
                rectangle.onDestroy();
                mRectangleMap.remove(appId);
            }
        }

        // AdfurikunRectangleインスタンス生成
        AdfurikunRectangle rectangle = new AdfurikunRectangle(mActivity, appId, width, height);
        // Listeners are attached before the rectangle goes into the map. The load delegate checks
        // the map, so a rectangle has to be registered before its callbacks can report success.
        rectangle.setAdfurikunRectangleLoadListener(new AdfurikunRectangleLoadDelegate());
        rectangle.setAdfurikunRectangleVideoListener(new AdfurikunRectangleVideoDelegate());
        mRectangleMap.put(appId, rectangle);

        // FrameLayout生成
        if (mFrameLayout == null || mFrameLayout.getContext() != mActivity) {
            mFrameLayout = new FrameLayout(mActivity);
        }

        // 広告ビューが親Layoutに設定されている場合は削除する
        View rectangleView = rectangle.getRectangleView();
        // The view is detached so that setFrame, which adds it only when it has no parent, can
        // later put it into the container.
        if (rectangleView != null) {
            ViewGroup parent = (ViewGroup)rectangleView.getParent();
            if (parent != null) {
                parent.removeView(rectangleView);
            }
        }

        // 座標設定
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params go to addContentView below. setFrame later edits the same margins through
        // getLayoutParams.
        layoutParams.leftMargin = pointX;
        layoutParams.topMargin = pointY;

        // FrameLayoutを設定済みの場合は、さらに上の親Layoutから削除する
        ViewGroup parent = (ViewGroup)mFrameLayout.getParent();
        // addContentView would throw IllegalStateException if the container still had a parent, as
        // happens on a second init.
        if (parent != null) {
            parent.removeView(mFrameLayout);
        }

        // contentViewにFrameLayoutを配置
        mActivity.addContentView(mFrameLayout, layoutParams);
        // The container starts out INVISIBLE, so it keeps its layout, and stays hidden until
        // showAd.
        setFrameLayoutVisible(false);

        mPointX = pointX;
        mPointY = pointY;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Visibility applies to the shared container, so hiding it for one appId hides every
     * rectangle. bringToFront keeps it above the other content views when shown.
     */
    private static void setFrameLayoutVisible(boolean visible) {
        if (mFrameLayout == null) {
            return;
        }
        if (visible) {
            mFrameLayout.setVisibility(View.VISIBLE);
            mFrameLayout.bringToFront();
        } else {
            mFrameLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs on the caller's thread with no posting, so it finds only rectangles whose init has
     * already run on the UI thread.
     */
    public static void setTrackingId(String appId, HashMap<String, String> params) {
        AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
        if (rectangle != null) {
            rectangle.setTrackingId(params);
        }
    }

    /**
     * The lookup happens on the UI thread, after the init that an earlier initializeWithAppID
     * posted, so a call made right after it finds the new rectangle.
     */
    public static void load(String appId) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
                // An unknown appId is ignored quietly, with no error sent to the native side.
                if (rectangle == null) {
                    return;
                }

                rectangle.load();
            }
        });
    }

    public static void loadWithTimeout(String appId, final float timeout) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
                // The timeout is passed through as it is. An unknown appId returns here silently.
                if (rectangle == null) {
                    return;
                }

                rectangle.loadWithTimeout(timeout);
            }
        });
    }

    /**
     * Parameters are stored only when the rectangle exists and the map is non-empty. A null or
     * empty map keeps any earlier one: loading with {a=1} and then with {} still plays with {a=1}.
     */
    public static void loadWithCustomParam(final String appId, HashMap<String, String> params, final float timeout) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
                if (rectangle == null) {
                    return;
                }

                setCustomParams(appId, params);
                rectangle.loadWithTimeout(timeout);
            }
        });
    }

    /**
     * The lookup happens on the caller's thread, before the posted runnable. The play call takes
     * the stored parameters and removes them, so a second showAd plays with null unless another
     * parameter load comes first.
     */
    public static void showAd(final String appId) {
        final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
        if (rectangle == null) {
            return;
        }

        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                setFrameLayoutVisible(true);
                rectangle.play(getCustomParams(appId));
            }
        });
    }

    /**
     * Returns null for an unknown appId. Most callers turn that into a silent no-op, but removeAd
     * still calls removeAppId and the load delegate reports an error.
     */
    private static AdfurikunRectangle getAdfurikunRectangle(String appId) {
        return (mRectangleMap.containsKey(appId)) ? mRectangleMap.get(appId) : null;
    }

    /**
     * Replaces the static Activity for all later calls. If the previous Activity was marked
     * destroyed, every rectangle is destroyed and rebuilt for the new one. The lifecycle state is
     * not reset here and stays LIFECYCLE_DESTROY until onResume or onPause.
     */
    public AdfurikunRectangleActivityBridge(Activity activity) {
        mActivity = activity;
        if (mActivityLifecycleState == LIFECYCLE_DESTROY) {
            try {
                if (!mRectangleMap.isEmpty()) {
                    // The keys are copied first because clear() below would lose them.
                    ArrayList<String> list = new ArrayList<String>();
                    for (Map.Entry<String, AdfurikunRectangle> entry : mRectangleMap.entrySet()) {
                        list.add(entry.getKey());
                        AdfurikunRectangle rectangle = entry.getValue();
                        rectangle.onDestroy();
                    }
                    // Clearing before re-init stops init from calling onDestroy a second time on
                    // rectangles already destroyed in the loop.
                    mRectangleMap.clear();
                    for (int i=0; i < list.size(); ++i) {
                        // Each call only posts init, so the new rectangles exist once the UI
                        // thread runs them. Custom parameters are kept.
                        initializeWithAppID(list.get(i));
                    }
                }
            } catch (Exception e) {}
        }
    }

    public static void disableAd(String appId) {
        final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
        if (rectangle == null) {
            return;
        }

        // The early return checks the view on the caller's thread. The runnable reads it again
        // when it runs, and a disableAd posted earlier may have released it by then.
        final View view = rectangle.getRectangleView();
        if (view == null) {
            return;
        }

        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                // FrameLayoutが設定されている時だけ通過する
                if (mFrameLayout == null) {
                    // Without a container there is nothing to detach or hide.
                    return;
                }

                View rectangleView = rectangle.getRectangleView();
                if (rectangleView != null) {
                    ViewGroup parent = (ViewGroup)rectangleView.getParent();
                    if (parent != null) {
                        parent.removeView(rectangleView);
                    }
                }
                // クラス内View保持・削除
                rectangle.releaseRectangleView();

                // FrameLayoutを非表示にする
                setFrameLayoutVisible(false);
            }
        });
    }

    /**
     * disableAd only posts its UI work, while onDestroy and the map removal happen at once. The
     * posted runnable therefore runs on a rectangle that has already been destroyed. removeAppId
     * runs even for an unknown appId. Stored custom parameters stay.
     */
    public static void removeAd(String appId) {
        AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
        if (rectangle != null) {
            disableAd(appId);

            rectangle.onDestroy();
            mRectangleMap.remove(appId);
        }

        AdfurikunSdk.removeAppId(appId);
    }

    /**
     * The values are used as pixels, unscaled, for margins and ad size.
     */
    public static void setFrame(String appId, final int pointX, final int pointY, final int width, final int height) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
                if (rectangle == null) {
                    return;
                }

                setFrame(rectangle, pointX, pointY, width, height);
            }
        });
    }

    /**
     * Scales from a design size to the decor view and flips y. Example: display 640x960, view
     * 1080x1620, width 320 and height 50 give 540x84. pointX 160 gives 270, and pointY 900 gives
     * 960-900=60, then 101.
     */
    public static void setConvertFrame(String appId, final float displaySizeW, final float displaySizeH,
                                       final float pointX, final float pointY, final float width, final float height) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
                if (rectangle == null) {
                    return;
                }

                // The flipped value becomes the top margin, so pointY marks the ad's top edge
                // measured upward from the bottom.
                float cocosPointY = displaySizeH - pointY;
                Point viewSize = getViewSize(mActivity);

                // 画面幅に合わせたサイズを計算
                int adWidth = (int)(viewSize.x * (width / displaySizeW));
                // A zero display size gives float infinity or NaN, which the int cast turns into
                // Integer.MAX_VALUE or 0.
                int adHeight = (int)(viewSize.y * (height / displaySizeH));

                int pointXPosition = (int) (viewSize.x * (pointX / displaySizeW));
                int pointYPosition = (int) (viewSize.y * (cocosPointY / displaySizeH));

                setFrame(rectangle, pointXPosition, pointYPosition, adWidth, adHeight);
            }
        });
    }

    /**
     * Scales the size as setConvertFrame does and places the ad by gravity. Example: view
     * 1080x1920 with ad 540x84: CENTER gives x=270, RIGHT gives x=540, BOTTOM gives y=1836.
     */
    public static void setFrameGravity(String appId, final float displaySizeW, final float displaySizeH,
                                       final float width, final float height, final int horizontalGravity, final int verticalGravity) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
                if (rectangle == null) {
                    return;
                }

                Point viewSize = getViewSize(mActivity);

                // 画面幅に合わせたサイズを計算
                int adWidth = (int) (viewSize.x * (width / displaySizeW));
                int adHeight = (int) (viewSize.y * (height / displaySizeH));

                int x = 0;
                if (horizontalGravity == HorizontalGravity.CENTER.ordinal()) {
                    x = (int) (viewSize.x * 0.5 - adWidth * 0.5);
                } else if (horizontalGravity == HorizontalGravity.RIGHT.ordinal()) {
                    x = viewSize.x - adWidth;
                }

                int y = 0;
                if (verticalGravity == VerticalGravity.CENTER.ordinal()) {
                    y = (int) (viewSize.y * 0.5 - adHeight * 0.5);
                } else if (verticalGravity == VerticalGravity.BOTTOM.ordinal()) {
                    y = viewSize.y - adHeight;
                }

                setFrame(rectangle, x, y, adWidth, adHeight);
            }
        });
    }

    /**
     * The width always fills the decor view at x=0. Only the height is scaled, by
     * height/displaySizeH, and it is placed by vertical gravity.
     */
    public static void setFitWidthFrame(String appId, final float displaySizeH,
                                        final float height, final int verticalGravity) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
                if (rectangle == null) {
                    return;
                }

                Point viewSize = getViewSize(mActivity);

                // 画面幅に合わせたサイズを計算
                int adWidth = viewSize.x;
                int adHeight = (int) (viewSize.y * (height / displaySizeH));
                int x = 0;
                int y = 0;
                if (verticalGravity == VerticalGravity.CENTER.ordinal()) {
                    y = (int) (viewSize.y * 0.5 - adHeight * 0.5);
                } else if (verticalGravity == VerticalGravity.BOTTOM.ordinal()) {
                    y = viewSize.y - adHeight;
                }

                setFrame(rectangle, x, y, adWidth, adHeight);
            }
        });
    }

    /**
     * Resizes the ad, puts its view into the container if it has no parent, then moves the whole
     * container. This also moves any other rectangle views in it.
     */
    private static void setFrame(AdfurikunRectangle rectangle, int pointxPosition, int pointyPosition, int adWidth, int adHeight) {
        // FrameLayoutが設定されている時だけ通過する
        if (mFrameLayout == null) {
            return;
        }

        //  広告サイズ変更
        rectangle.changeAdSize(adWidth , adHeight);

        View rectangleView = rectangle.getRectangleView();
        if (rectangleView != null && rectangleView.getParent() == null) {
            mFrameLayout.addView(rectangleView);
        }

        // The cast works because init attached the container with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFrameLayout.getLayoutParams();
        layoutParams.leftMargin = pointxPosition;
        layoutParams.topMargin = pointyPosition;

        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                layoutParams.rightMargin, layoutParams.bottomMargin);

        // Setting the fields alone does not request a layout. setLayoutParams does, so the new
        // margins take effect.
        mFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Returns the decor view's size in pixels. Both values are 0 before the first layout pass,
     * which makes every scaled size and position 0.
     */
    private static Point getViewSize(Activity activity) {
        Point point = new Point(0, 0);
        View view = activity.getWindow().getDecorView();
        point.set(view.getWidth(), view.getHeight());

        return point;
    }

    /**
     * Only records the state. Nothing is passed on to the rectangles.
     */
    public void onResume() {
        mActivityLifecycleState = LIFECYCLE_RESUME;
    }

    public void onPause() {
        mActivityLifecycleState = LIFECYCLE_PAUSE;
    }

    /**
     * Destroys one rectangle and drops its stored parameters. Unlike removeAd, it neither detaches
     * the view nor calls removeAppId.
     */
    public static void onDestroy(String appId) {
        if (mRectangleMap.containsKey(appId)) {
            mRectangleMap.get(appId).onDestroy();
            mRectangleMap.remove(appId);
            mCustomParamsMap.remove(appId);
        }
    }

    /**
     * Parameters are cleared only when at least one rectangle exists.
     */
    public static void onDestroy() {
        if (!mRectangleMap.isEmpty()) {
            // removeAdがmRectangleMapから削除するため、キーのコピーを走査する
            for (String appId : new ArrayList<String>(mRectangleMap.keySet())) {
                removeAd(appId);
            }
            mRectangleMap.clear();
            mCustomParamsMap.clear();
        }
    }

    /**
     * Marks the state so the next bridge constructor rebuilds every rectangle.
     */
    public void onActivityDestroy() {
        mActivityLifecycleState = LIFECYCLE_DESTROY;
    }

    /**
     * Returns null when nothing is stored, and play receives that null.
     */
    private static HashMap<String, String> getCustomParams(String appId) {
        try {
            if (mCustomParamsMap.containsKey(appId)) {
                return mCustomParamsMap.remove(appId);  // 1回読んだら破棄する
            }
        } catch (Exception e) {}
        return null;
    }

    /**
     * A null or empty map never overwrites or removes an earlier entry.
     */
    private static void setCustomParams(String appId, HashMap<String, String> params) {
        try {
            if (params != null && !params.isEmpty()) {
                mCustomParamsMap.put(appId, params);
            }
        } catch (Exception e) {}
    }

    /**
     * If the appId was removed or is unknown when loading finishes, OTHER_ERROR is reported
     * instead of success.
     */
    private static class AdfurikunRectangleLoadDelegate implements AdfurikunRectangleLoadListener {
        @Override
        public void onRectangleLoadFinish(AdfurikunRectangleAdInfo rectangleAdInfo, String appId) {
            AdfurikunRectangle rectangle = getAdfurikunRectangle(appId);
            if (rectangle != null) {
                AdfurikunRectangleActivityBridge.onRectangleLoadFinish(appId);
            }
            else {
                AdfurikunRectangleActivityBridge.onRectangleLoadError(appId, AdfurikunMovieError.MovieErrorType.OTHER_ERROR.ordinal());
            }
        }

        @Override
        public void onRectangleLoadError(AdfurikunMovieError error, String appId) {
            // Errors cross to C++ as ordinals of MovieErrorType, so the native side must follow
            // that enum's order.
            AdfurikunRectangleActivityBridge.onRectangleLoadError(appId, error.getErrorType().ordinal());
        }
    }

    /**
     * Forwards every playback event unchanged to the matching native method, with errors as
     * ordinals.
     */
    private static class AdfurikunRectangleVideoDelegate implements AdfurikunRectangleVideoListener {
        @Override
        public void onRectangleViewPlayStart(String appId) {
            onRectanglePlayStart(appId);
        }

        @Override
        public void onRectangleViewPlayFinish(String appId, boolean completePlay) {
            onRectanglePlayFinish(appId, completePlay);
        }

        @Override
        public void onRectangleViewPlayFail(String appId, AdfurikunMovieError error) {
            onRectanglePlayFail(appId, error.getErrorType().ordinal());
        }

        @Override
        public void onRectangleViewClicked(String appId) {
            onRectangleClicked(appId);
        }
    }

    /**
     * Activity.runOnUiThread runs the runnable at once when already on the UI thread and posts it
     * otherwise. Without an Activity the runnable is dropped.
     */
    private static void runOnUiThread(Activity activity, Runnable runnable) {
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    //------------------------------------------------------------------------------------------------------------
    // [ C++ 側へのコールバック ]
    //------------------------------------------------------------------------------------------------------------

    public static native void onRectangleClicked(String appId);
    /**
     * Native methods bound through JNI. Each receives the appId so the C++ side can tell
     * rectangles apart, and errorType is a MovieErrorType ordinal.
     */
    public static native void onRectangleLoadError(String appId, int errorType);
    public static native void onRectangleLoadFinish(String appId);
    public static native void onRectanglePlayFail(String appId, int errorType);
    public static native void onRectanglePlayFinish(String appId, boolean completed);
    public static native void onRectanglePlayStart(String appId);
}
