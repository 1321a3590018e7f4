/*
 * Drives the app-open ad bridge through its static calls, as the game's C++ side would. It checks
 * both the lines the native callbacks record and the SDK ad object the bridge keeps for each app
 * id. Each test initializes first, then idles the main looper so posted results are delivered
 * before anything is asserted.
 */
package jp.tjkapp.adfurikun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import jp.tjkapp.adfurikun.appopenad.cocos2dx.AdfurikunAppOpenAdActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAdListener;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdBridgeTest extends GameTestBase {

    /**
     * Reads the ad for appId straight out of the bridge's mAppOpenAdMap field. The result is null
     * when the id was never initialized or has been destroyed.
     */
    private static AdfurikunAppOpenAd appOpenAd(String appId) {
        return ad(AdfurikunAppOpenAdActivityBridge.class, "mAppOpenAdMap", appId);
    }

    @Test
    public void preparesAndPlaysWithTheLogoAndTheLimitInMilliseconds() {
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("open", "ic_launcher");
        AdfurikunAppOpenAdActivityBridge.load("open", 2.5f);
        idle();
        assertTrue(AdfurikunAppOpenAdActivityBridge.isPrepared("open"));
        AdfurikunAppOpenAdActivityBridge.play("open");
        idle();

        assertEquals(Arrays.asList(
                "AppOpenAd.onPrepareSuccess(open)",
                "AppOpenAd.onStartPlaying(open, stand-in)",
                "AppOpenAd.onAdClose(open, stand-in)"), lines());
        AdfurikunAppOpenAd ad = appOpenAd("open");
        // The load limit of 2.5 seconds is stored in milliseconds: 2.5 × 1000 = 2500.
        assertEquals(2500L, ad.timeoutMs);
        assertEquals("com.example.adgame:mipmap/ic_launcher",
                activity.getResources().getResourceName(ad.iconResId));
        // play shows the ad on the activity that built the bridge. A played ad reports not
        // prepared until it is loaded again.
        assertSame(activity, ad.playActivity);
        assertFalse(AdfurikunAppOpenAdActivityBridge.isPrepared("open"));
    }

    @Test
    public void logoIsNullWithoutANameOrForAnUnknownOne() {
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("plain");
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("empty", "");
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("unknown", "no_such_icon");

        // No name, an empty name and a name with no matching resource all leave the logo id null
        // rather than 0.
        assertNull(appOpenAd("plain").iconResId);
        assertNull(appOpenAd("empty").iconResId);
        assertNull(appOpenAd("unknown").iconResId);
    }

    @Test
    public void failuresReachTheNativeSideWithTheErrorCode() {
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("");
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("open");
        AdfurikunAppOpenAdActivityBridge.load("", 1f);
        AdfurikunAppOpenAdActivityBridge.play("open");
        idle();
        // 1001 and 1002 are the stand-in SDK's codes for an empty app id and an unprepared play.
        assertEquals(Arrays.asList(
                "AppOpenAd.onPrepareFailure(, 1001)",
                "AppOpenAd.onFailedPlaying(open, stand-in, 1002)"), lines());

        // The ad's listener is read by reflection so a failure can be sent with no error object.
        // That failure reaches the native side as -1.
        AdfurikunAppOpenAdListener listener = ReflectionHelpers.getField(appOpenAd("open"), "mListener");
        listener.onPrepareFailure("open", null);
        assertEquals("AppOpenAd.onPrepareFailure(open, -1)", lastLine());
    }

    @Test
    public void unknownAppIdsAreIgnored() {
        // Only "open" exists, so every call for "other" must do nothing: no callbacks, no
        // preparation and no effect on "open".
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("open");
        AdfurikunAppOpenAdActivityBridge.load("other", 1f);
        AdfurikunAppOpenAdActivityBridge.play("other");
        AdfurikunAppOpenAdActivityBridge.onDestroy("other");
        idle();

        assertFalse(AdfurikunAppOpenAdActivityBridge.isPrepared("other"));
        assertTrue(lines().isEmpty());
        assertFalse(appOpenAd("open").destroyed);
    }
}
