// The example game's run: starts AppActivity under Robolectric and makes, for each ad kind, the
// calls that a game's C++ side makes, idling the main looper after each so that the stand-in
// SDK's answers come back. The stand-in for the C++ side prints each callback as it arrives.
// Start it with: mvn -B test -Dtest=ExampleGame
package com.example.adgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import jp.tjkapp.adfurikun.AdfurikunEventSender;
import jp.tjkapp.adfurikun.AdfurikunOptions;
import jp.tjkapp.adfurikun.appopenad.cocos2dx.AdfurikunAppOpenAdActivityBridge;
import jp.tjkapp.adfurikun.banner.cocos2dx.AdfurikunBannerActivityBridge;
import jp.tjkapp.adfurikun.interstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikun.nativead.cocos2dx.AdfurikunNativeAdActivityBridge;
import jp.tjkapp.adfurikun.rectangle.cocos2dx.AdfurikunRectangleActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

/**
 * Runs as a Robolectric test so the bridges have an activity and a main looper. It asserts nothing
 * and only prints what happens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    @Test
    public void play() {
        // setup() takes AppActivity through create, start and resume, so all five bridges exist
        // before the first static call below.
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        System.out.println("-- interstitial");
        AdfurikunInterstitialActivityBridge.initializeWithAppID("inter-app");
        AdfurikunInterstitialActivityBridge.load("inter-app");
        // The load result is posted to the main looper, so the looper is idled before isPrepared
        // is read.
        idle();
        System.out.println("isPrepared: " + AdfurikunInterstitialActivityBridge.isPrepared("inter-app"));
        AdfurikunInterstitialActivityBridge.play("inter-app");
        idle();

        System.out.println("-- app-open ad");
        // The second argument is a resource name that is looked up to an id. The tests show it
        // resolves to the app's mipmap ic_launcher, and that an empty or unknown name gives no
        // logo.
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID("app-open-app", "ic_launcher");
        // The limit is given in seconds: 2.5f reaches the SDK ad as 2500 ms.
        AdfurikunAppOpenAdActivityBridge.load("app-open-app", 2.5f);
        idle();
        System.out.println("isPrepared: " + AdfurikunAppOpenAdActivityBridge.isPrepared("app-open-app"));
        AdfurikunAppOpenAdActivityBridge.play("app-open-app");
        idle();
        // The bridge's ad map is read by reflection under its field name, so renaming
        // mAppOpenAdMap breaks this line at run time.
        Map<String, AdfurikunAppOpenAd> appOpenAds = ReflectionHelpers.getStaticField(
                AdfurikunAppOpenAdActivityBridge.class, "mAppOpenAdMap");
        // iconResId stays null when no logo resolved, and this line unboxes it into an int. It
        // works only because the name above resolves.
        int logo = appOpenAds.get("app-open-app").iconResId;
        System.out.println("logo handed to the SDK: 0x" + Integer.toHexString(logo)
                + " (" + activity.getResources().getResourceName(logo) + ")");

        System.out.println("-- banner");
        AdfurikunBannerActivityBridge.initializeWithAppID("banner-app");
        AdfurikunBannerActivityBridge.load("banner-app");
        idle();
        // A design height of 960 and a banner height of 100 are scaled to the screen. Gravity 2 is
        // the right-or-bottom value used in ViewAdBridgesTest, so the banner fills the screen
        // width and sits at the bottom.
        AdfurikunBannerActivityBridge.setFitWidthFrame("banner-app", 960f, 100f, 2);
        AdfurikunBannerActivityBridge.showAd("banner-app");
        idle();

        System.out.println("-- native ad");
        AdfurikunNativeAdActivityBridge.initializeWithAppID("native-app");
        AdfurikunNativeAdActivityBridge.load("native-app");
        idle();
        // The design display is 640 by 960 and the ad is 320 by 180, centred on both axes with
        // gravity 1.
        AdfurikunNativeAdActivityBridge.setFrameGravity("native-app", 640f, 960f, 320f, 180f, 1, 1);
        AdfurikunNativeAdActivityBridge.showAd("native-app");
        idle();

        System.out.println("-- rectangle");
        // The rectangle's frame is given at initialization and again with setFrame before it is
        // shown. Both take x, y, width and height.
        AdfurikunRectangleActivityBridge.initializeWithAppID("rectangle-app", 10, 10, 300, 250);
        AdfurikunRectangleActivityBridge.load("rectangle-app");
        idle();
        AdfurikunRectangleActivityBridge.setFrame("rectangle-app", 10, 10, 300, 250);
        AdfurikunRectangleActivityBridge.showAd("rectangle-app");
        idle();

        System.out.println("-- options and logs");
        // These option and log calls need no activity and take effect at once, so no idle follows
        // them.
        AdfurikunOptions.setHasUserConsent(true);
        AdfurikunOptions.setDebugMode(true);
        AdfurikunEventSender.sendApplicationLog("inter-app", "1.0");
        System.out.println("SDK version: " + AdfurikunOptions.version()
                + ", log level: " + AdfurikunSdk.logLevel + ", consent: " + AdfurikunSdk.hasUserConsent);

        // The bridges' static maps outlive this run, so each one is emptied with its static
        // onDestroy.
        AdfurikunInterstitialActivityBridge.onDestroy();
        AdfurikunAppOpenAdActivityBridge.onDestroy();
        AdfurikunBannerActivityBridge.onDestroy();
        AdfurikunNativeAdActivityBridge.onDestroy();
        AdfurikunRectangleActivityBridge.onDestroy();
    }

    /**
     * Runs every task posted to the main looper so far. The SDK's results and the bridges'
     * callbacks arrive only when this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
