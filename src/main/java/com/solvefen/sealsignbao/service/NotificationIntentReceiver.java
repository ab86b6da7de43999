/*
 * Handles a tap on a push notification by clearing the launcher badge and notification id 0, then
 * opening the app. It goes to HomeActivity only when the app was not force-killed and a token is
 * stored; otherwise it goes to SplashActivity.
 */
package com.solvefen.sealsignbao.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvefen.sealsignbao.constant.AppStatusConstant;
import com.solvefen.sealsignbao.manager.AppStatusManager;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.SplashActivity;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 点击推送通知：清除角标和通知，打开应用（运行中且已登录回到首页，否则从闪屏进入）
 */
public class NotificationIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ShortcutBadger.removeCount(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Cancels only the notification posted with id 0.
            nm.cancel(0);
        }
        boolean running = AppStatusManager.getInstance().getAppStatus() != AppStatusConstant.STATUS_FORCE_KILLED;
        // Example: if the app status is not STATUS_FORCE_KILLED but the token is empty, the login
        // check fails and SplashActivity is opened.
        Class<?> target = running && !TextUtils.isEmpty(SPUtils.getToken()) ? HomeActivity.class : SplashActivity.class;
        Intent open = new Intent(context, target);
        // Starting an activity from a receiver's context requires a new task.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(open);
    }
}
