// Stand-in for the ad SDK, written from its callers in this project: it keeps each application
// log it is handed, as {appId, appVersion}, instead of sending it.
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.List;

public class AdfurikunApplicationLogSender {
    public static final List<String[]> sentLogs = new ArrayList<>();

    public static void sendApplicationLog(String appId, String appVersion) {
        sentLogs.add(new String[] {appId, appVersion});
    }
}
