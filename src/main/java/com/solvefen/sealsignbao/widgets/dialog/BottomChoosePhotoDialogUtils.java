/*
 * A bottom sheet that reuses layout_choice_photo and requests permissions through RxPermissions
 * before calling TakePhotoCallBack's openCamera or openDcimMuti. The static state picks the role
 * of the bottom button. With state 1, it offers hand-drawn signature and starts HandWriteActivity
 * with request code 1. Otherwise it dismisses after a storage permission request. When permission
 * is refused, a ThemeDialogUtils prompt appears, and its positive button opens the app settings
 * with CAMERA_CODE.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvefen.base.lib.utils.IntentUtils;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.setting.HandWriteActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utils.TakePhotoCallBack;

import io.reactivex.functions.Consumer;

public class BottomChoosePhotoDialogUtils extends TakePhotoCallBack {

    /**
     * Request code passed to IntentUtils.IntentAppSetting when the user is sent to app settings.
     */
    public static final int CAMERA_CODE = 1111;
    /**
     * Static, so it is shared by every instance. It must be set before the sheet is shown and
     * keeps its value for later sheets.
     */
    public static int state;
    private int slideMenuWidth;

    Bitmap overlay;
    Bitmap bmp;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog(getActivity(), R.style.dialog);
        return myBottomSheetDialog;
    }

    public static BottomChoosePhotoDialogUtils newInstance() {
        BottomChoosePhotoDialogUtils dialog = new BottomChoosePhotoDialogUtils();
        return dialog;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        // The sheet's content is built here, after onCreateDialog has supplied the dialog.
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choice_photo, null, false);
        // Captured once for the click handlers. The camera handler returns early if it is null.
        Activity activity = getActivity();
        // One RxPermissions instance, bound to the host activity, serves all three buttons.
        RxPermissions rxPermissions = new RxPermissions(getActivity());

        TextView CancleText = view.findViewById(R.id.editheadpicture_cancle);
        TextView photoText = view.findViewById(R.id.editheadpicture_take_photo);
        TextView photosText = view.findViewById(R.id.editheadpicture_from_photos);

        // With state 1, all three labels are rewritten and the cancel slot becomes the signature
        // entry. Otherwise the layout's own labels stay.
        if (state == 1) {
            CancleText.setText("手绘签名");
            photoText.setText("拍照上传");
            photosText.setText("照片上传");
            // 跳转手绘签名界面
            CancleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxPermissions
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // Started through the fragment, so the result with request
                                    // code 1 is routed back to this fragment's onActivityResult.
                                    startActivityForResult(new Intent(activity, HandWriteActivity.class), 1);
                                }
                            });

                }
            });
        } else {
            CancleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rxPermissions
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // Dismisses once the permission request has answered.
                                    dismiss();
                                }
                            });

                }
            });
        }

        photoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without an activity, neither the settings prompt nor the settings intent could
                // be built.
                if (activity == null) {
                    return;
                }
                //使用RxPermission检测权限
                rxPermissions
                        .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // RxPermissions emits true only when all requested permissions are
                                // granted.
                                if (aBoolean) {
                                    openCamera();
                                } else {
                                    ThemeDialogUtils.showDialog(activity, "提示",
                                            "读取手机联系人权限已被关闭，是否设置开启？",
                                            new ThemeDialogUtils.ButtonClickListener() {
                                                @Override
                                                public void negativeButton() {

                                                }

                                                @Override
                                                public void positiveButton() {
                                                    // The user can grant the refused permission in app
                                                    // settings. The result returns with CAMERA_CODE.
                                                    IntentUtils.IntentAppSetting(activity, CAMERA_CODE);
                                                }
                                            });

                                }
                            }
                        });
            }
        });

        photosText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rxPermissions
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // Opens the gallery only once storage access is granted; a
                                    // refusal leads to the same settings prompt as the camera.
                                    openDcimMuti();
                                } else {
                                    ThemeDialogUtils.showDialog(activity, "提示",
                                            "读取手机联系人权限已被关闭，是否设置开启？",
                                            new ThemeDialogUtils.ButtonClickListener() {
                                                @Override
                                                public void negativeButton() {

                                                }

                                                @Override
                                                public void positiveButton() {
                                                    IntentUtils.IntentAppSetting(activity, CAMERA_CODE);
                                                }
                                            });
                                }
                            }
                        });
            }
        });

        // Installs the configured view as the sheet's content.
        dialog.setContentView(view);
    }

}
