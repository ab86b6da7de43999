/*
 * Bank account-opening screen: the user picks a bank from MyApplication.bank and a province, city
 * and district from the address.json asset, and whichever of the two is chosen second starts a
 * branch search that fills the branch name and orgid. Signed files arrive as RefreshActivityEvent
 * posts and are kept in upfile, one entry per check id. Submitting sends upfile as JSON with orgid
 * and, on success, opens HomeActivity. init must run first: it registers with EventBus, creates
 * upfile and gson, and builds the picker lists; onDestroy unregisters.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AddressData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AreaData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.BankBranchBeAN;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RefreshActivityEvent;
import com.solvefen.sealsignbao.onlyrunone.onlybean.ResultID;
import com.solvefen.sealsignbao.onlyrunone.onlybean.UpFileBean;
import com.solvefen.sealsignbao.onlyrunone.utils.GetJsonDataUtil;
import com.solvefen.sealsignbao.onlyrunone.utils.RoleDialogUtil;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

public class OpenBankActivity extends BaseActivity {

    @BindView(R.id.iv_state_shuiwu)
    ImageView iv_state_shuiwu;
    @BindView(R.id.iv_state_koushui)
    ImageView iv_state_koushui;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.layout_bank)
    LinearLayout layoutBank;
    @BindView(R.id.tv_bankname)
    TextView tvBankname;
    @BindView(R.id.layout_djb)
    LinearLayout layoutDjb;
    @BindView(R.id.layout_swdj)
    LinearLayout layoutSwdj;
    @BindView(R.id.layout_province)
    LinearLayout layoutProvince;
    @BindView(R.id.tv_provincename)
    TextView tvProvincename;
    @BindView(R.id.layout_city)
    LinearLayout layoutCity;
    @BindView(R.id.tv_cityname)
    TextView tvCityname;
    @BindView(R.id.layout_district)
    LinearLayout layoutDistrict;
    @BindView(R.id.tv_districtname)
    TextView tvDistrictname;
    @BindView(R.id.layout_branch)
    LinearLayout layoutBranch;
    @BindView(R.id.tv_branchname)
    TextView tvBranchname;
    @BindView(R.id.iv_state)
    ImageView ivState;
    /**
     * The three picker lists are parallel by index: options1Items.get(i) is a province,
     * options2Items.get(i) its city names, and options3Items.get(i).get(c) the districts of city
     * c.
     */
    private ArrayList<AddressData> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaData>>> options3Items = new ArrayList<>();
    /**
     * Area id reported by the region picker; sent as countryId in the branch search and null until
     * a region is picked.
     */
    public String qid;
    /**
     * Signed files to submit, at most one per check id; null until init runs.
     */
    List<UpFileBean> upfile = null;
    /**
     * Id of the branch found by the last search; reset to empty at each new search, so a search
     * with no results leaves it empty for submission.
     */
    private String orgid = "";
    private GsonBuilder builder;
    private Gson gson;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_bank;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("银行开户");
        textRight.setText("提交");
        // One Gson instance, reused to serialise upfile at submit.
        builder = new GsonBuilder();
        gson = builder.create();
        upfile = new ArrayList<>();
        // Parsing runs synchronously in init so the region pickers already have their lists on the
        // first click.
        initJsonData();
    }

    @Subscribe
    public void onEventMainThread(RefreshActivityEvent event) {
        if (event != null) {
            // Walks backwards so removing index i does not shift entries not yet checked; with
            // three entries it checks 2, 1, 0 whatever is removed.
            for (int i = upfile.size() - 1; i >= 0; i--) {
                if (upfile.get(i).checkId.equals(event.getCheckId())) {
                    upfile.remove(i); // 同一文件重签，只留最新的
                }
            }
            // Added after the removals, so the newest file for a check id replaces any earlier
            // one.
            upfile.add(new UpFileBean(event.getCheckId(), event.getFilePath()));
            // Only check ids 262 and 257 show an indicator; any other id is stored without a
            // visible change.
            if ("262".equals(event.getCheckId())) {
                iv_state_shuiwu.setVisibility(View.VISIBLE);
            } else if ("257".equals(event.getCheckId())) {
                iv_state_koushui.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.layout_return, R.id.text_right, R.id.layout_bank, R.id.layout_djb, R.id.layout_swdj, R.id.layout_province, R.id.layout_city, R.id.layout_district, R.id.layout_branch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                requestBankRG();
                break;
            case R.id.layout_bank:
                showOnePickerView();
                break;
            // Both document rows open the same file-selection screen; signed results come back
            // through RefreshActivityEvent.
            case R.id.layout_djb:
                startActivity(new Intent(mActivity, SelectCompanyFilesActivity.class));
                break;
            case R.id.layout_swdj:
                startActivity(new Intent(mActivity, SelectCompanyFilesActivity.class));
                break;
            case R.id.layout_province:
                // The picker fills the province, city and district text views and reports the
                // chosen area id; the branch search starts here only if a bank is already chosen,
                // otherwise choosing the bank later starts it.
                RoleDialogUtil.showPickerViewGGSMD(new ResultID() {
                    @Override
                    public void resultID(String id) {
                        qid = id;
                        if (tvBankname.getText().toString().length() != 0) {
                            GetBankbranch();
                        }
                    }
                }, mActivity, tvProvincename, tvCityname, tvDistrictname, "请选择省份", options1Items, options2Items, options3Items);
                break;
            case R.id.layout_city:
                RoleDialogUtil.showPickerViewGGSMD(new ResultID() {
                    @Override
                    public void resultID(String id) {
                        qid = id;
                        if (tvBankname.getText().toString().length() != 0) {
                            GetBankbranch();
                        }
                    }
                }, mActivity, tvProvincename, tvCityname, tvDistrictname, "请选择省份", options1Items, options2Items, options3Items);
                break;
            case R.id.layout_district:
                RoleDialogUtil.showPickerViewGGSMD(new ResultID() {
                    @Override
                    public void resultID(String id) {
                        qid = id;
                        if (tvBankname.getText().toString().length() != 0) {
                            GetBankbranch();
                        }
                    }
                }, mActivity, tvProvincename, tvCityname, tvDistrictname, "请选择省份", options1Items, options2Items, options3Items);
                break;
            // Tapping the branch row does nothing; the branch is filled only by the search result.
            case R.id.layout_branch:
                break;
        }
    }

    public void showOnePickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mActivity, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes MyApplication.bank, the same list passed to setPicker below, so
                // the index matches the entry shown.
                tvBankname.setText(MyApplication.bank.get(options1).msg);
                // Searches only once a district has been filled in, the counterpart of the region
                // callbacks, which wait for a bank name.
                if (tvDistrictname.getText().toString().length() != 0) {
                    GetBankbranch();
                    tvBranchname.setText("");
                }
            }
        })
                .setTitleText("请选择银行")//标题
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(MyApplication.bank);//一级选择器
        pvOptions.show();
    }

    public void requestBankRG() {
        // The progress dialog is dismissed in both onSuccess and onFail.
        showDialogProgress("正在提交");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.Bank.saveBankRegisterInfo");
        request.map.put("token", SPUtils.getToken());
        // upfile becomes a JSON array of UpFileBean objects; an empty list gives "[]".
        request.map.put("registryFileListJsonString", gson.toJson(upfile));
        // Empty if no branch was found or no search has run yet.
        request.map.put("orgId", orgid);
        new BaseTask<>(mActivity, RServices.get(mActivity)
                .checkEntName(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissDialog();
                        // On success, goes to HomeActivity with an extra that tells it which page
                        // to show; this activity is not finished here.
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

    public void GetBankbranch() {
        orgid = ""; // 换了银行或地区，原网点作废
        // Clearing the text before the request means a search that fails or finds nothing leaves
        // the branch blank instead of showing a stale one.
        tvBranchname.setText("");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.searchOrganization");
        // Uses the area id from the most recent region pick.
        request.map.put("countryId", qid);
        request.map.put("orgType", "2");
        // The selected bank's name filters branches by name.
        request.map.put("orgNameLike", tvBankname.getText().toString());
        new BaseTask<>(mActivity, RServices.get(mActivity)
                .getBankBranch(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<List<BankBranchBeAN>>() {
                    @Override
                    public void onSuccess(List<BankBranchBeAN> data) {
                        // Only the first result is used; null or an empty list leaves the branch
                        // blank and orgid empty.
                        if (data != null && data.size() > 0) {
                            tvBranchname.setText(data.get(0).orgName);
                            orgid = data.get(0).id;
                        }
                    }
                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * Maps each element of a JSON array to AddressData; any exception (bad JSON, a non-object
     * element) stops the loop, and the entries parsed before it are returned, possibly none.
     */
    public ArrayList<AddressData> parseData(String result) {//Gson 解析
        ArrayList<AddressData> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AddressData entity = gson.fromJson(data.optJSONObject(i).toString(), AddressData.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(mActivity, "address.json");//获取assets目录下的json文件数据
        ArrayList<AddressData> jsonBean = parseData(JsonData);//用Gson 转成实体
        // 添加省份数据
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++){//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaData>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < jsonBean.get(i).getSon().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getSon().get(c).getAreaName();
                CityList.add(CityName);//添加城市
                ArrayList<AreaData> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //无地区数据时添加 null 占位
                if (jsonBean.get(i).getSon().get(c).getAreaName() == null || jsonBean.get(i).getSon().get(c).getSon().size() == 0) {
                    City_AreaList.add(null);
                } else {
                    for (int d = 0; d < jsonBean.get(i).getSon().get(c).getSon().size(); d++) {
                        // Copies only the name and the area code, stored as id, into a fresh
                        // AreaData per district.
                        AreaData areaData = new AreaData();//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaName();
                        String id = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaCode();
                        areaData.setAreaName(AreaName);
                        areaData.setId(id);
                        City_AreaList.add(areaData);
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            // Appended once per province, in the same order as options1Items, keeping index i
            // aligned across all three lists.
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }
}
