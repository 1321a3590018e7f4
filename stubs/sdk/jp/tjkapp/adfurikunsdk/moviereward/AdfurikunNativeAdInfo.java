// Stand-in for the ad SDK, written from its callers in this project, which call none of its
// members.
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunNativeAdInfo {
}
