/*
 * Shows a preview of a contract template as a list of page image queries and then sends the user
 * on to SignFillInActivity. The "state" extra picks the contract kind: 0 maps to post state "2"
 * and 1 maps to "1". That post state feeds the server request, and the raw state goes to the next
 * screen. init builds the empty list and its adapter first, then calls getSignPreView.
 * getSignPreView asks the server for the page count and, on success, fills the shared list with
 * one signed query string per page before notifying the adapter.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.PactPageBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.Md5Util;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.adapter.SignPatPreviewAdapter;
import com.solvefen.sealsignbao.widgets.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignPactPreviewActivity extends BaseActivity {
    @BindView(R.id.ic_headpic)
    CircleImageView icHeadpic;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.ic_down)
    ImageView icDown;
    @BindView(R.id.rv_title)
    RelativeLayout rvTitle;
    @BindView(R.id.ic_headright)
    ImageView icHeadright;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.iv_led)
    ImageView ivLed;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_top_view)
    RelativeLayout rvTopView;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.rv_led)
    RelativeLayout rvLed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Bundle bundle;
    /**
     * Contract kind read from the "state" extra; 0 and 1 are the only values that get a meaning
     * here, and it stays 0 when no extras arrive.
     */
    private int state;
    /**
     * The adapter built in init holds this same list instance, so the callbacks clear and refill
     * it in place instead of replacing it, and notifyDataSetChanged then sees the new entries.
     */
    private List<String> data;
    SignPatPreviewAdapter signPatPreviewAdapter;
    /**
     * Server code for the contract kind, sent as the "state" parameter; it is null unless state is
     * 0 or 1.
     */
    private String poststate;


    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_pactpreview;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The list must exist before the adapter is built below, because the adapter receives this
        // instance.
        data = new ArrayList<>();
        MyApplication.getInstance().addActivity(this);
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        textRight.setText("下一步");
        rvLed.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showLoading();
        signPatPreviewAdapter = new SignPatPreviewAdapter(this, data);
        recyclerView.setAdapter(signPatPreviewAdapter);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            state = bundle.getInt("state");
            // Example: state 0 sets the rental-contract title and poststate "2"; state 1 sets
            // poststate "1" and the labour-contract title.
            if (state == 0) {
                tvHeadmiddle.setText("租房合同预览");
                poststate = "2";// 1（员工劳动合同),2(租房合同）
            } else if (state == 1) {
                poststate = "1";// 1（员工劳动合同),2(租房合同）
                tvHeadmiddle.setText("劳动合同预览");
            }
        }
        // Runs only after poststate is chosen, because the request sends it.
        getSignPreView();
    }

    /**
     * Requests only the template's page count and builds one image query per page instead of
     * fetching images here. Each query repeats the method, state, image size and token, and adds
     * its own page number, timestamp and signature.
     */
    public void getSignPreView() {
        showDialogProgress(loadingStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.templatePageCount");
        request.map.put("state", poststate);//1（员工劳动合同),2(租房合同）
        request.map.put("imgType", "big");//返回的图片规格
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(this, RServices.get(this).getSignPreView(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<PactPageBean>() {
                    @Override
                    public void onSuccess(PactPageBean pactPageBean) {
                        data.clear();
                        // Closes the loading dialog 500 ms after a successful reply; cancelling
                        // the timer inside its task ends the timer's thread after its single run.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                dismissDialog();
                                timer.cancel();

                            }
                        }, 500);
                        // Pages count from 1, so a pageCount of 3 yields three entries, for pages
                        // 1, 2 and 3.
                        if (pactPageBean!=null&&pactPageBean.getPageCount()>0){
                            for (int i =1;i<=pactPageBean.getPageCount();i++){
                                // Each page takes a fresh timestamp, and that page's signature
                                // covers its own timestamp.
                                String timestamp =getDate();
                                // 签名串：参数按名称排序拼接，末尾追加密钥
                                String md5="imgType=big" +
                                        "method=com.shuige.tSignatureDocument.templateImage" +
                                        "openid=YOUR_OPENID" +
                                        "page="+i+
                                        "state="+poststate+
                                        "timestamp="+timestamp+"" +
                                        "token="+SPUtils.getToken()+
                                        "v=1.0.0" +
                                        "YOUR_SECRET_KEY";
                                // The query lists the same values in a different order, joined
                                // with '&'. Only the signing string needs the sorted order. Its
                                // Md5Util hash is upper-cased and then appended as the sign
                                // parameter.
                                String signUrl= "state=" + poststate+
                                        "&method=com.shuige.tSignatureDocument.templateImage"+
                                        "&imgType=big"+
                                        "&page="+i+
                                        "&token=" + SPUtils.getToken()+
                                        "&v=1.0.0"+
                                        "&timestamp="+timestamp+
                                        "&openid=YOUR_OPENID"+
                                        "&sign=" + Md5Util.ToMD5(md5).toUpperCase();
                                data.add(signUrl);
                            }
                            signPatPreviewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Leaves the dialog alone once the activity is finishing.
                        if (!isFinishing()) {
                            //异常,则关闭dialog
                            dismissDialog();
                        }
                    }
                });

    }

    /**
     * Local time as fourteen digits: a four-digit year followed by two-digit month, day, 24-hour
     * hour, minute and second.
     */
    public String getDate() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sDateFormat.format(new Date());
        return date;
    }
    public void getSign() {
        showDialogProgress(loadingStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.templatesPages");
        request.map.put("state", poststate);//1（员工劳动合同),2(租房合同）
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(this, RServices.get(this).getPre(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> response) {
                        data.clear();
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                dismissDialog();
                                timer.cancel();

                            }
                        }, 500);
                        if (response!=null&&response.size()>0){
                            data.addAll(response);
                            signPatPreviewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail() {
                        if (!isFinishing()) {
                            //异常,则关闭dialog
                            dismissDialog();
                        }
                    }
                });

    }
    /**
     * The return area finishes the activity, and the right-hand text opens the fill-in screen.
     */
    @OnClick({R.id.layout_return, R.id.text_right, R.id.iv_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                // Forwards the same state value to SignFillInActivity; any state other than 0 or 1
                // starts nothing.
                if (state == 0) {
                    Intent tran = new Intent(this, SignFillInActivity.class);
                    tran.putExtra("state", 0);
                    startActivity(tran);
                }else if (state == 1) {
                    Intent tran = new Intent(this, SignFillInActivity.class);
                    tran.putExtra("state", 1);
                    startActivity(tran);
                }
                break;
            case R.id.iv_sign:
                break;
        }
    }

}
