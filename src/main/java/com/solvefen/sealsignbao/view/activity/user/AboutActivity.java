/*
 * Shows the about screen: a title, the installed app's version name, and rows that open an
 * introduction page in WebViewTestActivity, open FeedBackActivity, or show a dialog about updates.
 * Two static helpers read the version name and the version code from the package manager for the
 * current package. updateApk builds a signed version request from one RequestBean through
 * GetSignUtil and RServices. When a response bean comes back, it offers a dialog whose positive
 * button starts DownloadService with a fixed link.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.ApkUpdateBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.DownloadService;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.WebViewTestActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    public void init(Bundle savedInstanceState) {

        tv_title.setText("关于人民签");
        // Uses the static helper with this activity; an empty string is shown if the package
        // lookup fails.
        tv_version.setText(getLocalVersionName(mActivity));
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.layout_about,R.id.layout_feedback,R.id.layout_updata})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.layout_about:
                Intent intentys = new Intent(mActivity, WebViewTestActivity.class);
                intentys.putExtra("webtitle", "什么是人民签");
                // The page address is Config.H5_URL with a fixed path appended, and it is passed
                // with the title as the webUrl and webtitle extras.
                intentys.putExtra("webUrl", Config.H5_URL + "signatureH5/regist/regist_introduction.html");
                startActivity(intentys);
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(mActivity,FeedBackActivity.class));
                break;
            case R.id.layout_updata:
                // This row shows a fixed message saying the current version is already the latest,
                // without contacting the server. Both buttons do nothing, and the trailing true is
                // passed through to ThemeDialogUtils.
                ThemeDialogUtils.showDialog(mActivity, "软件更新", "当前版本已是最新版，无需更新！", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void positiveButton() {

                    }

                    @Override
                    public void negativeButton() {

                    }
                },true);

                break;
            default:
                break;
        }
    }

    /**
     * 获取版本号名称
     *
     * @param ctx 上下文
     */
    public static String getLocalVersionName(Context ctx) {
        // Starts empty so that a NameNotFoundException yields an empty string instead of null.
        String localVersion = "";
        try {
            // Flag 0 requests only the basic PackageInfo, which already carries versionName and
            // versionCode.
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 获取版本号
     *
     * @param ctx 上下文
     */
    public static int getLocalVersion(Context ctx) {
        // 0 is what callers get when the package lookup fails.
        int localVersion = 0;
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    //版本更新

    private void updateApk() {
        // sysId is both sent as a request parameter and used as an input to the signature, so the
        // two must stay the same value.
        String sysId = "22";
        RequestBean request = new RequestBean("1.0.2");
        request.setMethod("com.shuige.version.getVersion");
        // The signature is computed from the same method, openid, timestamp and version that are
        // then sent. Reading them all from one request object keeps the signed and sent values
        // identical.
        String sign = GetSignUtil.updateVersion(request.getMethod(), request.getOpenid(), sysId, request.getTimestamp(), request.getV());
        new BaseTask<>(mActivity, RServices
                .get(mActivity)
                .versionUpdate(request.getMethod(), request.getV(), request.getTimestamp(),
                        request.getOpenid(), request.getSecret(), sysId, sign))
                .handleResponse(new BaseTask.ResponseListener<ApkUpdateBean>() {
                    @Override
                    public void onSuccess(ApkUpdateBean apkUpdateBean) {
                        // A null body is reported as a failed request. onFail is empty, so a
                        // failed call shows nothing here.
                        if (apkUpdateBean == null) {
                            //数据异常
                            ToastUtil.getInstance().makeShortToast(mActivity, "请求失败");
                        } else {
                            if (apkUpdateBean != null) {
                                ThemeDialogUtils.showUpdateDialog(mActivity, apkUpdateBean.getUpdateContent(), new ThemeDialogUtils.ButtonClickListener() {
                                    @Override
                                    public void positiveButton() {
                                        // The download link is fixed here rather than taken from
                                        // apkUpdateBean.
                                        DownloadService.start(mActivity, "http://api.app.example/eh-web-api/app/app.apk");

                                    }

                                    @Override
                                    public void negativeButton() {

                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
