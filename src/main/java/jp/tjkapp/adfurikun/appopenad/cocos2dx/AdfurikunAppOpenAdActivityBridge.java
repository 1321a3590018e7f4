/*
 * Connects cocos2d-x native code to app-open ads, keeping one AdfurikunAppOpenAd per app id in a
 * shared static map. Static calls from native code are posted to the stored Activity's UI thread,
 * and listener events go back through the native methods tagged with the stored app id. An
 * instance must be constructed first to set the Activity; until then the posted calls are dropped.
 * When a new instance is built after onActivityDestroy, every existing ad is destroyed and
 * reinitialized against the new Activity.
 */
package jp.tjkapp.adfurikun.appopenad.cocos2dx;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAdListener;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.AppOpenAdData;

public class AdfurikunAppOpenAdActivityBridge {
    /**
     * Shared by all static calls; each constructor call replaces it, and while it is null all
     * UI-thread work is skipped.
     */
    private static Activity mActivity;

    public static native void onPrepareSuccess(String appId);

    /**
     * AdfurikunMovieErrorのerrorCodeを渡す
     *
     * @param errCode 準備失敗の理由
     */
    public static native void onPrepareFailure(String appId, int errCode);

    /**
     * AppOpenAdDataのAdnetworkKeyを渡す
     *
     * @param adNetworkKey 再生開始に通知を行った広告ネットワークキー
     */
    public static native void onStartPlaying(String appId, String adNetworkKey);

    /**
     * AdfurikunMovieErrorのerrorCodeを渡す
     *
     * @param errCode 再生失敗の理由
     */
    public static native void onFailedPlaying(String appId, String adNetworkKey, int errCode);

    /**
     * AppOpenAdDataのAdnetworkKeyを渡す
     *
     * @param adNetworkKey 広告を閉じる通知を行った広告ネットワークキー
     */
    public static native void onAdClose(String appId, String adNetworkKey);

    /**
     * isPrepared and the onDestroy methods read and change this on the calling thread while the
     * posted runnables change it on the UI thread.
     */
    private static Map<String /* app_id */, AdfurikunAppOpenAd> mAppOpenAdMap = new ConcurrentHashMap<>();

    private static int LIFECYCLE_RESUME = 1;
    private static int LIFECYCLE_PAUSE = 2;
    private static int LIFECYCLE_DESTROY = 3;
    /**
     * Starts at 0, which matches no constant, so the first construction never rebuilds; only
     * onActivityDestroy sets DESTROY.
     */
    private static int mActivityLifecycleState;

    private static final String PLATFORM_TYPE = "cocos";
    private static final String VERSION_NAME = "1.5.0";

    public static void initializeWithAppID(String appId) {
        // No logo icon, so the ad is initialized with a null resource id.
        initializeWithAppID(appId, null);
    }

    public static void initializeWithAppID(String appId, String appLogoIconName) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                AdfurikunAppOpenAd appOpenAd;
                // Reusing the existing ad keeps a repeated initialize for the same id from adding
                // a second ad and listener; that ad is simply initialized again.
                if (mAppOpenAdMap.containsKey(appId)) {
                    appOpenAd = mAppOpenAdMap.get(appId);
                } else {
                    appOpenAd = new AdfurikunAppOpenAd(appId, mActivity);
                    appOpenAd.setAdfurikunAppOpenAdListener(new AdfurikunAppOpenAdDelegate(appId));
                    mAppOpenAdMap.put(appId, appOpenAd);
                }

                // Stays null unless the name resolves to a positive id; for example, an unknown
                // name makes getIdentifier return 0 and leaves it null.
                Integer iconRId = null;
                if (null != appLogoIconName && !appLogoIconName.isEmpty()) {
                    int rId = getAppLogoIconResourceId(mActivity,
                            appLogoIconName);
                    if (rId > 0) {
                        iconRId = rId;
                    }
                }

                appOpenAd.initialize(iconRId);

                AdfurikunSdk.setPlatformInfo(PLATFORM_TYPE, VERSION_NAME);
            }
        });
    }

    /**
     * Returns before loading starts because the work is posted; limitSec is in seconds and becomes
     * milliseconds, so 2.5f gives 2500.
     */
    public static void load(String appId, float limitSec) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                if (mAppOpenAdMap.containsKey(appId)) {
                    AdfurikunAppOpenAd appOpenAd = mAppOpenAdMap.get(appId);
                    // Unknown app ids are ignored.
                    appOpenAd.load((long) (limitSec * 1000L));
                }
            }
        });
    }

    /**
     * Answers synchronously, unlike load and play, so right after initializeWithAppID it can still
     * be false until the posted runnable has added the ad.
     */
    public static boolean isPrepared(String appId) {
        if (mAppOpenAdMap.containsKey(appId)) {
            AdfurikunAppOpenAd appOpenAd = mAppOpenAdMap.get(appId);
            return appOpenAd.isPrepared();
        } else {
            return false;
        }
    }

    public static void play(String appId) {
        runOnUiThread(mActivity, new Runnable() {
            @Override
            public void run() {
                if (mAppOpenAdMap.containsKey(appId)) {
                    AdfurikunAppOpenAd appOpenAd = mAppOpenAdMap.get(appId);
                    // Plays on whichever Activity is stored when the runnable runs.
                    appOpenAd.play(mActivity);
                }
            }
        });
    }

    public AdfurikunAppOpenAdActivityBridge(Activity activity) {
        mActivity = activity;

        // The rebuild happens only when the last recorded state is DESTROY, replacing ads bound to
        // the old Activity; reinitialized ads get no logo icon.
        if (mActivityLifecycleState == LIFECYCLE_DESTROY) {
            // Any exception during the rebuild is swallowed, leaving the map however far the loop
            // got.
            try {
                if (!mAppOpenAdMap.isEmpty()) {
                    // Ids are saved because the map is emptied before they are reinitialized.
                    ArrayList<String> appIdList = new ArrayList<>();
                    for (Map.Entry<String, AdfurikunAppOpenAd> entry : mAppOpenAdMap.entrySet()) {
                        appIdList.add(entry.getKey());
                        entry.getValue().destroy();
                    }

                    // Must happen before reinitializing, otherwise initializeWithAppID would find
                    // and reuse the destroyed ads.
                    mAppOpenAdMap.clear();

                    for (int i = 0; i < appIdList.size(); i++) {
                        initializeWithAppID(appIdList.get(i));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Overwriting a recorded DESTROY here means a later constructor will not rebuild the ads.
     */
    public void onResume() {
        mActivityLifecycleState = LIFECYCLE_RESUME;
    }

    public void onPause() {
        mActivityLifecycleState = LIFECYCLE_PAUSE;
    }

    /**
     * Runs on the calling thread, and unknown ids are ignored; a later initializeWithAppID for
     * this id creates a fresh ad.
     */
    public static void onDestroy(String appId) {
        if (mAppOpenAdMap.containsKey(appId)) {
            mAppOpenAdMap.get(appId).destroy();
            mAppOpenAdMap.remove(appId);
        }
    }

    /**
     * Unlike the constructor's rebuild, no ids are kept, so nothing is reinitialized.
     */
    public static void onDestroy() {
        try {
            if (!mAppOpenAdMap.isEmpty()) {
                for (Map.Entry<String, AdfurikunAppOpenAd> entry : mAppOpenAdMap.entrySet()) {
                    entry.getValue().destroy();
                }
            }
            mAppOpenAdMap.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Only marks the state the next constructor checks; the ads stay alive until then.
     */
    public void onActivityDestroy() {
        mActivityLifecycleState = LIFECYCLE_DESTROY;
    }

    private static void runOnUiThread(Activity activity, Runnable runnable) {
        // With no Activity the runnable is silently dropped, so calls made before any constructor
        // have no effect.
        if (null == activity) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    /**
     * Tries drawable first, then mipmap, returning the first positive id, or a non-positive value
     * when neither matches.
     */
    static private int getAppLogoIconResourceId(Context context, String name) {
        int resId = getResourceIdentifier(context, name, "drawable");
        if (resId <= 0) {
            resId = getResourceIdentifier(context, name, "mipmap");
        }

        return resId;
    }

    static private int getResourceIdentifier(Context context, String name, String defType) {
        if (null == context) {
            // -1 without a context, which callers treat the same as a missing resource.
            return -1;
        }

        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * Holds one app id and relays each SDK callback to the matching native method.
     */
    private static class AdfurikunAppOpenAdDelegate implements AdfurikunAppOpenAdListener {
        private String mAppId;

        public AdfurikunAppOpenAdDelegate(String appId) {
            // Callbacks report this stored app id rather than the id the SDK passes.
            mAppId = appId;
        }

        @Override
        public void onPrepareSuccess(String appId) {
            AdfurikunAppOpenAdActivityBridge.onPrepareSuccess(mAppId);
        }

        @Override
        public void onPrepareFailure(String appId, AdfurikunMovieError error) {
            // -1 stands in when the SDK passes no error object, so native code always receives a
            // code.
            int code = -1;
            if (null != error) {
                code = error.getErrorCode();
            }
            AdfurikunAppOpenAdActivityBridge.onPrepareFailure(mAppId, code);
        }

        @Override
        public void onStartPlaying(AppOpenAdData data) {
            AdfurikunAppOpenAdActivityBridge.onStartPlaying(mAppId, data.getAdnetworkKey());
        }

        @Override
        public void onFailedPlaying(AppOpenAdData data, AdfurikunMovieError error) {
            int code = -1;
            if (null != error) {
                code = error.getErrorCode();
            }
            AdfurikunAppOpenAdActivityBridge.onFailedPlaying(mAppId, data.getAdnetworkKey(), code);
        }

        @Override
        public void onAdClose(AppOpenAdData data) {
            AdfurikunAppOpenAdActivityBridge.onAdClose(mAppId, data.getAdnetworkKey());
        }
    }
}
