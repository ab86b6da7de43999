package com.solvefen.sealsignbao.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.solvefen.sealsignbao.Screens;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetuiIntentServiceTest {

    private static final String BADGE = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
    private Application app;

    /** A launcher that shows badges (the KISS launcher, which ShortcutBadger's DefaultBadger serves). */
    @Before
    public void setUp() {
        // Every test starts from a logged-in session made on the shared test gateway.
        Screens.loggedIn(Screens.gateway(), "13800138000", "Abcdef12");
        app = RuntimeEnvironment.getApplication();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "fr.neamar.kiss";
        launcher.activityInfo.name = "fr.neamar.kiss.MainActivity";
        // Both entries are needed: the home intent decides which launcher is current, and the
        // badge action must resolve to a receiver before a badge broadcast can go out.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);
    }

    /**
     * Count carried by the newest badge broadcast; -1 when none was sent or it has no count, so a
     * missing badge never passes as 0.
     */
    private int lastBadge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BADGE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    @Test
    public void aPushBecomesANotificationAndABadgeThatOpenTheApp() throws Exception {
        PushManager.getInstance().deliverClientId(app, "cid-4711");
        assertEquals("cid-4711", SPUtils.getClientid());

        PushManager.getInstance().deliverMessage(app, "{\"title\":\"待签文件\"}".getBytes("UTF-8"));
        // Runs the work the push posted to the main thread before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification shown = notifications.getNotification(0);
        assertEquals("人民签", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你有未处理的事项", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, lastBadge());

        // Tapping the notification must open the home screen, remove the notification and reset
        // the badge to 0.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        assertNull(notifications.getNotification(0));
        assertEquals(0, lastBadge());
    }
}
