/*
 * Runs the first step of sign-up: the user enters a phone number, with a country prefix picked on
 * a separate screen. The register button opens a verification dialog and, 2000 ms later, a handler
 * message makes vtPhone ask the server whether the number may register. If the check passes, the
 * dialog closes and getCaptcha sends a code, then opens VerificationCodeActivity with the number.
 * If the server reports the number as already registered, a dialog offers to go to LoginActivity.
 * Agreement links open WebViewTestActivity with a title and a page under Config.H5_URL.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.Verification;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.WebViewTestActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;
import com.solvefen.sealsignbao.widgets.dialog.VerificationPhoneDialog;

public class RegisterHomeActivity extends BaseActivity {

    private final String TAG = "response";
    private final String OK = "OK";
    private final String SUCCESS = "0";

    /**
     * Of the bound views, the code here reads or writes only edit_phone, tv_title_num and
     * tv_country; clicks on the others arrive through the ids listed on onClick.
     */
    @BindView(R.id.tv_xieyi_register)
    TextView tv_xieyi_register;
    @BindView(R.id.tv_xieyi_ys)
    TextView tv_xieyi_ys;
    @BindView(R.id.tv_xieyi_zs)
    TextView tv_xieyi_zs;
    @BindView(R.id.btn_register)
    TextView btn_register;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.tv_title_num)
    TextView tv_title_num;
    @BindView(R.id.tv_country)
    TextView tv_country;

    /**
     * Created again on each valid register click and dismissed in both vtPhone callbacks; vtPhone
     * can rely on it being set because its trigger message is only posted right after the dialog
     * is built.
     */
    VerificationPhoneDialog dialog;
    /**
     * Captured in getCaptcha so the success callback passes on the number that was actually sent,
     * even if the field changes while the request is running.
     */
    private String mobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_home;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The handler must exist before any click, because the register branch posts
        // MESSAGE_END_PROGRESS to it; any other message code is consumed and ignored, since the
        // callback always returns true.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Arrives 2000 ms after a register click, while the verification dialog is
                    // showing.
                    case MESSAGE_END_PROGRESS:
                        vtPhone();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    /**
     * ButterKnife routes clicks on every listed id here.
     */
    @OnClick({R.id.btn_register, R.id.imageView_back, R.id.img_del, R.id.tv_xieyi_register, R.id.tv_xieyi_zs, R.id.tv_xieyi_ys, R.id.ly_select})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ly_select:
                Intent intent=new Intent(mActivity,SelectCountryActivity.class);
                // Request code 0; onActivityResult checks neither the request code nor the result
                // code, only the returned extras.
                startActivityForResult(intent,0);
                break;

            case R.id.imageView_back:
                finish();
                break;

            case R.id.tv_xieyi_register:
                Intent intentre = new Intent(mActivity, WebViewTestActivity.class);
                intentre.putExtra("webtitle","人民签注册协议");
                intentre.putExtra("webUrl",Config.H5_URL+"signatureH5/regist/regist_agreement.html");
                startActivity(intentre);
                break;

            case R.id.tv_xieyi_ys:
                Intent intentys = new Intent(mActivity, WebViewTestActivity.class);
                intentys.putExtra("webtitle","人民签隐私声明");
                intentys.putExtra("webUrl",Config.H5_URL+"signatureH5/regist/regist_private.html");
                startActivity(intentys);
                break;

            case R.id.tv_xieyi_zs:
                Intent intentzs = new Intent(mActivity, WebViewTestActivity.class);
                intentzs.putExtra("webtitle","数字证书服务协议");
                intentzs.putExtra("webUrl",Config.H5_URL+"signatureH5/regist/regist_service.html");
                startActivity(intentzs);
                break;

            case R.id.btn_register:
                String phone = edit_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "请输入手机号");
                    return;
                }
                // A toast is shown and nothing is sent whenever Verification.isMobile returns true
                // for the entered text.
                if (Verification.isMobile(phone)) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "手机号格式错误");
                    return;
                }
                dialog = new VerificationPhoneDialog(mActivity, phone);
                dialog.show();
                // The server check is not called directly but deferred through the handler;
                // vtPhone then reads edit_phone again, so it uses the text present at that moment,
                // not the value checked here.
                handler.sendEmptyMessageDelayed(MESSAGE_END_PROGRESS, 2000);

                break;
            case R.id.img_del:
                edit_phone.setText("");
                break;

            default:

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras must be present, or the prefix and country stay unchanged; for code "86" the
        // prefix reads "+86".
        if (data!=null&&data.getExtras()!=null) {
            String code = data.getExtras().getString("code");
            String name = data.getExtras().getString("name");
            if (code != null && name != null) {
                tv_title_num.setText("+" + code);
                tv_country.setText(name);
            }
        }
    }

    /**
     * Builds a signed map request from RequestBean; the method name is set on the bean and also
     * put in the map, but only the map goes through GetSignUtil.getRequestMap to the service.
     */
    private void vtPhone() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.setMethod("com.shuige.signature.user.isMobile");
        request.map.put("method", "com.shuige.signature.user.isMobile");
        request.map.put("mobileOrEmail", edit_phone.getText().toString());
        new BaseTask<>(mActivity, RServices.get(mActivity).vtPhone(GetSignUtil.getRequestMap(request.map)))
                .handleErroResponse(new BaseTask.ResponseErroListener() {
                    @Override
                    public void onSuccess(Object object) {
                        dialog.dismiss();
                        getCaptcha();
                    }

                    @Override
                    public void onFail(String erroMsg) {
                        dialog.dismiss();
                        // Only this exact server message leads to the login offer; any other
                        // failure text is shown unchanged as a toast.
                        if ("该号码已被注册".equals(erroMsg)){
                            ThemeDialogUtils.showDialog(mActivity, "提示", "您的手机号码已注册人民签，请直接登录", new ThemeDialogUtils.ButtonClickListener() {
                                @Override
                                public void positiveButton() {
                                    startActivity(new Intent(mActivity, LoginActivity.class));
                                    // Finishing here removes this screen, so going back from login
                                    // does not return to sign-up.
                                    finish();

                                }

                                // Declining leaves the user on this screen with the number still
                                // entered.
                                @Override
                                public void negativeButton() {

                                }
                            },true);
                        }else {
                            ToastUtil.getInstance().makeShortToast(mActivity, erroMsg);
                        }


                    }
                });

    }


    /**
     * 发送验证码
     */
    public void getCaptcha() {
        // Unlike vtPhone, this request passes its fields as separate service arguments; the
        // signature is built from captcha type "0", the method, the number and the openid,
        // timestamp and version of the same RequestBean, so the signed values match those sent.
        mobile = edit_phone.getText().toString();
        String captchaType = "0";
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.sendCaptcha");
        String signString = GetSignUtil.getCaptchaSign(captchaType, request.getMethod(), mobile, request.getOpenid(), request.getTimestamp(), request.getV());
        new BaseTask<>(mActivity, RServices.get(mActivity).getCaptcha(request.getMethod(), request.getV(),
                request.getTimestamp(), request.getOpenid(), request.getSecret(), signString, mobile, captchaType))
                .handleResponse(new BaseTask.ResponseListener() {
                    @Override
                    public void onSuccess(Object entity) {
                        // This activity is not finished, so going back from the code screen
                        // returns here.
                        Intent intent = new Intent(mActivity, VerificationCodeActivity.class);
                        intent.putExtra(ConstantIntent.FROM_REGISTER_GET_CAPTCHA, mobile);
                        startActivity(intent);
                    }

                    // Failure does nothing further here, and the verification dialog was already
                    // dismissed in vtPhone.
                    @Override
                    public void onFail() {

                    }
                });
    }


    /**
     * The only message code this screen's handler acts on.
     */
    private static final int MESSAGE_END_PROGRESS = 1;
    private Handler handler;


}
