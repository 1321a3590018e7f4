/*
 * Gives each bridge test a freshly set-up AppActivity and an empty record of native callbacks.
 * Afterwards it tears down every bridge's ads, so no test sees another's. Subclasses call the
 * bridges' static methods, idle the main looper, and then read the recorded lines or, by
 * reflection, the ad objects the bridges hold.
 */
package jp.tjkapp.adfurikun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.adgame.AppActivity;
import com.example.adgame.cpp.NativeCallbacks;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.tjkapp.adfurikun.appopenad.cocos2dx.AdfurikunAppOpenAdActivityBridge;
import jp.tjkapp.adfurikun.banner.cocos2dx.AdfurikunBannerActivityBridge;
import jp.tjkapp.adfurikun.interstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikun.nativead.cocos2dx.AdfurikunNativeAdActivityBridge;
import jp.tjkapp.adfurikun.rectangle.cocos2dx.AdfurikunRectangleActivityBridge;

/**
 * Starts the example game's AppActivity, which constructs the bridges, and reads what the
 * stand-in for the C++ side received. The bridges keep their ads in static fields, so every test
 * ends with their static onDestroy().
 */
public abstract class GameTestBase {
    /**
     * Kept so a test can take the activity through pause, stop and destroy itself.
     */
    protected ActivityController<AppActivity> game;
    protected AppActivity activity;

    @Before
    public void startGame() {
        // The record is a static list shared by every test, so it is cleared before the activity
        // starts.
        NativeCallbacks.LINES.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup();
        activity = game.get();
    }

    @After
    public void destroyAds() {
        AdfurikunInterstitialActivityBridge.onDestroy();
        AdfurikunAppOpenAdActivityBridge.onDestroy();
        AdfurikunBannerActivityBridge.onDestroy();
        AdfurikunNativeAdActivityBridge.onDestroy();
        AdfurikunRectangleActivityBridge.onDestroy();
    }

    /** Delivers what the stand-in SDK has posted to the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the recorded list itself, not a copy, so later callbacks keep appending to what a
     * test holds.
     */
    protected static List<String> lines() {
        return NativeCallbacks.LINES;
    }

    protected static String lastLine() {
        // Throws when nothing was recorded, since the index is then -1.
        return lines().get(lines().size() - 1);
    }

    /** The SDK ad that a bridge keeps under appId, from the bridge's own map. */
    protected static <T> T ad(Class<?> bridge, String mapField, String appId) {
        // The cast to T is unchecked, so a wrong T fails only where the caller uses the result. An
        // unknown appId gives null.
        Map<String, T> ads = ReflectionHelpers.getStaticField(bridge, mapField);
        return ads.get(appId);
    }

    protected static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }
}
