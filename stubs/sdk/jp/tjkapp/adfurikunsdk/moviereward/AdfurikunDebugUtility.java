// Stand-in for the ad SDK, written from its callers in this project: it keeps the network
// information it is handed and counts the calls that take no arguments.
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.HashMap;

public class AdfurikunDebugUtility {
    public static final HashMap<String, HashMap<String, Integer>> adNetworkInformation = new HashMap<>();
    public static int forceSendEventCount;
    public static int resetFrequencyCount;
    public static int removeAllCachesCount;

    public static void forceSendEvent() {
        forceSendEventCount++;
    }

    public static void setAdNetworkInformation(String name, HashMap<String, Integer> information) {
        adNetworkInformation.put(name, information);
    }

    public static void clearAdNetworkInformation(String name) {
        adNetworkInformation.remove(name);
    }

    public static void resetFrequency() {
        resetFrequencyCount++;
    }

    public static void removeAllCaches() {
        removeAllCachesCount++;
    }
}
