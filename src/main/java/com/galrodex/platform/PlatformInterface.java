/*
 * Keeps the launcher activity, the one platform instance and the role the game last reported in
 * static fields, so init must run before getPlatform or getPlatformName is used. Messages back to
 * the game go through UnitySendMessage to the PlatformCallback object, as a method name and one
 * string argument.
 */
package com.galrodex.platform;

import android.app.Activity;

import com.galrodex.R;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The game's way to the platform, and the platform's way back to the game.
 */
public class PlatformInterface {

    /** The game object that receives the platform's messages. */
    private static final String GAME_OBJECT = "PlatformCallback";

    private static Activity sActivity;
    private static IThirdPlatform sPlatform;
    /**
     * The role starts as empty strings and level 0 until the game calls setRoleInfo.
     */
    private static String sRoleId = "";
    private static String sRoleName = "";
    private static String sAreaId = "";
    private static int sLevel;

    public static void init(Activity activity) {
        sActivity = activity;
        // Each call builds a new ThirdPlatform and replaces the one stored before.
        ThirdPlatform platform = new ThirdPlatform();
        sPlatform = platform;
        platform.init(activity);
        platform.initThirdSdk();
    }

    public static IThirdPlatform getPlatform() {
        return sPlatform;
    }

    public static void setRoleInfo(String roleId, String roleName, String areaId, int level) {
        sRoleId = roleId;
        sRoleName = roleName;
        sAreaId = areaId;
        sLevel = level;
    }

    public static String getRoleID() {
        return sRoleId;
    }

    public static String getRoleName() {
        return sRoleName;
    }

    public static String getAreaID() {
        return sAreaId;
    }

    public static int getLevel() {
        return sLevel;
    }

    public static String getPlatformName() {
        // Reads through the stored activity, so it needs init to have run.
        return sActivity.getString(R.string.platform_name);
    }

    public static void onLoginSuccess(JSONObject login) {
        // The JSON goes as its text, such as {"token":"…","userID":"10001"} in the account tests.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLoginSuccess", login.toString());
    }

    public static void PlatformToGameLogout() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLogout", "");
    }

    public static void OnPlatformExit(boolean exit) {
        // The flag goes as the text true or false.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnExit", String.valueOf(exit));
    }
}
