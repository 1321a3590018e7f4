// Stand-in for the ad SDK, written from its callers in this project.
package jp.tjkapp.adfurikunsdk.moviereward;

public enum LogLevel {
    VERBOSE,
    NONE
}
