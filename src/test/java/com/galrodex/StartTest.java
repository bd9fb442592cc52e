/*
 * Checks what launching MainActivity leaves behind: the application and platform types, the launch
 * event and its device fields, the order of the start-up steps read from the log, Facebook being
 * started and the landscape orientation, and what a second platform start prints.
 */
package com.galrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.facebook.FacebookSdk;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.galrodex.thirdPlatform.XianyuBaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends PlatformTestBase {

    @Test
    public void launchStartsTheApplicationAndThePlatform() {
        assertTrue(activity.getApplication() instanceof XianyuBaseApplication);
        assertTrue(PlatformInterface.getPlatform() instanceof ThirdPlatform);
        assertTrue(logged("XianyuSDK", "event launch {"));
        // Each key only has to appear in some XianyuSDK log line, not in the launch line itself.
        for (String key : new String[]{"time=", "ip=", "androidid=", "macaddress="}) {
            assertTrue(logged("XianyuSDK", key));
        }
    }

    @Test
    public void platformStartRunsEachStepInOrder() {
        // Keeps only the four kinds of start-up lines, in the order they were logged.
        List<String> steps = ShadowLog.getLogs().stream().map(l -> l.tag + ": " + l.msg)
                .filter(l -> l.startsWith("ObbMgr") || l.startsWith("ELvaChatServiceSdk: init")
                        || l.startsWith("XianyuSDK: event af_step_01") || l.contains("on init third sdk"))
                .collect(Collectors.toList());
        // The expansion-file check comes first and finds nothing for version code 1.
        assertTrue(steps.get(0).endsWith("main.1.com.galrodex.obb missing"));
        assertTrue(steps.get(1).startsWith("ELvaChatServiceSdk: init"));
        assertEquals("XianyuSDK: event af_step_01 {}", steps.get(2));
        // The platform's own log of its SDK start comes last.
        assertEquals("ThirdPlatform: on init third sdk", steps.get(3));
        assertTrue(FacebookSdk.isInitialized());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Standard output is captured for a second start and put back in finally, so a failure
        // does not swallow the output of later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            new ThirdPlatform().initThirdSdk();
        } finally {
            System.setOut(out);
        }
        // The second start prints only the chat SDK's ready text, and since UnityPlayer prints
        // every message it gets, this also shows that nothing was sent to the game.
        assertEquals("AIHelpelva Initialization Done!", printed.toString().trim());
    }
}
