/*
 * Shows the signed-in user's profile from the user object cached by SPUtils and lets the user
 * replace their avatar. initValue redraws every field from that cache, and it runs both in init
 * and in each onResume, so the screen refreshes after returning from the phone or email binding
 * screens. Avatar changes run as a chain: the bottom photo dialog returns picked images, each is
 * cropped square by uCrop, and onActivityResult hands the cropped file to uploadFile. A successful
 * upload feeds the returned string to UpdateUserInfo, and getUserInfo then refetches the user by
 * token, re-caches it and redraws. One progress dialog spans the whole chain and is dismissed by
 * the final fetch or by any failing step.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.UpLoadUtils;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.Base64Util;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.BottomChoosePhotoDialogUtils;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.utils.TakePhotoCallBack;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.civ_head)
    ImageView civHead;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_imgname)
    TextView tv_imgname;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }


    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("个人信息");
        initValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initValue();
    }

    /**
     * 获取并显示用户数据
     */
    private void initValue() {
        // If nothing is cached, readObject gives null here and every view keeps its layout
        // default.
        LoginUserInfoBean bean=(LoginUserInfoBean) SPUtils.readObject(mActivity);
        if (bean!=null){
            // Avatar precedence: a non-empty picture address wins. Without one, a
            // real-name-certified user gets the last two characters of their name as text, so
            // "ABCD" shows "CD" and "AB" stays "AB". Everyone else gets the default head image.
            if(!TextUtils.isEmpty(bean.getUserPic())) {
                tv_imgname.setVisibility(View.GONE);
                LoadImgAddHeadUtils.showCircleImageView(mActivity, bean.getUserPic(), civHead);
            }else {
                if ("1".equals(bean.getRealNameCertification())) {//实名认证
                    tv_imgname.setVisibility(View.VISIBLE);
                    tv_imgname.setText(bean.getUserName().length() <= 2 ? bean.getUserName() : bean.getUserName().substring(bean.getUserName().length() - 2));
                } else {
                    tv_imgname.setVisibility(View.GONE);
                    civHead.setImageResource(R.mipmap.ic_head_default);
                }
            }

            tv_name.setText(bean.getUserName());
            tv_account.setText(bean.getLoginName());
            tv_card.setText(bean.getIdCard());
            // Only the exact string "1" counts as verified; "0", null or any other value shows the
            // unverified label instead of the number.
            tv_phone.setText(("1".equals(bean.getMobileCertification()) ? bean.getMobile() : "未认证"));//是否手机号认证 1已认证 0未认证
            tv_email.setText(("1".equals(bean.getEmailCertification()) ? bean.getEmail() : "未认证"));//是否邮箱认证 1已认证 0未认证

        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }



    @OnClick({R.id.img_back,R.id.layout_phone,R.id.ly_head,R.id.layout_email})
    public void onClick(View view) {
        // Re-read on every click so the branches below see the certification flags as last saved
        // by getUserInfo, not as they were when the screen opened.
        LoginUserInfoBean uerbean=(LoginUserInfoBean) SPUtils.readObject(mActivity);
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_phone:
                // Only the exact value "0" opens BindMobileAgainActivity; any other value,
                // including "1", opens BindMobileActivity. Both pass bindtype "phone".
                if ("0".equals(uerbean.getMobileCertification())) {
                    startActivity(new Intent(mActivity, BindMobileAgainActivity.class).putExtra("bindtype", "phone"));
                }else {
                    startActivity(new Intent(mActivity, BindMobileActivity.class).putExtra("bindtype", "phone"));
                }

                break;
            case R.id.layout_email:
                // Email can only be bound while its flag is exactly "0"; every other value just
                // shows the already-bound toast.
                if ("0".equals(uerbean.getEmailCertification())) {
                    startActivity(new Intent(mActivity, BindMobileAgainActivity.class).putExtra("bindtype", "email"));
                }else {
                    ToastUtil.getInstance().makeShortToast(mActivity,"该账号已绑定邮箱，无法再次绑定");
                }
                break;
            case R.id.ly_head:
                showpic();
                break;
        }
    }

    /**
     * 打开照相上传头像界面
     */
    public void showpic() {
        // The static state field is reset to 0 before each show, so a value left behind by another
        // screen does not carry over into this dialog.
        BottomChoosePhotoDialogUtils.state=0;
        BottomChoosePhotoDialogUtils.newInstance().show(getSupportFragmentManager(), 1, new TakePhotoCallBack.OnChoosePhoneResult() {

            @Override
            public void onHandlerSuccess(TResult resultList) {
                if (resultList != null && !ListUtil.isEmpty(resultList.getImages())) {
                    for (TImage images : resultList.getImages()) {
                        // The current time in milliseconds names each target file, and the parent
                        // directory is created first because uCrop writes its output to this path.
                        File file = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_IMG_PATH, "/xqb_" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // A 16:16 ratio forces a square crop, capped at 300x300 pixels. Starting
                        // from mActivity routes the result back to this activity's
                        // onActivityResult with UCrop.REQUEST_CROP.
                        UCrop.of(Uri.fromFile(new File(images.getOriginalPath())), Uri.fromFile(file))
                                .withAspectRatio(16, 16)
                                .withMaxResultSize(300, 300)
                                .start(mActivity);
                    }
                }
            }

            @Override
            public void onHandlerFailure(String msg) {
                showToast(msg);
            }

            @Override
            public void onHandlerCancel() {

            }
        });
    }
    //裁剪后处理数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled crops and other request codes are ignored after the base class has seen them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                // The crop output arrives as a Uri, but the upload needs a File, so it is turned
                // into a filesystem path first.
                String url= com.solvefen.sealsignbao.utils.Base64Util.getRealFilePath(mActivity,resultUri);
                uploadFile(url);
            }
        }
    }
    private void uploadFile(String url) {
        // This dialog is not dismissed on upload success; it stays up through UpdateUserInfo and
        // getUserInfo, which closes it.
        showDialogProgress("头像上传中...");
        File file = new File(url);
        // The file is sent as a multipart body; on success the returned string is used as the new
        // userPic value.
        new BaseTask<>(mActivity, RServices.upload_down(mActivity).uploadImageList_local(UpLoadUtils.filesToMultipartBody(file))).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String body) {
                UpdateUserInfo(body);
            }

            @Override
            public void onFail() {
                // Skip the dismiss when the activity is already finishing.
                if (!isFinishing()) {
                    dismissDialog();
                }
            }
        });
    }

    //更新用户头像
    private void UpdateUserInfo(String picurl) {
        // The map collects the request parameters, and GetSignUtil.getRequestMap turns it into
        // what the universal endpoint receives.
        RequestBean request = new RequestBean("1.0.0",true);
        request.map.put("method", "com.shuige.signature.user.updateTuser");
        request.map.put("userPic",picurl );
        request.map.put("token", SPUtils.getToken());
        // The user id comes from the cached user object rather than from a field of this activity.
        request.map.put("userId",((LoginUserInfoBean) SPUtils.readObject(mActivity)).getUserId());
        new BaseTask<>(UserInfoActivity.this, RServices.get(UserInfoActivity.this).universal(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The profile is refetched so the new picture address lands in the cache and on
                // screen. setResult(1) tells whichever screen started this one that the profile
                // changed.
                getUserInfo();
                showToast("修改成功");
                setResult(1);
            }

            @Override
            public void onFail() {
                if (!isFinishing()) {
                    dismissDialog();
                }
            }
        });

    }


    /**
     * Fetches the current user by the saved token, replaces the cached copy and redraws through
     * initValue. The progress dialog is closed whether the fetch succeeds or fails.
     */
    public void getUserInfo() {
        RequestBean request = new RequestBean("1.0.0",true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity, RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                dismissDialog();
                SPUtils.saveObject(mActivity, loginBean);
                initValue();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });

    }
}
