// Stand-in for the game's C++ side of AdfurikunRectangleActivityBridge: a Robolectric shadow that
// implements the bridge's native callbacks by recording them in NativeCallbacks.
package com.example.adgame.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.tjkapp.adfurikun.rectangle.cocos2dx.AdfurikunRectangleActivityBridge;

@Implements(AdfurikunRectangleActivityBridge.class)
public class ShadowRectangleBridge {
    @Implementation
    protected static void onRectangleLoadFinish(String appId) {
        NativeCallbacks.record("Rectangle.onRectangleLoadFinish", appId);
    }

    @Implementation
    protected static void onRectangleLoadError(String appId, int errorType) {
        NativeCallbacks.record("Rectangle.onRectangleLoadError", appId, errorType);
    }

    @Implementation
    protected static void onRectanglePlayStart(String appId) {
        NativeCallbacks.record("Rectangle.onRectanglePlayStart", appId);
    }

    @Implementation
    protected static void onRectanglePlayFinish(String appId, boolean completed) {
        NativeCallbacks.record("Rectangle.onRectanglePlayFinish", appId, completed);
    }

    @Implementation
    protected static void onRectanglePlayFail(String appId, int errorType) {
        NativeCallbacks.record("Rectangle.onRectanglePlayFail", appId, errorType);
    }

    @Implementation
    protected static void onRectangleClicked(String appId) {
        NativeCallbacks.record("Rectangle.onRectangleClicked", appId);
    }
}
