/*
 * Receives callbacks from the Getui push SDK. A transparent message is acknowledged to the SDK. If
 * it carries a payload, the service posts a fixed notification whose tap broadcasts to
 * NotificationIntentReceiver, and sets the launcher badge to 2. A new client id is saved through
 * SPUtils. Command results are routed by action code to setTagResult or feedbackResult; the
 * online-state and service-pid callbacks are empty.
 */
package com.solvefen.sealsignbao.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solvefen.sealsignbao.utils.SPUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GetuiIntentService extends GTIntentService {
    private static final String TAG = "SealSignGetuiSdk";

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();

        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        if (payload != null) {
            // The notification content is fixed, so any non-null payload produces the same
            // notification.
            String data = new String(payload);
            Intent mNotificationIntent = new Intent(context, NotificationIntentReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each message reuse one PendingIntent,
            // updating it rather than adding another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification myNotification = null;
            myNotification = GetuiNotificationUtil.getNotification(this.getApplicationContext(),pendingIntent);
            ShortcutBadger.applyNotification(getApplicationContext(), myNotification, 2);
            ShortcutBadger.applyNotification(getApplicationContext(), myNotification, 2);
            // applyCount sets an absolute value, so the badge shows 2 however many messages
            // arrived.
            ShortcutBadger.applyCount(context, 2);
            NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            // The fixed notification id 0 makes each new message replace the previous notification
            // instead of stacking.
            nm.notify(0, myNotification);

        }
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        if (clientid != null) {
            // Null ids are skipped, so a stored id is never overwritten with null.
            SPUtils.setClientid(clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        int action = gtCmdMessage.getAction();
        // The casts rely on the SDK sending the matching message subclass for each action code.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) gtCmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) gtCmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        switch (Integer.valueOf(code)) {
            default:
                break;
        }

    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

    }
}
