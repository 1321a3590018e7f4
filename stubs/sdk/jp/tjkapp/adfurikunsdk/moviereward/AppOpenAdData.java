// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public class AppOpenAdData {
    private final String mAdnetworkKey;

    AppOpenAdData(String adnetworkKey) {
        mAdnetworkKey = adnetworkKey;
    }

    public String getAdnetworkKey() {
        return mAdnetworkKey;
    }
}
