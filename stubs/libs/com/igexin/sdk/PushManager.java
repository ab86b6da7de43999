// Stand-in for the Getui SDK (com.igexin.sdk.PushManager). There is no push server here: initialize starts the app's
// push service and registerPushIntentService keeps the receiver class; deliverClientId/deliverMessage play the server's
// part (a test calls them) and hand the event to a new instance of the registered GTIntentService.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context appContext;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceName) {
        appContext = context.getApplicationContext();
        context.startService(new Intent(context, userServiceName));
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        appContext = context.getApplicationContext();
        intentServiceClass = userIntentService;
        GTIntentService service = newIntentService(appContext);
        if (service != null) {
            service.onReceiveServicePid(appContext, Process.myPid());
        }
    }

    /** Sends a receipt for a message; the result comes back through onReceiveCommandResult. */
    public boolean sendFeedbackMessage(final Context context, final String taskId, String messageId, final int actionId) {
        if (taskId == null || messageId == null || actionId < 90001 || actionId > 90999) {
            return false;
        }
        // Nothing reaches a server: the receipt is answered locally on the main thread, always
        // with the status "success".
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GTIntentService service = newIntentService(context);
                if (service != null) {
                    service.onReceiveCommandResult(context, new FeedbackCmdMessage(appId(context), taskId,
                            String.valueOf(actionId), "success", System.currentTimeMillis(), clientId));
                }
            }
        });
        return true;
    }

    /** The push server assigned this device a client id. */
    public void deliverClientId(Context context, String cid) {
        clientId = cid;
        GTIntentService service = newIntentService(context);
        if (service != null) {
            service.onReceiveOnlineState(context, true);
            service.onReceiveClientId(context, cid);
        }
    }

    /** The push server sent a transmission message with this payload. */
    public void deliverMessage(Context context, byte[] payload) {
        GTIntentService service = newIntentService(context);
        if (service != null) {
            String taskId = UUID.randomUUID().toString();
            String messageId = UUID.randomUUID().toString();
            service.onReceiveMessageData(context, new GTTransmitMessage(appId(context), taskId, messageId, payload,
                    context.getPackageName(), clientId));
        }
    }

    private GTIntentService newIntentService(Context context) {
        if (intentServiceClass == null) {
            return null;
        }
        try {
            // Each event goes to a fresh instance made by reflection and given a context through
            // attachContext, whereas the real SDK starts the registered service. As a result,
            // Service lifecycle callbacks such as onCreate never run.
            GTIntentService service = intentServiceClass.newInstance();
            service.attachContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            return service;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("PUSH_APPID", "") : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
