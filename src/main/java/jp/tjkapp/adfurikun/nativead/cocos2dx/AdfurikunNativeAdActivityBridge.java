/*
 * Lets native cocos2d-x code create, position, play and remove native video ads. Static methods
 * keep one AdfurikunNativeAd per app ID in a shared map, a single FrameLayout added to the
 * activity's content view holds the ad views, and most work is posted to the UI thread through the
 * activity captured by the constructor. The frame helpers convert design coordinates from native
 * code into window pixels, then set the frame's margins and the ad's size. Custom parameters given
 * at load are stored per app ID and consumed by the next showAd. Listener delegates forward load
 * and playback events to native code, with error types sent as enum ordinals.
 */
package jp.tjkapp.adfurikun.nativead.cocos2dx;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdInfo;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdLoadListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdVideoListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

/**
 * ネイティブ広告用のブリッジ
 */
public class AdfurikunNativeAdActivityBridge {

    /**
     * Reported to the SDK through setPlatformInfo at the start of every init.
     */
    private static final String PLATFORM_TYPE = "cocos";
    private static final String VERSION_NAME = "1.5.0";

    private static int LIFECYCLE_RESUME = 1;
    private static int LIFECYCLE_PAUSE = 2;
    private static int LIFECYCLE_DESTROY = 3;
    /**
     * Starts at 0, matching no constant, so the first constructor never rebuilds ads.
     */
    private static int mActivityLifecycleState;

    /**
     * Shared by all instances and replaced by each constructor; while it is null, every posted
     * call is dropped.
     */
    private static Activity mActivity;

    // connection between C/C++ onNativeAdLoadFinish method
    public static native void onNativeAdLoadFinish(String app_id);
    // connection between C/C++ onNativeAdLoadError method
    public static native void onNativeAdLoadError(String app_id, int error_type);
    // connection between C/C++ onNativeAdPlayStart method
    public static native void onNativeAdPlayStart(String app_id);
    // connection between C/C++ onNativeAdPlayFinish method
    public static native void onNativeAdPlayFinish(String app_id, boolean is_reward);
    // connection between C/C++ onNativeAdPlayFail method
    public static native void onNativeAdPlayFail(String app_id, int error_type);
    // connection between C/C++ onNativeAdClicked method
    public static native void onNativeAdClicked(String app_id);

    /**
     * Keyed by app ID and used from both the UI thread and callers' threads.
     */
    private static Map<String, AdfurikunNativeAd> mNativeAdMap = new ConcurrentHashMap<>();
    // カスタムパラメータ
    private static HashMap<String, HashMap<String, String>> mCustomParamsMap = new HashMap<>();

    /**
     * One container shared by every app ID, so moving or hiding it affects all ad views placed in
     * it. It is created only in init, which means setFrame and disableAd do nothing before the
     * first init.
     */
    public static FrameLayout mFrameLayout = null;

    private static int mPointX;
    private static int mPointY;
    private static int mWidth;
    private static int mHeight;

    /**
     * <p>アライメントを設定に使用する</p>
     *
     */
    public enum VerticalGravity {
        /**
         * <p>上配置</p>
         * <p>上側に配置する</p>
         */
        TOP,
        /**
         * <p>中央配置</p>
         * <p>中央に配置する</p>
         */
        CENTER,
        /**
         * <p>下配置</p>
         * <p>下側に配置する</p>
         */
        BOTTOM,
        /**
         * The int gravities received by setFrameGravity and setFitWidthFrame are compared with
         * these ordinals, so the order TOP 0, CENTER 1, BOTTOM 2 is part of the native interface.
         */
        ;
    }

    /**
     * <p>アライメントを設定に使用する</p>
     *
     */
    public enum HorizontalGravity {
        /**
         * <p>左配置</p>
         * <p>左側に配置する</p>
         */
        LEFT,

        /**
         * <p>中央配置</p>
         * <p>中央に配置する</p>
         */
        CENTER,

        /**
         * <p>右配置</p>
         * <p>右側に配置する</p>
         */
        RIGHT,
        /**
         * Compared by ordinal in setFrameGravity, so LEFT 0, CENTER 1, RIGHT 2 must keep this
         * order.
         */
        ;
    }

    /**
     * ネイティブ広告の生成（表示位置とサイズを指定）
     * @param app_id ネイティブ広告のアプリID
     */
    public static void initializeWithAppID(final String app_id, final int pointX, final int pointY, final int width, final int height) {

        // Creation is posted to the UI thread. Calls made right after this from another thread
        // that look the ad up on their own thread, such as setTrackingId, may not find it yet.
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                init(app_id, pointX, pointY, width, height);
            }
        });
    }

    /**
     * ネイティブ広告の生成
     * @param app_id ネイティブ広告のアプリID
     */
    public static void initializeWithAppID(final String app_id) {

        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                // Passes zero position and size. The constructor's rebuild uses this overload, so
                // rebuilt ads lose their earlier position and size.
                init(app_id, 0, 0, 0, 0);
            }
        });
    }

    /**
     * Must run on the UI thread because it creates and attaches views; both initializeWithAppID
     * overloads post it there.
     */
    private static void init(final String app_id, final int pointX, final int pointY, final int width, final int height) {

        AdfurikunSdk.setPlatformInfo(PLATFORM_TYPE, VERSION_NAME);

        // Re-initializing an app ID destroys and replaces the existing ad. Custom parameters
        // already stored for that app ID are kept.
        if (mNativeAdMap.containsKey(app_id)) {
            AdfurikunNativeAd adfurikun_native_ad = mNativeAdMap.get(app_id);
            if (adfurikun_native_ad != null) {
                // nullチェックを入れて削除
                adfurikun_native_ad.onDestroy();
                mNativeAdMap.remove(app_id);
            }
        }

        AdfurikunNativeAd adfurikun_native_ad = new AdfurikunNativeAd(
                mActivity,
                app_id,
                width,
                height);
        // Both delegates are stateless because the SDK passes the app ID into each callback.
        adfurikun_native_ad.setAdfurikunNativeAdLoadListener(new AdfurikunNativeAdLoadDelegate());
        adfurikun_native_ad.setAdfurikunNativeAdVideoListener(new AdfurikunNativeAdVideoDelegate());
        mNativeAdMap.put(app_id, adfurikun_native_ad);

        // The frame is rebuilt when the activity changed, so it never belongs to a destroyed
        // activity's window.
        if (mFrameLayout == null || mFrameLayout.getContext() != mActivity) {
            mFrameLayout = new FrameLayout(mActivity);
        }

        // Detaching matters because setFrame adds the ad view to the frame only when the view has
        // no parent.
        View native_ad_view = adfurikun_native_ad.getNativeAdView();
        if(native_ad_view != null){
            ViewParent parent = native_ad_view.getParent();
            if(parent != null){
                ViewGroup viewGroup = (ViewGroup)parent;
                viewGroup.removeView(native_ad_view);
            }
        }
        // The frame wraps its content and is placed through its left and top margins, the same
        // fields that setFrame later rewrites.
        FrameLayout.LayoutParams frame_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        frame_params.leftMargin = pointX;
        frame_params.topMargin = pointY;

        // A view that already has a parent cannot be added again, so the frame is detached before
        // addContentView re-adds it.
        ViewParent parent = mFrameLayout.getParent();
        if(parent != null){
            ViewGroup viewGroup = (ViewGroup)parent;
            viewGroup.removeView(mFrameLayout);
        }

        mActivity.addContentView(mFrameLayout, frame_params);
        // The frame stays hidden until showAd makes it visible.
        setFrameLayoutVisible(false);


        mPointX = pointX;
        mPointY = pointY;
        mWidth = width;
        mHeight = height;

    }

    private static void setFrameLayoutVisible(final boolean is_visible) {
        if (mFrameLayout == null) {
            return;
        }
        if (is_visible) {
            // bringToFront keeps the ad above views added to the content view later, such as the
            // game's surface.
            mFrameLayout.setVisibility(View.VISIBLE);
            mFrameLayout.bringToFront();
        } else {
            // INVISIBLE rather than GONE keeps the frame's place in the layout while hidden.
            mFrameLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * アフィリエイトマネージャーのカスタムパラメータを設定
     * @param app_id ネイティブ広告のアプリID
     * @param custom_params カスタムパラメータ
     */
    public static void setTrackingId(String app_id, HashMap<String, String> custom_params) {

        // The lookup runs on the caller's thread, so parameters sent right after
        // initializeWithAppID from another thread can be dropped.
        AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
        if(adfurikun_native_ad != null){
            adfurikun_native_ad.setTrackingId(custom_params);
        }

    }

    /**
     * ネイティブ広告のロード
     * @param app_id ネイティブ広告のアプリID
     */
    public static void load(String app_id) {
        // The lookup runs on the UI thread after any init posted before it, so a call made right
        // after initializeWithAppID finds the ad. The other load and frame methods below follow
        // the same pattern.
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
                if(adfurikun_native_ad != null){
                    adfurikun_native_ad.load();
                }
            }
        });
    }

    /**
     * ネイティブ広告のロード
     * @param app_id ネイティブ広告のアプリID
     * @param timeout_sec タイムアウト秒数
     */
    public static void loadWithTimeout(String app_id, final float timeout_sec) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
                if(adfurikun_native_ad != null){
                    adfurikun_native_ad.loadWithTimeout(timeout_sec);
                }
            }
        });
    }

    /**
     * ネイティブ広告のロード
     * @param app_id ネイティブ広告のアプリID
     * @param custom_params カスタムパラメータ
     * @param timeout_sec タイムアウト秒数
     */
    public static void loadWithCustomParam(String app_id, HashMap<String, String> custom_params, final float timeout_sec) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
                // The parameters are stored only if the ad exists. A null or empty map leaves any
                // earlier stored parameters in place for the next showAd.
                if(adfurikun_native_ad != null){

                    // 再生時に利用するカスタムパラメータをセット
                    setCustomParams(app_id, custom_params);

                    adfurikun_native_ad.loadWithTimeout(timeout_sec);
                }
            }
        });
    }

    /**
     * ネイティブ広告の再生
     * @param app_id ネイティブ広告のアプリID
     */
    public static void showAd(String app_id) {
        // The lookup happens on the caller's thread before posting, so a show issued while init is
        // still pending is dropped.
        final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
        if(adfurikun_native_ad != null){
            runOnUiThread(mActivity, new Runnable() {
                @Override
                public void run() {

                    // The shared frame is shown and raised before playback starts.
                    setFrameLayoutVisible(true);

                    // getCustomParams removes the entry, so the stored parameters apply to one
                    // play only; later plays get null until loadWithCustomParam stores new ones.
                    adfurikun_native_ad.play(getCustomParams(app_id));
                }
            });
        }
    }

    /**
     * ネイティブ広告を取得
     * @param app_id ネイティブ広告のアプリID
     */
    private static AdfurikunNativeAd getAdfurikunNativeAd(String app_id) {
        if(mNativeAdMap.containsKey(app_id)){
            return mNativeAdMap.get(app_id);
        }else{
            return null;
        }
    }

    /**
     * コンストラクタ
     * @param activity ネイティブ広告を利用するためのアクティビティ
     */
    public AdfurikunNativeAdActivityBridge(Activity activity) {

        // The activity is replaced before the rebuild below because the recreated ads and frame
        // read mActivity when their posted init runs.
        mActivity = activity;

        if (mActivityLifecycleState == LIFECYCLE_DESTROY) {
            try {
                if (!mNativeAdMap.isEmpty()) {
                    // The app IDs are copied before the clear so they can be re-initialized; init
                    // would otherwise destroy each one again.
                    ArrayList<String> enableAppId = new ArrayList<>();
                    for (Map.Entry<String, AdfurikunNativeAd> entry : mNativeAdMap.entrySet()) {
                        enableAppId.add(entry.getKey());
                        entry.getValue().onDestroy();
                    }
                    mNativeAdMap.clear();
                    for (int i = 0; i < enableAppId.size(); i++) {
                        initializeWithAppID(enableAppId.get(i));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * ネイティブ広告記述部分の無効化
     * @param app_id ネイティブ広告のアプリID
     */
    public static void disableAd(String app_id) {
        // The view is checked on the caller's thread; if the ad has no view at this point, nothing
        // is posted.
        final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
        if (adfurikun_native_ad != null) {
            if (adfurikun_native_ad.getNativeAdView() != null) {
                runOnUiThread(mActivity, new Runnable() {
                    @Override
                    public void run() {
                        // Does nothing until init has created the frame. The view was checked on
                        // the caller's thread and is fetched again here, where a disableAd posted
                        // earlier may have released it.
                        if (mFrameLayout != null) {
                            View view_native_ad =  adfurikun_native_ad.getNativeAdView();
                            if(view_native_ad != null){
                                ViewParent parent = view_native_ad.getParent();
                                if(parent != null){
                                    ViewGroup viewGroup = (ViewGroup)parent;
                                    viewGroup.removeView(view_native_ad);
                                }
                            }
                            // After the view is released, the whole shared frame is hidden,
                            // including any other ad views it holds.
                            adfurikun_native_ad.releaseNativeAdView();
                            setFrameLayoutVisible(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * ネイティブ広告の破棄
     * @param app_id ネイティブ広告のアプリID
     */
    public static void removeAd(String app_id) {
        AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
        if (adfurikun_native_ad != null) {
            // Off the UI thread, the view removal posted by disableAd runs after the onDestroy and
            // map removal below; on the UI thread it runs at once.
            disableAd(app_id);
            adfurikun_native_ad.onDestroy();
            mNativeAdMap.remove(app_id);
        }
        // Called even when no ad was found for the app ID. Stored custom parameters for the app ID
        // are not removed here.
        AdfurikunSdk.removeAppId(app_id);
    }

    /**
     * ネイティブ広告の表示位置とサイズを設定
     * @param app_id ネイティブ広告のアプリID
     * @param pointX 表示位置のX座標
     * @param pointY 表示位置のY座標
     * @param width 表示する広告のwidth
     * @param height 表示する広告のheight
     */
    public static void setFrame(String app_id, final int pointX, final int pointY, final int width, final int height) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
                if (adfurikun_native_ad != null) {
                    setFrame(adfurikun_native_ad, pointX, pointY, width, height);
                }
            }
        });
    }

    /**
     * ネイティブ広告の表示位置とサイズ位置を設定
     * @param app_id ネイティブ広告のアプリID
     * @param width 分母となる幅
     * @param height 分母となる高さ
     * @param pointX 開始位置手前から
     * @param pointY 開始位置上から
     * @param frameW 表示する広告のwidth
     * @param frameH 表示する広告のheight
     */
    public static void setConvertFrame(String app_id, final float width, final float height, final float pointX, final float pointY, final float frameW, final float frameH) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
                if (adfurikun_native_ad != null) {
                    // Y座標を下基準から上基準に変換
                    final float pos_y = ( height - pointY );

                    // ウィンドウサイズ
                    Point view_size = getViewSize(mActivity);

                    // 割合
                    float width_aspect_ratio = frameW / width;
                    float height_aspect_ratio = frameH / height;

                    // 実際のViewサイズ
                    int view_width = (int)(view_size.x * width_aspect_ratio);
                    int view_height = (int)(view_size.y * height_aspect_ratio);

                    // Positions scale by the window-to-design ratio on each axis independently, so
                    // pointX 320 of width 640 on a 1080-wide window gives 540.
                    int point_x = (int)(view_size.x * (pointX / width));
                    int point_y = (int)(view_size.y * (pos_y / height));

                    setFrame(adfurikun_native_ad, point_x, point_y, view_width, view_height);
                }
            }
        });
    }

    /**
     * * ネイティブ広告の表示位置とサイズをアライメント指定で設定
     * @param app_id ネイティブ広告のアプリID
     * @param width 分母となる幅
     * @param height 分母となる高さ
     * @param frameW 表示する広告のwidth
     * @param frameH 表示する広告のheight
     * @param horizontalGravity 横の配置指定
     * @param verticalGravity 縦の配置指定
     */
    public static void setFrameGravity(String app_id, float width, float height, final float frameW, final float frameH, final int horizontalGravity, final int verticalGravity) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
                if (adfurikun_native_ad != null) {
                    // ウィンドウサイズ
                    Point view_size = getViewSize(mActivity);

                    // 割合を取得
                    float width_aspect_ratio = frameW / width;
                    float height_aspect_ratio = frameH / height;

                    // 実際のViewサイズ
                    int view_width = (int)(view_size.x * width_aspect_ratio);
                    int view_height = (int)(view_size.y * height_aspect_ratio);
                    // 調整のためのマージン
                    int margin_h = 0;
                    int margin_v = 0;

                    // 横のアライメントをチェック
                    if(horizontalGravity == HorizontalGravity.CENTER.ordinal()){
                        margin_h = (int)(view_size.x * 0.5 - view_width * 0.5);
                    }
                    else if(horizontalGravity == HorizontalGravity.RIGHT.ordinal()){
                        margin_h = view_size.x - view_width;
                    }

                    // 縦のアライメントをチェック
                    if(verticalGravity == VerticalGravity.CENTER.ordinal()){
                        // With the example sizes, CENTER gives 960 minus 100, so 860, and BOTTOM
                        // gives 1920 minus 200, so 1720. TOP and unknown values keep margin 0.
                        margin_v = (int)(view_size.y * 0.5 - view_height * 0.5);
                    }
                    else if(verticalGravity == VerticalGravity.BOTTOM.ordinal()){
                        margin_v = view_size.y - view_height;
                    }
                    setFrame(adfurikun_native_ad, margin_h, margin_v, view_width, view_height);
                }
            }
        });
    }

    /**
     * ネイティブ広告を横幅いっぱいにして縦のアライメントを設定
     * @param app_id ネイティブ広告のアプリID
     * @param height 分母となる高さ
     * @param frameH 表示する広告のheight
     * @param verticalGravity 縦の配置指定
     */
    public static void setFitWidthFrame(String app_id, float height, final float frameH, final int verticalGravity) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                final AdfurikunNativeAd adfurikun_native_ad = getAdfurikunNativeAd(app_id);
                if (adfurikun_native_ad != null) {

                    // ウィンドウサイズ
                    Point view_size = getViewSize(mActivity);

                    // 割合
                    float height_aspect_ratio = frameH / height;

                    // The width always fills the window, so the horizontal margin stays 0.
                    int view_width = view_size.x;
                    // For example, height 640, frameH 100 and a window height of 1080 give a frame
                    // 168 pixels high.
                    int view_height = (int)(view_size.y * height_aspect_ratio);

                    // 調整のためのマージン
                    int margin_h = 0;
                    int margin_v = 0;

                    // 縦のアライメントをチェック
                    if(verticalGravity == VerticalGravity.CENTER.ordinal()){
                        margin_v = (int)(view_size.y * 0.5 - view_height * 0.5);
                    }
                    else if(verticalGravity == VerticalGravity.BOTTOM.ordinal()){
                        margin_v = view_size.y - view_height;
                    }
                    setFrame(adfurikun_native_ad, margin_h, margin_v, view_width, view_height);
                }
            }
        });
    }

    /**
     * Only the frame is moved; the ad view sits at the frame's origin. Because the frame is
     * shared, moving it moves every ad view inside it.
     */
    private static void setFrame(AdfurikunNativeAd adfurikun_native_ad, int pointX, int pointY, int width, int height) {
        if (mFrameLayout != null) {
            // サイズを変える
            adfurikun_native_ad.changeAdSize(width, height);
            View view_native_ad = adfurikun_native_ad.getNativeAdView();
            if(view_native_ad != null){
                // 親Viewが未設定ならフレームに追加する
                ViewParent parent = view_native_ad.getParent();
                if (parent == null) {
                    // The view enters the frame here on the first frame call after init or after
                    // disableAd detached it.
                    mFrameLayout.addView(view_native_ad);
                }
            }
            // These are the params given to addContentView in init, so the cast matches the object
            // stored there.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)mFrameLayout.getLayoutParams();

            // 取得したポイントを入れる
            lp.leftMargin = pointX;
            lp.topMargin = pointY;
            // Marginを設定
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            mFrameLayout.setLayoutParams(lp);
        }
    }

    private static Point getViewSize(Activity activity) {
        Point ret = new Point(0, 0);
        Window window = activity.getWindow();
        // Uses the decor view, which spans the whole window including system bars.
        View view = window.getDecorView();
        ret.set(view.getWidth(), view.getHeight());

        return ret;
    }

    /**
     * ネイティブ広告を復帰する場合に利用するメソッド
     */
    public void onResume() {
        mActivityLifecycleState = LIFECYCLE_RESUME;
    }

    /**
     * ネイティブ広告を一時停止する場合に利用するメソッド
     */
    public void onPause() {
        mActivityLifecycleState = LIFECYCLE_PAUSE;
    }

    /**
     * ネイティブ広告を破棄する場合に利用するメソッド
     */
    public static void onDestroy(String app_id) {
        // ネイティブ広告の破棄処理
        if (mNativeAdMap.containsKey(app_id)) {
            mNativeAdMap.get(app_id).onDestroy();
            mNativeAdMap.remove(app_id);
            mCustomParamsMap.remove(app_id);
        }

    }

    public static void onDestroy() {
        if (!mNativeAdMap.isEmpty()) {
            // removeAdがマップから削除するため、キーを複製してから回す
            ArrayList<String> enableAppId = new ArrayList<>();
            for (String app_id : mNativeAdMap.keySet()) {
                enableAppId.add(app_id);
            }
            for (String app_id : enableAppId) {
                // removeAd also calls removeAppId for each ID, which the single-ID onDestroy does
                // not do.
                removeAd(app_id);
            }
            mNativeAdMap.clear();
            mCustomParamsMap.clear();
        }
    }

    public void onActivityDestroy() {
        // DESTROY検知を残す
        mActivityLifecycleState = LIFECYCLE_DESTROY;
    }


    // ******************************************
    // カスタムパラメータ
    // ******************************************
    private static HashMap<String, String> getCustomParams(String app_id) {

        // Returns null when nothing is stored. The entry is removed as it is read, so each stored
        // map is used once.
        HashMap<String, String> custom_params = null;

        try{

            if(mCustomParamsMap.containsKey(app_id)){
                custom_params = mCustomParamsMap.remove(app_id);
            }
        }catch(Exception e){
        }
        return custom_params;
    }

    /**
     * Stores only non-empty maps; a new map replaces the earlier one for the same app ID.
     */
    private static void setCustomParams(String app_id, HashMap<String, String> custom_params) {

        try{
            if(custom_params != null && !custom_params.isEmpty()){
                mCustomParamsMap.put(app_id, custom_params);
            }
        }catch(Exception e){
        }
    }

    private static void runOnUiThread(Activity activity, Runnable runnable) {
        // Without an activity the runnable is dropped, so calls made before construction have no
        // effect.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private static class AdfurikunNativeAdLoadDelegate implements AdfurikunNativeAdLoadListener {
        @Override
        public void onNativeAdLoadFinish(AdfurikunNativeAdInfo adfurikunNativeAdInfo, String app_id) {
            // ロード完了時にネイティブ広告が既に破棄されている場合はエラーとして通知
            if (getAdfurikunNativeAd(app_id) != null) {
                AdfurikunNativeAdActivityBridge.onNativeAdLoadFinish(app_id);
            } else {
                // Native code receives the ordinal of OTHER_ERROR when the ad was removed before
                // its load finished.
                AdfurikunNativeAdActivityBridge.onNativeAdLoadError(app_id, AdfurikunMovieError.MovieErrorType.OTHER_ERROR.ordinal());
            }
        }

        @Override
        public void onNativeAdLoadError(AdfurikunMovieError adfurikunMovieError, String app_id) {
            // Errors are sent as the ordinal of the SDK's error type, unlike the interstitial
            // bridge, which sends the error code.
            AdfurikunNativeAdActivityBridge.onNativeAdLoadError(app_id, adfurikunMovieError.getErrorType().ordinal());
        }
    }

    private static class AdfurikunNativeAdVideoDelegate implements AdfurikunNativeAdVideoListener {

        @Override
        public void onNativeAdViewPlayStart(String app_id) {
            AdfurikunNativeAdActivityBridge.onNativeAdPlayStart(app_id);
        }

        @Override
        public void onNativeAdViewPlayFinish(String app_id, boolean isReward) {
            // The reward flag from the SDK is passed on unchanged.
            AdfurikunNativeAdActivityBridge.onNativeAdPlayFinish(app_id, isReward);
        }

        @Override
        public void onNativeAdViewPlayFail(String app_id, AdfurikunMovieError adfurikunMovieError) {
            // Play failures send the error type ordinal, the same encoding as load errors.
            AdfurikunNativeAdActivityBridge.onNativeAdPlayFail(app_id, adfurikunMovieError.getErrorType().ordinal());
        }

        @Override
        public void onNativeAdViewClicked(String app_id) {
            AdfurikunNativeAdActivityBridge.onNativeAdClicked(app_id);
        }
    }
}
