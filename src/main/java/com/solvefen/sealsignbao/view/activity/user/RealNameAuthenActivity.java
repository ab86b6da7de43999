/*
 * Collects three photos for real-name verification and submits them for ID recognition. The front
 * and back of the ID card come back from IdCardOcrActivity, and the portrait is captured with
 * TakePhoto and recompressed with Tiny. The photo paths are kept in pathMap under the keys "0",
 * "1" and "2", and forupload reads them by upindex. Each successful upload advances upindex and
 * appends a JSON object to submitStr; after the third, submitIdcardInfo closes the array, posts
 * it, and opens IdentityCardInfoActivity with the recognized data. onResume resets upindex and
 * submitStr, so every new submission starts again with the front image.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.ImageUtils;
import com.solvefen.base.lib.utils.IntentUtils;
import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.ImageBean;
import com.solvefen.sealsignbao.bean.user.UserIdCardData;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.FileUtils;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as TakePhoto's result listener for the portrait capture and as its InvokeListener, so
 * TakePhoto's permission checks come back through invoke.
 */
public class RealNameAuthenActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.tv_headmiddle)
    TextView tv_headmiddle;
    @BindView(R.id.img_up)
    ImageView img_up;
    @BindView(R.id.img_below)
    ImageView img_below;
    @BindView(R.id.img_persion)
    ImageView img_persion;

    /**
     * Request codes for IdCardOcrActivity; onActivityResult uses them to tell which side of the
     * card a returned path belongs to.
     */
    public static final int ADD_IDCARD_UP = 101;
    public static final int ADD_IDCARD_BELOW = 102;

    /**
     * Local file paths of the front, back and portrait photos; the text_right click only starts
     * uploading when all three are non-empty.
     */
    private String upImgPath, belowImgPath, persionImgPath;
    /**
     * Server file ids returned by the three uploads; they are copied onto the recognition result
     * before it is handed to the next screen.
     */
    private String upImgPathID, belowImgPathID, persionImgPathID;
    /**
     * Position (0 to 2) of the photo being uploaded; it selects both the pathMap key and the
     * idCardSide label written in uploadFile.
     */
    private int upindex = 0;
    /**
     * Flag read and set by reupload; the upload failure handler and the retry dialog's positive
     * action clear it.
     */
    boolean first = false;
    /**
     * Keys are strings because forupload builds them as i + "", so 0 maps to "0".
     */
    private Map<String, String> pathMap;
    /**
     * JSON array built by hand: it starts as "[" and each upload appends an object ending in a
     * comma, e.g. "[{front},{back}," after two uploads.
     */
    private String submitStr = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_authen;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_headmiddle.setText("上传身份证认证");
        text_right.setText("下一步");
        pathMap = new HashMap<>();
        submitStr = "[";
        // The prompt only appears when the caller passes the extra "openDialog" with that same
        // value; the negative action goes to HomeActivity, and the positive action just closes the
        // dialog.
        if ("openDialog".equals(getIntent().getStringExtra("openDialog"))) {
            ThemeDialogUtils.showDialog(mActivity, "提示", "通过实名认证后才能进行签章，是否立即进行实名认证？？", "先去逛逛", "继续认证", new ThemeDialogUtils.ButtonClickListener() {
                @Override
                public void positiveButton() {

                }
                @Override
                public void negativeButton() {
                    startActivity(new Intent(mActivity, HomeActivity.class));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen restarts the upload chain at the front image with an empty
        // array; the photo paths are kept, so all three files are uploaded again on the next
        // submit.
        upindex = 0;
        submitStr = "[";
    }

    @Override
    public View getReplaceView() {
        return null;
    }


    @OnClick({R.id.imageView_back, R.id.img_up,
            R.id.img_below, R.id.img_persion, R.id.text_right})
    public void onClick(View v) {
        // Each photo case asks for camera and storage access together; with several permissions,
        // RxPermissions emits a single true only when all are granted.
        RxPermissions permissions = new RxPermissions(mActivity);
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.img_up:
                permissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The OCR screen returns the captured file path in the
                                    // "IDCARD" extra, which is handled in onActivityResult under
                                    // this request code.
                                    startActivityForResult(new Intent(RealNameAuthenActivity.this, IdCardOcrActivity.class), ADD_IDCARD_UP);
                                } else {
                                    ThemeDialogUtils.showDialog(mActivity, "提示", "相机 或者 读写手机存储 权限被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                        @Override
                                        public void positiveButton() {
                                            // When access was refused, the positive action sends
                                            // the user to this app's system settings page.
                                            IntentUtils.IntentAppSetting(mActivity, 1);
                                        }

                                        @Override
                                        public void negativeButton() {
                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.img_below:
                permissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    startActivityForResult(new Intent(RealNameAuthenActivity.this, IdCardOcrActivity.class), ADD_IDCARD_BELOW);
                                } else {
                                    ThemeDialogUtils.showDialog(mActivity, "提示", "相机 或者 读写手机存储 权限被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                        @Override
                                        public void positiveButton() {
                                            IntentUtils.IntentAppSetting(mActivity, 1);
                                        }

                                        @Override
                                        public void negativeButton() {
                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.img_persion:
                permissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The portrait goes through TakePhoto rather than the OCR
                                    // screen, and its result arrives in takeSuccess.
                                    openCamera();
                                } else {
                                    ThemeDialogUtils.showDialog(mActivity, "提示", "相机 或者 读写手机存储 权限被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                        @Override
                                        public void positiveButton() {
                                            IntentUtils.IntentAppSetting(mActivity, 1);
                                        }

                                        @Override
                                        public void negativeButton() {
                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.text_right:
                // Uploading starts from upindex, which is 0 after onResume or after a failed
                // upload.
                if (!TextUtils.isEmpty(upImgPath) && !TextUtils.isEmpty(belowImgPath) && !TextUtils.isEmpty(persionImgPath)) {
                    forupload(upindex);
                } else {
                    ToastUtil.getInstance().makeShortToast(mActivity, "请完成全部照片拍摄");
                }
                break;

        }
    }

    /**
     * Uploads the photo stored under key i; an index of 3 or more does nothing. uploadFile's
     * success handler calls this again with the next index, so the three files go up one after
     * another, not in parallel.
     */
    public void forupload(int i) {
        if (i < 3) {
            //3代表需要上传的图片数量
            File file = new File(pathMap.get(i + ""));
            MultipartBody multipartBody = filesToMultipartBody(file);
            uploadFile(multipartBody);
        }
    }

    //调用身份解析后返回
    private void submitIdcardInfo() {
        // Drops the trailing comma and closes the array, e.g. "[{a},{b},{c}," becomes
        // "[{a},{b},{c}]".
        StringBuffer sb = new StringBuffer(submitStr);
        sb.replace(submitStr.length() - 1, submitStr.length(), "");
        submitStr = sb.toString() + "]";
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.orcIdCard");
        request.map.put("idCardJson", submitStr);
        request.map.put("token", SPUtils.getToken());

        // The request map is signed by GetSignUtil.getRequestMap before it is passed to the
        // getIdcardInfo call.
        BaseTask<UserIdCardData> task = new BaseTask<>(this, RServices.get(this).getIdcardInfo(GetSignUtil.getRequestMap(request.map)));
        task.handleResponse(new BaseTask.ResponseListener<UserIdCardData>() {
            @Override
            public void onSuccess(UserIdCardData response) {
                // The ids of the uploaded images travel with the recognized data to
                // IdentityCardInfoActivity.
                response.setCardFront(upImgPathID);
                response.setCardReverse(belowImgPathID);
                response.setCardInHand(persionImgPathID);
                final Bundle b = new Bundle();
                b.putSerializable("IDCARD", response);
                // Closes the progress dialog that uploadFile opened for the chain.
                dismissDialog();
                // With both name and ID number recognized, the info screen opens at once.
                // Otherwise the dialog's positive action still opens it with the partial result,
                // and the negative action leaves the user here.
                if (null != response && !TextUtils.isEmpty(response.getName()) && !TextUtils.isEmpty(response.getIdCardNo())) {
                    startActivity(new Intent(RealNameAuthenActivity.this.mActivity, IdentityCardInfoActivity.class).putExtras(b));
                } else {
                    ThemeDialogUtils.showDialog(mActivity, "提示", "照片未识别", "继续上传", "手动输入", new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void positiveButton() {
                            startActivity(new Intent(RealNameAuthenActivity.this.mActivity, IdentityCardInfoActivity.class).putExtras(b));
                        }

                        @Override
                        public void negativeButton() {
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // Skips dialog handling when the activity is already finishing.
                if (!isFinishing()) {
                    dismissDialog();
                }
            }
        });

    }

    /**
     * Shows a progress dialog and posts one multipart image; the success handler branches on
     * upindex to label the returned id and decide whether to continue.
     */
    private void uploadFile(MultipartBody multipartBody) {
        showDialogProgress(saveStr);
        BaseTask<String> task = new BaseTask<>(mActivity, RServices.upload_down(mActivity).uploadImageList_local(multipartBody));
        task.handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                // For the first two photos, the next upload is started before the current id is
                // appended to submitStr and stored.
                if (upindex == 0) {
                    upindex++;
                    forupload(upindex);
                    submitStr += "{\"fileId\":" + "\"" + response + "\"" + ",\"idCardSide\":\"front\"},";
                    upImgPathID = response;
                } else if (upindex == 1) {
                    upindex++;
                    forupload(upindex);
                    submitStr += "{\"fileId\":" + "\"" + response + "\"" + ",\"idCardSide\":\"back\"},";
                    belowImgPathID = response;
                } else if (upindex == 2) {
                    // The portrait is sent with an empty idCardSide. No further upload is started
                    // after it; the finished array goes to recognition instead.
                    submitStr += "{\"fileId\":" + "\"" + response + "\"" + ",\"idCardSide\":\"\"},";
                    persionImgPathID = response;
                    //调用身份解析后返回
                    submitIdcardInfo();
                }
            }

            @Override
            public void onFail() {
                // A failure discards the partial array and resets the index, so the next submit
                // uploads all three photos from the start.
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.getInstance().makeShortToast(mActivity, "erro");
                    submitStr = "[";
                    first = false;
                    upindex = 0;
                }
            }
        });
    }

    /**
     * The first call shows progress and retries from the current upindex. While first stays true,
     * later calls show the poor-network dialog instead, whose positive action clears first to
     * allow another retry.
     */
    private void reupload() {
        if (!first) {
            first = true;
            showDialogProgress("数据上传中...");
            forupload(upindex);
        } else {
            if (!isFinishing()) {
                ThemeDialogUtils.showDialog(mActivity, "上传失败", "当前网络比较差,请切换到网络较好的地点重新上传", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void positiveButton() {
                        first = false;
                    }

                    @Override
                    public void negativeButton() {
                    }
                },true);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //系统回调
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_IDCARD_UP) {
            if (null != data) {
                // The result code is not checked; any returned intent carrying an "IDCARD" path is
                // accepted.
                String filePath = data.getExtras().getString("IDCARD");
                if (null != filePath) {
                    ImageUtils.showImageFilePath(mActivity, filePath, img_up);
                    upImgPath = filePath;
                    // Key "0" is read by forupload when upindex is 0; key "1" below is read at
                    // index 1.
                    pathMap.put("0", filePath);
                } else {
                    ToastUtil.getInstance().makeShortToast(mActivity, "文件拍摄错误，请重新选择");
                }
            }
        } else if (requestCode == ADD_IDCARD_BELOW) {
            if (null != data) {
                String filePath = data.getExtras().getString("IDCARD");
                if (null != filePath) {
                    ImageUtils.showImageFilePath(mActivity, filePath, img_below);
                    belowImgPath = filePath;
                    pathMap.put("1", filePath);
                } else {
                    ToastUtil.getInstance().makeShortToast(mActivity, "文件拍摄错误，请重新选择");
                }
            }
        }
    }

    /**
     * 以下 拍照处理 开始
     */

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;//权限处理

    /**
     * Creates TakePhotoImpl lazily and wraps it in TakePhotoInvocationHandler, which routes
     * permission checks through invoke. onCreate calls this first, so the takePhoto field is set
     * before openCamera uses it directly.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Collects the original paths of all returned images, but only the first is checked for null
     * before the whole list goes to picTask.
     */
    @Override
    public void takeSuccess(TResult result) {
        //拍照成功
        if (null != result && !ListUtil.isEmpty(result.getImages())) {
            List<String> pathstr = new ArrayList<>();
            for (TImage tImage : result.getImages()) {
                pathstr.add(tImage.getOriginalPath());
            }
            String filePath = pathstr.get(0);
            if (null != filePath) {
                new picTask().execute(pathstr);
            } else {
                ToastUtil.getInstance().makeShortToast(mActivity, "文件拍摄错误，请重新选择");
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto is set up before the base class's onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto stores its own pending capture state in the bundle along with the activity's
        // state.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The compression target for the portrait; the maximum pixel size is the larger of width and
     * height, here 1123.
     */
    int maxSize = 500;// 如果开启压缩,设置压缩文件大小,单位kb
    int width = 793;//如果开启压缩, 与height中的较大值作为最大像素
    int height = 1123;//如果开启压缩, 与width中的较大值作为最大像素
    boolean isShowProgressBar = true; //压缩是否显示进度条

    public void openCamera() {
        // The timestamp in the name keeps each capture in its own file; the parent directory is
        // created if it is missing.
        File file = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_IMG_PATH, "/xqb_" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        boolean isCompress = false;
        // The later onEnableCompress call replaces this one, so the capture is compressed with the
        // 500 KB / 1123 px config and shows a progress bar.
        if (!isCompress) takePhoto.onEnableCompress(null, false);
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize).setMaxPixel(width >= height ? width : height)
                .create();
        takePhoto.onEnableCompress(config, isShowProgressBar);
        // Uses TakePhoto's own gallery component for this capture.
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder().setWithOwnGallery(true).create());
        takePhoto.onPickFromCapture(imageUri);
    }

    /**
     * When the check result is WAIT, the pending call is stored in invokeParam; the type is
     * returned to TakePhoto either way.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 图片压缩处理
     *
     * @param mDirPath
     */
    public void getpic(String mDirPath) {
        // Tiny decodes and compresses the file with default options into a Bitmap; a null bitmap
        // is ignored, so the portrait is simply not set.
        Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
        Tiny.getInstance().source(mDirPath).asBitmap().withOptions(options).compress(new BitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bitmap) {
                if (null != bitmap) {
                    setbitmap(bitmap);
                }
            }
        });
    }

    /**
     * 人像照片
     *
     * @param bitmap
     */
    private void setbitmap(Bitmap bitmap) {
        String fileName = String.valueOf(System.currentTimeMillis());
        FileUtils.saveBitmap(bitmap, fileName);
        ImageBean imageBean = new ImageBean();
        imageBean.setPath(FileUtils.SDPATH + fileName + ".jpeg");
        ImageUtils.showImageFilePath(mActivity, imageBean.getPath(), img_persion);
        pathMap.put("2", imageBean.getPath());
        persionImgPath = imageBean.getPath();
    }

    /**
     * Calls getpic for each path off the main thread. doInBackground always returns true, whatever
     * the compression outcome, and onPostExecute does nothing.
     */
    class picTask extends AsyncTask<List<String>, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(List<String>... lists) {
            List<String> list = new ArrayList<>();
            for (String mDirPath : lists[0]) {
                try {
                    getpic(mDirPath);
                } catch (Exception e) {
                    showToast("未能识别该图片");
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bool) {
        }
    }

    /**
     * file 转换格式 FormData
     *
     * @param file
     * @return
     */
    public static MultipartBody filesToMultipartBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), requestBody); //file 为接收图片流的参数名
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }
}
