/*
 * Static facade that forwards application-log and launch events to the moviereward SDK classes.
 * The one-argument sendApplicationLog delegates to the two-argument form with a null version.
 */
package jp.tjkapp.adfurikun;

import java.util.List;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunApplicationLogSender;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public class AdfurikunEventSender {
    public static void sendApplicationLog(String appId) {
        sendApplicationLog(appId, null);
    }

    public static void sendApplicationLog(String appId, String appVersion) {
        AdfurikunApplicationLogSender.sendApplicationLog(appId, appVersion);
    }

    /**
     * The id list and label reach AdfurikunSdk exactly as received.
     */
    public static void logApplicationLaunched(List<String> movieAppIdArray, String cpLabel) {
        AdfurikunSdk.logApplicationLaunched(movieAppIdArray, cpLabel);
    }
}
