/*
 * Checks the interstitial bridge end to end. It covers initialization, tracking ids, loading with
 * and without a limit, and playing with and without custom parameters. It also covers how failures
 * and unknown app ids reach the native side. Results are asserted after the main looper is idled,
 * against the recorded callback lines and the fields of the SDK ad kept under the app id.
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
import java.util.HashMap;

import jp.tjkapp.adfurikun.interstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInterListener;

@RunWith(RobolectricTestRunner.class)
public class InterstitialBridgeTest extends GameTestBase {

    /**
     * Reads the bridge's mInterstitialMap field by name.
     */
    private static AdfurikunInter inter(String appId) {
        return ad(AdfurikunInterstitialActivityBridge.class, "mInterstitialMap", appId);
    }

    @Test
    public void preparesPlaysAndClosesWithTheNetworkKey() {
        AdfurikunInterstitialActivityBridge.initializeWithAppID("inter");
        HashMap<String, String> tracking = params("user", "42");
        // The tracking map is set before loading, and the same map instance, not a copy, ends up
        // on the ad.
        AdfurikunInterstitialActivityBridge.setTrackingId("inter", tracking);
        AdfurikunInterstitialActivityBridge.loadWithTimeout("inter", 3f);
        idle();
        assertTrue(AdfurikunInterstitialActivityBridge.isPrepared("inter"));

        HashMap<String, String> custom = params("stage", "7");
        AdfurikunInterstitialActivityBridge.play("inter", custom);
        idle();

        // One play yields start, finish and close in that order, after a single prepare success.
        assertEquals(Arrays.asList(
                "Interstitial.onPrepareSuccess(inter, true)",
                "Interstitial.onStartPlaying(inter, stand-in)",
                "Interstitial.onFinishedPlaying(inter, stand-in)",
                "Interstitial.onAdClose(inter, stand-in)"), lines());
        AdfurikunInter ad = inter("inter");
        assertSame(activity, ad.activity);
        assertSame(tracking, ad.trackingId);
        assertSame(custom, ad.customParams);
        // Unlike the app-open bridge, the interstitial limit stays in seconds as a float.
        assertEquals(3f, ad.timeout, 0f);
        assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("inter"));

        // A plain load and play afterwards leave customParams null, so custom parameters apply
        // only to the one play they were given to.
        AdfurikunInterstitialActivityBridge.load("inter");
        idle();
        AdfurikunInterstitialActivityBridge.play("inter");
        idle();
        assertNull(ad.customParams);
        assertEquals("Interstitial.onAdClose(inter, stand-in)", lastLine());
    }

    @Test
    public void failuresReachTheNativeSideWithTheErrorCode() {
        AdfurikunInterstitialActivityBridge.initializeWithAppID("");
        AdfurikunInterstitialActivityBridge.initializeWithAppID("inter");
        AdfurikunInterstitialActivityBridge.load("");
        // A play before any load fails, and unlike the app-open bridge the failed-play line
        // carries no error code.
        AdfurikunInterstitialActivityBridge.play("inter");
        idle();
        // 1001 and 1002 are the stand-in SDK's codes for an empty app id and an unprepared play.
        assertEquals(Arrays.asList(
                "Interstitial.onPrepareFailure(, 1001)",
                "Interstitial.onFailedPlaying(inter, stand-in)"), lines());

        // A prepare failure with a null error reaches the native side as -1.
        AdfurikunInterListener listener = ReflectionHelpers.getField(inter("inter"), "mListener");
        listener.onPrepareFailure(null);
        assertEquals("Interstitial.onPrepareFailure(inter, -1)", lastLine());
    }

    @Test
    public void unknownAppIdsAreIgnored() {
        // Calls for the never-initialized "other" must record no callbacks and leave "inter"
        // alone: its tracking id stays null and it is not destroyed.
        AdfurikunInterstitialActivityBridge.initializeWithAppID("inter");
        AdfurikunInterstitialActivityBridge.setTrackingId("other", params("user", "1"));
        AdfurikunInterstitialActivityBridge.load("other");
        AdfurikunInterstitialActivityBridge.loadWithTimeout("other", 1f);
        AdfurikunInterstitialActivityBridge.play("other");
        AdfurikunInterstitialActivityBridge.onDestroy("other");
        idle();

        assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("other"));
        assertTrue(lines().isEmpty());
        assertNull(inter("inter").trackingId);
        assertFalse(inter("inter").destroyed);
    }
}
