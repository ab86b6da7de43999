/*
 * Collects feedback images in a four-column grid and uploads them to the server one file per
 * request. Tapping add opens a photo picker whose results append ImageBean paths to listData,
 * which backs the adapter. Tapping send starts forupload at upindex. uploadFile advances upindex
 * on each non-null response and calls forupload again, forming a chain that ends by dismissing the
 * progress dialog once the index passes the end of the list. Failures go through reupload, which
 * allows one retry per send tap, tracked by first, and after that shows a failure dialog.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.DensityUtil;
import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.ImageBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.utils.ScreenUtil;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.adapter.FeedBackImgAdapter;
import com.solvefen.sealsignbao.widgets.dialog.BottomChoosePhotoDialogUtils;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.utils.TakePhotoCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.ly_head)
    RelativeLayout ly_head;

    @BindView(R.id.testVIew)
    View testVIew;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    FeedBackImgAdapter adapter;

    /**
     * Passed to the adapter in init; the picker callback appends to it and then notifies the
     * adapter to redraw the grid.
     */
    List<ImageBean> listData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("意见反馈");
        tv_right.setText("发送");
        listData = new ArrayList<>();
        adapter = new FeedBackImgAdapter(mActivity, listData);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recyclerView.setAdapter(adapter);


        //测试键盘弹出 高度是否改变
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        ly_head.measure(w, h);
        testVIew.measure(w, h);

        int screenHeight = ScreenUtil.getScreenHeight(mActivity);
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        int statusBarHeight = DensityUtil.dp2px(mActivity, 44);
        int w1 = ly_head.getMeasuredHeight();
        int w2 = ly_head.getMeasuredWidth();

        int s1 = testVIew.getMeasuredHeight();
        int s2 = testVIew.getMeasuredWidth();

    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.img_back, R.id.img_add, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_add:
                // Picker limit: 4 while fewer than four images are held, otherwise 8 minus the
                // count, e.g. 5 held gives 3. The picker opens only below 8, so a full pick
                // reaches at most eight images.
                int maxsize = 4;
                if (listData.size() >= 4)
                    maxsize = 8 - listData.size();
                BottomChoosePhotoDialogUtils.state = 0;
                if (listData.size() < 8)
                    BottomChoosePhotoDialogUtils.newInstance().show(getSupportFragmentManager(), maxsize, new TakePhotoCallBack.OnChoosePhoneResult() {
                        @Override
                        public void onHandlerSuccess(TResult result) {
                            // A null or empty result is ignored; each picked image is stored by
                            // its original path.
                            if (result != null && !ListUtil.isEmpty(result.getImages())) {
                                for (TImage img : result.getImages()) {
                                    ImageBean bean = new ImageBean();
                                    bean.setPath(img.getOriginalPath());
                                    listData.add(bean);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onHandlerFailure(String msg) {

                        }

                        @Override
                        public void onHandlerCancel() {

                        }
                    });
                break;
            case R.id.tv_right:
                // Resetting first re-arms the single retry in reupload for this send; upload
                // resumes from upindex, so files that already succeeded are not sent again.
                first = false;
                forupload(upindex);
                break;
        }
    }

    /**
     * An index at or past the list size means nothing is left, so the dialog is dismissed; this is
     * the normal end of the upload chain.
     */
    public void forupload(int index) {
        if (index < listData.size()) {
            MultipartBody bodys = filesToMultipartBody(imagefiles(index));
            uploadFile(bodys);//上传
        } else {
            dismissDialog();
        }
    }

    /**
     * Returns at most one file: the first entry from p onward that has a non-null path, or an
     * empty list if there is none.
     */
    public List<File> imagefiles(int p) {
        List<File> files = new ArrayList<>();
        int s = listData.size();
        for (int i = p; i < s; i++) {
            ImageBean bean = listData.get(i);
            if (bean.getPath() == null) {
                continue;
            }
            File f = new File(bean.getPath());
            files.add(f);
            break;//每次只上传一个
        }
        return files;
    }

    /**
     * Index of the next image to upload; it only grows, by one per non-null response.
     */
    private int upindex = 0;

    /**
     * Each file becomes a form part named "file" with the file's own name as filename, and the
     * body type is set to multipart/form-data before building.
     */
    public static MultipartBody filesToMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("file", file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    /**
     * False until reupload has used its one retry; each send tap sets it back to false.
     */
    boolean first = false;

    private void uploadFile(MultipartBody bodys) {
        showDialogProgress(saveStr);
        BaseTask<Object> baseTask = new BaseTask<>(mActivity, RServices.upload_down(mActivity).uploadImageList(bodys));
        baseTask.handleResponse(new BaseTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A null body on success is handled like a failure and routed to reupload without
                // advancing upindex.
                if (data == null) {
                    dismissDialog();
                    reupload();
                } else {
                    upindex++;
                    forupload(upindex);
                }
            }

            @Override
            public void onFail() {
                // Once the activity is finishing, no toast and no retry are attempted.
                if (!isFinishing()) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "erro");
                    reupload();
                }
            }
        });
    }

    /**
     * The first failure after a send tap retries the same index; a second failure shows the
     * failure dialog, whose positive button dismisses the progress dialog opened at the start of
     * this method.
     */
    private void reupload() {
        showDialogProgress("数据上传中...");
        if (!first) {
            first = true;
            forupload(upindex);
        } else if (!isFinishing())
            ThemeDialogUtils.showDialog(mActivity, "上传失败",
                    "当前网络比较差,请切换到网络较好的地点重新上传",
                    new ThemeDialogUtils.ButtonClickListener() {

                        @Override
                        public void negativeButton() {

                        }

                        @Override
                        public void positiveButton() {
                            dismissDialog();
                        }
                    },
                    true);

    }


}
