/*
 * Lets native cocos2d-x code drive interstitial ads through static methods that keep one
 * AdfurikunInter per app ID in a shared map, post SDK calls to the activity's UI thread, and
 * forward each listener event back to native code with the app ID prepended. A bridge instance
 * must be constructed first to set the static activity; until then every posted call is silently
 * dropped. The instance lifecycle methods only record a state, and the next constructor uses a
 * recorded destroy to tear down all ads and recreate them for the same app IDs against the new
 * activity. Load, isPrepared and play do nothing, or return false, for an app ID that was never
 * initialized.
 */
package jp.tjkapp.adfurikun.interstitial.cocos2dx;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInterListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.InterData;

/**
 * Javaで実装 C/C++(cocos2d-x)からこのActivityBridgeを経由してAdfurikunInterstitialSdkを実行
 */
public class AdfurikunInterstitialActivityBridge {

    /**
     * Reported to the SDK through setPlatformInfo each time an interstitial is initialized.
     */
    private static final String PLATFORM_TYPE = "cocos";
    private static final String VERSION_NAME = "1.5.0";

    private static int LIFECYCLE_RESUME = 1;
    private static int LIFECYCLE_PAUSE = 2;
    private static int LIFECYCLE_DESTROY = 3;
    /**
     * Starts at 0, which matches none of the constants, so the first constructor never rebuilds
     * ads.
     */
    private static int mActivityLifecycleState;

    /**
     * Shared by all instances and replaced by each constructor; it stays null until the first one
     * runs.
     */
    private static Activity mActivity;

    // connection between C/C++ onPrepareSuccess method
    public static native void onPrepareSuccess(String app_id, boolean bSuccess);
    // connection between C/C++ onPrepareFailure method
    public static native void onPrepareFailure(String app_id, int errorType);
    // connection between C/C++ onStartPlaying method
    public static native void onStartPlaying(String app_id, String adnw_key);
    // connection between C/C++ onFinishedPlaying method
    public static native void onFinishedPlaying(String app_id, String adnw_key);
    // connection between C/C++ onFailedPlaying method
    public static native void onFailedPlaying(String app_id, String adnw_key);
    // connection between C/C++ onAdClose method
    public static native void onAdClose(String app_id, String adnw_key);

    /**
     * Holds at most one ad per app ID. It is read and written on both the UI thread and callers'
     * threads.
     */
    private static Map<String, AdfurikunInter> mInterstitialMap = new ConcurrentHashMap<>();

    /**
     * コンストラクタ
     * @param activity インタースティシャルを利用するためのアクティビティ
     */
    public AdfurikunInterstitialActivityBridge(Activity activity) {
        // Set before the rebuild below because the recreated ads read mActivity when their posted
        // creation runs, so they attach to the new activity.
        mActivity = activity;
        if (mActivityLifecycleState == LIFECYCLE_DESTROY) {
            try {
                if (!mInterstitialMap.isEmpty()) {
                    // The app IDs are copied out because the map is cleared before the ads are
                    // recreated.
                    ArrayList<String> enableAppId = new ArrayList<>();
                    for (Map.Entry<String, AdfurikunInter> entry : mInterstitialMap.entrySet()) {
                        enableAppId.add(entry.getKey());
                        entry.getValue().onDestroy();
                    }
                    // The clear has to come first, since initializeWithAppID skips any app ID that
                    // is still in the map.
                    mInterstitialMap.clear();
                    for (int i = 0; i < enableAppId.size(); i++) {
                        // Creation is posted to the UI thread, so the map stays empty until those
                        // runnables run. The recorded state is left as destroy here and changes
                        // only through onResume, onPause or onActivityDestroy.
                        initializeWithAppID(enableAppId.get(i));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * インタースティシャルを復帰する場合に利用するメソッド
     */
    public void onResume() {
        mActivityLifecycleState = LIFECYCLE_RESUME;
    }

    /**
     * インタースティシャルを一時停止する場合に利用するメソッド
     */
    public void onPause() {
        // Only records the state; nothing is paused here.
        mActivityLifecycleState = LIFECYCLE_PAUSE;
    }

    /**
     * インタースティシャルを破棄する場合に利用するメソッド
     */
    public static void onDestroy(String app_id) {
        // Runs on the caller's thread, not posted; an unknown app ID is ignored.
        if (mInterstitialMap.containsKey(app_id)) {
            mInterstitialMap.get(app_id).onDestroy();
            mInterstitialMap.remove(app_id);
        }
    }

    public static void onDestroy() {
        // 全てのインタースティシャルを破棄する
        try {
            // If any ad's onDestroy throws, the loop stops, the clear below is skipped and the
            // exception is swallowed.
            if (!mInterstitialMap.isEmpty()) {
                for (Map.Entry<String, AdfurikunInter> entry : mInterstitialMap.entrySet()) {
                    entry.getValue().onDestroy();
                }
            }
            mInterstitialMap.clear();
        } catch (Exception e) {
        }
    }

    public void onActivityDestroy() {
        // Teardown is deferred: the next constructor sees this state and rebuilds every ad.
        mActivityLifecycleState = LIFECYCLE_DESTROY;
    }

    private static void runOnUiThread(Activity activity, Runnable runnable) {
        // Without an activity the runnable is dropped, so calls made before construction have no
        // effect.
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    // ****************************************************
    // インタースティシャルの生成処理
    // ****************************************************
    /**
     * インタースティシャルの生成
     * @param app_id アプリID
     */
    public static void initializeWithAppID(final String app_id) {

        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                // Re-initializing an existing app ID keeps the old ad and its listener; only the
                // platform info is sent again.
                if(!mInterstitialMap.containsKey(app_id)){
                    AdfurikunInter ad_interstitial = new AdfurikunInter(app_id,
                            mActivity,
                            true);
                    // The delegate carries the app ID because the listener callbacks do not
                    // include it.
                    ad_interstitial.setAdfurikunInterListener(new AdfurikunInterDelegate(app_id));
                    mInterstitialMap.put(app_id, ad_interstitial);
                }
                AdfurikunSdk.setPlatformInfo(PLATFORM_TYPE, VERSION_NAME);
            }
        });
    }

    // ****************************************************
    // アフィリエイトカスタムパラメータの設定
    // ****************************************************
    /**
     * アフィリエイトカスタムパラメータの設定
     * @param app_id アプリID
     * @param custom_params カスタムパラメータ
     */
    public static void setTrackingId(String app_id, HashMap<String, String> custom_params) {

        // Runs on the caller's thread, so right after initializeWithAppID from another thread the
        // ad may not exist yet and the parameters are dropped.
        if(mInterstitialMap.containsKey(app_id)){
            mInterstitialMap.get(app_id).setTrackingId(custom_params);
        }
    }

    // ****************************************************
    // インタースティシャルの準備処理
    // ****************************************************
    /**
     * インタースティシャルの準備処理
     * @param app_id アプリID
     */
    public static void load(final String app_id) {

        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {

                if(mInterstitialMap.containsKey(app_id)){
                    mInterstitialMap.get(app_id).load();
                }
            }
        });
    }

    /**
     * インタースティシャルの準備処理
     * @param app_id アプリID
     * @param timeout_sec タイムアウト秒数
     */
    public static void loadWithTimeout(final String app_id, final float timeout_sec) {

        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                if(mInterstitialMap.containsKey(app_id)){
                    mInterstitialMap.get(app_id).loadWithTimeout(timeout_sec);
                }
            }
        });
    }

    /**
     * インタースティシャルの準備完了を返す
     * @param app_id アプリID
     * @return 準備出来ているかを返す bool
     */
    public static boolean isPrepared(String app_id) {
        // Read on the caller's thread; an app ID that is unknown or whose creation is still
        // pending gives false.
        if(mInterstitialMap.containsKey(app_id)){
            return mInterstitialMap.get(app_id).isPrepared();
        }
        return false;
    }

    /**
     * インタースティシャルの呼び出し
     * @param app_id アプリID
     */
    public static void play(String app_id) {
        // Plays with no custom parameters.
        play(app_id, null);
    }
    /**
     * インタースティシャルの呼び出し
     * @param app_id アプリID
     * @param custom_params カスタムパラメータ
     */
    public static void play(final String app_id, final HashMap<String, String> custom_params) {

        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {

                if(mInterstitialMap.containsKey(app_id)){
                    mInterstitialMap.get(app_id).play(custom_params);
                }
            }
        });
    }

    private static class AdfurikunInterDelegate implements AdfurikunInterListener {

        private String mAppId = "";

        public AdfurikunInterDelegate(String app_id){
            mAppId = app_id;
        }
        @Override
        public void onPrepareSuccess(boolean bSuccess) {
            AdfurikunInterstitialActivityBridge.onPrepareSuccess(mAppId, bSuccess);
        }

        @Override
        public void onPrepareFailure(AdfurikunMovieError error) {

            // Native code receives -1 when the SDK gives no error object, otherwise the SDK's
            // error code.
            int error_type = -1;
            if (error != null) {
                error_type = error.getErrorCode();
            }
            AdfurikunInterstitialActivityBridge.onPrepareFailure(mAppId, error_type);
        }

        @Override
        public void onStartPlaying(InterData data) {
            // Play events send the ad network key taken from the InterData, not an error.
            AdfurikunInterstitialActivityBridge.onStartPlaying(mAppId, data.getAdnetworkKey());
        }

        @Override
        public void onFinishedPlaying(InterData data) {
            AdfurikunInterstitialActivityBridge.onFinishedPlaying(mAppId, data.getAdnetworkKey());
        }

        @Override
        public void onFailedPlaying(InterData data, AdfurikunMovieError error) {
            // The error object is not passed on; native code gets only the network key.
            AdfurikunInterstitialActivityBridge.onFailedPlaying(mAppId, data.getAdnetworkKey());
        }

        @Override
        public void onAdClose(InterData data) {
            AdfurikunInterstitialActivityBridge.onAdClose(mAppId, data.getAdnetworkKey());
        }
    }
}
