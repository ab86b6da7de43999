/*
 * Collects files for social security registration and submits them in one request. Each
 * RefreshActivityEvent received while the screen exists is stored in upfile as a check id and file
 * path, the newest event per id replacing older ones. Submitting serializes upfile to JSON with
 * Gson and sends it as registryFileListJsonString, and on success HomeActivity is started with a
 * routing extra. EventBus registration happens in init and is undone in onDestroy.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RefreshActivityEvent;
import com.solvefen.sealsignbao.onlyrunone.onlybean.UpFileBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 社保公积金
 * */
public class SocietyBaoActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.layout_sbdj)
    LinearLayout layout_sbdj;
    /**
     * Made visible once an event with check id "260" arrives, and never hidden again here.
     */
    @BindView(R.id.iv_state)
    ImageView ivState; //显示 已上传

    private Gson gson;
    private GsonBuilder builder;
    /**
     * Holds at most one entry per check id among events received since init.
     */
    List<UpFileBean> upfile = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_society_bao;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // The isRegistered check stops a second init from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);  //事件订阅
        }

        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("社保公积金登记");
        textRight.setText("提交");

        // gson exists only after init, so requestSBDJ depends on init having run.
        builder = new GsonBuilder();
        gson = builder.create();

        upfile = new ArrayList<>();

    }


    @Subscribe
    public void onEventMainThread(RefreshActivityEvent event) {
        if (event!=null){

            // Walks backwards so removing index i doesn't shift entries not yet checked; ids [260,
            // 261, 260] plus a new 260 remove indexes 2 and 0, leaving [261], then the new 260 is
            // appended.
            for (int i = upfile.size() - 1; i >= 0; i--) {
                if (upfile.get(i).checkId.equals(event.getCheckId())) {
                    upfile.remove(i); // 同一文件重签，只留最新的
                }
            }
            upfile.add(new UpFileBean(event.getCheckId(), event.getFilePath()));

            // Constant-first equals avoids a NullPointerException when the event carries no check
            // id.
            if ("260".equals(event.getCheckId())) ivState.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getReplaceView() {
        return null;
    }



    @OnClick({R.id.layout_return, R.id.text_right, R.id.layout_sbdj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.layout_sbdj: // 社保登记
                // Started without a request code, so nothing returns through onActivityResult;
                // upfile changes only through events.
                startActivity(new Intent(mActivity, SelectCompanyFilesActivity.class));
                break;
            case R.id.text_right:

                requestSBDJ();

                break;
            default:
                break;

        }
    }



    /**
     * 提交登记信息
     */
    public void requestSBDJ() {
        showDialogProgress("正在提交");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.Mohrss.saveRegisterInfo");
        request.map.put("token", SPUtils.getToken());
        // An empty upfile serializes as "[]", so submitting with no files still sends the request.
        request.map.put("registryFileListJsonString", gson.toJson(upfile));  //参数

        // Both callbacks close the progress dialog opened above, so it is dismissed whether the
        // call succeeds or fails.
        new BaseTask<>(mActivity, RServices.get(mActivity).checkEntName(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse response) {

                dismissDialog();

                // This activity is not finished here; it stays on the back stack beneath
                // HomeActivity.
                Intent intent = new Intent(mActivity, HomeActivity.class);
                intent.putExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, ConstantIntent.FROM_ONLY_SET_VIEWPAGER);
                startActivity(intent);
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

}
