/*
 * Lists the document files found in the device's external MediaStore and, once the user confirms
 * one, uploads it and opens it for signing. init binds the header and fills the list through
 * initData, which runs querySearchData and keeps only rows that pass the path, hidden-name and
 * scannerFile checks. Tapping a row asks for confirmation, then upLoadFile sends the file, and its
 * success hands the returned string to signToPageFileByFileName, which fetches a signature
 * document and starts PactSignActivity. One progress dialog stays open across both network calls
 * and closes on either failure or the final success.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.FileData;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.UpLoadUtils;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.adapter.SelectFileAdapter;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFilesActivity extends BaseActivity {

  private SelectFileAdapter mSelectFileAdapter;

  /**
   * The adapter is built on this same list object, so initData's clear and add calls reach the
   * adapter without handing it a new list.
   */
  public List<FileData> lists = null;
  /**
   * Hold the MediaStore column names read in initData; they are only set in init, so initData must
   * not run before that.
   */
  public String first = "";
  public String second = "";
  public String third = "";
  public String forth = "";
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.ic_headleft)
  ImageView ic_headleft;

  @BindView(R.id.tv_headmiddle)
  TextView tv_headmiddle;

  @Override
  public void init(Bundle savedInstanceState) {
    ic_headleft.setImageResource(R.mipmap.ic_back_white);
    tv_headmiddle.setText("本地文件");
    MyApplication.getInstance().addActivity(this);
    first = MediaStore.Files.FileColumns.DISPLAY_NAME;
    second = MediaStore.Files.FileColumns.DATA;
    third = MediaStore.Files.FileColumns.SIZE;
    forth = MediaStore.Files.FileColumns.DATE_MODIFIED;
    lists = new ArrayList<>();
    mSelectFileAdapter = new SelectFileAdapter(this, lists);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(mSelectFileAdapter);
    initData();
    mSelectFileAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<FileData>() {
      @Override
      public void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int position) {
        // Reads from lists rather than the adapter, which works because both hold the same list.
        String path = lists.get(position).getPath();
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
  }

  /**
   * 加载布局资源
   */
  @Override
  public int getLayoutId() {
    return R.layout.activity_select_files;
  }

  @Override
  public View getReplaceView() {
    return recyclerView;
  }

  /**
   * Rebuilds lists from the query, skipping rows with no path, and shows either the empty view or
   * the sorted list.
   */
  private void initData() {
    Cursor cursor = querySearchData();
    //遍历
    if (cursor != null) {
      //清空原数组
      lists.clear();
      while (cursor.moveToNext()) {
        String id = cursor.getString(cursor.getColumnIndex(first));
        String path = cursor.getString(cursor.getColumnIndex(second));
        long size = cursor.getLong(cursor.getColumnIndex(third));
        long time = cursor.getLong(cursor.getColumnIndex(forth));
        if (TextUtils.isEmpty(path)) {
          continue;//没有文件路径的条目无法读取和上传
        }
        // A missing display name falls back to the text after the last slash, e.g.
        // "/sdcard/Download/plan.pdf" gives "plan.pdf".
        if (id == null) {
          id = path.substring(path.lastIndexOf("/") + 1, path.length());
        }
        boolean scannerFile = scannerFile(path);
        // Names starting with a dot are treated as hidden and left out.
        boolean isHide = id.startsWith(".");
        if (scannerFile && !isHide) {
          FileData repositoryBean = new FileData();
          // Covers an empty display name, which the null check above lets through; it is again
          // replaced by the path's last segment.
          if (TextUtils.isEmpty(id)) {
            id = path.substring(path.lastIndexOf("/") + 1, path.length());
          }

          repositoryBean.setName(id);
          repositoryBean.setFile(true);
          repositoryBean.setPath(path);
          repositoryBean.setFileSize(size);
          // MediaStore's DATE_MODIFIED is in seconds, so it is scaled to milliseconds.
          repositoryBean.setLastModifyTime(time * 1000);
          repositoryBean.setData(true);
          lists.add(repositoryBean);
        }
      }
      // Closed only when non-null; a null cursor skips straight to the empty check.
      cursor.close();
    }

    if (ListUtil.isEmpty(lists)) {
      showEmpty("没有本地文件");
    } else {
      showData(lists);
    }
  }

  protected void showData(List<FileData> fileDatas) {
    // Sorting uses FileData's natural ordering, so the final order replaces the query's
    // newest-first order.
    Collections.sort(fileDatas);
    mSelectFileAdapter.notifyDataSetChanged();
  }

  /**
   * True only when the file exists, is longer than zero bytes and its name ends in .docx, .doc,
   * .pdf or .xlsx. The match is case-sensitive, so "A.PDF" fails, and text, PowerPoint and works
   * files from the query are dropped here.
   */
  private boolean scannerFile(String path) {
    boolean isFile = false;
    File file = new File(path);
    if (file.exists()) {
      if (file.length() > 0) {
        String uneFile = file.getName();
        if (uneFile.endsWith(".docx") || uneFile.endsWith(".doc") || uneFile.endsWith(".pdf") || uneFile.endsWith(".xlsx")) {
          isFile = true;
        }
      }
    }

    return isFile;
  }

  protected Cursor querySearchData() {
    //声明：内容解析者
    ContentResolver resolver = mActivity.getContentResolver();
    // 1.查询地字段
    String[] projection = {
      MediaStore.Files.FileColumns.DATA,
      MediaStore.Files.FileColumns.DISPLAY_NAME,
      MediaStore.Files.FileColumns.SIZE,
      MediaStore.Files.FileColumns.DATE_MODIFIED
    };
    // 2.按文档类型筛选
    StringBuilder sb = new StringBuilder();
    // Nine placeholders, one per entry in selectionArgs; the two counts must change together or
    // the query fails.
    sb.append("mime_type= ? ")
      .append(" or mime_type = ? ")
      .append(" or mime_type = ? ")
      .append(" or mime_type = ? ")
      .append(" or mime_type = ? ")
      .append(" or mime_type = ? ")
      .append(" or mime_type = ? ")
      .append(" or mime_type = ? ")
      .append(" or mime_type = ? ");
    String selection = sb.toString();

    String[] selectionArgs =
      {
        "text/plain",
        "application/msword",
        "application/pdf",
        "application/vnd.ms-powerpoint",
        "application/vnd.ms-excel",
        "application/vnd.ms-works",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
      };
    // 3.设置排序
    String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
    // 4.开始查询
    Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), projection,
      selection, selectionArgs, sortOrder);

    // May be null, which initData treats as no files.
    return cursor;
  }

  @OnClick({R.id.layout_return})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.layout_return:
        finish();
        break;

    }

  }

  private void upLoadFile(String path) {
    File f = new File(path);
    // The dialog is not dismissed on upload success; it stays open until
    // signToPageFileByFileName's request ends.
    showDialogProgress("正在上传");
    new BaseTask<>(mActivity, RServices.upload_down(mActivity).uploadImageList_local(UpLoadUtils.filesToMultipartBody(f)))
      .handleResponse(new BaseTask.ResponseListener<String>() {
        @Override
        public void onSuccess(String str) {
          // The upload's response string is passed on as the server-side file path.
          signToPageFileByFileName(str);
        }

        @Override
        public void onFail() {
          dismissDialog();
        }
      });

  }

  /**
   * 透传文件名称后的处理
   */
  public void signToPageFileByFileName(String filePath) {
    // Request fields are collected in bean.map and passed through GetSignUtil.getRequestMap before
    // sending.
    RequestBean bean = new RequestBean("1.0.0", true);
    bean.map.put("method", "com.shuige.tSignatureDocument.asyncSignatureToPageFileByFilePath");
    bean.map.put("filePath", filePath);
    bean.map.put("token", SPUtils.getToken());
    new BaseTask<>(this, RServices.get(this).signToPageFileByFileName(GetSignUtil.getRequestMap(bean.map)))
      .handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
        @Override
        public void onSuccess(SignatureDocumentBaseBean signatureDocumentBaseBean) {
          dismissDialog();
          // A null result closes the dialog but opens nothing, leaving the user on the file list.
          if (signatureDocumentBaseBean != null) {
            Intent intent = new Intent(mActivity, PactSignActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pactbean", signatureDocumentBaseBean);
            // The "pactbean" and FROM_FILE_SIGN_TYPE keys are how PactSignActivity receives the
            // document and the source of the file.
            bundle.putString(ConstantIntent.FROM_FILE_SIGN_TYPE, "state_sdc");
            intent.putExtras(bundle);
            startActivity(intent);
          }

        }

        @Override
        public void onFail() {
          dismissDialog();
        }
      });
  }

}
