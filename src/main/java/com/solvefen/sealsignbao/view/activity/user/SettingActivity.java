/*
 * Settings screen that reports and clears the cache, signs the user out, and opens the message,
 * about and password pages. Logout and cache clearing both go through a two-button
 * ThemeDialogUtils dialog. Cache clearing runs synchronously, then mHandler drives a timed success
 * message: Dialog_ok after 2000 ms and Dialog_diss 500 ms later. The sign-password entry first
 * asks the server whether one exists and stores the answer through SPUtils for SetPsdActivity to
 * read. Only then does it open that page.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.ActivityManager;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.DataCleanManager;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.GlideCacheUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    /**
     * Message codes for mHandler: Dialog_ok swaps the working dialog for the success dialog, and
     * Dialog_diss closes it.
     */
    private final static int Dialog_ok = 21;
    private final static int Dialog_diss = 22;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.img_back)
    ImageView img_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("设置");
        // If reading the size throws, ss stays null; the label keeps its layout text only when the
        // size string is exactly "0.0Byte".
        String ss = null;
        try {
            ss = DataCleanManager.getCacheSize(getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!"0.0Byte".equals(ss)) {
            tv_clear.setText(ss);
        }
    }

    @OnClick({R.id.layout_clear, R.id.layout_sign_psd, R.id.layout_login_psd,
            R.id.btn_login, R.id.img_back, R.id.layout_about, R.id.layout_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_login://退出登录
                ThemeDialogUtils.showDialog(mActivity, "提示", "是否退出", "退出当前帐号", "退出并关闭", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void negativeButton() {
                        SPUtils.setLoginTokenTimes(-1);
                        SPUtils.setIsClearPwdLoginOut(true);
                        SPUtils.setIsClearUserLoginOut(false);
                        //清空本地保存
                        SPUtils.setLoginUserPwd("");
                        SPUtils.setUserId("");
                        SPUtils.setToken("");
                        SPUtils.setHasSignPsd("");
                        startActivity(new Intent(mActivity, LoginActivity.class).putExtra("fromloginout", "fromloginout"));
                    }

                    @Override
                    public void positiveButton() {
                        SPUtils.setLoginTokenTimes(-1);
                        SPUtils.setIsClearPwdLoginOut(true);
                        SPUtils.setIsClearUserLoginOut(true);
                        SPUtils.setLoginUserName("");
                        SPUtils.setLoginUserPwd("");
                        SPUtils.setUserId("");
                        SPUtils.setToken("");
                        SPUtils.setHasSignPsd("");
                        ActivityManager.getManager().exit();
                    }
                });

                break;
            case R.id.layout_msg://消息设置
                startActivity(new Intent(mActivity, SetMesActivity.class));
                break;
            case R.id.layout_clear://清除缓存
                ThemeDialogUtils.showDialog(mActivity, "提示", "是否清除缓存", "取消", "确定", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void negativeButton() {

                    }

                    @Override
                    public void positiveButton() {
                        showDialogProgress("正在清除");
                        DataCleanManager.cleanExternalCache(mActivity); //清除cache目录下缓存数据
                        GlideCacheUtil.getInstance().clearImageAllCache(mActivity);//清除图片缓存
                        // The 2000 ms delay is fixed and starts after both clean calls have
                        // returned on this thread, so the dialog timing does not depend on how
                        // long the cleaning took.
                        mHandler.sendEmptyMessageDelayed(Dialog_ok, 2000);
                    }
                });

                break;
            case R.id.layout_about://关于我们
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.layout_sign_psd://签字密码设置
                getTUserPrivacy();
                break;
            case R.id.layout_login_psd://登录密码设置
                Intent intent2 = new Intent(mActivity, SetPsdActivity.class);
                intent2.putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, 1);
                startActivity(intent2);
                break;

        }

    }

    @Override
    public View getReplaceView() {
        return null;
    }

    /**
     * Created as a field initializer on the main thread, this Handler uses the main looper, so its
     * messages run on the thread that may update the views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case Dialog_ok:
                    dismissDialog();
                    showDialogProgress("清除成功!");
                    // The label is set to a fixed text rather than measured again after clearing.
                    tv_clear.setText("0 MB");
                    mHandler.sendEmptyMessageDelayed(Dialog_diss, 500);
                    break;
                case Dialog_diss:
                    dismissDialog();
                    break;
                default:
                    break;

            }
        }
    };


    //是否有签字密码
    public void getTUserPrivacy() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getTUserPrivacy");
        request.map.put("token", SPUtils.getToken());

        new BaseTask<String>(mActivity, RServices.get(mActivity).getTUserPrivacy(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<String>() {

                    @Override
                    public void onSuccess(String s) {
                        dismissDialog();
                        SPUtils.setHasSignPsd(s);
                        Intent intent = new Intent(mActivity, SetPsdActivity.class);
                        intent.putExtra(ConstantIntent.FROM_USER_CENTRE_KEY, 0);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    //清除所有数据
    public void cleanAllData() {
        // Sends the cleanAllData method with no token in the map; both outcomes only close the
        // progress dialog, and the response string is ignored.
        showDialogProgress("");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.cleanAllData");

        new BaseTask<String>(mActivity, RServices.get(mActivity).cleanAllData(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<String>() {

                    @Override
                    public void onSuccess(String s) {
                        dismissDialog();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null); // 离开后不再处理清除缓存的延时消息
    }
}
