package com.lanveria.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The reminders that AppHandler.terminateProcess hands to PushService when the game exits. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static Notification reminder() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(101695);
    }

    private static void after(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void newPlayerRemindersStopWhenTheGameComesBack() {
        Intent intent = new Intent().putExtra("pushType", PushService.fresh_push)
                .putExtra("freshPushStep_1", 10).putExtra("freshPushStep_2", 0).putExtra("freshPushStep_3", 30);
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
        after(10);
        assertEquals("新手奖励等你来领，快回来继续游戏吧！", reminder().extras.getString(Notification.EXTRA_TEXT));
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        service.destroy();
        after(30);
        assertNull(reminder());
    }
}
