/*
 * Collects a list of investor entries in an editable RecyclerView and submits them along with the
 * company details held in OnlySPUtils. init seeds a public static list with one blank
 * EntInvestorData and hands that same list to InputInvestorsAdapter. The add and delete buttons
 * therefore edit the list directly and then ask the adapter to redraw. The submit button runs
 * saveRegister, which serializes the whole list to JSON inside a signed request and opens
 * HomeActivity on success.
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
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.adapter.InputInvestorsAdapter;
import com.solvefen.sealsignbao.onlyrunone.onlybean.EntInvestorData;
import com.solvefen.sealsignbao.onlyrunone.utils.BottomChooseOnlyDialog;
import com.solvefen.sealsignbao.onlyrunone.utils.OnlySPUtils;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.user.IdCardOcrActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class InputInvestorsActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Public and static, so it belongs to the class rather than to one screen; each init replaces
     * it with a fresh list holding one blank entry, which discards anything left by an earlier
     * instance.
     */
    public static List<EntInvestorData> entInvestorDataList;
    private InputInvestorsAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_input_investors;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("投资人信息");
        text_right.setText("提交");
        entInvestorDataList=new ArrayList<>();
        entInvestorDataList.add(new EntInvestorData());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this exact list object, so after it is notified it shows the add
        // and remove calls made on entInvestorDataList.
        adapter=new InputInvestorsAdapter(mActivity,entInvestorDataList);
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
                        // Uses startActivity rather than a result request, so choosing the camera
                        // adds nothing to the list here.
                        startActivity(new Intent(mActivity, IdCardOcrActivity.class));
                    }

                    @Override
                    public void onHandlerInput() {
                        entInvestorDataList.add(new EntInvestorData());
                        // notifyDataSetChanged rebinds every row, and the new blank entry appears
                        // at the end.
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.iv_del:
                // Removes only the last entry, and the guard makes delete a no-op on an empty
                // list. The initial blank entry can be removed too, so a submit may send an empty
                // array.
                if (entInvestorDataList.size()>0){
                    entInvestorDataList.remove(entInvestorDataList.size()-1);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                saveRegister();
                break;
        }
    }


    public void saveRegister(){

        // The progress dialog is shown first and each callback dismisses it, so a reply of either
        // kind closes it.
        showDialogProgress("正在提交");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.saveRegister");
        request.map.put("token", SPUtils.getToken());
        // manageAddr and address both take the country id, and regOrgId is always sent as "1".
        request.map.put("manageAddr",OnlySPUtils.getCountryId());
        request.map.put("entName", OnlySPUtils.getEntName());
        request.map.put("marketType", OnlySPUtils.getMarketType());
        request.map.put("regFund", OnlySPUtils.getMoney());
        request.map.put("industryType", OnlySPUtils.getHangye());
        request.map.put("regOrgId", "1");
        request.map.put("businessScope", OnlySPUtils.getFanwei());
        request.map.put("address", OnlySPUtils.getCountryId());
        request.map.put("addrDetail", OnlySPUtils.getAddressInfo());
        // Gson writes each EntInvestorData in list order, so two entries become a two-element JSON
        // array and an empty list becomes [].
        String strjson= new Gson().toJson(entInvestorDataList).toString();
        request.map.put("entInvestorListJsonString",strjson);
        // GetSignUtil builds the final parameter map from request.map, so every field must be put
        // before this line.
        new BaseTask<Object>(mActivity, RServices.get(mActivity).checkEntName(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        dismissDialog();
                        Intent intent = new Intent(mActivity, HomeActivity.class);
                        // The extra pairs FROM_ONLY_CENTRE_KEY with FROM_ONLY_SET_VIEWPAGER for
                        // HomeActivity. finish is not called, so this screen stays on the back
                        // stack.
                        intent.putExtra(ConstantIntent.FROM_ONLY_CENTRE_KEY, ConstantIntent.FROM_ONLY_SET_VIEWPAGER);
                        startActivity(intent);

                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        T.show(mActivity,"提交失败");

                    }
                });
    }

}
