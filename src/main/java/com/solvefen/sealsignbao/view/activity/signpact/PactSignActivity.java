/*
 * Runs the issuing screen for an uploaded document. On a new upload it polls the server every
 * three seconds until the page images are ready. For a draft it loads the saved pages and signers
 * once. Pages appear in a horizontal strip, and the sender's profile is shown above the signer
 * list. Signers come back from AddContactsActivity into signdata, joint() turns them into a
 * JSON-style string, and saveFiles() posts that string with the mode flags. The shared isGetData
 * flag links the polling thread, the server callbacks and check(), so nothing can be sent while
 * polling is still on.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.eventbus.RefreshWaitMeEvent;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentPageBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.bean.user.RealNameBean;
import com.solvefen.sealsignbao.bean.user.UserResBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.SettingHelper;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.activity.user.RealNameAuthenActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.itangqi.greendao.SignContacts;

import org.greenrobot.eventbus.EventBus;

/**
 * 签署合同
 */
public class PactSignActivity extends BaseActivity {
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.tv_addnew)
    TextView tv_addnew;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.img_dan)
    ImageView img_dan;
    @BindView(R.id.img_shun)
    ImageView img_shun;
    @BindView(R.id.ic_sign)
    ImageView ic_sign;
    @BindView(R.id.tv_add_person)
    TextView tv_add_person;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.text_name)
    TextView textName;


    @BindView(R.id.tv_imgname)
    TextView tv_imgname;


    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.img_getwh)
    ImageView img_getwh;

    @BindView(R.id.ly_sort)
    LinearLayout ly_sort;


    @BindView(R.id.text_right)
    TextView text_right;


    @BindView(R.id.tv_file_name)
    EditText tv_file_name;

    /**
     * Signer string built by joint(). It starts as "[", check() resets it to "", and joint() must
     * run after check() and before saveFiles() so that a complete value is sent.
     */
    private String userid = "[";
    /**
     * Either "0" or "1", toggled by ic_sign and sent as sendState. After a successful send, "1"
     * closes the screen after a delay; "0" opens the stamp screen instead.
     */
    private String Signtype = "0";
    /**
     * Signers shown in rvList, in the order they were added. saveFiles() sends them in this order
     * through joint().
     */
    private List<SignContacts> signdata;
    HomeAdapter homeAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    public static final int ADD_PERSON_REQUEST_CODE = 1000;
    /**
     * Static reference to signdata, set just before AddContactsActivity is started. Being static,
     * it outlives this instance until onDestroy sets it back to null.
     */
    public static List<SignContacts> sdata = null;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private HomeGridAdapter adapter;
    private List<String> filePaths;
    private List<String> baens;
    /**
     * Page preview URLs in page order, handed whole to ImagePagerActivity. getdata() and getcg()
     * append to it and never clear it, so a thumbnail position indexes it directly.
     */
    ArrayList<String> list;
    private Bundle bundle;
    /**
     * The "state" launch extra, read only after a save to choose which MyApplication caches to
     * clear. It stays -1 only when the Intent has no extras at all, because Bundle.getInt returns
     * 0 for a missing key.
     */
    private int state = -1;
    /**
     * Pages from getdata() on the new-upload path; cgtlist below holds the pages from getcg() on
     * the draft path.
     */
    List<SignatureDocumentPageBean> tlist;
    List<SignatureDocumentPageBean> cgtlist;
    /**
     * Launch extra that only picks the title text; an unknown value keeps the default title set in
     * init().
     */
    private String pic_state;
    private String processId;
    /**
     * Pixel size of the first page with a usable path, filled in by getImgWH just before
     * intentSign() reads it.
     */
    private int imageWidth;
    private int imageHeight;
    private RequestListener<String, GlideDrawable> listener;

    /**
     * True while page conversion is still pending. It is volatile because the UI thread clears it
     * and the polling thread reads it. check() refuses to send while it is true.
     */
    private volatile boolean isGetData = true;
    /**
     * Any non-null "isCaoGao" extra selects the draft path in init(); its actual value is never
     * read.
     */
    private String isCgx = null;

    /**
     * The "pactbean" launch extra. On the new-upload path its processId drives the status polling.
     */
    private SignatureDocumentBaseBean templates;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_pact_pic;

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registers this screen with MyApplication, whose exit() is called after a draft save or
        // after a send.
        MyApplication.getInstance().addActivity(this);
        list = new ArrayList<>();
        // The file name is never editable here. It loses focusability now and, when extras exist,
        // setEnabled(false) follows below.
        tv_file_name.setFocusable(false);
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("签发");
        text_right.setText("下一步");
        signdata = new ArrayList<>();
        baens = new ArrayList<>();
        // This progress dialog is dismissed by getUserInfo()'s callback, whether the request
        // succeeds or fails.
        showDialogProgress(loadingStr);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        filePaths = new ArrayList<>();
        filePaths.add("");
        img_dan.setImageResource(R.mipmap.ic_sign_select_pre);
        img_shun.setImageResource(R.mipmap.ic_sign_select);
        // The default mode is individual signing (2), matching the img_dan/img_shun icons set just
        // above; getcg() may change it later.
        sendType = 2;
        homeAdapter = new HomeAdapter(mActivity, signdata);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(homeAdapter);
        rvList.setNestedScrollingEnabled(false);
        // The profile request runs on its own, in parallel with the document loading below.
        getUserInfo();


        bundle = getIntent().getExtras();
        if (bundle != null) {
            // If the "state" key is missing, this yields 0, so the save will clear the FW form
            // caches.
            state = bundle.getInt("state");
            templates = (SignatureDocumentBaseBean) bundle.getSerializable("pactbean");
            pic_state = bundle.getString(ConstantIntent.FROM_FILE_SIGN_TYPE);
            processId = bundle.getString("processId");
            isCgx = bundle.getString("isCaoGao");
            tv_file_name.setEnabled(false);
            if ("state_pic".equals(pic_state)) {
                tvHeadmiddle.setText("照片签发");
            } else if ("state_wifi".equals(pic_state)) {
                tvHeadmiddle.setText("文件签发");
            } else if ("state_sdc".equals(pic_state)) {
                tvHeadmiddle.setText("文件签发");
            } else if ("state_ht".equals(pic_state)) {
                tvHeadmiddle.setText("合同签发");
            } else if ("state_yun".equals(pic_state)) {
                tvHeadmiddle.setText("文档签发");
            }

            // Draft path. isGetData is cleared at once so check() can pass without polling, and
            // tv_next is hidden.
            if (isCgx != null) {
                isGetData = false;
                progressBar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(processId)) {
                    tv_next.setVisibility(View.GONE);
                    getcg(processId);
                } else {
                    ToastUtil.getInstance().makeShortToast(mActivity, "无效文件");
                    // finish() also clears isGetData, although no polling thread was started on
                    // this path.
                    finish();
                }
            } else {
                // New-upload path. The template name is shown right away; getdata() may later
                // replace it with the server's document name.
                if (templates != null && !TextUtils.isEmpty(templates.getName())) {
                    tv_file_name.setText(templates.getName());
                    tv_file_name.setFocusable(false);
                }
                if (templates != null) {
                    processId = templates.getProcessId();
                    // Starts the polling thread. isGetData stays true until the server reports
                    // status 1 or the user dismisses a failure dialog.
                    forGetData();
                } else {
                    // Without a template there is no processId to poll, so the screen closes.
                    isGetData = false;
                    progressBar.setVisibility(View.GONE);
                    ToastUtil.getInstance().makeShortToast(mActivity, "无效文件,重新上传");
                    finish();
                }
            }
        }
    }

    /**
     * Background loop that calls forGet() and then sleeps 3000 ms. isGetData is checked only
     * between rounds, so a request issued just before the flag clears can still finish afterwards.
     * Each round issues a new request without waiting for the previous reply.
     */
    private void forGetData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isGetData) {
                    forGet();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void finish() {
        super.finish();
        isGetData = false;
    }

    private void forGet() {
        // Asks retrieveFileStatus for processId. Status 1 stops polling and loads the pages
        // through getdata(). Status 2 or a failed request shows the conversion-failed dialog, and
        // only its positive button stops polling and closes the screen. Any other status does
        // nothing, so the next round asks again three seconds later.
        RequestBean request = new RequestBean("1.0.0",
                true);
        request.map.put("method", "com.shuige.tSignatureDocument.retrieveFileStatus");
        request.map.put("processId", processId);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(this, RServices.get(this).signToPageFileByFileName(GetSignUtil.
                getRequestMap(request.map))).handleErroResponse(new BaseTask
                .ResponseErroListener<SignatureDocumentBaseBean>() {
            @Override
            public void onSuccess(SignatureDocumentBaseBean signatureDocumentBaseBean) {
                if (signatureDocumentBaseBean.getDocumentStatus() == 1) {
                    isGetData = false;
                    getdata();
                } else if (signatureDocumentBaseBean.getDocumentStatus() == 2) {
                    // isGetData stays true here until the positive button is pressed, so the loop
                    // keeps polling while this dialog is open.
                    progressBar.setVisibility(View.GONE);
                    ThemeDialogUtils.showDialog(mActivity, "提示", "图片转换失败，请返回重试", new ThemeDialogUtils
                            .ButtonClickListener() {
                        @Override
                        public void negativeButton() {
                        }

                        @Override
                        public void positiveButton() {
                            isGetData = false;
                            finish();
                        }
                    }, true);
                }
            }

            @Override
            public void onFail(String esmg) {
                progressBar.setVisibility(View.GONE);
                ThemeDialogUtils.showDialog(mActivity, "提示", "图片转换失败，请返回重试", new ThemeDialogUtils
                        .ButtonClickListener() {
                    @Override
                    public void negativeButton() {
                    }

                    @Override
                    public void positiveButton() {
                        isGetData = false;
                        finish();
                    }
                }, true);

            }
        });
    }


    /**
     * Loads the converted document by processId. It shows the server's document name, builds the
     * thumbnail strip from the page list and appends each page's preview URL to list. On failure
     * it only dismisses the dialog, and the progress bar stays visible.
     */
    private void getdata() {
        RequestBean request = new RequestBean("1.0.0",
                true);
        request.map.put("method", "com.shuige.tSignatureDocument.retrieveSignatureDocuments");
        request.map.put("processId", processId);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(this,
                RServices.get(this).getCG(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {

                    @Override
                    public void onSuccess(SignatureDocumentBaseBean response) {
                        if (response != null) {
                            if (response.gettSignatureDocument() != null) {
                                tv_file_name.setText(response.gettSignatureDocument().getDocumentName());
                                // A name with an extension, for example "contract.pdf", keeps the
                                // field non-focusable.
                                if (tv_file_name.getText().toString().contains(".")) {
                                    tv_file_name.setFocusable(false);
                                }
                            }

                            if (response.gettSignatureDocumentPageList() != null) {
                                tlist = response.gettSignatureDocumentPageList();
                                if (tlist != null) {
                                    // The adapter is set before list is filled. list is read only
                                    // when a thumbnail is tapped, so this order is harmless.
                                    setPicList();
                                    if (tlist.size() > 0) {
                                        for (int i = 0; i < tlist.size(); i++) {
                                            list.add(tlist.get(i).getPreSignedPagePath());
                                        }

                                    }
                                }

                            }
                        }


                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail() {
                        if (!isFinishing())
                            dismissDialog();
                    }
                });
    }


    /**
     * Builds a new horizontal adapter over tlist each time it is called, replacing any adapter
     * already on recyclerView.
     */
    private void setPicList() {
        adapter = new HomeGridAdapter(mActivity, tlist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same horizontal layout as setPicList(), but over the draft pages in cgtlist and with
     * HomeGridAdapter2.
     */
    private void setPicList2() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        HomeGridAdapter2 adapter2 = new HomeGridAdapter2(mActivity, cgtlist);
        recyclerView.setAdapter(adapter2);
    }

    /**
     * Fetches the logged-in user by token and fills in the sender header. The mobile number is
     * also stored through SettingHelper.setSendUser. The whole bean is cached with
     * SPUtils.saveObject, and getUserRealNameStatus() and onNext() later read that cached copy.
     */
    public void getUserInfo() {
        RequestBean request = new RequestBean("1.0.0",
                true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity,
                RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {

                    @Override
                    public void onSuccess(LoginUserInfoBean loginBean) {
                        dismissDialog();
                        if (loginBean.getUserName() != null) {
                            tv_name.setText(loginBean.getUserName());

                        }
                        if (loginBean.getMobile() != null) {
                            SettingHelper.setSendUser(PactSignActivity.this, loginBean.getMobile());
                            tv_phone.setText(loginBean.getMobile());
                        }
                        // Avatar choice. A picture URL loads a circular image. With no picture, a
                        // verified user (status "1") gets the last two characters of the name, so
                        // "ABCD" shows "CD" and a name of one or two characters shows whole.
                        // Anyone else gets the default head icon.
                        if (loginBean.getUserPic() != null) {
                            tv_imgname.setVisibility(View.GONE);
                            LoadImgAddHeadUtils.showCircleImageView(mActivity, loginBean.getUserPic(), iv_head);
                        } else {
                            if ("1".equals(loginBean.getRealNameCertification())) {
                                tv_imgname.setVisibility(View.VISIBLE);
                                tv_imgname.setText(loginBean.getUserName().length() <= 2 ? loginBean.getUserName() : loginBean.getUserName().substring(loginBean.getUserName().length() - 2));
                            } else {
                                tv_imgname.setVisibility(View.GONE);
                                iv_head.setImageResource(R.mipmap.ic_head_default);
                            }

                        }
                        SPUtils.saveObject(mActivity, loginBean);


                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Refreshes the real-name status, writes it into the cached LoginUserInfoBean and then calls
     * onNext(). This relies on getUserInfo() having saved that bean earlier; on failure only the
     * dialog is dismissed.
     */
    public void getUserRealNameStatus() {
        showDialogProgress(saveStr);

        RequestBean request = new RequestBean("1.0.0",
                true);
        request.map.put("method", "com.shuige.signature.user.realNameAuthentication");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity,
                RServices.get(mActivity).getUserRealNameStatus(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<RealNameBean>() {

                    @Override
                    public void onSuccess(RealNameBean realNameBean) {
                        dismissDialog();
                        LoginUserInfoBean loginBean = (LoginUserInfoBean) SPUtils.readObject(mActivity);
                        loginBean.setRealNameCertification(realNameBean.getState());
                        SPUtils.saveObject(mActivity, loginBean);
                        onNext();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                    }
                });
    }


    /**
     * Opens the full-screen pager on the given page index, passing the whole URL list.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls2);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        startActivity(intent);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PERSON_REQUEST_CODE) {
            if (data != null) {
                SignContacts contacts = (SignContacts) data.getExtras().getSerializable("signcontacts");
                signdata.add(contacts);
                homeAdapter.notifyDataSetChanged();
                if (signdata.size() > 0) {
                    tv_addnew.setVisibility(View.VISIBLE);
                    tv_add_person.setVisibility(View.GONE);
                }
                if (signdata.size() >= 2) {
                    ly_sort.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * Rows of the signer list. Each row shows name, phone, avatar and a state icon, and has a
     * delete button that edits signdata directly.
     */
    class HomeAdapter extends CommonAdapter<SignContacts> {

        public HomeAdapter(Context context, List<SignContacts> datas) {
            super(context, R.layout.sign_contacts_item, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SignContacts signContacts, final int position) {
            holder.setText(R.id.tv_name, signContacts.getUserName());
            holder.setText(R.id.tv_phone, signContacts.getUserPhone());
            ImageView stateimg = holder.getView(R.id.iv_state);
            ImageView iv_head = holder.getView(R.id.iv_head);
            if (signContacts.getUserPic() != null) {
                LoadImgAddHeadUtils.showCircleImageView(context, signContacts.getUserPic(), iv_head);
            } else {
                iv_head.setImageResource(R.mipmap.ic_head_default);
            }
            // signType "0" shows one state icon and any other value the other. The same string is
            // sent as each signer's sendState by joint().
            if (signContacts.getSignType().equals("0")) {
                stateimg.setImageResource(R.mipmap.ic_sqs);
            } else {
                stateimg.setImageResource(R.mipmap.ic_no_sign);
            }
            holder.setOnClickListener(R.id.iv_dele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position was captured when the row was bound. notifyDataSetChanged()
                    // rebinds every row, so the remaining rows get fresh positions. joint() then
                    // rebuilds the signer string, and the add button and sort row are updated to
                    // match the new count.
                    signdata.remove(position);
                    notifyDataSetChanged();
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

    @Override
    protected void onDestroy() {
        // Releases the static reference so the signer list is not held after this screen is gone.
        super.onDestroy();
        sdata = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both add buttons start AddContactsActivity the same way. tv_next saves a draft through
     * saveFiles(9) without the real-name check. text_right runs check() and then the real-name
     * check before sending. ly_shun and ly_dan pick sequential (1) or individual (2) mode.
     */
    @OnClick({R.id.ic_sign, R.id.tv_addnew, R.id.layout_return, R.id.tv_add_person, R.id.ly_shun, R.id.ly_dan, R
            .id.tv_next, R.id.text_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_person:
                sdata = signdata;
                Intent intent2 = new Intent(PactSignActivity.this, AddContactsActivity.class);
                startActivityForResult(intent2, ADD_PERSON_REQUEST_CODE);
                break;
            case R.id.tv_addnew:
                sdata = signdata;
                Intent i = new Intent(PactSignActivity.this, AddContactsActivity.class);
                startActivityForResult(i, ADD_PERSON_REQUEST_CODE);
                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.ic_sign:
                // Flips Signtype between "0" and "1"; any other value would be left unchanged.
                if (Signtype.equals("0")) {
                    Signtype = "1";
                    ic_sign.setImageResource(R.mipmap.ic_btnclose);
                } else if (Signtype.equals("1")) {
                    Signtype = "0";
                    ic_sign.setImageResource(R.mipmap.ic_openmessage);
                }
                break;
            case R.id.ly_shun:
                showToast("顺序签");
                sendType = 1;
                img_dan.setImageResource(R.mipmap.ic_sign_select);
                img_shun.setImageResource(R.mipmap.ic_sign_select_pre);
                break;
            case R.id.ly_dan:
                showToast("单独签");
                sendType = 2;
                img_dan.setImageResource(R.mipmap.ic_sign_select_pre);
                img_shun.setImageResource(R.mipmap.ic_sign_select);
                break;
            case R.id.tv_next:
                if (check()) {
                    // check() has just emptied userid, so joint() must rebuild it before
                    // saveFiles() reads it.
                    joint();
                    saveFiles(9);
                }
                break;
            case R.id.text_right:
                if (check()) {
                    getUserRealNameStatus();
                }
                break;
        }
    }

    /**
     * Reads the cached real-name status. "2" shows an under-review notice. Any value other than
     * "1" offers to open verification. "1" rebuilds the signer string and sends with saveFiles(1),
     * whatever Signtype is.
     */
    private void onNext() {
        String loginStatus = ((LoginUserInfoBean) SPUtils.readObject(mActivity)).getRealNameCertification();
        if (loginStatus.equals("2")) {
            ThemeDialogUtils.showDialog(mActivity, "提示", "实名正在审核中，审核通过后可进行签章", new ThemeDialogUtils
                    .ButtonClickListener() {
                @Override
                public void negativeButton() {

                }

                @Override
                public void positiveButton() {

                }
            }, true);
        } else if (!loginStatus.equals("1")) {
            ThemeDialogUtils.showDialog(mActivity, "提示", "通过实名认证后才能进行签章\n是否立即进行实名认证？", "取消", "前去认证", new ThemeDialogUtils
                    .ButtonClickListener() {
                @Override
                public void negativeButton() {

                }

                @Override
                public void positiveButton() {
                    // Android returns no result for a negative request code, so this starts
                    // RealNameAuthenActivity like a plain startActivity.
                    startActivityForResult(new Intent(mActivity, RealNameAuthenActivity.class), -1);
                }
            });
        } else {
            if (Signtype.equals("1")) {
                joint();
                saveFiles(1);
            } else {
                joint();
                saveFiles(1);
            }
        }
    }

    /**
     * Fails with a toast while conversion is pending or the trimmed name is empty. It also empties
     * userid, so callers must run joint() afterwards.
     */
    public boolean check() {
        boolean bn = false;
        userid = "";
        if (isGetData) {
            showToast("图片转换中");
        } else if (tv_file_name.getText().toString().trim().length() == 0) {
            showToast("请输入文件名称");
        } else {
            bn = true;
        }
        return bn;
    }

    /**
     * Sent as the "sendType" string; 1 means sequential signing and 2 individual signing.
     */
    private int sendType;// 1顺序签 2 单独签


    /**
     * Builds the signer array by string concatenation. Two signers, phone 111 / id 5 / type "0"
     * and phone 222 / id 7 / type "1", give
     * [{"tel":"111","userId":"5","sendState":"0"},{"tel":"222","userId":"7","sendState":"1"}].
     * With no signers the value stays "[", and saveFiles() then sends "" instead.
     */
    private void joint() {
        userid = "[";
        if (signdata.size() > 0) {
            for (int i = 0; i < signdata.size(); i++) {
                userid += "{\"tel\":\"" + signdata.get(i).getUserPhone() + "\",";
                userid += "\"userId\":\"" + signdata.get(i).getUserId() +
                        "\",\"sendState\":" + "\"" + signdata.get(i).getSignType() + "\"},";

            }
            StringBuffer buffer = new StringBuffer(userid);
            // Drops the comma left after the last object before the closing bracket is added.
            buffer.replace((userid.length() - 1), (userid.length()), "");
            userid = buffer.toString() + "]";
        }
    }

    /**
     * Restores a draft through signatureToPageFileByChose: its name, its signing mode, its pages
     * (into cgtlist and list) and its signers (appended to signdata).
     */
    public void getcg(String id) {
        showDialogProgress(loadingStr);
        RequestBean request = new RequestBean("1.0.0",
                true);
        request.map.put("method", "com.shuige.tSignatureDocument.signatureToPageFileByChose");
        request.map.put("processId", id);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(this,
                RServices.get(this).getCG(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {

                    @Override
                    public void onSuccess(SignatureDocumentBaseBean response) {

                        dismissDialog();

                        if (response != null) {
                            if (response.gettSignatureDocument() != null) {
                                tv_file_name.setText(response.gettSignatureDocument().getDocumentName());
                                if (tv_file_name.getText().toString().contains(".")) {
                                    tv_file_name.setFocusable(false);
                                }
                            }

                            // processType "1" restores sequential mode and "2" individual mode;
                            // any other value keeps the default from init().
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
                                cgtlist = response.gettSignatureDocumentPageList();
                                setPicList2();
                                if (cgtlist.size() > 0) {
                                    for (int i = 0; i < cgtlist.size(); i++) {
                                        list.add(cgtlist.get(i).getPreSignedPagePath());
                                    }
                                }
                            }

                        }
                        if (response != null && response.getToUserExtVoList() != null) {
                            for (UserResBean bean : response.getToUserExtVoList()) {
                                SignContacts contacts = new SignContacts();
                                // The server's userId is parsed as an int, so a non-numeric value
                                // throws NumberFormatException inside this callback.
                                contacts.setUserId(Integer.parseInt(bean.getUserId()));
                                contacts.setUserPhone(bean.getMobile());
                                contacts.setUserName(bean.getUserName());
                                // typestate is converted to a string because signType is compared
                                // with "0" and later sent as sendState.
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
                        if (!isFinishing())
                            dismissDialog();
                    }
                });
    }


    /**
     * Posts saveSigner with the signer string, modes and name. The parameter shadows the state
     * field. The parameter 9 means a draft and sends saveState "1"; any other value sends "0". The
     * callback reads the field through PactSignActivity.this.
     */
    private void saveFiles(final int state) {
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0",
                true);
        request.setMethod("com.shuige.tSignatory.saveSigner");
        request.map.put("method", "com.shuige.tSignatory.saveSigner");
        request.map.put("processId", processId);
        if (signdata.size() <= 0) {
            // An empty signer list sends "" rather than the unfinished "[" left by joint().
            request.map.put("tSignatorys", "");
        } else {
            request.map.put("tSignatorys", userid);
        }
        request.map.put("sendState", Signtype);
        request.map.put("name", tv_file_name.getText().toString().trim());
        request.map.put("sendType", sendType + "");
        request.map.put("token", SPUtils.getToken());
        if (state == 9) {
            request.map.put("saveState", "1");
        } else {
            request.map.put("saveState", "0");
        }
        new BaseTask<>(this,
                RServices.get(this).getPicRequst(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
                    @Override
                    public void onSuccess(final SignatureDocumentBaseBean response) {
                        dismissDialog();

                        // the activity's own state decides which cached form data to clear
                        if (PactSignActivity.this.state == 0) {
                            MyApplication.saveFWinfo.clear();
                            MyApplication.formlist1.clear();
                            MyApplication.forml2.clear();
                        } else if (PactSignActivity.this.state == 1) {
                            MyApplication.saveLDinfo.clear();
                        }

                        // Clearing this stops any polling thread still running.
                        isGetData = false;
                        // A draft save shows a toast and calls MyApplication's exit().
                        if (state == 9) {
                            showToast("保存成功");
                            MyApplication.getInstance().exit();
                        } else if (Signtype.equals("1")) {
                            ToastUtil.getInstance().makeShortToast(mActivity, "发送成功");
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(0);
                                }
                            };
                            timer.schedule(task, 1000);
                        } else {
                            // For a normal send, the first page with a pre-signed path, or failing
                            // that a post-signed path, is measured through img_getwh, and only
                            // that page. The return inside the loop stops after the first
                            // measurement starts. If no page has either path, nothing follows the
                            // dialog dismissal.
                            if (response != null) {

                                for (SignatureDocumentPageBean p : response.gettSignatureDocumentPageList()) {
                                    if (!TextUtils.isEmpty(p.getPreSignedPagePath())) {
                                        String url = p.getPreSignedPagePath();
                                        LoadImgAddHeadUtils.getImgWH(mActivity, url, img_getwh, new LoadImgAddHeadUtils
                                                .OnLoadPicImagWH() {
                                            @Override
                                            public void onException() {

                                            }

                                            @Override
                                            public void onResource(int imgwidth, int imgheight) {
                                                // A zero size or a load exception leaves the user on
                                                // this screen; only a positive size moves on to
                                                // intentSign().
                                                if (imgheight > 0 && imgwidth > 0) {
                                                    imageWidth = imgwidth;
                                                    imageHeight = imgheight;
                                                    intentSign(response);
                                                }

                                            }
                                        });
                                        return;
                                    } else if (!TextUtils.isEmpty(p.getPostSignedPagePath())) {
                                        String url = p.getPostSignedPagePath();
                                        LoadImgAddHeadUtils.getImgWH(mActivity, url, img_getwh, new LoadImgAddHeadUtils
                                                .OnLoadPicImagWH() {
                                            @Override
                                            public void onException() {

                                            }

                                            @Override
                                            public void onResource(int imgwidth, int imgheight) {
                                                if (imgheight > 0 && imgwidth > 0) {
                                                    imageWidth = imgwidth;
                                                    imageHeight = imgheight;
                                                    intentSign(response);
                                                }

                                            }
                                        });
                                        return;
                                    }

                                }
                            }


                        }
                    }

                    @Override
                    public void onFail() {
                        if (!isFinishing())
                            dismissDialog();
                    }
                });

    }

    /**
     * Starts the stamping screen with the saved document as "picbean" and the measured size as
     * decimal strings, so a 1240-pixel width is passed as "1240".
     */
    private void intentSign(SignatureDocumentBaseBean response) {
        Intent intent1 = new Intent(this, NewSignDetailStampActivity.class);
        Bundle mBundle1 = new Bundle();
        mBundle1.putSerializable("picbean", response);
        mBundle1.putString("imageWidth", imageWidth + "");
        mBundle1.putString("imageHeight", imageHeight + "");
        intent1.putExtras(mBundle1);
        startActivity(intent1);

    }

    /**
     * Created on the main thread by the field initializer, so handleMessage runs there. It posts
     * RefreshWaitMeEvent, calls MyApplication's exit() and closes this screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EventBus.getDefault().post(new RefreshWaitMeEvent());
            MyApplication.getInstance().exit();
            finish();
        }
    };

    @Override
    public View getReplaceView() {
        return null;
    }


    /**
     * Thumbnails for the new-upload pages. A tap opens the pager at the same index, because list
     * was filled in tlist's order.
     */
    class HomeGridAdapter extends CommonAdapter<SignatureDocumentPageBean> {

        public HomeGridAdapter(Context context, List<SignatureDocumentPageBean> datas) {
            super(context, R.layout.item_sign_pact_img, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SignatureDocumentPageBean signDocumentPagesBean, final int position) {
            ImageView phot = holder.getView(R.id.item_grida_image);
            LoadImgAddHeadUtils.showImage(context, signDocumentPagesBean.getPreSignedPagePath(), phot);
            phot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(position, list);
                }
            });


        }
    }

    /**
     * Same thumbnails for the draft pages in cgtlist. The tap index matches list because getcg()
     * filled it in cgtlist's order.
     */
    class HomeGridAdapter2 extends CommonAdapter<SignatureDocumentPageBean> {

        public HomeGridAdapter2(Context context, List<SignatureDocumentPageBean> datas) {
            super(context, R.layout.item_sign_pact_img, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SignatureDocumentPageBean signDocumentPagesBean, final int position) {
            ImageView phot = holder.getView(R.id.item_grida_image);
            LoadImgAddHeadUtils.showImage(context, signDocumentPagesBean.getPreSignedPagePath(), phot);
            phot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageBrower(position, list);
                }
            });


        }
    }

}
