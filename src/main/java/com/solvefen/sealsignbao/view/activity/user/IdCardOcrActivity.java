/*
 * Captures a camera photo, crops it to the on-screen guide rectangle and returns the saved JPEG
 * path to the calling activity. Pressing the shutter swaps in confirm and discard buttons, while
 * the capture listener decodes the shot into bm and stores the overlay in tView. Confirming runs
 * UpdateTask, which rotates, scales, crops and writes bm off the UI thread. Success finishes with
 * the file path under the IDCARD extra; failure leaves bm null, so onPostExecute restores the
 * shutter and restarts the preview. Confirm depends on a completed capture, since UpdateTask reads
 * both bm and tView.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.onlyrunone.widgets.CameraSurfaceView;
import com.solvefen.sealsignbao.onlyrunone.widgets.CameraTopRectView;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdCardOcrActivity extends BaseActivity {

    @BindView(R.id.ic_headleft) ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle) TextView tvHeadmiddle;
    @BindView(R.id.text_right) TextView text_right;
    @BindView(R.id.img_del) ImageView img_del;
    @BindView(R.id.btn_takePic) ImageView btn_takePic;
    @BindView(R.id.img_add) ImageView img_add;
    @BindView(R.id.cameraSurfaceView) CameraSurfaceView cameraSurfaceView;
    @BindView(R.id.rectOnCamera) CameraTopRectView rectOnCamera;
    @BindView(R.id.test_img) ImageView test_img;

    /**
     * Shared by the capture listener, UpdateTask and onPostExecute: it holds the decoded shot,
     * then the cropped result, and is set to null whenever saving fails.
     */
    private Bitmap bm = null;


    @Override
    public int getLayoutId() {
        return R.layout.activity_id_card_ocr;
    }

    /**
     * Starts in capture mode, where only the shutter is shown.
     */
    @Override
    public void init(Bundle savedInstanceState) {

        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("上传照片");
        btn_takePic.setVisibility(View.VISIBLE);
        img_del.setVisibility(View.GONE);
        img_add.setVisibility(View.GONE);
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.btn_takePic, R.id.layout_return, R.id.img_add, R.id.img_del})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_takePic:

                // Switches to review mode as soon as the shutter is pressed; the decoded image
                // arrives later through the listener below.
                btn_takePic.setVisibility(View.GONE);
                img_del.setVisibility(View.VISIBLE);
                img_add.setVisibility(View.VISIBLE);

                cameraSurfaceView.takePicture(new CameraSurfaceView.TakeResultListener() {
                    @Override
                    public void takeSuccess(byte[] data, Camera camera, CameraTopRectView topView) {

                        // The overlay handed back here supplies the view size and guide rectangle
                        // that UpdateTask crops with.
                        tView = topView;

                        try {
                            // A decoding failure is only logged and leaves bm at its previous
                            // value.
                            bm = BitmapFactory.decodeByteArray(data, 0, data.length);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.img_add:

                // Saving runs off the UI thread; the progress dialog and retry handling are in
                // UpdateTask's UI-thread callbacks.
                UpdateTask task = new UpdateTask();
                task.execute();
                break;

            case R.id.img_del:

                // Discard goes back to capture mode and resumes the preview without clearing bm;
                // the next capture overwrites it.
                btn_takePic.setVisibility(View.VISIBLE);
                img_del.setVisibility(View.GONE);
                img_add.setVisibility(View.GONE);
                cameraSurfaceView.setStartPreview();
                break;

            case R.id.layout_return:
                finish();
                break;

        }
    }

    public class UpdateTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            showDialogProgress("正在保存图片");
        }

        protected String doInBackground(String... params) {

            BufferedOutputStream bos = null;
            String portrait = null;

            try {
                // Without mounted external storage nothing is written, and bm is cleared so
                // onPostExecute offers a retake.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

                    // The current time in milliseconds gives each save a distinct file name under
                    // getPath().
                    portrait = getPath() + "xqb_" + System.currentTimeMillis() + ".JPEG";
                    Matrix m = new Matrix();
                    int h = bm.getHeight();
                    int w = bm.getWidth();
                    // Rotates the frame by 90 degrees, which swaps its width and height, before it
                    // is matched to the view.
                    m.setRotate(90);
                    Bitmap bm1 = Bitmap.createBitmap(bm, 0, 0, w, h, m, true);

                    System.out.println("执行了吗+3");
                    File file = new File(portrait);

                    if(!file.exists()){
                        file.createNewFile();
                    }

                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    // Stretches the rotated shot to exactly the overlay's view size, so the guide
                    // rectangle's coordinates apply to it directly.
                    Bitmap bmScaled = Bitmap.createScaledBitmap(bm1, tView.getViewWidth(), tView.getViewHeight(), true);

                    //计算偏差
                    double diff = 0;

                    // Width the rotated image would have at the view's height. For example, a
                    // 3000x4000 image in a 1080x1920 view gives width 1440 and diff
                    // (1440-1080)*1080/1440 = 270, all computed in int.
                    int width = tView.getViewHeight() * bm1.getWidth() / bm1.getHeight();
                    diff = (width- tView.getViewWidth()) * tView.getViewWidth() / width;

                    // Cuts the guide rectangle out of the scaled image, narrowed by diff pixels on
                    // its right edge; in the example above the crop is 270 pixels narrower than
                    // the rectangle.
                    bm = Bitmap.createBitmap(bmScaled, tView.getRectLeft(), tView.getRectTop(), tView.getRectRight() - tView.getRectLeft() - (int)diff, tView.getRectBottom() - tView.getRectTop());
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                }else{
                    bm = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mActivity, "没有检测到内存卡", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }catch(Exception e){
                e.printStackTrace();
                bm = null;
            }finally {
                try {
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }

                    // bm is recycled but stays non-null, and that is how onPostExecute tells
                    // success from failure.
                    if (bm != null) {
                        bm.recycle();//记得释放资源，否则会内存溢出
                        cameraSurfaceView.setStopPreview();

                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putString("IDCARD", portrait);
                        intent.putExtras(bundle);
                        // Hands the file path to the caller under the IDCARD key with result code
                        // 0, then closes the activity.
                        setResult(0, intent);
                        finish();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // onPostExecute ignores this string and checks bm instead.
            return "itcast";
        }

        protected void onProgressUpdate(Integer... values) {
        }

        protected void onPostExecute(String result) {
            dismissDialog();
            // A null bm means decoding, cropping or storage failed, so the user is sent back to
            // capture mode with a prompt.
            if (bm == null) {
                ToastUtil.getInstance().makeShortToast(mActivity, "请重新拍摄");
                btn_takePic.setVisibility(View.VISIBLE);
                img_del.setVisibility(View.GONE);
                img_add.setVisibility(View.GONE);
                cameraSurfaceView.setStartPreview();
            }
        }
    }


    /**
     * Overlay from the last capture; it stays null until the capture listener first runs.
     */
    private CameraTopRectView tView;

    /**
     * Makes sure the image directory exists, since mkdirs creates any missing parents. The path is
     * returned with a trailing slash whether or not a directory was created.
     */
    private String getPath() {
        String path = ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_IMG_PATH + "/";
        File file = new File(path);

        if (file.mkdirs()) {
        }
        return path;
    }

}
