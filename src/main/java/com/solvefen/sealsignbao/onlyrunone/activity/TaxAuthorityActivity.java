/*
 * Collects files for tax registration and submits them in one request. Two rows open
 * SelectCompanyFilesActivity, and each RefreshActivityEvent received while the screen exists is
 * stored in upfile as a check id and file path, a newer event for the same id replacing the older
 * one. Events with id "262" or "257" each reveal their own tick image. Submitting sends upfile as
 * JSON to the saveTaxRegisterInfo method, and success starts HomeActivity with a routing extra.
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
 * 税务登记
 * */
public class TaxAuthorityActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.layout_djb)
    LinearLayout layoutDjb;
    /**
     * Shown for check id "262"; iv_state_koushui below is shown for "257".
     */
    @BindView(R.id.iv_state_shuiwu)
    ImageView iv_state_shuiwu; // 显示已上传 登记表
    @BindView(R.id.layout_swdj)
    LinearLayout layoutSwdj;
    @BindView(R.id.iv_state_koushui)
    ImageView iv_state_koushui;

    private Gson gson;
    private GsonBuilder builder;
    /**
     * At most one entry per check id, kept so by onEventMainThread.
     */
    List<UpFileBean> upfile = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tax_authority;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Guards against double registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);  //事件订阅
        }

        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("税务登记");
        textRight.setText("提交");

        // gson is only built here, so requestSWDJ must not run before init.
        builder = new GsonBuilder();
        gson = builder.create();

        upfile = new ArrayList<>();
    }



    /**
     * Runs on the posting thread under EventBus's default mode, so posts must come from the main
     * thread for the image updates.
     */
    @Subscribe
    public void onEventMainThread(RefreshActivityEvent event) {
        if (event!=null){

            // Removes from the end so earlier indexes stay valid; with ids [262, 257, 262], a new
            // 262 event leaves [257] before appending it.
            for (int i = upfile.size() - 1; i >= 0; i--) {
                if (upfile.get(i).checkId.equals(event.getCheckId())) {
                    upfile.remove(i); // 同一文件重签，只留最新的
                }
            }
            upfile.add(new UpFileBean(event.getCheckId(), event.getFilePath()));
            // Any check id other than these two is still stored in upfile but changes no image.
            if ("262".equals(event.getCheckId()))
                iv_state_shuiwu.setVisibility(View.VISIBLE); // 显示已上传 登记表
          else if ("257".equals(event.getCheckId()))
                iv_state_koushui.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init so EventBus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getReplaceView() {
        return null;
    }


    @OnClick({R.id.layout_return, R.id.text_right, R.id.layout_swdj, R.id.layout_djb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both registration rows open the same picker; which tick appears depends only on the
            // check id in the event that comes back.
            case R.id.layout_djb: //登记表
                startActivity(new Intent(mActivity, SelectCompanyFilesActivity.class));
                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.layout_swdj:
                startActivity(new Intent(mActivity, SelectCompanyFilesActivity.class));
                break;
            case R.id.text_right:

                requestSWDJ();

                break;
            default:
                break;
        }
    }


    /**
     * 提交登记信息
     */
    public void requestSWDJ() {
        showDialogProgress("正在提交");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.Tax.saveTaxRegisterInfo");
        request.map.put("token", SPUtils.getToken());
        // Gson turns each UpFileBean into a JSON object inside one array; an empty upfile gives
        // "[]".
        request.map.put("registryFileListJsonString", gson.toJson(upfile));  //参数

        // The dialog from showDialogProgress is closed in both callbacks.
        new BaseTask<>(mActivity, RServices.get(mActivity).checkEntName(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(final Object dataList) {

                dismissDialog();

                // HomeActivity is opened on top of this screen, which is left unfinished.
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
