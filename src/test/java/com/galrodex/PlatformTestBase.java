/*
 * Gives each test a fresh server on port 18765 for the app's id and key, an empty game-message
 * list, unpaid Billing, Facebook app-event logging, ANDROID_ID device-1 and a launched
 * MainActivity. The helpers log in as guest, read toasts, search the log and poll with await,
 * which gives up after 250 tries of 20 ms without failing.
 */
package com.galrodex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.MainActivity;
import com.galrodex.platform.PlatformInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.Billing;
import standin.SdkServer;

/**
 * Starts the server replacement and the launcher activity as a device would, for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {

    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void start() throws Exception {
        server = new SdkServer(18765, "YOUR_XIANYU_APP_ID", "YOUR_XIANYU_APP_KEY");
        // The message list is static and outlives each test, so it is emptied here.
        UnityPlayer.received.clear();
        // Billing's flag is static too; a paid flag from an earlier test would change every pay.
        Billing.setPaid(false);
        // Facebook logs each app event it creates, so that tests can read them.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // The device id must be set before launch, since start-up already reports it in the
        // activation.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // setup runs the activity through create, start and resume, as a device launch would, so
        // the platform is built by the time a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Frees the port, so the next test's server can listen on it.
        server.stop();
    }

    /**
     * Gives null until MainActivity's create has run.
     */
    protected static IThirdPlatform platform() {
        return PlatformInterface.getPlatform();
    }

    /** Logs in as the device's guest and gives the game's message. */
    protected static String login() throws InterruptedException {
        int before = UnityPlayer.received.size();
        platform().login();
        await(() -> UnityPlayer.received.size() > before);
        // Clearing the login's toasts lets a later toast call see only what follows.
        ShadowToast.reset();
        return UnityPlayer.received.get(UnityPlayer.received.size() - 1);
    }

    /** Waits for a toast and gives its text. */
    protected static String toast() throws InterruptedException {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Gives null when no toast came within the wait.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until done holds, as replies from the server arrive. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most about five seconds; each idle runs the main-thread work that server replies
        // posted.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether a log line of the tag contains text. */
    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }
}
