/*
 * Checks what happens to the ads when activities come and go, and how the bridges' static
 * onDestroy calls remove one app id or all of them. Every ad kind is initialized under the same
 * id. The old activity is destroyed through the controller and a new AppActivity is set up. The ad
 * objects and shared frames found in the bridges' static fields are then compared before and
 * after.
 */
package jp.tjkapp.adfurikun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.example.adgame.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import jp.tjkapp.adfurikun.appopenad.cocos2dx.AdfurikunAppOpenAdActivityBridge;
import jp.tjkapp.adfurikun.banner.cocos2dx.AdfurikunBannerActivityBridge;
import jp.tjkapp.adfurikun.interstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikun.nativead.cocos2dx.AdfurikunNativeAdActivityBridge;
import jp.tjkapp.adfurikun.rectangle.cocos2dx.AdfurikunRectangleActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAppOpenAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunBanner;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunRectangle;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest extends GameTestBase {

    /**
     * The banner is given a frame of x 5, y 6, width 100 and height 50, which the first test
     * expects to survive a change of activity.
     */
    private static void initializeEveryKind(String appId) {
        AdfurikunInterstitialActivityBridge.initializeWithAppID(appId);
        AdfurikunAppOpenAdActivityBridge.initializeWithAppID(appId);
        AdfurikunBannerActivityBridge.initializeWithAppID(appId, 5, 6, 100, 50);
        AdfurikunNativeAdActivityBridge.initializeWithAppID(appId);
        AdfurikunRectangleActivityBridge.initializeWithAppID(appId);
    }

    /**
     * Each helper reads one bridge's ad map by its field name, so renaming a map field breaks
     * these lookups at run time, not at compile time.
     */
    private static AdfurikunInter inter(String appId) {
        return ad(AdfurikunInterstitialActivityBridge.class, "mInterstitialMap", appId);
    }

    private static AdfurikunAppOpenAd appOpen(String appId) {
        return ad(AdfurikunAppOpenAdActivityBridge.class, "mAppOpenAdMap", appId);
    }

    private static AdfurikunBanner banner(String appId) {
        return ad(AdfurikunBannerActivityBridge.class, "mBannerMap", appId);
    }

    private static AdfurikunNativeAd nativeAd(String appId) {
        return ad(AdfurikunNativeAdActivityBridge.class, "mNativeAdMap", appId);
    }

    private static AdfurikunRectangle rectangle(String appId) {
        return ad(AdfurikunRectangleActivityBridge.class, "mRectangleMap", appId);
    }

    @Test
    public void aNewActivityRebuildsEveryAdOnIt() {
        initializeEveryKind("ad");
        AdfurikunInter oldInter = inter("ad");
        AdfurikunAppOpenAd oldAppOpen = appOpen("ad");
        AdfurikunBanner oldBanner = banner("ad");
        AdfurikunNativeAd oldNativeAd = nativeAd("ad");
        AdfurikunRectangle oldRectangle = rectangle("ad");

        // Destroying the old activity runs AppActivity.onDestroy, which calls onActivityDestroy on
        // each bridge.
        game.pause().stop().destroy();
        // Setting up a second AppActivity builds a fresh set of bridges with it.
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();

        // The old ad objects are destroyed, and the maps now hold new objects bound to the new
        // activity under the same id.
        assertTrue(oldInter.destroyed && oldAppOpen.destroyed && oldBanner.destroyed
                && oldNativeAd.destroyed && oldRectangle.destroyed);
        assertSame(next, inter("ad").activity);
        assertSame(next, appOpen("ad").activity);
        assertSame(next, banner("ad").activity);
        assertSame(next, nativeAd("ad").activity);
        assertSame(next, rectangle("ad").activity);

        // The banner is made again with the last frame it was initialized with.
        assertEquals(100, banner("ad").getBannerView().getLayoutParams().width);
        assertEquals(50, banner("ad").getBannerView().getLayoutParams().height);
        FrameLayout.LayoutParams margins =
                (FrameLayout.LayoutParams) AdfurikunBannerActivityBridge.mFrameLayout.getLayoutParams();
        // The banner's 5 and 6 become the shared frame's left and top margins, while 100 and 50
        // became the view's size.
        assertEquals(5, margins.leftMargin);
        assertEquals(6, margins.topMargin);
        assertSame(next.findViewById(android.R.id.content),
                AdfurikunBannerActivityBridge.mFrameLayout.getParent());
        // The shared frames are made again on the new activity, not kept from the old one.
        assertSame(next, AdfurikunNativeAdActivityBridge.mFrameLayout.getContext());
        assertSame(next, AdfurikunRectangleActivityBridge.mFrameLayout.getContext());
    }

    /**
     * Per-id onDestroy removes just that id from each map. The later all-ids call then destroys
     * whatever is left.
     */
    @Test
    public void onDestroyDestroysOneAdOrAll() {
        initializeEveryKind("one");
        initializeEveryKind("two");
        AdfurikunInterstitialActivityBridge.onDestroy("one");
        AdfurikunAppOpenAdActivityBridge.onDestroy("one");
        AdfurikunBannerActivityBridge.onDestroy("one");
        AdfurikunNativeAdActivityBridge.onDestroy("one");
        AdfurikunRectangleActivityBridge.onDestroy("one");

        assertNull(inter("one"));
        assertNull(appOpen("one"));
        assertNull(banner("one"));
        assertNull(nativeAd("one"));
        assertNull(rectangle("one"));
        // The "two" ads are captured before destroyAds, because afterwards the maps no longer hold
        // them.
        AdfurikunInter inter = inter("two");
        AdfurikunAppOpenAd appOpen = appOpen("two");
        AdfurikunBanner banner = banner("two");
        AdfurikunNativeAd nativeAd = nativeAd("two");
        AdfurikunRectangle rectangle = rectangle("two");
        assertNotNull(inter);

        // destroyAds, the same teardown that runs after every test, is called here so its effect
        // can be checked.
        destroyAds();

        assertTrue(inter.destroyed && appOpen.destroyed && banner.destroyed
                && nativeAd.destroyed && rectangle.destroyed);
        assertNull(inter("two"));
        assertNull(appOpen("two"));
        assertNull(banner("two"));
        assertNull(nativeAd("two"));
        assertNull(rectangle("two"));
        // The view-ad bridges remove every app id from the SDK as they go.
        int removed = AdfurikunSdk.removedAppIds.size();
        assertEquals(Arrays.asList("two", "two", "two"),
                AdfurikunSdk.removedAppIds.subList(removed - 3, removed));
    }
}
