/*
 * Links WifiActivity and CoreService in both directions. Instance methods start and stop the
 * service and register this receiver. Static methods let the service broadcast a command code plus
 * an optional message, and onReceive maps each code back to the matching WifiActivity callback.
 * The activity must call register before any event can arrive, and unRegister to release the
 * receiver.
 */
package com.solvefen.sealsignbao.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.solvefen.sealsignbao.view.activity.WifiActivity;

/**
 * WIFI 文件传输服务的管理：启动/停止 CoreService，并把服务的广播（启动、已启动、出错、停止）转给 WifiActivity
 */
public class ServerManager extends BroadcastReceiver {

    /**
     * All state broadcasts share this action and are told apart by the integer under CMD_KEY.
     */
    private static final String ACTION = "com.solvefen.sealsignbao.WIFI_SERVER_STATE";
    private static final String CMD_KEY = "CMD_KEY";
    private static final String MESSAGE_KEY = "MESSAGE_KEY";

    private static final int CMD_VALUE_START = 1;
    private static final int CMD_VALUE_ERROR = 2;
    private static final int CMD_VALUE_STARTED = 3;
    private static final int CMD_VALUE_STOP = 4;

    public static void serverStart(Context context, String hostAddress) {
        sendBroadcast(context, CMD_VALUE_START, hostAddress);
    }

    public static void serverError(Context context, String error) {
        sendBroadcast(context, CMD_VALUE_ERROR, error);
    }

    public static void serverHasStarted(Context context, String hostAddress) {
        sendBroadcast(context, CMD_VALUE_STARTED, hostAddress);
    }

    public static void serverStop(Context context) {
        sendBroadcast(context, CMD_VALUE_STOP, null);
    }

    private static void sendBroadcast(Context context, int cmd, String message) {
        Intent broadcast = new Intent(ACTION);
        // setPackage limits delivery to receivers inside this app.
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtra(CMD_KEY, cmd);
        broadcast.putExtra(MESSAGE_KEY, message);
        context.sendBroadcast(broadcast);
    }

    private final WifiActivity mActivity;
    /**
     * One explicit intent is reused for both startService and stopService, so both target
     * CoreService.
     */
    private final Intent mService;

    public ServerManager(WifiActivity activity) {
        this.mActivity = activity;
        mService = new Intent(activity, CoreService.class);
    }

    public void register() {
        IntentFilter filter = new IntentFilter(ACTION);
        // From Android 13, a receiver for non-system broadcasts must state its export flag;
        // NOT_EXPORTED keeps other apps from sending to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(this, filter);
        }
    }

    public void unRegister() {
        // unregisterReceiver throws if this receiver is not registered, so each call must pair
        // with a register call.
        mActivity.unregisterReceiver(this);
    }

    public void startService() {
        mActivity.startService(mService);
    }

    public void stopService() {
        mActivity.stopService(mService);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(MESSAGE_KEY);
        // A missing command defaults to 0 and lands in the ignored default branch.
        switch (intent.getIntExtra(CMD_KEY, 0)) {
            case CMD_VALUE_START:
                mActivity.serverStart(message);
                break;
            case CMD_VALUE_ERROR:
                // Null error text becomes an empty string before it reaches the activity.
                mActivity.serverError(message == null ? "" : message);
                break;
            case CMD_VALUE_STARTED:
                mActivity.serverHasStarted(message);
                break;
            case CMD_VALUE_STOP:
                mActivity.serverStop();
                break;
            default:
                break;
        }
    }
}
