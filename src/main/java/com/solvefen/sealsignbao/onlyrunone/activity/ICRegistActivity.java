/*
 * Shows the shareholder and legal-person list passed in as JSON and lets the user open the
 * file-selection screen. Signed registration files reported back over EventBus are collected, and
 * both lists are submitted as JSON strings. Holders come only from the listjson extra and are not
 * edited here; upfile grows as RefreshActivityEvent posts arrive for check ids 255 and 256.
 * Submitting requires at least one holder, a name and card number on every holder, and at least
 * one signed file, checked in that order.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.IndustryListBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RefreshActivityEvent;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RoleBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.UpFileBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 工商登记：核对股东与法人身份（listjson），签署工商注册文件后提交
 */
public class ICRegistActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_state)
    ImageView ivState;

    private String listJson;
    /**
     * Never null after init: a missing or empty extra, or JSON that parses to null, leaves an
     * empty list, which the submit check relies on.
     */
    private List<IndustryListBean> holders;
    /**
     * Signed files to submit, with at most one entry per check id, since each new event replaces
     * the earlier entry for the same id.
     */
    private final List<UpFileBean> upfile = new ArrayList<>();
    private final Gson gson = new Gson();

    @Override
    public int getLayoutId() {
        return R.layout.activity_ic_regist;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("工商登记");
        textRight.setText("提交");
        // The signed mark stays hidden until a matching event arrives.
        ivState.setVisibility(View.GONE);

        listJson = getIntent().getStringExtra("listjson");
        holders = null;
        if (!TextUtils.isEmpty(listJson)) {
            holders = gson.fromJson(listJson, new TypeToken<List<IndustryListBean>>() {
            }.getType());
        }
        if (holders == null) {
            holders = new ArrayList<>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HolderAdapter(holders));
    }

    @Subscribe
    public void onEventMainThread(RefreshActivityEvent event) {
        // Only events for check ids 255 and 256 count; events for other files are ignored.
        if (event != null && ("255".equals(event.getCheckId()) || "256".equals(event.getCheckId()))) {
            // Walking backwards keeps indexes valid while removing. E.g. signing 255, then 256,
            // then 255 again leaves 256 followed by the newest 255.
            for (int i = upfile.size() - 1; i >= 0; i--) {
                if (upfile.get(i).checkId.equals(event.getCheckId())) {
                    upfile.remove(i); // 同一文件重签，只留最新的
                }
            }
            upfile.add(new UpFileBean(event.getCheckId(), event.getFilePath()));
            ivState.setVisibility(View.VISIBLE); // 显示已签署工商注册文件
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in init, so the destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.layout_return, R.id.text_right, R.id.layout_ic_files})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.layout_ic_files:
                startActivity(new Intent(mActivity, SelectCompanyFilesActivity.class));
                break;
            case R.id.text_right:
                if (holders.isEmpty()) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "请添加股东与法人信息");
                    return;
                }
                // Any holder missing either field stops the submit with a single toast.
                for (IndustryListBean holder : holders) {
                    if (TextUtils.isEmpty(holder.holderName) || TextUtils.isEmpty(holder.cardNo)) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "请完善股东与法人信息");
                        return;
                    }
                }
                if (upfile.isEmpty()) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "请先签署工商注册文件");
                    return;
                }
                saveIcRegister();
                break;
            default:
                break;
        }
    }

    /**
     * 提交工商登记信息
     */
    private void saveIcRegister() {
        showDialogProgress("正在提交");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.IC.saveIcRegisterInfo");
        request.map.put("token", SPUtils.getToken());
        // Both lists are sent as JSON strings inside the signed parameter map; holders keep
        // exactly the fields parsed from listjson.
        request.map.put("entHolderListJsonString", gson.toJson(holders));
        request.map.put("registryFileListJsonString", gson.toJson(upfile));
        new BaseTask<Object>(mActivity, RServices.get(mActivity).checkEntName(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissDialog();
                        // On success the app opens HomeActivity with the FROM_ONLY_SET_VIEWPAGER
                        // extra; on failure the dialog just closes.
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

    /**
     * Linear search over the role table by id. A null table or an unknown id gives the
     * not-selected label.
     */
    private static String roleName(List<RoleBean> roles, int id) {
        if (roles != null) {
            for (RoleBean role : roles) {
                if (role.id == id) {
                    return role.msg;
                }
            }
        }
        return "未选择";
    }

    class HolderAdapter extends CommonAdapter<IndustryListBean> {

        HolderAdapter(List<IndustryListBean> datas) {
            super(ICRegistActivity.this, R.layout.item_ic_regist, datas);
        }

        @Override
        protected void convert(ViewHolder holder, IndustryListBean data, int position) {
            // A null name or card number shows as empty text.
            holder.setText(R.id.tv_name, data.holderName == null ? "" : data.holderName);
            holder.setText(R.id.tv_role, roleName(MyApplication.role, data.role));
            holder.setText(R.id.tv_card, data.cardNo == null ? "" : data.cardNo);
        }
    }
}
