/*
 * Runs one set of tests against each of the banner, native-ad and rectangle bridges, which must
 * expose the same static methods under the same names. Methods are found by name and argument
 * count and invoked by reflection. The names of each kind's ad map, view getter and native
 * callbacks are built from the kind string. Each test drives initialize, frame, load, show,
 * disable and remove calls, idles the main looper, and checks the recorded callback lines together
 * with the ad view's size and the shared frame's margins.
 */
package jp.tjkapp.adfurikun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.adgame.cpp.NativeCallbacks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import jp.tjkapp.adfurikun.banner.cocos2dx.AdfurikunBannerActivityBridge;
import jp.tjkapp.adfurikun.nativead.cocos2dx.AdfurikunNativeAdActivityBridge;
import jp.tjkapp.adfurikun.rectangle.cocos2dx.AdfurikunRectangleActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

/**
 * The banner, native-ad and rectangle bridges offer the same static calls under the same names,
 * so each test runs once per bridge, calling them by name as the C++ side does over JNI.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ViewAdBridgesTest extends GameTestBase {
    /**
     * Gravity values as the frame helpers take them. A value of 0 puts the ad at the left or top.
     */
    private static final int CENTER = 1;
    private static final int RIGHT_OR_BOTTOM = 2;

    /**
     * The second column, the kind, names each run of the tests.
     */
    @Parameters(name = "{1}")
    public static Collection<Object[]> bridges() {
        return Arrays.asList(
                new Object[] {AdfurikunBannerActivityBridge.class, "Banner"},
                new Object[] {AdfurikunNativeAdActivityBridge.class, "NativeAd"},
                new Object[] {AdfurikunRectangleActivityBridge.class, "Rectangle"});
    }

    private final Class<?> bridge;
    private final String kind;

    public ViewAdBridgesTest(Class<?> bridge, String kind) {
        this.bridge = bridge;
        this.kind = kind;
    }

    /**
     * Matches only on name and argument count, so two public overloads with the same count cannot
     * be told apart. Boxed arguments stand in for the primitive parameters.
     */
    private void call(String name, Object... args) {
        for (Method method : bridge.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    method.invoke(null, args);
                    return;
                } catch (InvocationTargetException e) {
                    // The bridge's own exception is unwrapped so the failure shows its real cause.
                    throw new AssertionError(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no " + name + " with " + args.length + " arguments");
    }

    /**
     * The map field is "m" + kind + "Map", for example mBannerMap. The result is null for an
     * unknown or removed id.
     */
    private Object ad(String appId) {
        return ad(bridge, "m" + kind + "Map", appId);
    }

    private View view(String appId) {
        // Calls "get" + kind + "View" on the ad, for example getBannerView. It gives null once the
        // ad is disabled.
        return ReflectionHelpers.callInstanceMethod(ad(appId), "get" + kind + "View");
    }

    private FrameLayout frame() {
        // One static frame per bridge holds the ad view and carries its position as margins.
        return ReflectionHelpers.getStaticField(bridge, "mFrameLayout");
    }

    private String callback(String name, Object... args) {
        // Builds the expected line for the callback named kind + ".on" + kind + name, for example
        // Banner.onBannerLoadFinish.
        return NativeCallbacks.line(kind + ".on" + kind + name, args);
    }

    /** The ad view's size and the shared frame's margins, as {width, height, left, top}. */
    private int[] placement(String appId) {
        ViewGroup.LayoutParams size = view(appId).getLayoutParams();
        FrameLayout.LayoutParams margins = (FrameLayout.LayoutParams) frame().getLayoutParams();
        return new int[] {size.width, size.height, margins.leftMargin, margins.topMargin};
    }

    @Test
    public void loadsShowsAndReportsClicks() {
        call("initializeWithAppID", "ad");
        HashMap<String, String> tracking = params("user", "42");
        call("setTrackingId", "ad", tracking);
        call("load", "ad");
        idle();
        // setFrame takes x, y, width and height, so 10, 20, 100, 50 shows up below as {100, 50,
        // 10, 20}.
        call("setFrame", "ad", 10, 20, 100, 50);
        call("showAd", "ad");
        idle();
        view("ad").performClick();
        idle();

        // Load, show and click report in that order, and the finished-play line carries true.
        assertEquals(Arrays.asList(callback("LoadFinish", "ad"), callback("PlayStart", "ad"),
                callback("PlayFinish", "ad", true), callback("Clicked", "ad")), lines());
        assertSame(tracking, ReflectionHelpers.getField(ad("ad"), "trackingId"));
        assertSame(frame(), view("ad").getParent());
        assertSame(activity.findViewById(android.R.id.content), frame().getParent());
        // Showing attaches the view to the frame and the frame to the activity's content view, and
        // makes the frame visible.
        assertEquals(View.VISIBLE, frame().getVisibility());
        assertTrue(Arrays.equals(new int[] {100, 50, 10, 20}, placement("ad")));

        // loadWithTimeout keeps the limit on the ad as float seconds and reports a fresh load
        // finish.
        call("loadWithTimeout", "ad", 4f);
        idle();
        assertEquals(4f, (float) ReflectionHelpers.getField(ad("ad"), "timeout"), 0f);
        assertEquals(callback("LoadFinish", "ad"), lastLine());
    }

    @Test
    public void customParamsReachOneShowAdAndEmptyOnesAreNotKept() {
        // Three loads are issued before any idle. An empty map and null do not replace the first
        // call's parameters, though the 2f limit is still applied.
        call("initializeWithAppID", "ad", 0, 0, 0, 0);
        HashMap<String, String> custom = params("stage", "7");
        call("loadWithCustomParam", "ad", custom, 2f);
        call("loadWithCustomParam", "ad", new HashMap<String, String>(), 2f);
        call("loadWithCustomParam", "ad", null, 2f);
        idle();
        call("showAd", "ad");
        idle();
        assertSame(custom, ReflectionHelpers.getField(ad("ad"), "customParams"));
        assertEquals(2f, (float) ReflectionHelpers.getField(ad("ad"), "timeout"), 0f);

        // A plain load afterwards clears customParams, so they reach only one showAd.
        call("load", "ad");
        idle();
        call("showAd", "ad");
        idle();
        assertNull(ReflectionHelpers.getField(ad("ad"), "customParams"));
        assertEquals(callback("PlayFinish", "ad", true), lastLine());
    }

    @Test
    public void frameHelpersScaleFromTheDecorViewSize() {
        // The test asserts the decor size its arithmetic depends on, 320 by 470, before using it.
        View decor = activity.getWindow().getDecorView();
        assertEquals(320, decor.getWidth());
        assertEquals(470, decor.getHeight());
        call("initializeWithAppID", "ad");

        // Y is measured from the bottom of the design display: 940 - 705 = 235, a quarter of it.
        call("setConvertFrame", "ad", 640f, 940f, 160f, 705f, 320f, 470f);
        // Both axes scale by 0.5 (320/640 and 470/940). Width 320 becomes 160, height 470 becomes
        // 235, x 160 becomes 80, and the 235 measured from the bottom becomes 117 once the
        // fraction is dropped.
        assertTrue(Arrays.equals(new int[] {160, 235, 80, 117}, placement("ad")));

        // An ad of 320 by 235 at scale 0.5 is 160 by 117. Centred across it sits at (320 − 160) /
        // 2 = 80, and at the bottom it sits at 470 − 117 = 353.
        call("setFrameGravity", "ad", 640f, 940f, 320f, 235f, CENTER, RIGHT_OR_BOTTOM);
        assertTrue(Arrays.equals(new int[] {160, 117, 80, 353}, placement("ad")));
        // At the right it sits at 320 − 160 = 160. Centred down it sits at (470 − 117) / 2 =
        // 176.5, kept as 176.
        call("setFrameGravity", "ad", 640f, 940f, 320f, 235f, RIGHT_OR_BOTTOM, CENTER);
        assertTrue(Arrays.equals(new int[] {160, 117, 160, 176}, placement("ad")));
        // Gravity 0 on both axes pins the ad to the top-left corner.
        call("setFrameGravity", "ad", 640f, 940f, 320f, 235f, 0, 0);
        assertTrue(Arrays.equals(new int[] {160, 117, 0, 0}, placement("ad")));

        // The fit-width form takes no width: the view fills the decor's 320, its height is 117 as
        // above, and it sits at 353 or 176 as with setFrameGravity.
        call("setFitWidthFrame", "ad", 940f, 235f, RIGHT_OR_BOTTOM);
        assertTrue(Arrays.equals(new int[] {320, 117, 0, 353}, placement("ad")));
        call("setFitWidthFrame", "ad", 940f, 235f, CENTER);
        assertTrue(Arrays.equals(new int[] {320, 117, 0, 176}, placement("ad")));
    }

    @Test
    public void disableAdHidesTheFrameAndRemoveAdDestroysTheAd() {
        // disableAd detaches and forgets the view and hides the frame, but keeps the ad. removeAd
        // then destroys the ad, drops it from the map and removes its app id from the SDK.
        call("initializeWithAppID", "ad", 0, 0, 50, 50);
        call("setFrame", "ad", 0, 0, 50, 50);
        call("showAd", "ad");
        View shown = view("ad");
        Object ad = ad("ad");

        call("disableAd", "ad");
        assertNull(shown.getParent());
        assertNull(view("ad"));
        assertEquals(View.INVISIBLE, frame().getVisibility());

        call("removeAd", "ad");
        assertTrue((boolean) ReflectionHelpers.getField(ad, "destroyed"));
        assertNull(ad("ad"));
        assertEquals("ad", AdfurikunSdk.removedAppIds.get(AdfurikunSdk.removedAppIds.size() - 1));
    }

    /**
     * The C++ side calls over JNI from its own thread, so disableAd's view work runs later, here
     * twice: once for disableAd and once for removeAd.
     */
    @Test
    public void disableAndRemoveAdFromTheGameThreadDetachTheViewAfterTheAdIsDestroyed() throws Exception {
        call("initializeWithAppID", "gl");
        call("setFrame", "gl", 10, 10, 100, 100);
        call("showAd", "gl");
        View shown = view("gl");
        Object ad = ad("gl");

        Thread game = new Thread(() -> {
            call("disableAd", "gl");
            call("removeAd", "gl");
        });
        game.start();
        // join makes sure both calls have posted their work before the looper runs it.
        game.join();
        idle();

        assertNull(shown.getParent());
        assertEquals(View.INVISIBLE, frame().getVisibility());
        assertTrue((boolean) ReflectionHelpers.getField(ad, "destroyed"));
        assertEquals("gl", AdfurikunSdk.removedAppIds.get(AdfurikunSdk.removedAppIds.size() - 1));
    }

    /** Load and frame calls made right after initializeWithAppID on the game thread follow its init. */
    @Test
    public void callsRightAfterInitializeOnTheGameThreadReachTheNewAd() throws Exception {
        Thread game = new Thread(() -> {
            call("initializeWithAppID", "gl");
            call("setFrame", "gl", 10, 20, 100, 50);
            call("load", "gl");
        });
        game.start();
        game.join();
        // The ad and its frame are read only after this idle, which is when the work posted from
        // the other thread runs.
        idle();

        assertEquals(Arrays.asList(callback("LoadFinish", "gl")), lines());
        assertTrue(Arrays.equals(new int[] {100, 50, 10, 20}, placement("gl")));
    }

    @Test
    public void errorsReachTheNativeSideAsTheErrorTypeOrdinal() {
        call("initializeWithAppID", "");
        call("initializeWithAppID", "removed");
        call("initializeWithAppID", "unloaded");
        call("load", "");
        // The load for "removed" still reports a load error even though removeAd follows it before
        // the idle, as the expected lines show.
        call("load", "removed");
        call("removeAd", "removed");
        // showAd with no load before it reports PlayFail.
        call("showAd", "unloaded");
        idle();

        // OTHER_ERROR is the stand-in SDK's only error type, so its ordinal is 0.
        assertEquals(Arrays.asList(callback("LoadError", "", 0), callback("LoadError", "removed", 0),
                callback("PlayFail", "unloaded", 0)), lines());
    }

    @Test
    public void unknownAppIdsAreIgnored() {
        // Only "ad" exists. None of the calls for "other" may record a callback, show the frame,
        // move or size "ad", or destroy it.
        call("initializeWithAppID", "ad");
        call("setTrackingId", "other", params("user", "1"));
        call("load", "other");
        call("loadWithTimeout", "other", 1f);
        call("loadWithCustomParam", "other", params("stage", "1"), 1f);
        call("showAd", "other");
        call("setFrame", "other", 1, 1, 1, 1);
        call("setConvertFrame", "other", 1f, 1f, 1f, 1f, 1f, 1f);
        call("setFrameGravity", "other", 1f, 1f, 1f, 1f, 1, 1);
        call("setFitWidthFrame", "other", 1f, 1f, 1);
        call("disableAd", "other");
        call("onDestroy", "other");
        idle();

        assertTrue(lines().isEmpty());
        assertEquals(View.INVISIBLE, frame().getVisibility());
        // An ad initialized without a frame has zero size and zero margins.
        assertTrue(Arrays.equals(new int[] {0, 0, 0, 0}, placement("ad")));
        assertFalse((boolean) ReflectionHelpers.getField(ad("ad"), "destroyed"));
    }
}
