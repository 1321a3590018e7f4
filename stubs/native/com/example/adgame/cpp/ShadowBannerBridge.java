// Stand-in for the game's C++ side of AdfurikunBannerActivityBridge: a Robolectric shadow that
// implements the bridge's native callbacks by recording them in NativeCallbacks.
package com.example.adgame.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.tjkapp.adfurikun.banner.cocos2dx.AdfurikunBannerActivityBridge;

@Implements(AdfurikunBannerActivityBridge.class)
public class ShadowBannerBridge {
    @Implementation
    protected static void onBannerLoadFinish(String appId) {
        NativeCallbacks.record("Banner.onBannerLoadFinish", appId);
    }

    @Implementation
    protected static void onBannerLoadError(String appId, int errorType) {
        NativeCallbacks.record("Banner.onBannerLoadError", appId, errorType);
    }

    @Implementation
    protected static void onBannerPlayStart(String appId) {
        NativeCallbacks.record("Banner.onBannerPlayStart", appId);
    }

    @Implementation
    protected static void onBannerPlayFinish(String appId, boolean completed) {
        NativeCallbacks.record("Banner.onBannerPlayFinish", appId, completed);
    }

    @Implementation
    protected static void onBannerPlayFail(String appId, int errorType) {
        NativeCallbacks.record("Banner.onBannerPlayFail", appId, errorType);
    }

    @Implementation
    protected static void onBannerClicked(String appId) {
        NativeCallbacks.record("Banner.onBannerClicked", appId);
    }
}
