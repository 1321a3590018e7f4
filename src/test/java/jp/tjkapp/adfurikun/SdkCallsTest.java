/*
 * Checks that the static option, event-log and debug calls pass their values through to the SDK,
 * reading them back from the SDK classes' static fields and counters. It runs under plain JUnit
 * because none of these calls needs an activity or a looper. The SDK's state is static and never
 * reset here, so counters are compared as differences and lists are read from their tail.
 */
package jp.tjkapp.adfurikun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunApplicationLogSender;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.LogLevel;

/** The SDK options, event logs and debug calls, which need no activity. */
public class SdkCallsTest {

    @Test
    public void optionsReachTheSdk() {
        AdfurikunOptions.setHasUserConsent(true);
        AdfurikunOptions.setChildDirected(true);
        AdfurikunOptions.setGoogleFamiliesPolicy(true);
        AdfurikunOptions.setMovieSoundState(true);
        AdfurikunOptions.setTestMode(true);
        // The counter is read before the call because other tests may already have raised it.
        int forChild = AdfurikunSdk.applicationForChildCount;
        AdfurikunOptions.applicationForChild();
        assertTrue(AdfurikunSdk.hasUserConsent && AdfurikunSdk.childDirected
                && AdfurikunSdk.googleFamiliesPolicy && AdfurikunSdk.movieSoundState
                && AdfurikunSdk.adNetworkTestMode);
        assertEquals(forChild + 1, AdfurikunSdk.applicationForChildCount);

        // Switching sound back off shows the value is passed through, not just set to true.
        AdfurikunOptions.setMovieSoundState(false);
        assertFalse(AdfurikunSdk.movieSoundState);

        // Debug mode maps to a log level: true gives VERBOSE and false gives NONE.
        AdfurikunOptions.setDebugMode(true);
        assertEquals(LogLevel.VERBOSE, AdfurikunSdk.logLevel);
        AdfurikunOptions.setDebugMode(false);
        assertEquals(LogLevel.NONE, AdfurikunSdk.logLevel);

        AdfurikunOptions.setRegion(1);
        // The region argument is an index into AdfurikunSdk.Region.values(), so 1 selects the
        // second constant.
        assertEquals(AdfurikunSdk.Region.values()[1], AdfurikunSdk.region);
        assertEquals(AdfurikunSdk.getVersion(), AdfurikunOptions.version());
    }

    @Test
    public void aRegionOutOfRangeThrows() {
        // Indexes just outside the range, -1 and values().length, surface as the array's own
        // ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> AdfurikunOptions.setRegion(-1));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> AdfurikunOptions.setRegion(AdfurikunSdk.Region.values().length));
    }

    @Test
    public void eventLogsReachTheSdk() {
        // The one-argument form sends its app id with a null version, as the second-to-last log
        // shows.
        AdfurikunEventSender.sendApplicationLog("app");
        AdfurikunEventSender.sendApplicationLog("app", "1.2");
        List<String[]> logs = AdfurikunApplicationLogSender.sentLogs;
        assertArrayEquals(new String[] {"app", null}, logs.get(logs.size() - 2));
        assertArrayEquals(new String[] {"app", "1.2"}, logs.get(logs.size() - 1));

        List<String> appIds = Arrays.asList("a", "b");
        AdfurikunEventSender.logApplicationLaunched(appIds, "label");
        // The list instance itself is handed to the SDK, along with the label.
        assertSame(appIds, AdfurikunSdk.launchedAppIds);
        assertEquals("label", AdfurikunSdk.launchedCpLabel);
    }

    @Test
    public void debugCallsReachTheSdk() {
        // Named in full because this package has its own AdfurikunDebugUtility, the one called
        // below by its short name. These counters belong to the SDK's class.
        int sent = jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.forceSendEventCount;
        int reset = jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.resetFrequencyCount;
        int removed = jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.removeAllCachesCount;
        HashMap<String, Integer> information = new HashMap<>();
        information.put("weight", 3);

        AdfurikunDebugUtility.forceSendEvent();
        AdfurikunDebugUtility.resetFrequency();
        AdfurikunDebugUtility.removeAllCaches();
        AdfurikunDebugUtility.setAdNetworkInformation("network", information);

        assertEquals(sent + 1, jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.forceSendEventCount);
        assertEquals(reset + 1, jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.resetFrequencyCount);
        assertEquals(removed + 1, jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.removeAllCachesCount);
        // The information map reaches the SDK as the same instance, keyed by the network name.
        assertSame(information,
                jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.adNetworkInformation.get("network"));

        AdfurikunDebugUtility.clearAdNetworkInformation("network");
        assertFalse(jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.adNetworkInformation
                .containsKey("network"));
    }
}
