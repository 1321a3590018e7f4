// Stand-in for the game's C++ side of AdfurikunNativeAdActivityBridge: a Robolectric shadow that
// implements the bridge's native callbacks by recording them in NativeCallbacks.
package com.example.adgame.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.tjkapp.adfurikun.nativead.cocos2dx.AdfurikunNativeAdActivityBridge;

@Implements(AdfurikunNativeAdActivityBridge.class)
public class ShadowNativeAdBridge {
    @Implementation
    protected static void onNativeAdLoadFinish(String appId) {
        NativeCallbacks.record("NativeAd.onNativeAdLoadFinish", appId);
    }

    @Implementation
    protected static void onNativeAdLoadError(String appId, int errorType) {
        NativeCallbacks.record("NativeAd.onNativeAdLoadError", appId, errorType);
    }

    @Implementation
    protected static void onNativeAdPlayStart(String appId) {
        NativeCallbacks.record("NativeAd.onNativeAdPlayStart", appId);
    }

    @Implementation
    protected static void onNativeAdPlayFinish(String appId, boolean completed) {
        NativeCallbacks.record("NativeAd.onNativeAdPlayFinish", appId, completed);
    }

    @Implementation
    protected static void onNativeAdPlayFail(String appId, int errorType) {
        NativeCallbacks.record("NativeAd.onNativeAdPlayFail", appId, errorType);
    }

    @Implementation
    protected static void onNativeAdClicked(String appId) {
        NativeCallbacks.record("NativeAd.onNativeAdClicked", appId);
    }
}
