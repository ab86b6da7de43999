/*
 * Lets a user build a document from page images and a list of recipients, upload each page, and
 * then either send it on for signing or save it as a draft. Photos come from the camera or
 * gallery, are compressed by Tiny into a local jpeg, appended to imgeAdapterList and uploaded.
 * Each finished upload writes the server url and progress 100 back into its ImageBean, looked up
 * by list index. Recipients returned by AddContactsActivity go into signdata. joint and
 * initparameter turn recipients and page urls into JSON array text that saveFiles submits. With an
 * "applyId" extra, getcg restores an existing process instead of opening a picker.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.base.lib.utils.Verification;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.ImageBean;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.bean.user.UserResBean;
import com.solvefen.sealsignbao.constant.ConstantSaveFilePath;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.FileUtils;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.SettingHelper;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.adapter.TestSignImageAddAdapter;
import com.solvefen.sealsignbao.widgets.CircleImageView;
import com.solvefen.sealsignbao.widgets.dialog.BottomChoosePhotoDialogUtils;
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
import com.utils.TakePhotoCallBack;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.itangqi.greendao.SignContacts;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class TestPicSignActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.tv_file_name)
    EditText tv_file_name;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tv_add_person)
    TextView tv_add_person;

    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.ly_sort)
    LinearLayout ly_sort;
    @BindView(R.id.img_shun)
    ImageView img_shun;
    @BindView(R.id.img_dan)
    ImageView img_dan;
    @BindView(R.id.tv_addnew)
    TextView tv_addnew;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.ic_sign)
    ImageView ic_sign;

    /**
     * Drives the horizontal page strip; it shares imgeAdapterList, so every change to that list
     * must be followed by a notify call to keep rows and indexes in step.
     */
    private TestSignImageAddAdapter adapter;
    /**
     * Page list in display order; upload callbacks address entries by index, so entries are only
     * appended while uploads may still be running.
     */
    private List<ImageBean> imgeAdapterList;


    public static final int ADD_PERSON_REQUEST_CODE = 1000;
    private Bundle bundle;

    /**
     * Set to a single empty entry in init and not read again in this class.
     */
    private List<String> filePaths;
    /**
     * 2 is the default mode selected in init and by ly_dan; 1 is selected by ly_shun; it is sent
     * as the sendType request value.
     */
    private int sendType;//顺序 单独签
    HomeAdapter homeAdapter;

    /**
     * Static hand-off of the current recipient list to AddContactsActivity, assigned just before
     * that screen starts and cleared in onDestroy.
     */
    public static List<SignContacts> sdata = null;
    /**
     * Recipients in the order they were added; joint serialises them in this order.
     */
    private List<SignContacts> signdata;
    /**
     * Null for a new document; set from the "applyId" extra or from the save response, and sent
     * with later saves when not empty.
     */
    private String processId;
    private TakePhoto takePhoto;

    /**
     * 1 means the next-step path and 9 means the save path; saveFiles maps 9 to saveState "1".
     */
    private int state;
    /**
     * Handler message codes: SUCCESS is posted after a server upload finishes and CONFIG on each
     * simulated progress tick; both only refresh the page strip.
     */
    private final int SUCCESS = 10000;
    private final int CONFIG = 10002;
    //提交参数
    MultipartBody body = null;
    String result;
    /**
     * JSON array text of page paths, rebuilt by initparameter; it ends with a trailing comma that
     * saveFiles replaces with a closing bracket.
     */
    private String file = "[";
    /**
     * JSON array text of recipients, rebuilt by joint.
     */
    private String userid = "[";
    /**
     * Toggled between "0" and "1" by ic_sign and sent as sendState; "1" also makes a successful
     * next-step save close the screen instead of opening the stamp screen.
     */
    private String Signtype = "0";
    /**
     * Collects every original path the user picked; it only grows here.
     */
    ArrayList<String> photos;

    @Override
    public int getLayoutId() {
        return R.layout.sign_wj_layout;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        MyApplication.getInstance().addActivity(this);
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        // The clear right after construction has no effect on the new empty list.
        imgeAdapterList = new ArrayList<>();
        imgeAdapterList.clear();
        tvHeadmiddle.setText("签发");
        text_right.setText("下一步");
        signdata = new ArrayList<>();
        photos = new ArrayList<>();
        //进入页面时不自动弹出键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TestSignImageAddAdapter(mActivity, imgeAdapterList);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        //在此处加载图片队列
        filePaths = new ArrayList<>();
        // Single empty placeholder entry.
        filePaths.add("");
        //默认单独签
        img_dan.setImageResource(R.mipmap.ic_sign_select_pre);
        img_shun.setImageResource(R.mipmap.ic_sign_select);
        // Matches the icons set just above, so the default mode shown on screen and the value sent
        // agree.
        sendType = 2;
        //签收人适配器
        homeAdapter = new HomeAdapter(mActivity, signdata);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(homeAdapter);
        rvList.setNestedScrollingEnabled(false);

        //图片的点击监听事件
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<ImageBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A page below 100 percent is uploaded again from its local path; a finished page
                // opens the full-screen viewer. Server-restored pages have progress 100, so they
                // never reach the upload branch.
                if (imgeAdapterList.get(position).getUrlProgress() < 100) {
                    File file = new File(imgeAdapterList.get(position).getPath());
                    upload(file, position);
                } else {
                    imageBrower(position);
                }

            }
        });
        getUserInfo();

        bundle = getIntent().getExtras();
        // An "applyId" extra means editing an existing process: the save button is hidden, the
        // stored data is fetched, and the return skips the automatic camera or gallery launch
        // below.
        if (bundle != null) {
            processId = bundle.getString("applyId");
            if (processId != null) {
                tv_next.setVisibility(View.GONE);
                showLoading();
                getcg(processId);
                return;
            }
        }
        // The "signCenter" extra chooses whether the screen opens straight into the camera or into
        // the multi-select gallery; any other value opens neither.
        if ("Camera".equals(getIntent().getStringExtra("signCenter")))
            openCamera();
        else if ("DcimMuti".equals(getIntent().getStringExtra("signCenter")))
            openDcimMuti();
    }

    @Override
    public View getReplaceView() {
        return scrollView;
    }

    /**
     * Lazily builds the TakePhoto instance wrapped by TakePhotoInvocationHandler, so its calls go
     * through invoke for permission checks before running.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate because openCamera and openDcimMuti read the takePhoto
        // field directly rather than through getTakePhoto, and the TakePhoto instance must also
        // see the saved state.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // A WAIT result means the permission request is still pending, so the call parameters are
        // kept in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private InvokeParam invokeParam;

    //相册选择
    private void showPic() {
        // Up to 6 images per pick, capped so the total never passes 30. Example: with 26 pages
        // count becomes 30 - 26 = 4; with 30 or more the picker is refused.
        int count = 6;
        if (imgeAdapterList.size() >= 24) {
            count = 30 - imgeAdapterList.size();
        }
        if (imgeAdapterList.size() >= 30) {
            showToast("限制上传30张");
        } else {
            BottomChoosePhotoDialogUtils.state = 0;
            // Resets the dialog's static state field before showing it.
            BottomChoosePhotoDialogUtils.newInstance().show(getSupportFragmentManager(), count, new TakePhotoCallBack.OnChoosePhoneResult() {
                @Override
                public void onHandlerSuccess(TResult result) {
                    // Only original paths are gathered; picTask compresses them and appends them
                    // to the page list asynchronously, so the notify right after cannot yet show
                    // the new pages.
                    if (result != null && !ListUtil.isEmpty(result.getImages())) {
                        List<String> pathstr = new ArrayList<>();
                        pathstr.clear();
                        for (TImage tImage : result.getImages()) {
                            pathstr.add(tImage.getOriginalPath());
                        }
                        if (pathstr.size() > 0) {
                            photos.addAll(pathstr);
                            new picTask().execute(pathstr);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onHandlerFailure(String errorMsg) {
                }

                @Override
                public void onHandlerCancel() {
                    // Cancelling with no pages at all closes the screen, so a screen opened
                    // straight into the picker does not stay empty.
                    if (imgeAdapterList.size() == 0) {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to TakePhoto first so camera and gallery results reach takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PERSON_REQUEST_CODE) {
            if (data != null) {
                // The recipient comes back as the serializable "signcontacts" extra and is
                // appended to the end of signdata.
                SignContacts contacts = (SignContacts) data.getExtras().getSerializable("signcontacts");
                signdata.add(contacts);
                homeAdapter.notifyDataSetChanged();
                // Once there is a recipient, the small add link replaces the large add button; the
                // order mode row appears only from two recipients upward.
                if (signdata.size() > 0) {
                    tv_addnew.setVisibility(View.VISIBLE);
                    tv_add_person.setVisibility(View.GONE);
                }
                if (signdata.size() >= 2) {
                    ly_sort.setVisibility(View.VISIBLE);
                }
            }
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        body = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs when the screen is destroyed, after compressed page files have been written through
        // FileUtils.
        FileUtils.deleteDir();
        sdata = null;
    }

    @OnClick({R.id.tv_addnew, R.id.tv_add_person, R.id.text_right, R.id.tv_next, R.id.layout_return, R.id.ly_shun, R.id.ly_dan, R.id.iv_add, R.id.ic_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addnew:
            case R.id.tv_add_person:
                // Shares the live recipient list through the static field before
                // AddContactsActivity starts.
                sdata = signdata;
                startActivityForResult(new Intent(TestPicSignActivity.this, AddContactsActivity.class), ADD_PERSON_REQUEST_CODE);
                break;
            case R.id.ic_sign:
                // Flips Signtype between "0" and "1" and swaps the icon to match; any other value
                // is left unchanged.
                if (Signtype.equals("0")) {
                    Signtype = "1";
                    ic_sign.setImageResource(R.mipmap.ic_btnclose);
                } else if (Signtype.equals("1")) {
                    Signtype = "0";
                    ic_sign.setImageResource(R.mipmap.ic_openmessage);
                }
                break;
            case R.id.text_right:
                try {
                    //下一步
                    state = 1;
                    if (check()) {
                        if (imgeAdapterList.size() > 0) {
                            showDialogProgress(saveStr);
                            joint();
                            initparameter();
                            // If any page still lacks a server url, initparameter has already
                            // restarted those uploads and shown a wait message, so the progress
                            // dialog is just dismissed and nothing is sent.
                            if (allUploud) {
                                saveFiles(state);
                            } else {
                                dismissDialog();
                            }
                        } else {
                            showToast("请上传所需签发文件");
                        }
                    }
                } catch (Exception e) {
                    showToast("系统异常");
                }
                break;
            case R.id.tv_next:
                //保存
                try {
                    state = 9;
                    if (check()) {
                        if (imgeAdapterList.size() > 0) {
                            showDialogProgress(saveStr);
                            joint();
                            initparameter();
                            if (allUploud) {
                                saveFiles(state);
                            } else {
                                dismissDialog();
                            }
                        } else {
                            showToast("请上传所需签发文件");
                        }
                    }
                } catch (Exception e) {
                    showToast("系统异常");
                }
                break;
            case R.id.layout_return:
                //返回
                finish();
                break;
            case R.id.iv_add:
                showPic();
                break;
            case R.id.ly_dan:
                //单独
                showToast("单独签");
                sendType = 2;
                img_dan.setImageResource(R.mipmap.ic_sign_select_pre);
                img_shun.setImageResource(R.mipmap.ic_sign_select);
                break;
            case R.id.ly_shun:
                //顺序
                showToast("顺序签");
                sendType = 1;
                img_dan.setImageResource(R.mipmap.ic_sign_select);
                img_shun.setImageResource(R.mipmap.ic_sign_select_pre);
                break;
        }
    }


    //********************************************数据上传*下载********************************************************
    public boolean check() {
        boolean boo = false;
        // userid is emptied here; joint rebuilds it before any save.
        userid = "";
        if (tv_file_name.getText().toString().trim().length() == 0) {
            showToast("请输入文件名称");
            return boo;
        }
        if (signdata.size() == 0) {
            showToast("请添加收件人");
            return boo;
        }
        if (Verification.isErroInput(tv_file_name.getText().toString())) {
            showToast("请输入正确格式的文件名称");
            return boo;
        }
        boo = true;
        return boo;
    }

    //拼接上传数据
    private void joint() {
        userid = "[";
        if (signdata.size() > 0) {
            for (int i = 0; i < signdata.size(); i++) {
                userid += "{\"tel\":" + "\"" + signdata.get(i).getUserPhone() + "\",\"userId\":\"" + signdata.get(i).getUserId() + "\",\"sendState\":" + "\"" + signdata.get(i).getSignType() + "\"" + "},";
            }
            StringBuffer buffer = new StringBuffer(userid);
            buffer.replace((userid.length() - 1), userid.length(), "");
            userid = buffer.toString() + "]";
        }

    }

    /**
     * Loads an existing process by id and fills the screen with its name, order mode, stored pages
     * and recipients. It appends to the current lists and does not clear them first.
     */
    public void getcg(String id) {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.signatureToPageFileByChose");
        request.map.put("processId", id);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<SignatureDocumentBaseBean>(this,
                RServices.get(this).getCG(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
            @Override
            public void onSuccess(SignatureDocumentBaseBean response) {
                // Ends the loading state that init started before this request.
                restore();
                if (response.gettSignatureDocument() != null)
                    tv_file_name.setText(response.gettSignatureDocument().getDocumentName());
                // processType "1" selects the mode with sendType 1 and "2" the mode with sendType
                // 2; any other value keeps the default from init.
                if ("1".equals(response.getProcessType())) {
                    img_dan.setImageResource(R.mipmap.ic_sign_select);
                    img_shun.setImageResource(R.mipmap.ic_sign_select_pre);
                    sendType = 1;
                } else if ("2".equals(response.getProcessType())) {
                    sendType = 2;
                    img_dan.setImageResource(R.mipmap.ic_sign_select_pre);
                    img_shun.setImageResource(R.mipmap.ic_sign_select);
                }
                if (response.gettSignatureDocumentPageList() != null) {
                    if (response.gettSignatureDocumentPageList().size() > 0) {
                        for (int i = 0; i < response.gettSignatureDocumentPageList().size(); i++) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setIdIndex(i);
                            imageBean.url = response.gettSignatureDocumentPageList().get(i).getPreSignedPagePath();
                            // Stored pages get progress 100 and a url, so initparameter counts
                            // them as uploaded and tapping them opens the viewer.
                            imageBean.setUrlProgress(100);//服务器上的页面已上传
                            imgeAdapterList.add(imageBean);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (response.getToUserExtVoList() != null) {
                    for (UserResBean bean : response.getToUserExtVoList()) {
                        SignContacts contacts = new SignContacts();
                        // The server user id is text and is parsed to an int here; text that is
                        // not a number throws out of this callback.
                        contacts.setUserId(Integer.parseInt(bean.getUserId()));
                        contacts.setUserPhone(bean.getMobile());
                        contacts.setUserName(bean.getUserName());
                        contacts.setSignType(bean.getTypestate() + "");
                        signdata.add(contacts);
                        homeAdapter.notifyDataSetChanged();
                    }
                    if (signdata.size() > 0) {
                        tv_addnew.setVisibility(View.VISIBLE);
                        tv_add_person.setVisibility(View.GONE);
                    }
                    if (signdata.size() >= 2) {
                        ly_sort.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail() {
                if (isFinishing())
                    return;
                // On failure a retry view is shown that repeats the same request with the current
                // processId.
                showNetWork(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getcg(processId);
                    }
                });
            }
        });
    }

    //保存图片
    private void saveFiles(final int sta) {
        StringBuffer buffer = new StringBuffer(file);
        buffer.replace((file.length() - 1), file.length(), "");
        result = buffer.toString() + "]";

        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatory.saveSignerAppPic");
        request.map.put("tSignatorys", userid);
        request.map.put("picPaths", result);
        request.map.put("token", SPUtils.getToken());
        request.map.put("sendType", sendType + "");
        request.map.put("sendState", Signtype);
        // Save (9) sends saveState "1"; next-step (1) sends "0".
        request.map.put("saveState", sta == 9 ? "1" : "0");
        if (!TextUtils.isEmpty(processId))
            request.map.put("processId", processId);
        request.map.put("name", tv_file_name.getText().toString().trim());
        new BaseTask<SignatureDocumentBaseBean>(this,
                RServices.get(this).getPicRequst(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
            @Override
            public void onSuccess(SignatureDocumentBaseBean response) {
                dismissDialog();
                // Keeps the returned process id; a later save from this screen sends it back as
                // processId.
                processId = response.getProcessId();
                // Save shows a toast and closes. Next step closes when Signtype is "1", and
                // otherwise opens the stamp screen with the whole response as "picbean".
                if (sta == 9) {
                    showToast("保存成功");
                    finish();
                } else {
                    if (Signtype.equals("1")) {
                        finish();
                    } else {
                        if (response != null) {
                            Intent intent = new Intent(TestPicSignActivity.this, NewSignDetailStampActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("picbean", response);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                if (isFinishing())
                    return;
                dismissDialog();
            }
        });
    }


    /**
     * Fills the sender header with the logged-in user's name, phone and avatar. It stores the
     * phone through SettingHelper and caches the whole bean through SPUtils.
     */
    public void getUserInfo() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<LoginUserInfoBean>(mActivity,
                RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                dismissDialog();
                if (loginBean.getUserName() != null)
                    tv_name.setText(loginBean.getUserName());
                if (loginBean.getMobile() != null) {
                    SettingHelper.setSendUser(TestPicSignActivity.this, loginBean.getMobile());
                    tv_phone.setText(loginBean.getMobile());
                }
                if (loginBean.getUserPic() != null)
                    LoadImgAddHeadUtils.showImage(mActivity, loginBean.getUserPic(), iv_head);
                SPUtils.saveObject(mActivity, loginBean);
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Uploads one page and, on success, stores the returned url and progress 100 into the entry at
     * index. Because it works by index, an entry must not move between the request and its
     * callback.
     */
    private void uploadFile(MultipartBody body, final int index) {
        new BaseTask<String>(mActivity, RServices.upload_down(mActivity).uploadImageList_local(body)).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String baseEntity) {
                imgeAdapterList.get(index).url = baseEntity + "";
                imgeAdapterList.get(index).setUrlProgress(100);
                handler.sendEmptyMessage(SUCCESS);
            }

            // On failure the progress dialog is dismissed and a retry dialog is shown; retrying
            // re-uploads every page whose url is still null.
            @Override
            public void onFail() {
                dismissDialog();
                //上传出错处理
                if (isFinishing())
                    return;
                ToastUtil.getInstance().makeShortToast(mActivity, "erro");
                reupload();
            }

        });

    }

    //转化为multbody
    public static MultipartBody filesToMultipartBody(File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);
        builder.setType(MultipartBody.FORM);//设置数据参数类型为表单类型，一定要设置成表单类型
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    public File imagefile(int index) {
        ImageBean b = imgeAdapterList.get(index);
        File file = new File(b.getPath());
        return file;
    }

    private boolean allUploud = true;

    /**
     * Rebuilds file from every page url and sets allUploud to false if any url is empty. For each
     * such page it calls forupload, which restarts every unfinished upload, and shows the wait
     * toast.
     */
    private void initparameter() {
        file = "[";
        allUploud = true;
        if (imgeAdapterList != null) {
            if (imgeAdapterList.size() > 0) {
                for (int i = 0; i < imgeAdapterList.size(); i++) {
                    if (!TextUtils.isEmpty(imgeAdapterList.get(i).url)) {
                        file = file + "{\"path\":\"" + imgeAdapterList.get(i).url + "\"},";
                    } else {
                        allUploud = false;
                        forupload();
                        ToastUtil.getInstance().makeShortToast(mActivity, "图片尚未全部上传，请等待");
                    }
                }
            }
        }
    }


    /**
     * Restarts uploads only for pages whose url is null and that have a local path; pages restored
     * from the server already have urls and are skipped.
     */
    public void forupload() {
        for (int i = 0; i < imgeAdapterList.size(); i++) {
            if (imgeAdapterList.get(i).url == null) {
                if (imgeAdapterList.get(i).getPath() != null) {
                    MultipartBody body = filesToMultipartBody(imagefile(i));
                    uploadFile(body, i);
                }
            }
        }
    }

    /**
     * Starts a background ticker that shows fake progress while the real upload runs. It adds 2
     * every 100 ms, so it reaches 100 after 50 ticks (about 5 s), or it jumps to 100 as soon as
     * uploadFile sets it. Progress 100 alone does not mean a url exists; initparameter checks the
     * url.
     */
    public void upload(final File file, final int index) {
        //模拟上传进度，上传成功后进度置为100
        new Thread(new Runnable() {
            @Override
            public void run() {
                int in = 0;
                while (true) {
                    // Picks up the 100 written by a finished upload so the loop stops instead of
                    // overwriting it with a lower value.
                    if (imgeAdapterList.get(index).getUrlProgress() == 100) {
                        in = 100;
                    }
                    if (in == 100) {
                        break;
                    }
                    in += 2;
                    imgeAdapterList.get(index).setUrlProgress(in);
                    handler.sendEmptyMessage(CONFIG);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        MultipartBody body = filesToMultipartBody(file);
        uploadFile(body, index);
    }

    /**
     * 提示网络请求失败，是否需要重新请求
     */
    private void reupload() {
        if (isFinishing())
            return;
        ThemeDialogUtils.showDialog(mActivity, "上传失败", "当前网络比较差,请切换到网络较好的地点重新上传", new ThemeDialogUtils.ButtonClickListener() {
            @Override
            public void negativeButton() {
            }

            @Override
            public void positiveButton() {
                forupload();
            }
        }, true);
    }

    //************************************************图片和数据**************************************************
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    adapter.notifyDataSetChanged();
                    break;
                case CONFIG:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * Compression settings shared by openCamera and openDcimMuti; the max pixel value used is the
     * larger of width and height, which is 1123.
     */
    int maxSize = 500;
    int width = 793;
    int height = 1123;
    boolean isShowProgressBar = true;

    /**
     * Same steps as the dialog callback in showPic: original paths are gathered, recorded in
     * photos and handed to picTask for compression and upload.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (result != null && !ListUtil.isEmpty(result.getImages())) {
            List<String> pathstr = new ArrayList<>();
            for (TImage tImage : result.getImages()) {
                pathstr.add(tImage.getOriginalPath());
            }
            if (pathstr.size() > 0) {
                photos.addAll(pathstr);
                new picTask().execute(pathstr);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    /**
     * Closes the screen when the pick is cancelled and there are still no pages.
     */
    @Override
    public void takeCancel() {
        if (imgeAdapterList.size() == 0) {
            finish();
        }
    }

    public void openCamera() {
        // Capture target is a new timestamped jpg under the app's image folder; missing parent
        // folders are created first.
        File file = new File(ConstantSaveFilePath.APP_SAVE_PATH + ConstantSaveFilePath.APP_SAVE_IMG_PATH, "/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        boolean isCompress = false;
        // isCompress is a local false, so this always runs, but the onEnableCompress call just
        // below then applies the compression config.
        if (!isCompress) {
            takePhoto.onEnableCompress(null, false);
        }
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width >= height ? width : height).create();
        takePhoto.onEnableCompress(config, isShowProgressBar);
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
                .setWithOwnGallery(true)
                .create());
        takePhoto.onPickFromCapture(imageUri);
    }

    public void openDcimMuti() {
        // Same per-pick limit as showPic: 6 normally, or 30 minus the current page count once
        // there are 24 or more.
        int count = 6;
        if (imgeAdapterList.size() >= 24) {
            count = 30 - imgeAdapterList.size();
        }
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width >= height ? width : height).create();
        takePhoto.onEnableCompress(config, isShowProgressBar);
        takePhoto.setTakePhotoOptions(new TakePhotoOptions.Builder()
                .setWithOwnGallery(true)
                .create());
        // A count of 2 or more uses multi-pick. A count of 1 (29 pages) uses the single-image
        // gallery, and this path shows no 30-page limit message.
        if (count > 1) {
            takePhoto.onPickMultiple(count);
        } else {
            takePhoto.onPickFromGallery();
        }
    }

    private ArrayList<String> imgGalleryList = new ArrayList<>();

    /**
     * Builds the viewer list in adapter order so position picks the tapped page. Each page shows
     * its server url when present and otherwise its local path.
     */
    protected void imageBrower(int position) {
        imgGalleryList.clear();
        for (ImageBean bean : imgeAdapterList) {
            if (!TextUtils.isEmpty(bean.url)) {
                imgGalleryList.add(bean.url);
            } else {
                imgGalleryList.add(bean.getPath());
            }
        }
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, imgGalleryList);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        startActivity(intent);
    }

    //获取图片
    public void getpic(String mDirPath) {
        Tiny.BitmapCompressOptions options = new Tiny.BitmapCompressOptions();
        Tiny.getInstance().source(mDirPath).asBitmap().withOptions(options).compress(new BitmapCallback() {//压缩所选图片
            @Override
            public void callback(boolean isSuccess, Bitmap bitmap) {
                if (bitmap != null) {
                    setbitmap(bitmap);
                }
            }
        });
    }


    /**
     * Saves the compressed bitmap as a timestamp-named jpeg under FileUtils.SDPATH and appends it
     * as a new page at progress 0. It then uploads it using its index, size - 1, right after the
     * append.
     */
    private void setbitmap(Bitmap bitmap) {
        String fileName = String.valueOf(System.currentTimeMillis());
        FileUtils.saveBitmap(bitmap, fileName);
        final ImageBean imageBean = new ImageBean();
        imageBean.setPath(FileUtils.SDPATH + fileName + ".jpeg");
        imageBean.setUrlProgress(0);
        imageBean.setIdIndex(imgeAdapterList.size());
        imgeAdapterList.add(imageBean);
        adapter.notifyDataSetChanged();
        File file = new File(imageBean.getPath());
        int index = imgeAdapterList.size() - 1;
        upload(file, index);
    }

    /**
     * Runs getpic for each path of the first list argument off the main thread; results arrive
     * later through Tiny's callback, and onPostExecute does nothing.
     */
    class picTask extends AsyncTask<List<String>, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(List<String>... params) {
            List<String> stingImage = new ArrayList<>();
            for (String str : params[0]) {
                try {
                    getpic(str);
                } catch (Exception e) {
                    showToast("未能识别该图片");
                }
            }

            return true;
        }

        @Override
        protected void onPostExecute(final Boolean s) {

        }
    }


    /**
     * Lists recipients from signdata, which it shares with the activity, so deletions here change
     * what joint sends.
     */
    class HomeAdapter extends CommonAdapter<SignContacts> {

        public HomeAdapter(Context context, List<SignContacts> datas) {
            super(context, R.layout.sign_contacts_item, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final SignContacts signContacts, final int position) {
            holder.setText(R.id.tv_name, signContacts.getUserName());
            holder.setText(R.id.tv_phone, signContacts.getUserPhone());
            ImageView stateimg = holder.getView(R.id.iv_state);
            // signType "0" shows one state icon and any other value the other; a null signType
            // would throw here.
            if (signContacts.getSignType().equals("0")) {
                stateimg.setImageResource(R.mipmap.ic_sqs);
            } else {
                stateimg.setImageResource(R.mipmap.ic_no_sign);
            }
            holder.setOnClickListener(R.id.iv_dele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除
                    signdata.remove(position);
                    homeAdapter.notifyDataSetChanged();
                    joint();
                    if (signdata.size() == 0) {
                        tv_addnew.setVisibility(View.GONE);
                        tv_add_person.setVisibility(View.VISIBLE);
                    }
                    if (signdata.size() >= 2) {
                        ly_sort.setVisibility(View.VISIBLE);
                    } else {
                        ly_sort.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


}
