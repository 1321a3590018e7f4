// Stand-in for the ad SDK, written from its callers in this project: it keeps what each call
// hands it in plain fields that a test or a run can read.
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.List;

public class AdfurikunSdk {
    /**
     * In this stub getVersion always returns this fixed string, whereas the real SDK reports the
     * version of the library the app is built with.
     */
    public static final String VERSION = "0.0.0-stand-in";

    public enum Region {
        DEFAULT,
        ASIA,
        EUROPE,
        AMERICAS
    }

    public static String platformType;
    public static String platformVersion;
    public static final List<String> removedAppIds = new ArrayList<>();
    public static boolean hasUserConsent;
    public static boolean childDirected;
    public static boolean googleFamiliesPolicy;
    public static int applicationForChildCount;
    public static boolean movieSoundState;
    public static boolean adNetworkTestMode;
    public static LogLevel logLevel;
    public static Region region;
    public static List<String> launchedAppIds;
    public static String launchedCpLabel;

    public static void setPlatformInfo(String type, String version) {
        platformType = type;
        platformVersion = version;
    }

    public static void removeAppId(String appId) {
        removedAppIds.add(appId);
    }

    public static void setHasUserConsent(boolean flag) {
        hasUserConsent = flag;
    }

    public static void setChildDirected(boolean flag) {
        childDirected = flag;
    }

    public static void setGoogleFamiliesPolicy(boolean isChildUser) {
        googleFamiliesPolicy = isChildUser;
    }

    public static void applicationForChild() {
        applicationForChildCount++;
    }

    public static void setAdfurikunMovieSoundState(boolean enable) {
        movieSoundState = enable;
    }

    public static void setAdNetworkTestMode(boolean enable) {
        adNetworkTestMode = enable;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setRegion(Region value) {
        region = value;
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void logApplicationLaunched(List<String> appIds, String cpLabel) {
        launchedAppIds = appIds;
        launchedCpLabel = cpLabel;
    }
}
