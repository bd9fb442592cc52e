/*
 * Drives the account flows end to end against the loopback server: guest login, refused and failed
 * logins, switching and binding through the user-center dialog, and closing that dialog. Each test
 * checks what reached the game in UnityPlayer.received, which toast was shown, or what the stored
 * user info holds.
 */
package com.galrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dormefen.sdk.abroadlib.entity.UserInfo;
import com.dormefen.sdk.abroadlib.http.HttpManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;
import standin.SignIn;

public class AccountTest extends PlatformTestBase {

    /** Logs out, picks a user center item and signs in to accID; gives the game's last message. */
    private String userCenter(int item, String accId) throws InterruptedException {
        // Remembering the list size lets the helper find the logout message and the message that
        // follows it.
        int before = UnityPlayer.received.size();
        platform().GameToPlatformLogout();
        // The logout message must land exactly at the remembered index, before anything the
        // sign-in adds.
        assertEquals("PlatformCallback.OnLogout()", UnityPlayer.received.get(before));
        // Picking a dialog item starts a sign-in activity for a result, which the next line
        // collects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The sign-in answer for accId goes back as an OK result, as if the user had signed in.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, SignIn.answer(signIn, accId));
        // Waits until a message arrives after the logout one, that is the login that the switch or
        // bind produced.
        await(() -> UnityPlayer.received.size() > before + 1);
        return UnityPlayer.received.get(UnityPlayer.received.size() - 1);
    }

    @Test
    public void guestLoginGivesTheGameTokenAndUserId() throws Exception {
        // The activation report is sent during start-up, so the test waits for it before reading
        // it.
        await(() -> !server.activations.isEmpty());
        // The device id comes from the ANDROID_ID that the base class sets before launch.
        assertEquals("device-1", server.activations.get(0).get("device_id"));
        String message = login();
        String token = (String) UserInfo.getInstance().getUserInfo().get("app_token");
        assertEquals("PlatformCallback.OnLoginSuccess({\"token\":\"" + token + "\",\"userID\":\"10001\"})", message);
        assertTrue(logged("XianyuSDK", "event login {uid=10001, app_token=" + token));
        // A second guest login on the same device gets the same member, because the server keeps
        // one member per device id.
        assertTrue(login().contains("\"userID\":\"10001\""));
    }

    @Test
    public void refusedLoginShowsTheServersMessage() throws Exception {
        // With no ANDROID_ID the request carries an empty device id, which the server refuses with
        // code 2 and this message.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        platform().login();
        assertEquals("no device id", toast());
        server.stop();
        // The new server knows the same app id under another key, so the client's sign no longer
        // matches and the reply is invalid sign.
        server = new SdkServer(18765, "YOUR_XIANYU_APP_ID", "ANOTHER_KEY");
        ShadowToast.reset();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        platform().login();
        assertEquals("invalid sign", toast());
        // Neither refused login sent anything to the game.
        assertTrue(UnityPlayer.received.isEmpty());
    }

    @Test
    public void transportErrorsAndEmptyRepliesShowTheirTexts() throws Exception {
        // With nothing listening on the port, the client shows its no-network text.
        server.stop();
        platform().login();
        assertEquals("No network connection, please check it", toast());
        server = new SdkServer(18765, "YOUR_XIANYU_APP_ID", "YOUR_XIANYU_APP_KEY");
        ShadowToast.reset();
        // Every request now goes under /v0/, whose paths the server answers with 404 and no body,
        // so the client shows its retry text.
        HttpManager.getInstance().init("http://127.0.0.1:18765/v0/");
        try {
            platform().login();
            assertEquals("please try again...", toast());
        } finally {
            // HttpManager is one instance shared by later tests, so its base URL is put back even
            // when the assertion fails.
            HttpManager.getInstance().init(activity.getString(R.string.xianyu_server_url));
        }
    }

    @Test
    public void switchLogsInAsTheAccountsMember() throws Exception {
        login();
        // Item 0 signs in with a new account, so the server makes a second member, 10002, after
        // guest member 10001.
        String first = userCenter(0, "fb-1");
        assertTrue(first.contains("\"userID\":\"10002\""));
        assertEquals("fb-1", UserInfo.getInstance().getUserInfo().get("facebook"));
        assertTrue(userCenter(0, "fb-1").contains("\"userID\":\"10002\""));
        // Switching to the same account again gives the same member but a new token, so the two
        // login messages differ.
        assertNotEquals(first, UnityPlayer.received.get(UnityPlayer.received.size() - 1));
    }

    @Test
    public void bindTiesTheAccountToTheLoggedInMember() throws Exception {
        login();
        // Item 3 ties g-1 to the logged-in guest, 10001, and the game hears of that member again.
        assertTrue(userCenter(3, "g-1").contains("\"userID\":\"10001\""));
        userCenter(0, "fb-1");
        // From member 10002, signing in with g-1 through item 1 lands back on 10001, since the
        // server maps each account to the member it was bound to.
        assertTrue(userCenter(1, "g-1").contains("\"userID\":\"10001\""));
        assertEquals("g-1", UserInfo.getInstance().getUserInfo().get("google"));
    }

    @Test
    public void closingTheUserCenterShowsNothing() throws Exception {
        login();
        platform().GameToPlatformLogout();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Runs the main-thread work that cancelling the dialog posted, so anything it would show
        // is visible now.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Message 0 is the login success and message 1 the logout; cancelling added none.
        assertEquals("PlatformCallback.OnLogout()", UnityPlayer.received.get(1));
        assertEquals(2, UnityPlayer.received.size());
    }
}
