// Stand-in for the game's C++ side of AdfurikunAppOpenAdActivityBridge: a Robolectric shadow that
// implements the bridge's native callbacks by recording them in NativeCallbacks.
package com.example.adgame.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.tjkapp.adfurikun.appopenad.cocos2dx.AdfurikunAppOpenAdActivityBridge;

@Implements(AdfurikunAppOpenAdActivityBridge.class)
public class ShadowAppOpenAdBridge {
    @Implementation
    protected static void onPrepareSuccess(String appId) {
        NativeCallbacks.record("AppOpenAd.onPrepareSuccess", appId);
    }

    @Implementation
    protected static void onPrepareFailure(String appId, int errCode) {
        NativeCallbacks.record("AppOpenAd.onPrepareFailure", appId, errCode);
    }

    @Implementation
    protected static void onStartPlaying(String appId, String adNetworkKey) {
        NativeCallbacks.record("AppOpenAd.onStartPlaying", appId, adNetworkKey);
    }

    @Implementation
    protected static void onFailedPlaying(String appId, String adNetworkKey, int errCode) {
        NativeCallbacks.record("AppOpenAd.onFailedPlaying", appId, adNetworkKey, errCode);
    }

    @Implementation
    protected static void onAdClose(String appId, String adNetworkKey) {
        NativeCallbacks.record("AppOpenAd.onAdClose", appId, adNetworkKey);
    }
}
