/*
 * Lists the .doc, .docx and .pdf files in the app's WiFi folder and lets the user delete one, or
 * upload it and go on to signing. Each scan runs in MyAsyncTask: GetVideoFileName fills found on a
 * background thread, the list is sorted, and onPostExecute copies it into lists, which the adapter
 * displays. initData starts a scan at startup, after a delete, and on return from WifiActivity,
 * where new files arrive. Uploading is a chain of two requests: the string returned by the upload
 * is sent as filePath to a second request, and the document bean it returns is passed to
 * PactSignActivity.
 */
package com.solvefen.sealsignbao.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.FileData;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.UpLoadUtils;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.activity.signpact.PactSignActivity;
import com.solvefen.sealsignbao.view.adapter.WifiListFileAdapter;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    MyAsyncTask asyncTask;
    private WifiListFileAdapter selectFileAdapter;

    /**
     * The same list instance is handed to the adapter, so it is only cleared and refilled, never
     * replaced, after init.
     */
    public List<FileData> lists = null;
    // 后台线程每次列出的文件；adapter 读的 lists 只在主线程换成它
    private List<FileData> found = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifilist;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        tv_title.setText("WIFI文件");
        tv_right.setText("上传");
        lists = new ArrayList<>();
        lists.clear();
        selectFileAdapter = new WifiListFileAdapter(this, lists);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(selectFileAdapter);
        // The click listeners are set after the first scan starts, but they read lists only when
        // clicked, so the order does not matter.
        initData();

        selectFileAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<FileData>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The path is read before the dialog opens, so confirming uploads that file even
                // if a rescan changes the list meanwhile.
                final String path = lists.get(position).getPath();
                ThemeDialogUtils.showDialog(mActivity, "提示", "确定选择该文件？", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void negativeButton() {
                    }

                    @Override
                    public void positiveButton() {
                        upLoadFile(path);
                    }
                });
            }
        });
        selectFileAdapter.setOnAdapterDelClick(new WifiListFileAdapter.OnAdapterDelClick() {
            @Override
            public void onItemDelClick(final FileData fileData, int position) {
                ThemeDialogUtils.showDialog(mActivity, "提示", "确定删除该文件？", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void negativeButton() {
                    }

                    @Override
                    public void positiveButton() {
                        File file = new File(fileData.getPath());
                        // A rescan runs only when the file still existed; otherwise the list is
                        // left as shown.
                        if (file.exists()) {
                            file.delete();
                            initData();
                        }
                    }
                });
            }
        });

        selectFileAdapter.setOnAdapterSignClick(new WifiListFileAdapter.OnAdapterSignClick() {
            @Override
            public void onItemSignClick( final FileData fileData, int position) {
                // The size comes from GetVideoFileName and is 0 for an empty file or one that
                // could not be read, and such files cannot be signed.
                if (fileData.getFileSize()>0){
                    ThemeDialogUtils.showDialog(mActivity, "提示", "确定选择该文件？", new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void negativeButton() {
                        }

                        @Override
                        public void positiveButton() {
                            upLoadFile(fileData.getPath());
                        }
                    });
                }else {
                    ThemeDialogUtils.showDialog(mActivity, "提示", "文件为空，不能进行签署", new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void negativeButton() {
                        }

                        @Override
                        public void positiveButton() {
                        }
                    },true);
                }

            }
        });

    }

    @OnClick({R.id.img_back, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // onActivityResult rescans for any request or result code, so files received in
                // WifiActivity show up on return.
                startActivityForResult(new Intent(mActivity, WifiActivity.class), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        initData();
    }

    private void upLoadFile(String path) {
        // On success the dialog stays up until the signing request finishes; on failure it is
        // closed here.
        this.showDialogProgress("正在上传");
        new BaseTask<>(mActivity, RServices.upload_down(mActivity).uploadImageList_local(UpLoadUtils.filesToMultipartBody(new File(path)))).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                // The string returned by the upload is used as the file path for the signing
                // request.
                signToPageFileByFileName(s);
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });

    }

    public void signToPageFileByFileName(String filePath) {
        // The map carries the method name, the uploaded file path and the saved token, and
        // GetSignUtil builds the request parameters from it.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.asyncSignatureToPageFileByFilePath");
        request.map.put("filePath", filePath);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(WifiListActivity.this, RServices.get(WifiListActivity.this).signToPageFileByFileName(GetSignUtil.getRequestMap(request.map))).handleResponse
                (new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
                    @Override
                    public void onSuccess(SignatureDocumentBaseBean signatureDocumentBaseBean) {
                        WifiListActivity.this.dismissDialog();
                        // A null bean only closes the dialog, and no signing screen opens.
                        if (signatureDocumentBaseBean != null) {
                            Intent intent = new Intent(WifiListActivity.this.mActivity, PactSignActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("pactbean", signatureDocumentBaseBean);
                            // Tags the launch with FROM_FILE_SIGN_TYPE set to "state_wifi" next to
                            // the document bean.
                            bundle.putString(ConstantIntent.FROM_FILE_SIGN_TYPE, "state_wifi");
                            intent.putExtras(bundle);
                            WifiListActivity.this.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail() {
                        WifiListActivity.this.dismissDialog();
                    }
                });
    }

    @Override
    public View getReplaceView() {
        return recyclerView;
    }

    /**
     * Runs on the AsyncTask's background thread. A new list is assigned rather than the old one
     * cleared, so a list already handed to an earlier task is left unchanged. The folder is
     * created if it is missing. Only files directly inside it are checked, and the suffix test is
     * case-sensitive, so "a.PDF" is skipped.
     */
    public void GetVideoFileName() {
        found = new ArrayList<>();
        File file = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_WIFI_PATH);
        if (!file.exists()) { //创建目录
            file.mkdirs();
        }
        File[] subFile = file.listFiles();
        if (subFile != null && subFile.length > 0) {
            for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                // 判断是否为文件夹
                if (!subFile[iFileLength].isDirectory()) {
                    File fileChild = subFile[iFileLength];
                    String filename = fileChild.getName();
                    // 判断是否为文档格式
                    if (filename.endsWith(".docx") || filename.endsWith(".doc") || filename.endsWith(".pdf")) {
                        FileData bean = new FileData();
                        bean.setPath(fileChild.getPath());
                        bean.setName(filename);
                        bean.setData(true);
                        bean.setLastModifyTime(fileChild.lastModified());
                        try {
                            FileInputStream fis = new FileInputStream(fileChild);
                            // available() on a freshly opened file gives the bytes left to read,
                            // which is used as the size; any open or read error records 0 instead.
                            bean.setFileSize(fis.available());
                            fis.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            bean.setFileSize(0);
                        } catch (IOException e) {
                            e.printStackTrace();
                            bean.setFileSize(0);
                        }
                        found.add(bean);
                    }

                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initData() {
        asyncTask = new MyAsyncTask();
        asyncTask.execute();

    }

    private class MyAsyncTask extends AsyncTask<Void, Integer, String> {
        private List<FileData> files;

        @Override
        protected void onPreExecute() {
            WifiListActivity.this.showDialogProgress(BaseActivity.loadingStr);
        }

        //执行线程任务，给结果
        @Override
        protected String doInBackground(Void... params) {
            GetVideoFileName();
            // Ordering comes from FileData's own compareTo.
            Collections.sort(found);
            // Keeps this run's list so onPostExecute uses it even if another scan replaces found
            // afterwards.
            files = found;
            return "下载完成";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        //主要完成一些提示和错误的处理
        @Override
        protected void onPostExecute(String s) {
            dismissDialog();
            // Runs on the main thread, so the adapter's list changes only here.
            lists.clear();
            lists.addAll(files);
            // An empty result shows the empty view and skips the adapter refresh; otherwise
            // restore brings back the normal view before the refresh.
            if (lists.size() <= 0) {
                showEmpty("没有本地文件");
            } else {
                restore();
                selectFileAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
