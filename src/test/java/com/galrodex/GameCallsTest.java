/*
 * Checks what the platform does for game calls that need no login: numbered messages turned into
 * named events read back from the XianyuSDK log, level events, the customer-service screen, exit
 * and channel names, the store page, and the cache of event submits that failed to send.
 */
package com.galrodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormefen.sdk.abroadlib.repository.TaskRepository;
import com.dormefen.sdk.abroadlib.repository.entity.request.XianyuBaseRequest;
import com.dormefen.sdk.abroadlib.repository.remote.TaskRemoteRepository;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import standin.SdkServer;

public class GameCallsTest extends PlatformTestBase {

    /**
     * An event is any XianyuSDK log line that starts with "event ", followed by its name and its
     * fields in braces.
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag("XianyuSDK").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("event ")).collect(Collectors.toList());
    }

    private static String lastEvent() {
        List<String> events = events();
        return events.get(events.size() - 1);
    }

    @Test
    public void dealMessageSendsTheNamedEvents() {
        // Each row is a message type, its argument and the event name expected; for types 21, 22
        // and 19 the argument is appended to the name, and for 9999 the argument is the name.
        Object[][] sent = {{12, "", "af_step_11"}, {1, "", "af_step_server"}, {23, "", "af_step_00"}, {24, "", "af_step_02"},
                {25, "", "af_step_03"}, {26, "", "af_step_04"}, {27, "", "af_step_05"}, {28, "", "af_step_06"},
                {29, "", "af_step_08"}, {30, "", "af_step_account"}, {31, "", "af_step_notice"}, {32, "", "af_step_09"},
                {9999, "my_event", "my_event"}, {21, "101", "af_task_accept_101"}, {22, "101", "af_task_complete_101"},
                {34, "", "af_unity_start_up"}, {35, "", "af_get_sdcard_fail"}, {11, "", "af_step_10"}, {19, "3", "af_guide_3"}};
        for (Object[] message : sent) {
            platform().DealMessage((Integer) message[0], (String) message[1]);
            // All these events carry no fields, which the log shows as {}.
            assertEquals("event " + message[2] + " {}", lastEvent());
        }
        // Type 36 puts its argument in the field obbver.
        platform().DealMessage(36, "v2");
        assertEquals("event af_lost_obb_res {obbver=v2}", lastEvent());
        // Some of these messages also create Facebook app events, which the base class made
        // visible in the log.
        assertTrue(logged("FacebookSDK.AppEvents", "\"fb_registration_method\":\"create role\""));
        assertTrue(logged("FacebookSDK.AppEvents", "\"fb_mobile_tutorial_completion\""));
        int count = events().size();
        // An unknown type such as 777 adds no event.
        platform().DealMessage(777, "x");
        assertEquals(count, events().size());
    }

    @Test
    public void onlyLaterListedLevelsSendEvents() {
        int count = events().size();
        // The first "35", then "36" and "035", add no event at all, while "35" sent a second time
        // adds af_Arrivelevel_35.
        platform().DealMessage(5, "35");
        platform().DealMessage(5, "36");
        platform().DealMessage(5, "035");
        assertEquals(count, events().size());
        platform().DealMessage(5, "35");
        assertEquals("event af_Arrivelevel_35 {}", lastEvent());
        assertTrue(logged("FacebookSDK.AppEvents", "\"fb_level\":\"35\""));
    }

    @Test
    public void customerServiceShowsTheGamesRole() {
        PlatformInterface.setRoleInfo("r1", "Hero", "s1", 10);
        platform().DealMessage(1001, "");
        // The chat screen receives name, id and server from setRoleInfo and the flag 0; the level
        // 10 is not passed on.
        assertTrue(logged("ELvaChatServiceSdk", "showElva Hero r1 s1 0"));
    }

    @Test
    public void exitAndChannelNames() {
        // exitGame answers 1 and tells the game true.
        assertEquals(1, platform().exitGame());
        assertEquals("PlatformCallback.OnExit(true)", UnityPlayer.received.get(0));
        assertEquals("xianyu_abroad", platform().getChannelName());
        assertEquals("xianyu_abroad", platform().getStatisticsName());
    }

    @Test
    public void storePageOpensTheMarket() {
        ThirdPlatform.LaunchAppDetail("com.galrodex.game", "com.android.vending");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The package id becomes a market details URI, and the intent is aimed at the given store
        // package.
        assertEquals("market://details?id=com.galrodex.game", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        ThirdPlatform.LaunchAppDetail("", "com.android.vending");
        // An empty package id starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void submitCachesOnTransportFailureAndClearsOnSuccess() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("common", new XianyuBaseRequest("YOUR_XIANYU_APP_ID", "device-1", null));
        params.put("secret", "YOUR_XIANYU_APP_KEY");
        TaskRepository repository = new TaskRepository(activity, new TaskRemoteRepository(activity));
        // The repository keeps one file per submit that could not be sent in this cache folder.
        File cache = new File(activity.getCacheDir(), "xianyu_event");
        // With the server stopped the submit fails in transport, so it is cached instead.
        server.stop();
        repository.submit(params);
        // The wait ends after at most 250 tries even when the folder never fills, so the assertion
        // after it is what reports a failure.
        await(() -> cache.list() != null && cache.list().length == 1);
        assertEquals(1, cache.list().length);
        server = new SdkServer(18765, "YOUR_XIANYU_APP_ID", "YOUR_XIANYU_APP_KEY");
        repository.submit(params);
        await(() -> cache.list().length == 0);
        // After the server returns, it counts one submit, and the cache folder is empty again.
        assertEquals(1, server.submits);
        assertEquals(0, cache.list().length);
    }
}
