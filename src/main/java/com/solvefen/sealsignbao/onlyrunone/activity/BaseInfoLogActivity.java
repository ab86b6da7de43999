/*
 * Collects the basic registration details on one screen: address, industry, market entity type,
 * registered amount and the authority found for the chosen address. init starts a background
 * thread that parses the address and industry JSON assets into parallel first-, second- and
 * third-level lists, and builds the market-type picker on the UI thread. Every click first joins
 * that thread, so the pickers opened by showPickerView only see fully built lists. Picker
 * selections write to the text views and to OnlySPUtils, and choosing an address also triggers
 * searchOrganization. The next-step button copies the visible values into OnlySPUtils before
 * opening ApplyNameCheckActivity.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AddressData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AreaData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.JiguanData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.MarketData;
import com.solvefen.sealsignbao.onlyrunone.utils.GetJsonDataUtil;
import com.solvefen.sealsignbao.onlyrunone.utils.OnlySPUtils;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BaseInfoLogActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_hangye)
    TextView tv_hangye;
    @BindView(R.id.tv_marke_type)
    TextView tv_marke_type;
    @BindView(R.id.tv_jiguan)
    TextView tv_jiguan;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.edit_money)
    EditText edit_money;
    /**
     * Market-type picker built once in initOptionPicker and shown again on each click; the address
     * and industry pickers are instead created fresh inside showPickerView.
     */
    private OptionsPickerView pvOptions;
    /**
     * Background thread that fills the address and industry lists; onClick joins it before reading
     * those lists.
     */
    private Thread thread;
    /**
     * Id of the last picked address: the district id, or the city code when the city has no
     * districts.
     */
    private String countryId;

    /**
     * Address lists kept parallel: index i of options1Items, options2Items and options3Items
     * refers to the same province, and index c in options2Items.get(i) matches
     * options3Items.get(i).get(c). They are written only by the background thread.
     */
    private ArrayList<AddressData> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<AddressData>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaData>>> options3Items = new ArrayList<>();

    /**
     * Industry lists with the same parallel layout as the address lists, built from hangye.json.
     */
    private ArrayList<AddressData> options1Items_hangye = new ArrayList<>();
    private ArrayList<ArrayList<AddressData>> options2Items_hangye = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaData>>> options3Items_hangye = new ArrayList<>();

    /**
     * Market types shown by the single-wheel picker, filled in initOptionPicker.
     */
    private ArrayList<MarketData> options1Items_market = new ArrayList<>();

    /**
     * Id of the chosen market type; it stays 0 until a type is picked, so the next step then
     * stores "0".
     */
    private int type_market = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_info_log;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("基本信息填报");
        text_right.setText("下一步");

        if (thread == null) {//如果已创建就不再重新创建子线程了
            // Both parsers run in sequence off the UI thread, so the layout can show before the
            // asset files are read.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initJsonData();
                    initJsonData_hangye();
                }
            });
            thread.start();
        }
        // Runs on the UI thread without waiting for the parsing thread, because the market list is
        // fixed in code.
        initOptionPicker();
    }

    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(mActivity, "address.json");//获取assets目录下的json文件数据

        // A missing or malformed file gives an empty or partial list from parseData, which leaves
        // the address picker with fewer rows or none.
        ArrayList<AddressData> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // For each province, builds a new city list and a list of district lists, then appends
        // both to options2Items and options3Items so their index stays aligned with options1Items.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<AddressData> CityList = new ArrayList<>();//该省的城市列表（第二级）

            ArrayList<ArrayList<AreaData>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getSon().size(); c++) {//遍历该省份的所有城市
                // Copies only the name and code, so second-level entries carry no children of
                // their own.
                AddressData data = new AddressData();
                data.setAreaName(jsonBean.get(i).getSon().get(c).getAreaName());
                data.setAreaCode(jsonBean.get(i).getSon().get(c).getAreaCode());

                CityList.add(data);//添加城市

                ArrayList<AreaData> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加null占位，保持三级选项长度一致
                if (jsonBean.get(i).getSon().get(c).getAreaName() == null
                        || jsonBean.get(i).getSon().get(c).getSon().size() == 0) {
                    // Example: a city with no child entries gets the list [null]; the picker then
                    // shows one empty third slot, and showPickerView falls back to the city code
                    // when it reads that null.
                    City_AreaList.add(null);
                } else {
                    for (int d = 0; d < jsonBean.get(i).getSon().get(c).getSon().size(); d++) {//该城市对应地区所有数据
                        AreaData areaData = new AreaData();

                        String AreaName = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaName();
                        // The district's area code is stored as the AreaData id, which later
                        // becomes countryId.
                        String id = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaCode();

                        areaData.setAreaName(AreaName);
                        areaData.setId(id);

                        City_AreaList.add(areaData);
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    private void initJsonData_hangye() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(mActivity, "hangye.json");//获取assets目录下的json文件数据

        ArrayList<AddressData> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加第一级行业数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items_hangye = jsonBean;

        // Same walk as the address parser, but only the first two levels are shown, because the
        // industry picker passes null for the third.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历第一级
            ArrayList<AddressData> CityList = new ArrayList<>();//第二级列表

            ArrayList<ArrayList<AreaData>> Province_AreaList = new ArrayList<>();//第三级列表

            for (int c = 0; c < jsonBean.get(i).getSon().size(); c++) {//遍历第二级
                AddressData data = new AddressData();
                data.setAreaName(jsonBean.get(i).getSon().get(c).getAreaName());
                data.setAreaCode(jsonBean.get(i).getSon().get(c).getAreaCode());

                CityList.add(data);

                ArrayList<AreaData> City_AreaList = new ArrayList<>();

                //如果无第三级数据，添加null占位，保持三级选项长度一致
                if (jsonBean.get(i).getSon().get(c).getAreaName() == null
                        || jsonBean.get(i).getSon().get(c).getSon().size() == 0) {
                    City_AreaList.add(null);
                } else {
                    for (int d = 0; d < jsonBean.get(i).getSon().get(c).getSon().size(); d++) {
                        AreaData areaData = new AreaData();

                        String AreaName = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaName();
                        String id = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaCode();

                        areaData.setAreaName(AreaName);
                        areaData.setId(id);

                        City_AreaList.add(areaData);
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            /**
             * 添加第二级数据
             */
            options2Items_hangye.add(CityList);

            /**
             * 添加第三级数据
             */
            options3Items_hangye.add(Province_AreaList);
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    /**
     * Parses a JSON array string one element at a time with Gson into AddressData objects. Any
     * failure is only printed: an unparsable string gives an empty list, and a failure partway
     * returns the entries converted before it.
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

    /**
     * 弹出选择器
     */
    private void showPickerView(String title, final int type, final ArrayList<AddressData> item1, final ArrayList<ArrayList<AddressData>> item2, final ArrayList<ArrayList<ArrayList<AreaData>>> item3) {// 弹出选择器

        // The listener receives the selected index on each wheel. Type 1 is the address picker and
        // type 2 the industry picker, and the same indices can address item1, item2 and item3
        // because the lists are parallel.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx;
                if (type == 1) {
                    // Example: selecting (0, 2, 0) on a city without districts reads
                    // item3.get(0).get(2).get(0) as null, so the text holds only province and city
                    // and countryId takes the city's area code.
                    AreaData area = item3.get(options1).get(options2).get(options3);//城市无区县时为null占位，取城市
                    tx = item1.get(options1).getPickerViewText()
                            + " " + item2.get(options1).get(options2).getPickerViewText()
                            + (area == null ? "" : " " + area.getPickerViewText());
                    tv_address.setText(tx);
                    countryId = area == null ? item2.get(options1).get(options2).getAreaCode() : area.getId();
                    OnlySPUtils.setCountryId(countryId);
                    // Each address pick looks up the matching authority, whose reply may replace
                    // the tv_jiguan text asynchronously.
                    searchOrganization(countryId);
                } else if (type == 2) {
                    tx = item1.get(options1).getPickerViewText()
                            + " " + item2.get(options1).get(options2).getPickerViewText();
                    tv_hangye.setText(tx);
                    // Only the second-level industry code is stored; the first level is shown but
                    // not saved.
                    OnlySPUtils.setHangye(item2.get(options1).get(options2).getAreaCode());
                }
            }
        }).setTitleText(title)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();


        if (type == 1) {
            pvOptions.setPicker(item1, item2, item3);
        } else if (type == 2) {
            // Passing null for the third level gives a two-wheel picker, so options3 plays no part
            // for industry.
            pvOptions.setPicker(item1, item2, null);
        }

        pvOptions.show();
    }

    private void initOptionPicker() {
        MarketData marketData = new MarketData(1, "内资");
        MarketData marketData2 = new MarketData(2, "外资");
        MarketData marketData3 = new MarketData(3, "农民专业合作社");
        MarketData marketData4 = new MarketData(4, "合伙企业");
        MarketData marketData5 = new MarketData(5, "个人独资企业");
        MarketData marketData6 = new MarketData(6, "各类分支结构");
        options1Items_market.add(marketData);
        options1Items_market.add(marketData2);
        options1Items_market.add(marketData3);
        options1Items_market.add(marketData4);
        options1Items_market.add(marketData5);
        options1Items_market.add(marketData6);

        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Single wheel, so only options1 matters; it indexes options1Items_market
                // directly.
                String tx = options1Items_market.get(options1).getPickerViewText();
                tv_marke_type.setText(tx);
                type_market = options1Items_market.get(options1).getId();
            }
        }).setTitleText("选择市场主体类型")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items_market);//一级选择器
    }

    @OnClick({R.id.layout_return, R.id.layout_address, R.id.layout_marke_type, R.id.layout_hangye_choice, R.id.text_right, R.id.iv_yanshi_anli})
    public void onClick(View view) {
        try {
            // Blocks the click on the UI thread until parsing is done; join also makes the lists
            // written by the background thread visible here. If interrupted, the trace is printed
            // and the switch still runs.
            thread.join();//等子线程填完地址、行业选项数据
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.layout_address:
                showPickerView("选择地址", 1, options1Items, options2Items, options3Items);
                break;
            case R.id.layout_marke_type:
                pvOptions.show();
                break;
            case R.id.layout_hangye_choice:
                showPickerView("选择行业", 2, options1Items_hangye, options2Items_hangye, options3Items_hangye);
                break;
            case R.id.text_right:
                // Saves whatever the views currently show, including empty text for a field that
                // was never filled.
                OnlySPUtils.setAddress(tv_address.getText().toString());
                OnlySPUtils.setMarketType(tv_marke_type.getText().toString());
                OnlySPUtils.setMarketId("" + type_market);
                OnlySPUtils.setMoney(edit_money.getText().toString());
                OnlySPUtils.setJiguan(tv_jiguan.getText().toString());
                startActivity(new Intent(mActivity, ApplyNameCheckActivity.class));
                break;
            case R.id.iv_yanshi_anli:
                // Fills every field with fixed values and stores fixed org, country and industry
                // ids directly, bypassing the pickers and searchOrganization.
                tv_address.setText("浙江省 杭州市 江干区");
                tv_marke_type.setText("内资");
                type_market = 1;
                edit_money.setText("5000");
                tv_hangye.setText("信息传输、计算机服务和软件业 软件业");
                tv_jiguan.setText("浙江省杭州市江干区工商");
                OnlySPUtils.setOrgId("9204");
                OnlySPUtils.setCountryId("9908");
                OnlySPUtils.setHangye("5212");
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the authority matching a country id. The request map carries the method
     * name, the id and orgType "1", and GetSignUtil turns it into the signed map sent through
     * RServices.
     */
    public void searchOrganization(String Cid) {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.searchOrganization");
        request.map.put("countryId", Cid);
        request.map.put("orgType", "1");

        new BaseTask<>(mActivity, RServices.get(mActivity).searchOrganization(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<List<JiguanData>>() {
                    @Override
                    public void onSuccess(List<JiguanData> jiguanData) {
                        // Only the first returned entry is used; an empty result or onFail leaves
                        // the previous authority text and stored org id unchanged.
                        if (ListUtil.isNotEmpty(jiguanData)) {
                            tv_jiguan.setText(jiguanData.get(0).getOrgName());
                            OnlySPUtils.setOrgId("" + jiguanData.get(0).getId());
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }
}
