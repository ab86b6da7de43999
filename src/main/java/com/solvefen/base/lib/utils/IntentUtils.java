/*
 * Opens the system app-details settings screen for this app's package. It is started for a result,
 * so the caller's onActivityResult receives the given request code when the user returns.
 */
package com.solvefen.base.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class IntentUtils {

    //打开本应用的系统设置页（开启权限），返回时带 requestCode
    public static void IntentAppSetting(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}
