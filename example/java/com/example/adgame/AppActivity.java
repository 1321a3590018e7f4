// The example game's Activity: it constructs each bridge with itself and forwards its lifecycle to
// them, as a cocos2d-x game's Activity does.
package com.example.adgame;

import android.app.Activity;
import android.os.Bundle;

import jp.tjkapp.adfurikun.appopenad.cocos2dx.AdfurikunAppOpenAdActivityBridge;
import jp.tjkapp.adfurikun.banner.cocos2dx.AdfurikunBannerActivityBridge;
import jp.tjkapp.adfurikun.interstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikun.nativead.cocos2dx.AdfurikunNativeAdActivityBridge;
import jp.tjkapp.adfurikun.rectangle.cocos2dx.AdfurikunRectangleActivityBridge;

/**
 * Each bridge gets this activity when it is built. The tests show that once this activity is
 * destroyed and another is set up, the ads made earlier are destroyed and made again on the new
 * one.
 */
public class AppActivity extends Activity {
    /**
     * One bridge per ad kind, held so the lifecycle methods below can reach them. The ads
     * themselves live in the bridges' static maps.
     */
    private AdfurikunInterstitialActivityBridge mInterstitialBridge;
    private AdfurikunAppOpenAdActivityBridge mAppOpenAdBridge;
    private AdfurikunBannerActivityBridge mBannerBridge;
    private AdfurikunNativeAdActivityBridge mNativeAdBridge;
    private AdfurikunRectangleActivityBridge mRectangleBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, so each bridge is handed an activity that has already been
        // created.
        mInterstitialBridge = new AdfurikunInterstitialActivityBridge(this);
        mAppOpenAdBridge = new AdfurikunAppOpenAdActivityBridge(this);
        mBannerBridge = new AdfurikunBannerActivityBridge(this);
        mNativeAdBridge = new AdfurikunNativeAdActivityBridge(this);
        mRectangleBridge = new AdfurikunRectangleActivityBridge(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInterstitialBridge.onResume();
        mAppOpenAdBridge.onResume();
        mBannerBridge.onResume();
        mNativeAdBridge.onResume();
        mRectangleBridge.onResume();
    }

    @Override
    protected void onPause() {
        // Pause is forwarded after super.onPause and in the same bridge order as resume, so each
        // bridge sees the event after the activity itself has handled it.
        super.onPause();
        mInterstitialBridge.onPause();
        mAppOpenAdBridge.onPause();
        mBannerBridge.onPause();
        mNativeAdBridge.onPause();
        mRectangleBridge.onPause();
    }

    @Override
    protected void onDestroy() {
        // The bridges run their teardown before super.onDestroy, the reverse of the order used for
        // resume and pause.
        mInterstitialBridge.onActivityDestroy();
        mAppOpenAdBridge.onActivityDestroy();
        mBannerBridge.onActivityDestroy();
        mNativeAdBridge.onActivityDestroy();
        mRectangleBridge.onActivityDestroy();
        super.onDestroy();
    }
}
