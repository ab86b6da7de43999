/*
 * Lets the user build a list of entries, starting with one blank row, and passes the list as JSON
 * to ICRegistActivity. init creates the Gson instance and the list, and gives that same list to
 * InputItemAdapter. The add and delete buttons change what the adapter shows once it is notified.
 * The next button serializes the list straight into the "listjson" extra without any network call.
 * createSignet sends a signed request first and performs the same navigation only on success.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.T;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.adapter.InputItemAdapter;
import com.solvefen.sealsignbao.onlyrunone.onlybean.IndustryListBean;
import com.solvefen.sealsignbao.onlyrunone.utils.BottomChooseOnlyDialog;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.user.IdCardOcrActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

public class LegalPersonActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private InputItemAdapter adapter;
    /**
     * Holds the IndustryListBean rows edited through the adapter; it is null until init runs, so
     * the click handlers rely on init having run first.
     */
    List<IndustryListBean> list=null;
    private GsonBuilder builder;
    private Gson gson;
    @Override
    public int getLayoutId() {
        return R.layout.activity_legal_person;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("股东与法人身份");
        text_right.setText("下一步");
        // The builder has no options set, so gson serializes with default settings; both are
        // created here, before any click can use gson.
        builder =new GsonBuilder();
        gson =builder.create();
        list=new ArrayList<>();
        list.add(new IndustryListBean());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new InputItemAdapter(mActivity,list);
        recyclerView.setAdapter(adapter);

    }
    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.layout_return, R.id.text_right,R.id.iv_add,R.id.iv_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                BottomChooseOnlyDialog.newInstance().show(getSupportFragmentManager(), new BottomChooseOnlyDialog.OnChoosePhoneResult() {
                    @Override
                    public void onHandlerOpenCamera() {
                        // Only launches the ID-card screen; this choice does not change the list.
                        startActivity(new Intent(mActivity, IdCardOcrActivity.class));
                    }

                    @Override
                    public void onHandlerInput() {
                        list.add(new IndustryListBean());
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.iv_del:

                // Drops the last row if there is one. Deleting the single remaining row leaves an
                // empty list, and the next step then receives "[]".
                if (list.size()>0){  list.remove(list.size()-1);
                    adapter.notifyDataSetChanged();}

                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:

                Intent intent=new Intent(mActivity, ICRegistActivity.class);
                // The whole list goes as one JSON string under "listjson", captured at tap time;
                // for example, two rows give a two-element array.
                intent.putExtra("listjson",gson.toJson(list));
                startActivity(intent);
                break;
        }
    }


    /**
     * Sends a createSignet request with fixed entName, userName, idCard and mobile values plus the
     * stored token, through the RServices call named checkEntName.
     */
    public void createSignet(){

        // Each callback dismisses this dialog once the reply arrives.
        showDialogProgress("正在生成刻章");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.createSignet");
        request.map.put("entName","测试企业");
        request.map.put("userName", "法人");
        request.map.put("idCard", "000000000000000000");
        request.map.put("mobile", "13800000000");
        request.map.put("token",SPUtils.getToken());
        new BaseTask<Object>(mActivity, RServices.get(mActivity).checkEntName(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        dismissDialog();
                        Intent intent = new Intent(mActivity, ICRegistActivity.class);
                        // Serializes the list when the reply arrives, so rows changed while the
                        // request was pending are included.
                        intent.putExtra("listjson",gson.toJson(list));
                        startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        T.show(mActivity,"正在生成刻章失败");

                    }
                });
}

}
