/*
 * Lists the signing entry points, and each tapped row opens a different screen. The photo row
 * first requests camera and storage permissions through RxPermissions. When all are granted, a
 * one-shot Timer waits 500 ms, then posts to the handler on the fragment's thread. The handler
 * shows a bottom dialog that opens TestPicSignActivity for the camera or for multiple gallery
 * images. A refusal shows a dialog offering the app settings. The same preview activity serves two
 * rows, told apart only by the "state" extra.
 */
package com.solvefen.sealsignbao.view.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.IntentUtils;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.WifiListActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseFragment;
import com.solvefen.sealsignbao.view.activity.signpact.TestPicSignActivity;
import com.solvefen.sealsignbao.view.activity.signpact.SelectFilesActivity;
import com.solvefen.sealsignbao.view.activity.signpact.SignPactPreviewActivity;
import com.solvefen.sealsignbao.view.activity.yunfile.YunFileListActivity;
import com.solvefen.sealsignbao.widgets.dialog.BottomChooseDialog;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Timer;
import java.util.TimerTask;

public class SignCenterFragment extends BaseFragment {
    @BindView(R.id.ly_company_register)
    LinearLayout ly_company_register;
    @BindView(R.id.test)
    ImageView test;
    private boolean camerRxPermissions;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signcenter;
    }

    @Override
    public void init(View view, @Nullable Bundle savedInstanceState) {
    }

    @OnClick({R.id.ly_sign_photo, R.id.ly_sign_wifi, R.id.ly_sign_home, R.id.ly_sign_sdc, R.id.ly_sign_yunfile, R.id.ly_company_register})
    public void onClick(View view) {
        // Shared by the cases that launch through an intent; the WIFI case builds its own intent
        // inline instead.
        Intent tran = null;
        switch (view.getId()) {
            //照片签署
            case R.id.ly_sign_photo:
                // A fresh RxPermissions is made per click, so the request and its subscription
                // belong to that single tap.
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // RxPermissions.request emits true only when every one of the three
                        // permissions is granted; a single refusal takes the else branch.
                        if (aBoolean) {
                            // The TimerTask runs on the Timer's own background thread, so it
                            // cannot touch the UI directly and instead sends message 0 to the
                            // handler.
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(0);
                                    // Cancelling after the single run ends the Timer's thread,
                                    // which would otherwise stay alive with nothing scheduled.
                                    timer.cancel();
                                }
                            };
                            // The dialog appears 500 ms after the permission result arrives.
                            timer.schedule(task, 500);
                        } else {
                            ThemeDialogUtils.showDialog(getActivity(), "提示", "相机 或者 读写手机存储 权限被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                @Override
                                public void negativeButton() {

                                }

                                @Override
                                public void positiveButton() {
                                    // Only the positive button acts, delegating to
                                    // IntentUtils.IntentAppSetting with 1; the negative button
                                    // does nothing, so the permissions stay denied.
                                    IntentUtils.IntentAppSetting(getActivity(), 1);

                                }
                            });

                        }
                    }
                });
                break;
            //WIFI传送

            case R.id.ly_sign_wifi:
                startActivity(new Intent(getActivity(), WifiListActivity.class));
                break;
            //首页列表
            case R.id.ly_sign_home:
                tran = new Intent(getActivity(), SignPactPreviewActivity.class);
                // State 0 here and state 1 in the company-register case open the same
                // SignPactPreviewActivity; the extra is the only difference.
                tran.putExtra("state", 0);
                startActivity(tran);
                break;
            //SD   SDC文件
            case R.id.ly_sign_sdc:
                tran = new Intent(getActivity(), SelectFilesActivity.class);
                startActivity(tran);
                break;
            //通过云端文件
            case R.id.ly_sign_yunfile:
                tran = new Intent(getActivity(), YunFileListActivity.class);
                startActivity(tran);
                break;
            //公司注册
            case R.id.ly_company_register:
                tran = new Intent(getActivity(), SignPactPreviewActivity.class);
                tran.putExtra("state", 1);
                startActivity(tran);
                break;
        }
    }


    /**
     * Created with the no-argument Handler constructor when the fragment is constructed, so
     * messages run on that thread's looper; msg.what is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message arrives 500 ms later, when the fragment may already be detached;
            // getChildFragmentManager on a detached fragment throws, so this returns early.
            if (!isAdded()) { // 已离开首页
                return;
            }
            // A new dialog instance is built for each delivered message.
            BottomChooseDialog bottomChooseDialog = BottomChooseDialog.newInstance();
            bottomChooseDialog.show(getChildFragmentManager(), new BottomChooseDialog.OnChoosePhoneResult() {
                @Override
                public void onHandlerOpenCamera() {
                    // The two choices differ only in the "signCenter" extra, "Camera" or
                    // "DcimMuti", which tells TestPicSignActivity where images come from.
                    startActivity(new Intent(getActivity(), TestPicSignActivity.class).putExtra("signCenter", "Camera"));
                }

                @Override
                public void onHandlerOpenDcimMuti() {
                    startActivity(new Intent(getActivity(), TestPicSignActivity.class).putExtra("signCenter", "DcimMuti"));

                }
            });

        }
    };

    @Override
    public View getReplaceView() {
        return null;
    }
}
