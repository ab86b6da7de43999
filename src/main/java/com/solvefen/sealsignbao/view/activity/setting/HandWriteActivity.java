/*
 * Captures a handwritten signature on a LinePathView and uploads it. A radio group picks black,
 * blue or red ink, and each change recolors the pen, records a color code and clears the pad. The
 * confirm button saves the drawing to a timestamped PNG, measures its long and short sides and
 * Base64-encodes the bitmap. It sends the image with those sizes, the color code, token and user
 * id through RServices.saveSign. Success closes the screen with result 0; failure re-enables the
 * confirm button.
 */
package com.solvefen.sealsignbao.view.activity.setting;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.Base64Util;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.LinePathView;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HandWriteActivity extends BaseActivity {

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.ic_bk)
    ImageView icBk;
    @BindView(R.id.ic_ch)
    ImageView icCh;
    @BindView(R.id.ic_cy)
    ImageView icCy;
    @BindView(R.id.view)
    LinePathView mPathView;
    @BindView(R.id.group)
    RadioGroup group;
    @BindView(R.id.black)
    RadioButton black;
    @BindView(R.id.blue)
    RadioButton blue;
    @BindView(R.id.red)
    RadioButton red;
    private String flag = "2";
    /**
     * Color code sent with the upload: "1" for black, "2" for blue, "3" for red. The radio
     * listener keeps it in step with the pen color.
     */
    private String color = "1";

    @Override
    public void init(Bundle savedInstanceState) {

        group.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Each case swaps the backgrounds of all three buttons so that only the chosen
                // color shows its selected drawable, then sets the pen color and the code.
                switch (radioGroup.getCheckedRadioButtonId()) { //获取选中的单选按钮的id //对不同的单选按钮进行不同的操作
                    case R.id.black:
                        black.setBackgroundResource( R.drawable.bg_shcolor11 );
                        red.setBackgroundResource( R.drawable.bg_shcolor2 );
                        blue.setBackgroundResource( R.drawable.bg_shcolor3 );
                        mPathView.setPenColor( Color.BLACK );
                        color = "1";
                        break;
                    case R.id.blue:
                        black.setBackgroundResource( R.drawable.bg_shcolor1 );
                        red.setBackgroundResource( R.drawable.bg_shcolor2 );
                        blue.setBackgroundResource( R.drawable.bg_shcolor33 );
                        mPathView.setPenColor( Color.BLUE );
                        color = "2";
                        break;
                    case R.id.red:
                        black.setBackgroundResource( R.drawable.bg_shcolor1 );
                        red.setBackgroundResource( R.drawable.bg_shcolor22 );
                        blue.setBackgroundResource( R.drawable.bg_shcolor3 );
                        mPathView.setPenColor( Color.RED );
                        color = "3";
                        break;


                    default:
                        break;
                }
                // Runs after every change, including the default case, so strokes drawn in one
                // color never survive a color switch.
                mPathView.clear();
            }
        } );

        ((RadioButton) group.getChildAt( 0 )).setChecked( true );
        // The pen and code are set to black and "1" here, whichever color child 0 is and whether
        // or not checking it fired the listener.
        mPathView.setPenColor( Color.BLACK );
        color = "1";
    }

    @Override
    public int getLayoutId() {
        // Called from getLayoutId, so the orientation request happens whenever BaseActivity asks
        // for the layout.
        setScreenOrientation( false );
        return R.layout.activity_hand_write;
    }

    @Override
    public View getReplaceView() {
        return null;
    }


    @OnClick({R.id.ic_bk, R.id.ic_ch, R.id.ic_cy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_bk:
                finish();
                break;
            case R.id.ic_ch:
                mPathView.clear();
                break;
            case R.id.ic_cy:
                // getTouched gates the upload: if nothing has been drawn, only a toast is shown.
                if (mPathView.getTouched()) {
                    // The file name is qm_ followed by the current milliseconds and .png, inside
                    // the image folder.
                    String ph = ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_IMG_PATH + "/qm_" + System.currentTimeMillis() + ".png";
                    try {
                        Bitmap bitmap = mPathView.save(ph, false, 10);
                        // A null bitmap skips the upload without notice, leaving the button
                        // enabled and no progress dialog shown.
                        if (bitmap != null) {
                            // height always gets the longer side and width the shorter. For
                            // example, a 900x300 bitmap and a 300x900 bitmap both give height 900
                            // and width 300. A square takes the else branch with both values
                            // equal.
                            if (bitmap.getHeight() > bitmap.getWidth()) {
                                height = bitmap.getHeight();
                                width = bitmap.getWidth();
                            } else {
                                height = bitmap.getWidth();
                                width = bitmap.getHeight();
                            }
                            // The button stays disabled while the request runs, so a second tap
                            // cannot start another upload; only onFail turns it back on.
                            icCy.setEnabled( false );
                            showDialogProgress( "签名上传中..." );
                            // 传base64
                            saveFiles( Base64Util.bitmapToBase64( bitmap ) );
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText( this, "您没有签名~", Toast.LENGTH_SHORT ).show();
                }
                break;
        }
    }


    /**
     * Long and short side of the last saved signature, set just before saveFiles reads them into
     * side and shortSide.
     */
    private int height;
    private int width;
    /**
     * 上传签名图片
     *
     * @param ph 签名图片的base64
     */
    private void saveFiles(String ph) {
        RequestBean request = new RequestBean( "1.0.0", true );
        request.map.put( "method", "com.shuige.signature.usersign.qrCodeLogin" );
        request.map.put( "side", height + "" );
        request.map.put( "appFlag", "1" );
        request.map.put( "color", color );
        request.map.put( "filePath", ph );
        request.map.put( "shortSide", width + "" );
        request.map.put( "token", SPUtils.getToken() );
        // userId comes from the LoginUserInfoBean stored through SPUtils, so a logged-in user
        // object must be saved before this runs.
        request.map.put( "userId", ((LoginUserInfoBean) SPUtils.readObject( mActivity )).getUserId() );
        new BaseTask<BaseResponse>( this, RServices.get( this )
                .saveSign( GetSignUtil.getRequestMap( request.map ) ) )
                .handleResponse( new BaseTask.ResponseListener<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse BeanData) {
                        dismissDialog();
                        showToast( "上传成功,可在审核中列表查看" );
                        setResult( 0 );
                        finish();
                    }

                    @Override
                    public void onFail() {
                        // If the activity is already finishing, the button and dialog are left as
                        // they are.
                        if (!isFinishing()) {
                            icCy.setEnabled( true );
                            dismissDialog();
                        }
                    }
                } );
    }

    /**
     * Wraps a single file in a multipart form body under the part name file, using the file's own
     * name and the multipart/form-data media type.
     */
    public static MultipartBody filesToMultipartBody(File files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create( MediaType.parse( "multipart/form-data" ), files );
        builder.addFormDataPart( "file", files.getName(), requestBody );
        builder.setType( MultipartBody.FORM );
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // flag becomes "2" in landscape and "1" otherwise; its starting value is "2".
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

            flag = "2";
        } else {

            flag = "1";
        }
        super.onConfigurationChanged( newConfig );

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
