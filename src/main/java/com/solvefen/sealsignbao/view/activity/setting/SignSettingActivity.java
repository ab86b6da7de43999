/*
 * Shows the user's signatures in two tabs, valid and under review, and lets the user add a
 * signature from a photo. The selected tab sets signType, which requestApplyList sends to
 * getSignList and which also decides the adapter built for the two-column grid. Adding goes
 * through a photo picker dialog, a square UCrop crop and onActivityResult, which encodes the
 * cropped bitmap and starts a two-step upload. First UPSign sends the image and receives a path,
 * then saveSign registers that path with the image size. The fields w and h carry the size from
 * the crop result to saveSign.
 */
package com.solvefen.sealsignbao.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SingSettingBean;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.Base64Util;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.adapter.SignSettingAdapter;
import com.solvefen.sealsignbao.view.adapter.SignSettingUnderAdapter;
import com.solvefen.sealsignbao.widgets.dialog.BottomChoosePhotoDialogUtils;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.utils.TakePhotoCallBack;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SignSettingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tab_layou)
    TabLayout tabLayou;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.sign_setting_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_add)
    RelativeLayout rvAdd;
    private List<SingSettingBean> data = new ArrayList<>();

    private SignSettingAdapter adapter;
    private SignSettingUnderAdapter underAdapter;
    private String token = null;
    /**
     * Sent as signType: "1" for the first tab and "3" for the second; onTabSelected sets it before
     * each reload.
     */
    private String signType = "1";//1有效 3审核中
    private String test = "1";

    private void refresh() {
        // data is the list object from the last response, so clearing it empties that list before
        // the new request is sent.
        data.clear();
        requestApplyList();
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText( "签名设置" );
        tabLayou.addTab( tabLayou.newTab().setText( "有效签名" ) );
        tabLayou.addTab( tabLayou.newTab().setText( "审核中" ) );
        // The listener is attached after both tabs are added, so the automatic selection of the
        // first tab does not call onTabSelected; init loads signType "1" itself instead.
        tabLayou.addOnTabSelectedListener( this );
        showLoading();
        requestApplyList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_setting;
    }

    @Override
    public View getReplaceView() {
        return recyclerView;
    }

    public void requestApplyList() {
        // The token is read again from SPUtils on every call.
        token = SPUtils.getToken();
        RequestBean request = new RequestBean( "1.0.0", true );

        request.setMethod( "com.shuige.signature.usersign.getSignFileVo" );
        request.map.put( "method", request.getMethod() );
        request.map.put( "token", token );
        request.map.put( "signType", signType );

        //向后台传递signType的值
        new BaseTask<List<SingSettingBean>>( this, RServices.get( this )
                .getSignList( GetSignUtil.getRequestMap( request.map ) ) )
                .handleResponse( new BaseTask.ResponseListener<List<SingSettingBean>>() {

                    @Override
                    public void onSuccess(List<SingSettingBean> dataBean) {
                        // restore runs first on every success; a null list then shows nothing
                        // further.
                        SignSettingActivity.this.restore();
                        if (dataBean != null) {
                            if (dataBean.size() == 0) {
                                // An empty list shows the empty state; tapping it shows loading
                                // and repeats the request with the current signType.
                                SignSettingActivity.this.showEmptyClick( "没有数据", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        SignSettingActivity.this.showLoading();
                                        SignSettingActivity.this.requestApplyList();
                                    }
                                } );
                            } else {
                                // Each non-empty response gets a new adapter rather than an update
                                // to the old one, chosen by signType: SignSettingAdapter for "1"
                                // and SignSettingUnderAdapter for "3". Any other value leaves the
                                // previous adapter in place.
                                SignSettingActivity.this.data = dataBean;
                                //判断显示那个adapter
                                if ("1".equals( signType )) {
                                    adapter = new SignSettingAdapter( mActivity, data );
                                    recyclerView.setLayoutManager( new GridLayoutManager( mActivity, 2 ) );
                                    recyclerView.setAdapter( adapter );
                                }else if ("3".equals( signType )){
                                    underAdapter = new SignSettingUnderAdapter( mActivity, data );
                                    recyclerView.setLayoutManager( new GridLayoutManager( mActivity, 2 ) );
                                    recyclerView.setAdapter( underAdapter );
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // On failure the network state is shown, with a retry that reloads the
                        // same tab.
                        SignSettingActivity.this.showNetWork( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SignSettingActivity.this.showLoading();
                                SignSettingActivity.this.requestApplyList();
                            }
                        } );
                    }
                } );
    }

    /**
     * 弹出手机版本的选择照片的底部dialog
     */
    public void showpic() {
        BottomChoosePhotoDialogUtils.state = 1;
        BottomChoosePhotoDialogUtils.newInstance().show( getSupportFragmentManager(), 1, new TakePhotoCallBack.OnChoosePhoneResult() {
            @Override
            public void onHandlerSuccess(TResult result) {
                // A null result or an empty image list does nothing.
                if (null != result && !ListUtil.isEmpty( result.getImages() )) {
                    for (TImage tImage : result.getImages()) {
                        // Each picked image gets its own destination file, named xqb_ plus the
                        // current milliseconds inside the image folder; mkdirs creates any missing
                        // parent folders.
                        File file = new File( ConstantSaveFilePath.APP_SAVE_PATH, ConstantSaveFilePath.APP_SAVE_IMG_PATH + "/xqb_" + System.currentTimeMillis() + ".jpg" );
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // The crop is fixed to a square (16:16) of at most 300x300 pixels. It is
                        // started on mActivity, and onActivityResult below handles results with
                        // UCrop.REQUEST_CROP.
                        UCrop.of( Uri.fromFile( new File( tImage.getOriginalPath() ) ), Uri.fromFile( file ) )
                                .withAspectRatio( 16, 16 )
                                .withMaxResultSize( 300, 300 )
                                .start( SignSettingActivity.this.mActivity );
                    }
                }
            }

            @Override
            public void onHandlerFailure(String errorMsg) {
                showToast( errorMsg );

            }

            @Override
            public void onHandlerCancel() {

            }
        } );
    }

    /**
     * Width and height of the last cropped bitmap, written in onActivityResult and read by
     * saveSign once UPSign's request returns.
     */
    private int w, h;

    /**
     * First upload step: path is the URL-encoded Base64 image, and the progress dialog opened here
     * stays up through both steps.
     */
    private void UPSign(String path) {
        showDialogProgress( "签名上传中..." );
        RequestBean request = new RequestBean( "1.0.0", true );
        request.map.put( "method", "com.shuige.signature.uersign.upSignTp" );
        request.map.put( "strImage", path );
        request.map.put( "token", SPUtils.getToken() );
        new BaseTask<String>( this, RServices.get( this )
                .saveSign( GetSignUtil.getRequestMap( request.map ) ) )
                .handleResponse( new BaseTask.ResponseListener<String>() {

                    @Override
                    public void onSuccess(String response) {
                        // A non-empty response is taken as the stored file path and passed to
                        // saveSign, which closes the dialog when it ends. An empty response ends
                        // the flow by closing the dialog here.
                        if (!TextUtils.isEmpty( response )) {
                            saveSign( response );
                        } else {
                            dismissDialog();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (!isFinishing()) {
                            dismissDialog();
                        }
                    }
                } );
    }

    private void saveSign(String path) {
        RequestBean request = new RequestBean( "1.0.0", true );
        request.map.put( "method", "com.shuige.signature.usersign.upUserSignPic" );

        request.map.put( "filePath", path );
        // side is the width and shortSide the height as measured, not ordered by length; for
        // example, a 300x300 crop sends "300" for both.
        request.map.put( "side", w + "" );
        request.map.put( "shortSide", h + "" );
        request.map.put( "token", SPUtils.getToken() );
        request.map.put( "userType", "0" );


        new BaseTask<BaseResponse>( this, RServices.get( this )
                .universal( GetSignUtil.getRequestMap( request.map ) ) )
                .handleResponse( new BaseTask.ResponseListener<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse BeanData) {
                        dismissDialog();
                        // Success only closes the dialog and shows a toast; the current list is
                        // not reloaded.
                        showToast( "上传成功,可在审核中列表查看" );
                    }

                    @Override
                    public void onFail() {
                        if (!isFinishing()) {
                            dismissDialog();
                        }
                    }
                } );
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows the add button and requests "1"; any other tab hides it and requests "3".
        // Both cases then reload through refresh.
        if (tab.getPosition() == 0) {
            signType = "1";
            rvAdd.setVisibility( View.VISIBLE );
        } else {
            signType = "3";
            rvAdd.setVisibility( View.GONE );
        }
        refresh();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OnClick(R.id.rv_add)
    public void onViewClicked() {
        showpic();
    }


    /**
     * 裁剪后回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult( requestCode, resultCode, data );
        // Only successful crop results are handled; RESULT_OK with any other request code does
        // nothing here.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput( data );
            try {
                Bitmap bitmap = Base64Util.decodeUriAsBitmap( resultUri,mActivity );
                if (bitmap != null) {

                    // w and h are stored before UPSign, so saveSign, which runs after the first
                    // request completes, sends this bitmap's size.
                    w = bitmap.getWidth();
                    h = bitmap.getHeight();
                    String imagepath = Base64Util.bitmapToBase64( bitmap );
                    // The Base64 text is URL-encoded with the platform default charset before
                    // being sent as strImage.
                    String encodedString = URLEncoder.encode( imagepath );
                    UPSign( encodedString );

                }
            } catch (Exception e) {
                // Any exception while decoding or encoding is printed, and no upload starts.
                e.printStackTrace();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError( data );
        }
    }
}
