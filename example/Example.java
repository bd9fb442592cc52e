/*
 * A Robolectric test that drives the game side through a whole session against a local SdkServer:
 * platform start, login, messages, a purchase, an account switch and exit. Each step that finishes
 * asynchronously is followed by waitFor, which polls a condition while running the main looper.
 * The order matters because later checks count messages that earlier steps have put into
 * UnityPlayer.received. The test prints what it sees and asserts nothing.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.MainActivity;
import com.galrodex.platform.PlatformInterface;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SdkServer;
import standin.SignIn;

/**
 * The game's part, under Robolectric: start the platform, log in, send events, pay, switch account, exit.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Polls at most 250 times, sleeping 20 ms each time, so it gives up silently after about 5
     * seconds. Idling the main looper on each pass lets posted callbacks, such as Retrofit replies
     * sent through a main-thread Handler, actually run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void toastWaited() throws InterruptedException {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast shown: " + ShadowToast.getTextOfLatestToast());
        // Resetting matters because the next toastWaited would otherwise return at once on this
        // old toast.
        ShadowToast.reset();
    }

    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer(18765, "YOUR_XIANYU_APP_ID", "YOUR_XIANYU_APP_KEY");
        // Fixes ANDROID_ID so that device id reads during the test give one known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        IThirdPlatform platform = PlatformInterface.getPlatform();
        PlatformInterface.setRoleInfo("role-1", "Hero", "area-1", 1);

        platform.login();
        // Waits until one message has reached UnityPlayer.received, which marks the login as
        // finished.
        waitFor(() -> UnityPlayer.received.size() == 1);
        toastWaited();
        platform.DealMessage(12, "");
        platform.DealMessage(11, "");
        platform.DealMessage(1001, "");

        platform.pay("", "gem_100", "gem", 1, 499f, "{\"orderID\":\"game-order-1\"}");
        toastWaited();

        platform.GameToPlatformLogout();
        // Picks item 0 of the latest dialog; in XianyuSDK's user center list, that item is
        // "Switch: Facebook".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Sends the started sign-in intent back as RESULT_OK, carrying the answer that SignIn
        // builds for this user.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, SignIn.answer(signIn, "facebook-user-1"));
        // A count of 3 means the switch has added its own message after the earlier ones.
        waitFor(() -> UnityPlayer.received.size() == 3);

        System.out.println("exitGame: " + platform.exitGame());
        server.stop();
    }
}
