/*
 * Shows an identity-card confirmation form and submits it. The form is prefilled from a
 * UserIdCardData passed in the "IDCARD" extra, and the user can edit fields and pick gender, dates
 * and a province-city-district region. On start, a background thread parses an asset file of
 * regions into three parallel option lists for the region picker. The region click waits for that
 * thread before opening the picker. Submission validates the form and sends the edited text plus
 * the card image fields from the original bean. On success it fetches the user by token, caches it
 * and opens HomeActivity.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.ListUtil;
import com.solvefen.base.lib.utils.Verification;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.bean.user.UserIdCardData;
import com.solvefen.sealsignbao.http.BaseEntity;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AddressData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AreaData;
import com.solvefen.sealsignbao.onlyrunone.utils.GetJsonDataUtil;
import com.solvefen.sealsignbao.onlyrunone.utils.RoleDialogUtil;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.widgets.dialog.DateDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class IdentityCardInfoActivity extends BaseActivity {
    @BindView(R.id.edit_name)
    EditText edit_name;
    @BindView(R.id.tv_birthDate)
    TextView tv_birthDate;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.edit_idcard)
    EditText edit_idcard;
    @BindView(R.id.edit_address)
    EditText edit_address;
    @BindView(R.id.edit_nation)
    EditText edit_nation;
    @BindView(R.id.edit_issuingAuthority)
    EditText edit_issuingAuthority;

    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_headmiddle)
    TextView tv_headmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.tv_issuingDate)
    TextView tv_issuingDate;


    @BindView(R.id.tv_expiryDate)
    TextView tv_expiryDate;


    /**
     * Options for the gender picker, filled in init in display order.
     */
    List<String> listGender;

    /**
     * Card data from the launching intent, or an empty instance. Its card image fields (front,
     * reverse, in-hand) are sent unchanged on submit, because the form has no inputs for them.
     */
    UserIdCardData bean;
    /**
     * Background parser thread. The three option lists are complete only after it has ended, which
     * is why the region click joins it.
     */
    private Thread thread;
    /**
     * Top level of the region picker: one entry per province, in the order parsed from the asset.
     */
    private ArrayList<AddressData> options1Items = new ArrayList<>();
    /**
     * For each province index i, its cities, so options2Items.get(i).get(c) is city c of province
     * i.
     */
    private ArrayList<ArrayList<AddressData>> options2Items = new ArrayList<>();
    /**
     * For each province i and city c, its districts. A city without districts gets a one-element
     * list holding null, so all three lists keep matching index shapes.
     */
    private ArrayList<ArrayList<ArrayList<AreaData>>> options3Items = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_identity_card_info;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        listGender = new ArrayList<>();
        listGender.clear();
        listGender.add("男");
        listGender.add("女");
        listGender.add("其他");
        tv_headmiddle.setText("身份证信息确认");
        text_right.setText("提交");
        // The bean is read only when the "IDCARD" extra is present; each view is then filled only
        // where the bean's value is non-empty, so blank values keep the layout's text.
        if (getIntent().getExtras().get("IDCARD") != null) {
            bean = (UserIdCardData) getIntent().getExtras().getSerializable("IDCARD");
        }
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getName())) {
                edit_name.setText("" + bean.getName());
            }
            if (!TextUtils.isEmpty(bean.getIdCardNo())) {
                edit_idcard.setText("" + bean.getIdCardNo());
            }
            if (!TextUtils.isEmpty(bean.getGender())) {
                tv_gender.setText(bean.getGender() + "");
            }
            if (!TextUtils.isEmpty(bean.getNation())) {
                edit_nation.setText(bean.getNation() + "");
            }
            if (!TextUtils.isEmpty(bean.getBirthDate())) {
                tv_birthDate.setText(bean.getBirthDate() + "");
            }
            if (!TextUtils.isEmpty(bean.getAddress())) {
                edit_address.setText(bean.getAddress() + "");
            }
            if (!TextUtils.isEmpty(bean.getIssuingAuthority())) {
                edit_issuingAuthority.setText(bean.getIssuingAuthority() + "");
            }

            if (!TextUtils.isEmpty(bean.getIssuingDate())) {
                tv_issuingDate.setText(bean.getIssuingDate());
            }

            if (!TextUtils.isEmpty(bean.getExpiryDate())) {
                tv_expiryDate.setText(bean.getExpiryDate());
            }
            // The region label is shown only when all three names exist, in
            // "province-city-district" form, which is the format submit later splits on "-".
            if (!TextUtils.isEmpty(bean.getAreaPName()) && !TextUtils.isEmpty(bean.getAreaSName()) && !TextUtils.isEmpty((bean.getAreaXName()))) {
                tv_address.setText(bean.getAreaPName() + "-" + bean.getAreaSName() + "-" + bean.getAreaXName());
            }
        } else {
            // An empty bean keeps the later getCardFront/getCardReverse/getCardInHand calls in
            // updateTuserNew from hitting a null reference.
            bean = new UserIdCardData();
        }
        // Parsing runs off the main thread so the asset read and Gson conversion do not hold up
        // the screen while it opens.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    //解析市区数据
                    initJsonData();
                }
            });
            thread.start();
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.imageView_back, R.id.ly_address, R.id.ly_birthDate,
            R.id.ly_gender, R.id.ly_issuingDate, R.id.ly_expiryDate,
            R.id.text_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:

                finish();
                break;
            case R.id.ly_gender:
                RoleDialogUtil.showPickerView(this.mActivity, listGender, tv_gender, "选择性别");
                break;
            case R.id.ly_address:
                try {
                    // Blocks the main thread until the parser ends, so the picker never sees
                    // half-filled lists; if parsing already finished, join returns at once.
                    thread.join();//等子线程填完地区选项数据
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                RoleDialogUtil.showCityPickerView(this.mActivity, tv_address, "选择地区", options1Items, options2Items, options3Items);
                break;
            case R.id.ly_birthDate:
                DateDialog.TimeDialog2(mActivity, tv_birthDate, "请选择时间", "yyyy-MM-dd");
                break;
            case R.id.ly_issuingDate:
                DateDialog.TimeDialog2(mActivity, tv_issuingDate, "请选择时间", "yyyy-MM-dd");
                break;
            case R.id.ly_expiryDate:
                DateDialog.TimeDialog2(mActivity, tv_expiryDate, "请选择时间", "yyyy-MM-dd");
                break;
            case R.id.text_right:
                // Checks run in order: name, then ID number, then every remaining field; the first
                // failing check shows a toast and nothing is sent.
                String name = edit_name.getText().toString();
                String idCode = edit_idcard.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "姓名不能为空");
                } else if (Verification.isIdCard(idCode)) {
                    ToastUtil.getInstance().makeShortToast(mActivity, "身份证号格式不正确");
                } else {
                    if (TextUtils.isEmpty(tv_gender.getText().toString()) ||
                            TextUtils.isEmpty(edit_nation.getText().toString()) ||
                            TextUtils.isEmpty(tv_birthDate.getText().toString()) ||
                            TextUtils.isEmpty(edit_address.getText().toString()) ||
                            TextUtils.isEmpty(tv_address.getText().toString()) ||
                            TextUtils.isEmpty(edit_issuingAuthority.getText().toString()) ||
                            TextUtils.isEmpty(tv_issuingDate.getText().toString()) ||
                            TextUtils.isEmpty(tv_expiryDate.getText().toString())) {
                        ToastUtil.getInstance().makeShortToast(mActivity, "您提交的内容不完整");
                    } else {
                        // 省-市-区
                        String[] adrr = tv_address.getText().toString().split("-");

                        if (adrr.length < 3) {
                            ToastUtil.getInstance().makeShortToast(mActivity, "您提交的内容不完整");
                        } else {
                            updateTuserNew(name, idCode);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the form as one map: the method name, every text field, the bean's card images, and
     * the stored user id and token. GetSignUtil.getRequestMap turns the map into the request. The
     * progress dialog stays up through the follow-up getUserInfo call and is closed by it or by a
     * failure.
     */
    public void updateTuserNew(String name, String id) {
        showDialogProgress("正在提交审核，请稍等");
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.updateTuserCertification");
        request.map.put("userName", name);
        request.map.put("gender", tv_gender.getText().toString());
        request.map.put("nation", edit_nation.getText().toString());
        request.map.put("birthDate", tv_birthDate.getText().toString());
        request.map.put("address", edit_address.getText().toString());
        request.map.put("idCard", id);
        request.map.put("issuingAuthority", edit_issuingAuthority.getText().toString());
        request.map.put("issuingDate", tv_issuingDate.getText().toString());
        request.map.put("expiryDate", tv_expiryDate.getText().toString());


        request.map.put("cardFront", bean.getCardFront());
        request.map.put("cardReverse", bean.getCardReverse());
        request.map.put("cardInHand", bean.getCardInHand());
        request.map.put("userId", SPUtils.getUserId());
        request.map.put("token", SPUtils.getToken());

        //地址信息
        String[] adrr = tv_address.getText().toString().split("-");
        request.map.put("provinceName", adrr[0]);//省级
        request.map.put("cityName", adrr[1]);//市级
        request.map.put("countyName", adrr[2]);//区级


        new BaseTask<BaseEntity>(mActivity, RServices.get(mActivity).updateTuserNew(GetSignUtil.getRequestMap(request.map))).handleResponse(new
                                                                                                                                                     BaseTask.ResponseListener<BaseEntity>() {
                                                                                                                                                         @Override
                                                                                                                                                         public void onSuccess(BaseEntity s) {
                                                                                                                                                             // The dialog is left open here because getUserInfo
                                                                                                                                                             // dismisses it when it finishes.
                                                                                                                                                             getUserInfo();
                                                                                                                                                         }

                                                                                                                                                         @Override
                                                                                                                                                         public void onFail() {
                                                                                                                                                             dismissDialog();
                                                                                                                                                         }
                                                                                                                                                     });

    }

    /**
     * Builds a signature with GetSignUtil.userCertification over fixed flags, method, openid,
     * timestamp, token and version, then passes the same values as separate parameters. On
     * success, if the intent extra "setIdentityCard" holds that same string, it refreshes user
     * info, which opens home and finishes. Otherwise it dismisses the dialog and opens
     * HomeActivity without finishing this screen.
     */
    public void userCertification() {
        RequestBean request = new RequestBean("1.0.0");
        request.setMethod("com.shuige.signature.user.userCertification");
        String sign = GetSignUtil.userCertification("1", "0", request.getMethod(), request.getOpenid(),
                request.getTimestamp(), "1", SPUtils.getToken(), request.getV());
        new BaseTask<String>(mActivity, RServices.get(mActivity).userCertification(request.getMethod(),
                request.getV(),
                request.getTimestamp(), request.getOpenid(), request.getSecret(), sign, "0", "1", SPUtils.getToken(),
                "1")).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String s) {
                if ("setIdentityCard".equals(getIntent().getStringExtra("setIdentityCard"))) {
                    getUserInfo();
                } else {
                    dismissDialog();
                    startActivity(new Intent(mActivity, HomeActivity.class));
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Fetches the current user with the stored token and caches the result via SPUtils.saveObject.
     * It then opens HomeActivity and finishes, so back from home does not return to this form.
     */
    public void getUserInfo() {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.user.getUserByToken");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<LoginUserInfoBean>(mActivity, RServices.get(mActivity).getLoginUserInfo(GetSignUtil.getRequestMap
                (request.map))).handleResponse(new BaseTask.ResponseListener<LoginUserInfoBean>() {
            @Override
            public void onSuccess(LoginUserInfoBean loginBean) {
                dismissDialog();
                SPUtils.saveObject(mActivity, loginBean);
                startActivity(new Intent(mActivity, HomeActivity.class));
                finish();
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Runs on the parser thread. For province i and city c it copies the city's name and code into
     * a new AddressData, and turns each district into an AreaData with the district code stored as
     * its id.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(mActivity, "address.json");//获取assets目录下的json文件数据
        ArrayList<AddressData> jsonBean = parseData(JsonData);//用Gson 转成实体
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<AddressData> CityList = new ArrayList<>();
            ArrayList<ArrayList<AreaData>> Province_AreaList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getSon().size(); c++) {
                AddressData data = new AddressData();
                data.setAreaName(jsonBean.get(i).getSon().get(c).getAreaName());
                data.setAreaCode(jsonBean.get(i).getSon().get(c).getAreaCode());
                CityList.add(data);
                ArrayList<AreaData> City_AreaList = new ArrayList<>();
                // A city with a null name or no children gets the single null entry, keeping
                // options3Items.get(i).get(c) present for every city.
                if (jsonBean.get(i).getSon().get(c).getAreaName() != null && !ListUtil.isEmpty(jsonBean.get(i).getSon().get(c).getSon())) {
                    for (int d = 0; d < jsonBean.get(i).getSon().get(c).getSon().size(); d++) {
                        AreaData areaData = new AreaData();
                        String AreaName = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaName();
                        String id = jsonBean.get(i).getSon().get(c).getSon().get(d).getAreaCode();
                        areaData.setAreaName(AreaName);
                        areaData.setId(id);
                        City_AreaList.add(areaData);
                    }
                } else {
                    City_AreaList.add(null);
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Converts each array element on its own with Gson. Any exception (bad JSON, null text, a
     * non-object element) is printed and the entries parsed so far are returned. An unreadable
     * asset therefore yields an empty list and an empty picker.
     */
    public ArrayList<AddressData> parseData(String result) {
        ArrayList<AddressData> detail = new ArrayList<>();
        try {
            org.json.JSONArray data = new org.json.JSONArray(result);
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

}
