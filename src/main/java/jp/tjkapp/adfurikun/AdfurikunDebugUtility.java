/*
 * Static debug entry points that forward each call unchanged to the same-named static methods of
 * the moviereward AdfurikunDebugUtility class. No state is held here, so calls may come in any
 * order.
 */
package jp.tjkapp.adfurikun;

import java.util.HashMap;

public class AdfurikunDebugUtility {
    public static void forceSendEvent(){
        jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.forceSendEvent();
    }

    /**
     * The name and map are passed through as given, with no check or conversion in this method.
     */
    public static void setAdNetworkInformation(String name, HashMap<String, Integer> hashMap){
        jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.setAdNetworkInformation(name, hashMap);
    }

    public static void clearAdNetworkInformation(String name){
        jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.clearAdNetworkInformation(name);
    }

    public static void resetFrequency(){
        jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.resetFrequency();
    }

    public static void removeAllCaches(){
        jp.tjkapp.adfurikunsdk.moviereward.AdfurikunDebugUtility.removeAllCaches();
    }
}
