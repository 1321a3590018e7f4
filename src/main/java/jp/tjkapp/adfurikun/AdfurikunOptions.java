/*
 * Static facade for SDK-wide settings in which each method forwards to AdfurikunSdk. Two of them
 * first translate their argument: a debug flag becomes a log level and an integer becomes a
 * Region.
 */
package jp.tjkapp.adfurikun;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;
import jp.tjkapp.adfurikunsdk.moviereward.LogLevel;

public class AdfurikunOptions {

    public static void setHasUserConsent(boolean flag) {
        AdfurikunSdk.setHasUserConsent(flag);
    }

    public static void setChildDirected(boolean flag) {
        AdfurikunSdk.setChildDirected(flag);
    }

    public static void setGoogleFamiliesPolicy(boolean isChildUser) {
        AdfurikunSdk.setGoogleFamiliesPolicy(isChildUser);
    }

    public static void applicationForChild() {
        AdfurikunSdk.applicationForChild();
    }

    public static void setMovieSoundState(boolean enable) {
        AdfurikunSdk.setAdfurikunMovieSoundState(enable);
    }

    public static void setTestMode(boolean enable) {
        AdfurikunSdk.setAdNetworkTestMode(enable);
    }

    public static void setDebugMode(boolean enable) {
        // true maps to VERBOSE logging and false switches logging off with NONE; no level in
        // between can be chosen here.
        LogLevel level = (enable) ? LogLevel.VERBOSE : LogLevel.NONE;
        AdfurikunSdk.setLogLevel(level);
    }

    public static void setRegion(int region) {
        // region is an ordinal index into Region.values(), so 0 picks the first declared constant;
        // a value outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
        AdfurikunSdk.Region[] values = AdfurikunSdk.Region.values();
        AdfurikunSdk.setRegion(values[region]);
    }

    public static String version() {
        return AdfurikunSdk.getVersion();
    }
}
