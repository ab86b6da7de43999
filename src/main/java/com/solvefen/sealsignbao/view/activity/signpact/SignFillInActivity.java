package com.solvefen.sealsignbao.view.activity.signpact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.HomeInfo;
import com.solvefen.sealsignbao.bean.sign.SignFormBean1;
import com.solvefen.sealsignbao.bean.sign.SignFormBean2;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.widgets.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class SignFillInActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String templateValues = "[";
    private List<HomeInfo> infodata;
    Bundle bundle;
    private int state;
    private String poststate;
    private int id;
    private List<HomeInfo> formlist;
    private int count = 0, count2 = 0;
    HomeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_fill_in_tm;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("填写条目");
        textRight.setText("下一步");
        MyApplication.getInstance().addActivity(this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            state = bundle.getInt("state");//0房屋 1劳动
            if (state == 0) {
                poststate = "2";
            } else if (state == 1) {
                poststate = "1";
            }
        }
        init();//初始化数据
        initdata();
    }

    private void initlistview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @OnClick({R.id.layout_return, R.id.text_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                templateValues = "[";
                id = 0;
                if (state == 0) {//房屋
                    if (MyApplication.saveFWinfo.size() > 0) {//判断信息是否填写
                        for (List<HomeInfo> b : MyApplication.saveFWinfo) {
                            for (HomeInfo bb : b) {
                                if (!TextUtils.isEmpty(bb.getContent())) {
                                    templateValues += value(id, bb.getContent());
                                }
                                id++;
                            }
                        }
                    } else {
                        showToast("请先填写信息");
                        break;
                    }
                    if (MyApplication.formlist1.size() > 0) {//填报租赁明细表
                        String f1 = "[";
                        for (SignFormBean1 s : MyApplication.formlist1) {
                            if (!TextUtils.isEmpty(s.getName())) {
                                f1 += "{'name':" + quote(s.getName()) + ",'brand':" + quote(s.getPp()) + ",'number':" + quote(s.getSl()) + ",'unitPrice':" + quote(s.getDj()) + ",'compensate':" + quote(s.getSpe()) + "},";
                            }
                        }
                        if (f1.length() > 10) {
                            StringBuffer stringBuffer = new StringBuffer(f1);
                            stringBuffer.replace(f1.length() - 1, f1.length(), "");
                            f1 = stringBuffer.toString() + "]";
                            templateValues += value(100, f1);
                        }
                    }
                    if (MyApplication.forml2.size() > 0) {//租赁期间有关费用的承担
                        String f2 = "[";
                        for (SignFormBean2 s : MyApplication.forml2) {
                            if (!TextUtils.isEmpty(s.getDj())) {
                                f2 += "{'project':" + quote(s.getName()) + ",'company':" + quote(s.getDw()) + ",'price':" + quote(s.getDj()) + ",'startTime':" + quote(s.getQjsj()) + ",'endTime':" + quote(s.getQjds()) + "},";
                            }
                        }
                        if (f2.length() > 10) {
                            StringBuffer stringBuffer = new StringBuffer(f2);
                            stringBuffer.replace(f2.length() - 1, f2.length(), "");
                            f2 = stringBuffer.toString() + "]";
                            templateValues += value(101, f2);
                        }
                    }
                } else if (state == 1) {//劳动
                    if (MyApplication.saveLDinfo.size() > 0) {//判断信息是否填写
                        for (List<HomeInfo> b : MyApplication.saveLDinfo) {
                            for (HomeInfo bb : b) {
                                if (!TextUtils.isEmpty(bb.getContent())) {
                                    templateValues += value(id, bb.getContent());
                                }
                                id++;
                            }
                        }
                    } else {
                        showToast("请先填写信息");
                        break;
                    }
                }
                if (templateValues.length() == 1) {
                    showToast("请先填写信息");
                    break;
                }
                StringBuffer stringBuffer = new StringBuffer(templateValues);
                stringBuffer.replace(templateValues.length() - 1, templateValues.length(), "");
                templateValues = stringBuffer.toString() + "]";
                makeTemplates();//下一步合同模板
                break;
            default:
                break;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    //一个条目：{"id":"..","val":".."}，由 Gson 写出并转义
    private static String value(int id, String val) {
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(id));
        item.addProperty("val", val);
        return GSON.toJson(item) + ",";
    }

    //表格里的值写成单引号串：由 Gson 转义，其中的单引号另作 unicode 转义
    private static String quote(String val) {
        String json = GSON.toJson(String.valueOf(val));
        return "'" + json.substring(1, json.length() - 1).replace("'", "\\u0027") + "'";
    }

    //合同模板
    public void makeTemplates() {
        showDialogProgress(saveStr);
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureDocument.asyncMakeTemplates");
        request.map.put("state", poststate);
        if (templateValues.length() > 5) {
            request.map.put("templateValues", templateValues);
        }
        request.map.put("token", SPUtils.getToken());
        new BaseTask<SignatureDocumentBaseBean>(this, RServices.get(this).makeTemplates(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<SignatureDocumentBaseBean>() {
            @Override
            public void onSuccess(SignatureDocumentBaseBean response) {
                dismissDialog();
                if (response != null) {
                    Intent intent = new Intent(SignFillInActivity.this, PactSignActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pactbean", response);
                    bundle.putString(ConstantIntent.FROM_FILE_SIGN_TYPE, "state_ht");
                    intent.putExtras(bundle);
                    intent.putExtra("state", state);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail() {
                if (!isFinishing()) {
                    dismissDialog();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (state == 0) {
            for (int j = 0; j < MyApplication.saveFWinfo.size(); j++) {
                boolean isfillin=false;
                for (int i = 0; i < MyApplication.saveFWinfo.get(j).size(); i++) {
                    if (!TextUtils.isEmpty(MyApplication.saveFWinfo.get(j).get(i).getContent())) {
                        isfillin=true;
                    }
                }
                if(isfillin){
                    infodata.get(j).setState("1");
                    adapter.notifyDataSetChanged();
                }else {
                    infodata.get(j).setState("0");
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (state == 1) {
            for (int j = 0; j < MyApplication.saveLDinfo.size(); j++) {
                boolean isfillin=false;
                for (int i = 0; i < MyApplication.saveLDinfo.get(j).size(); i++) {
                    if (!TextUtils.isEmpty(MyApplication.saveLDinfo.get(j).get(i).getContent())) {
                        isfillin=true;
                    }
                }
                if(isfillin){
                    infodata.get(j).setState("1");
                    adapter.notifyDataSetChanged();
                }else {
                    infodata.get(j).setState("0");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (state == 0) {
            MyApplication.saveFWinfo.clear();
            MyApplication.formlist1.clear();
            MyApplication.forml2.clear();

        } else if (state == 1) {
            MyApplication.saveLDinfo.clear();
        }
    }

    //初始化填写内容的key
    public void init() {
        if (MyApplication.saveFWinfo.size() == 0) {//初始化保存类
            //合同信息
            infodata = new ArrayList<>();
            HomeInfo s1 = new HomeInfo(1, "合同编号", "0");
            infodata.add(s1);
            MyApplication.saveFWinfo.add(infodata);
            //甲乙双方信息
            infodata = new ArrayList<>();
            HomeInfo s2 = new HomeInfo(1, "甲方（出租人）姓名", "0");
            infodata.add(s2);
            HomeInfo s3 = new HomeInfo(2, "甲方（出租人）身份证号或营业执照号码", "0");
            infodata.add(s3);
            HomeInfo s4 = new HomeInfo(3, "甲方（出租人）法定代表人或主要负责人", "0");
            infodata.add(s4);
            HomeInfo s5 = new HomeInfo(4, "甲方（出租人）地址/住所地", "0");
            infodata.add(s5);
            HomeInfo s6 = new HomeInfo(5, "甲方（出租人）联系方式", "0");
            infodata.add(s6);
            HomeInfo s7 = new HomeInfo(6, "乙方（承租人）姓名", "0");
            infodata.add(s7);
            HomeInfo s8 = new HomeInfo(7, "乙方（承租人）身份证号或营业执照号码", "0");
            infodata.add(s8);
            HomeInfo s9 = new HomeInfo(8, "乙方（承租人）法定代表人或主要负责人", "0");
            infodata.add(s9);
            HomeInfo s10 = new HomeInfo(9, "乙方（承租人）地址/住所地", "0");
            infodata.add(s10);
            HomeInfo s11 = new HomeInfo(10, "乙方（承租人）联系方式", "0");
            infodata.add(s11);
            MyApplication.saveFWinfo.add(infodata);
            //第一条
            infodata = new ArrayList<>();
            HomeInfo s12 = new HomeInfo(1, "租赁房屋地址", "0");
            infodata.add(s12);
            HomeInfo s13 = new HomeInfo(2, "门牌号", "0");
            infodata.add(s13);
            HomeInfo s14 = new HomeInfo(3, "结构", "0");
            infodata.add(s14);
            HomeInfo s15 = new HomeInfo(4, "间数", "0");
            infodata.add(s15);
            HomeInfo s16 = new HomeInfo(5, "建筑面积", "0");
            infodata.add(s16);
            HomeInfo s17 = new HomeInfo(6, "房屋来源证明文件", "2");
            s17.array.add("房屋所有权证");
            s17.array.add("公有住房租赁合同");
            s17.array.add("房屋买卖合同");
            s17.array.add("其他房屋来源证明");
            infodata.add(s17);
            HomeInfo s18 = new HomeInfo(7, "房屋来源证号", "0");
            infodata.add(s18);
            HomeInfo s19 = new HomeInfo(8, "房屋所有人姓名", "0");
            infodata.add(s19);
            HomeInfo s20 = new HomeInfo(9, "房屋是否抵押", "2");
            s20.array.add("是");
            s20.array.add("否");
            infodata.add(s20);
            MyApplication.saveFWinfo.add(infodata);
            //第二条
            infodata = new ArrayList<>();
            HomeInfo s21 = new HomeInfo(1, "房屋用途", "0");
            infodata.add(s21);
            HomeInfo s22 = new HomeInfo(2, "租赁起始日期", "1");//时间选择器
            s22.timeflag="s";
            infodata.add(s22);
            HomeInfo s23 = new HomeInfo(3, "租赁结束日期", "1");//时间选择器
            s23.timeflag="e";
            infodata.add(s23);
            HomeInfo s24 = new HomeInfo(4, "甲方房屋交付日期", "1");//时间选择器
            infodata.add(s24);
            HomeInfo s25 = new HomeInfo(5, "续租提出方式", "2");
            s25.array.add("书面");
            s25.array.add("口头");
            infodata.add(s25);
            MyApplication.saveFWinfo.add(infodata);
            //第三条
            infodata = new ArrayList<>();
            HomeInfo s26 = new HomeInfo(1, "租金单价", "0");
            infodata.add(s26);
            HomeInfo s27 = new HomeInfo(2, "计费周期", "2");
            s27.array.add("月");
            s27.array.add("季度");
            s27.array.add("半年");
            s27.array.add("一年");
            infodata.add(s27);
            HomeInfo s28 = new HomeInfo(3, "总租金", "0");
            infodata.add(s28);
            HomeInfo s29 = new HomeInfo(4, "租金几个月一交", "0");
            infodata.add(s29);
            HomeInfo s30 = new HomeInfo(5, "租金首期支付月数", "0");
            infodata.add(s30);
            HomeInfo s31 = new HomeInfo(6, "租金首次交金额", "0");
            infodata.add(s31);
            HomeInfo s32 = new HomeInfo(7, "保证金", "0");
            infodata.add(s32);
            HomeInfo s33 = new HomeInfo(8, "计租周期起始日", "2");
            for (int i = 1; i <= 31; i++) {
                s33.array.add(i + "");
            }
            infodata.add(s33);
            HomeInfo s34 = new HomeInfo(9, "计租周期结束日", "2");
            for (int i = 1; i <= 31; i++) {
                s34.array.add(i + "");
            }
            infodata.add(s34);
            HomeInfo s35 = new HomeInfo(10, "每月几号前付租金", "2");
            for (int i = 1; i <= 31; i++) {
                s35.array.add(i + "");
            }
            infodata.add(s35);
            HomeInfo s36 = new HomeInfo(11, "交付租金方式", "2");
            s36.array.add("现金");
            s36.array.add("转账");
            infodata.add(s36);
            HomeInfo s37 = new HomeInfo(12, "现金交付地点", "0");
            s37.group = "9";
            infodata.add(s37);
            HomeInfo s38 = new HomeInfo(13, "甲方开户行", "0");
            s38.group = "11";
            infodata.add(s38);
            HomeInfo s39 = new HomeInfo(14, "甲方银行开户名", "0");
            s39.group = "11";
            infodata.add(s39);
            HomeInfo s40 = new HomeInfo(15, "甲方银行账号", "0");
            s40.group = "11";
            infodata.add(s40);
            HomeInfo s41 = new HomeInfo(16, "保证金", "0");
            infodata.add(s41);
            HomeInfo s42 = new HomeInfo(17, "房租租金不变周期", "0");
            infodata.add(s42);
            HomeInfo s43 = new HomeInfo(18, "涨价起始月", "0");
            infodata.add(s43);
            HomeInfo s44 = new HomeInfo(19, "租金递增频率", "0");
            infodata.add(s44);
            HomeInfo s45 = new HomeInfo(20, "租金递增百分比", "0");
            infodata.add(s45);
            MyApplication.saveFWinfo.add(infodata);
            //第四条
            infodata = new ArrayList<>();
            HomeInfo s46 = new HomeInfo(1, "甲方承担费用", "0");
            infodata.add(s46);
            HomeInfo s47 = new HomeInfo(2, "乙方承担费用", "0");
            infodata.add(s47);
            HomeInfo s48 = new HomeInfo(3, "其他费用承担方", "0");
            infodata.add(s48);
            MyApplication.saveFWinfo.add(infodata);
            //第五条
            infodata = new ArrayList<>();
            HomeInfo s49 = new HomeInfo(1, "房屋所在市", "0");
            infodata.add(s49);
            HomeInfo s50 = new HomeInfo(2, "甲方几日内进行修缮", "0");
            infodata.add(s50);
            HomeInfo s51 = new HomeInfo(3, "甲方提前几天通知乙方", "0");
            infodata.add(s51);
            MyApplication.saveFWinfo.add(infodata);
            //第七条
            infodata = new ArrayList<>();
            HomeInfo s52 = new HomeInfo(1, "甲方延迟交付天数", "0");
            infodata.add(s52);
            HomeInfo s53 = new HomeInfo(2, "乙方未支付租金天数", "0");
            infodata.add(s53);
            HomeInfo s54 = new HomeInfo(3, "欠缴费用达", "0");
            infodata.add(s54);
            MyApplication.saveFWinfo.add(infodata);
            //第八条
            infodata = new ArrayList<>();
            HomeInfo s55 = new HomeInfo(1, "甲方逾期交付违约金比例", "0");
            infodata.add(s55);
            HomeInfo s56 = new HomeInfo(2, "甲方逾期最多天数", "0");
            infodata.add(s56);
            HomeInfo s57 = new HomeInfo(3, "乙方逾期归还违约金比例", "0");
            infodata.add(s57);
            HomeInfo s58 = new HomeInfo(4, "甲方收房提前通知天数", "0");
            infodata.add(s58);
            MyApplication.saveFWinfo.add(infodata);
            //第九条
            infodata = new ArrayList<>();
            HomeInfo s59 = new HomeInfo(1, "几天内租赁登记", "0");
            infodata.add(s59);
            HomeInfo s60 = new HomeInfo(2, "租赁登记负责方", "0");
            infodata.add(s60);
            HomeInfo s61 = new HomeInfo(3, "解除租赁登记负责方", "0");
            infodata.add(s61);
            HomeInfo s62 = new HomeInfo(4, "乙方紧急联系人姓名", "0");
            infodata.add(s62);
            HomeInfo s63 = new HomeInfo(5, "乙方紧急联系人联系方式", "0");
            infodata.add(s63);
            MyApplication.saveFWinfo.add(infodata);
            //第十条
            infodata = new ArrayList<>();
            HomeInfo s64 = new HomeInfo(1, "争议解决方式", "2");
            s64.array.add("仲裁委员机构");
            s64.array.add("人民法院");
            infodata.add(s64);
            HomeInfo s65 = new HomeInfo(2, "仲裁委员机构", "0");
            s65.group = "17";
            infodata.add(s65);
            HomeInfo s66 = new HomeInfo(3, "人民法院", "0");
            s66.group = "19";
            infodata.add(s66);
            MyApplication.saveFWinfo.add(infodata);
            //第十一条
            infodata = new ArrayList<>();
            HomeInfo s67 = new HomeInfo(1, "合同总份数", "0");
            infodata.add(s67);
            HomeInfo s68 = new HomeInfo(2, "甲方所执合同份数", "0");
            infodata.add(s68);
            HomeInfo s69 = new HomeInfo(3, "乙方所执合同份数", "0");
            infodata.add(s69);
            HomeInfo s70 = new HomeInfo(4, "管理部门备案份数", "0");
            infodata.add(s70);
            MyApplication.saveFWinfo.add(infodata);
            //签名信息
            infodata = new ArrayList<>();
            HomeInfo s71 = new HomeInfo(1, "甲方签署时间", "1");//时间选择器
            infodata.add(s71);
            HomeInfo s72 = new HomeInfo(2, "甲方签署地", "0");
            infodata.add(s72);
            HomeInfo s73 = new HomeInfo(3, "乙方签署时间", "1");//时间选择器
            infodata.add(s73);
            HomeInfo s74 = new HomeInfo(4, "乙方签署地", "0");
            infodata.add(s74);
            HomeInfo s75 = new HomeInfo(5, "交房时间", "1");//时间选择器
            infodata.add(s75);
            MyApplication.saveFWinfo.add(infodata);
        }
        if (MyApplication.saveLDinfo.size() == 0) {
            //用人单位信息
            infodata = new ArrayList<>();
            HomeInfo l1 = new HomeInfo(1, "公司名称", "0");
            infodata.add(l1);
            HomeInfo l2 = new HomeInfo(2, "所在地", "0");
            infodata.add(l2);
            HomeInfo l3 = new HomeInfo(3, "法定代表人/负责人", "0");
            infodata.add(l3);
            MyApplication.saveLDinfo.add(infodata);
            //劳动者信息
            infodata = new ArrayList<>();
            HomeInfo l4 = new HomeInfo(1, "姓名", "0");
            infodata.add(l4);
            HomeInfo l5 = new HomeInfo(2, "性别", "2");
            l5.array.add("男");
            l5.array.add("女");
            l5.array.add("其他");
            infodata.add(l5);
            HomeInfo l6 = new HomeInfo(3, "身份证号码", "0");
            infodata.add(l6);
            HomeInfo l7 = new HomeInfo(4, "家庭住址", "0");
            infodata.add(l7);
            HomeInfo l8 = new HomeInfo(5, "户籍所在地", "0");
            infodata.add(l8);
            HomeInfo l9 = new HomeInfo(6, "移动电话", "0");
            infodata.add(l9);
            HomeInfo l10 = new HomeInfo(7, "固定电话", "0");
            infodata.add(l10);
            HomeInfo l11 = new HomeInfo(8, "紧急联系人", "0");
            infodata.add(l11);
            HomeInfo l12 = new HomeInfo(9, "紧急联系电话", "0");
            infodata.add(l12);
            MyApplication.saveLDinfo.add(infodata);
            //劳动合同期限
            infodata = new ArrayList<>();
            HomeInfo l13 = new HomeInfo(1, "劳动合同期限运用方式", "2");
            l13.array.add("固定期限");
            l13.array.add("无固定期限");
            l13.array.add("以完成一定的工作为期限");
            infodata.add(l13);
            HomeInfo l14 = new HomeInfo(2, "劳动合同开始日期", "1");//时间选择器
            l14.timeflag = "s";
            l14.group = "3";
            infodata.add(l14);
            HomeInfo l15 = new HomeInfo(3, "劳动合同结束日期", "1");//时间选择器
            l15.timeflag = "e";
            l15.group = "3";
            infodata.add(l15);
            HomeInfo l16 = new HomeInfo(4, "无固定合同开始日期", "1");//时间选择器
            l16.group = "5";
            infodata.add(l16);
            HomeInfo l17 = new HomeInfo(5, "一定期限合同开始日期", "1");//时间选择器
            l17.group = "7";
            infodata.add(l17);
            HomeInfo l18 = new HomeInfo(6, "试用期限确定方式", "2");
            l18.array.add("无试用期");
            l18.array.add("有试用期");
            infodata.add(l18);
            HomeInfo l19 = new HomeInfo(7, "试用期开始日期", "1");//时间选择器
            l19.moretimeflag = "s";
            l19.group = "1";
            infodata.add(l19);
            HomeInfo l20 = new HomeInfo(8, "试用期结束日期", "1");//时间选择器
            l20.moretimeflag = "e";
            l20.group = "1";
            infodata.add(l20);
            HomeInfo l21 = new HomeInfo(9, "试用期结束转正条件", "0");
            l21.group = "1";
            infodata.add(l21);
            MyApplication.saveLDinfo.add(infodata);
            //工作内容和工作地点
            infodata = new ArrayList<>();
            HomeInfo l22 = new HomeInfo(1, "工作岗位", "0");
            infodata.add(l22);
            HomeInfo l23 = new HomeInfo(2, "工作地点", "0");
            infodata.add(l23);
            MyApplication.saveLDinfo.add(infodata);
            //工作时间和休息休假
            infodata = new ArrayList<>();
            HomeInfo l24 = new HomeInfo(1, "工时制度运用方式", "2");
            l24.array.add("标准工时制度");
            l24.array.add("综合计算工时制度");
            l24.array.add("不定时工时制度");
            infodata.add(l24);
            MyApplication.saveLDinfo.add(infodata);
            //劳动报酬、社会保险和福利待遇
            infodata = new ArrayList<>();
            HomeInfo l25 = new HomeInfo(1, "试用期每月工资", "0");
            infodata.add(l25);
            HomeInfo l26 = new HomeInfo(2, "转正工资执行方案", "2");
            l26.array.add("固定工资制度");
            l26.array.add("基本工资和绩效相结合");
            l26.array.add("计件工资制");
            infodata.add(l26);
            HomeInfo l27 = new HomeInfo(3, "转正每月固定工资", "0");
            l27.group = "13";
            infodata.add(l27);
            HomeInfo l28 = new HomeInfo(4, "转正每月基本工资", "0");
            l28.group = "15";
            infodata.add(l28);
            HomeInfo l29 = new HomeInfo(5, "甲方每月几号前支付工资", "2");//1-31
            for (int i = 1; i <= 31; i++) {
                l29.array.add(i + "");
            }
            infodata.add(l29);
            HomeInfo l30 = new HomeInfo(6, "福利待遇", "0");
            infodata.add(l30);
            MyApplication.saveLDinfo.add(infodata);
            //签名信息
            infodata = new ArrayList<>();
            HomeInfo l31 = new HomeInfo(1, "甲方签订合同日期", "1");//时间选择器
            infodata.add(l31);
            HomeInfo l32 = new HomeInfo(2, "乙方签订合同日期", "1");//时间选择器
            infodata.add(l32);
            MyApplication.saveLDinfo.add(infodata);
        }
    }

    public void initdata() {
        adapter = new HomeAdapter();
        infodata = new ArrayList<>();
        if (state == 0) {//房屋
            HomeInfo ss0 = new HomeInfo(0, "合同编号", "0");
            infodata.add(ss0);
            HomeInfo ss1 = new HomeInfo(1, "甲乙双方信息", "0");
            infodata.add(ss1);
            HomeInfo ss2 = new HomeInfo(2, "第一条:房屋基本情况", "0");
            infodata.add(ss2);
            HomeInfo ss3 = new HomeInfo(3, "第二条:租赁用途/期限", "0");
            infodata.add(ss3);
            HomeInfo ss4 = new HomeInfo(4, "第三条:租金保证金支付方式", "0");
            infodata.add(ss4);
            HomeInfo ss5 = new HomeInfo(5, "第四条:租赁期间有关费用的负担", "0");
            infodata.add(ss5);
            HomeInfo ss6 = new HomeInfo(6, "第五条:房屋修缮和使用", "0");
            infodata.add(ss6);
            HomeInfo ss7 = new HomeInfo(7, "第七条:合同变更与解除", "0");
            infodata.add(ss7);
            HomeInfo ss8 = new HomeInfo(8, "第八条:违约负责", "0");
            infodata.add(ss8);
            HomeInfo ss9 = new HomeInfo(9, "第九条:其他约定", "0");
            infodata.add(ss9);
            HomeInfo ss10 = new HomeInfo(10, "第十条:争议的解决", "0");
            infodata.add(ss10);
            HomeInfo ss11 = new HomeInfo(11, "第十一条:合同的生效", "0");
            infodata.add(ss11);
            HomeInfo ss12 = new HomeInfo(12, "签署信息", "0");
            infodata.add(ss12);
            HomeInfo ss13 = new HomeInfo(13, "房屋设备设施交割清单(表一)", "3");
            infodata.add(ss13);
            HomeInfo ss14 = new HomeInfo(14, "房屋设备设施交割清单(表二)", "4");
            infodata.add(ss14);
            if (MyApplication.forml2.size() == 0) {
                SignFormBean2 ssb2 = new SignFormBean2("水费");
                MyApplication.forml2.add(ssb2);
                SignFormBean2 ssb3 = new SignFormBean2("电费");
                MyApplication.forml2.add(ssb3);
                SignFormBean2 ssb4 = new SignFormBean2("上网费");
                MyApplication.forml2.add(ssb4);
                SignFormBean2 ssb5 = new SignFormBean2("电话费");
                MyApplication.forml2.add(ssb5);
                SignFormBean2 ssb6 = new SignFormBean2("物业费");
                MyApplication.forml2.add(ssb6);
            }
            if (MyApplication.saveFWinfo.size() == 0) {//初始化保存类
                for (int i = 0; i < infodata.size(); i++) {
                    List<HomeInfo> homeInfoList = new ArrayList<>();
                    homeInfoList.add(infodata.get(i));
                    MyApplication.saveFWinfo.add(homeInfoList);
                }
            }
        } else {
            HomeInfo ss0 = new HomeInfo(0, "甲方(用人单位信息)", "0");
            infodata.add(ss0);
            HomeInfo ss1 = new HomeInfo(1, "乙方(劳动者信息)", "0");
            infodata.add(ss1);
            HomeInfo ss2 = new HomeInfo(2, "劳动合同期限及试用期", "0");
            infodata.add(ss2);
            HomeInfo ss3 = new HomeInfo(3, "工作内容和工作地点", "0");
            infodata.add(ss3);
            HomeInfo ss4 = new HomeInfo(4, "工作时间和休息休假", "0");
            infodata.add(ss4);
            HomeInfo ss5 = new HomeInfo(5, "劳动报酬、社会保险和福利待遇", "0");
            infodata.add(ss5);
            HomeInfo ss6 = new HomeInfo(6, "签订日期", "0");
            infodata.add(ss6);
        }
        initlistview();
    }

    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(SignFillInActivity.this).inflate(R.layout.item_sign_fill_inhome, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final HomeAdapter.MyViewHolder holder, int position) {
            holder.tvname.setText(infodata.get(position).getTitle());
            if ("1".equals(infodata.get(position).getState())) {
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }
            //不需划分条目的特殊列表
            holder.list.setVisibility(View.GONE);
            if (state == 0) {
                if ("3".equals(infodata.get(position).getState())) {//租赁明细
                    holder.list.setVisibility(View.VISIBLE);
                    holder.add.setVisibility(View.VISIBLE);
                    holder.list.setLayoutManager(new LinearLayoutManager(SignFillInActivity.this));
                    holder.list.setAdapter(new ItemAdapter());
                    holder.list.setNestedScrollingEnabled(false);
                } else {
                    holder.add.setVisibility(View.GONE);
                }
                if ("4".equals(infodata.get(position).getState())) {//租赁期间费用
                    holder.list.setVisibility(View.VISIBLE);
                    holder.list.setLayoutManager(new LinearLayoutManager(SignFillInActivity.this));
                    holder.list.setAdapter(new ItemAdapter2());
                    holder.list.setNestedScrollingEnabled(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            return infodata.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tvname;
            TextView add;
            ImageView state;
            ImageView right;
            RecyclerView list;

            public MyViewHolder(View view) {
                super(view);
                tvname = (TextView) view.findViewById(R.id.tv_name);
                add = (TextView) view.findViewById(R.id.tv_add);
                state = (ImageView) view.findViewById(R.id.iv_state);
                right = (ImageView) view.findViewById(R.id.iv_right);
                list = (RecyclerView) view.findViewById(R.id.recyclerView);
                list.addItemDecoration(new RecycleViewDivider(SignFillInActivity.this, 0));
                view.setOnClickListener(this);
                add.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_add) {//新增租赁明细表
                    Intent mIntent2 = new Intent(SignFillInActivity.this, Sign_form1Activity.class);
                    startActivityForResult(mIntent2, 0);
                } else {//列表
                    if ("3".equals(infodata.get(getLayoutPosition()).getState())) {//展开或收起列表
                        if (count == 0) {
                            count = 1;
                            list.setVisibility(View.GONE);
                        } else if (count == 1) {
                            count = 0;
                            list.setVisibility(View.VISIBLE);
                        }
                    } else if ("4".equals(infodata.get(getLayoutPosition()).getState())) {//展开或收起列表
                        if (count2 == 0) {
                            count2 = 1;
                            list.setVisibility(View.GONE);
                        } else if (count2 == 1) {
                            count2 = 0;
                            list.setVisibility(View.VISIBLE);
                        }
                    } else {//房屋、劳动
                        Intent mIntent2 = new Intent(SignFillInActivity.this, SignEdittextActivity.class);
                        mIntent2.putExtra("type", SignFillInActivity.this.state);
                        mIntent2.putExtra("state", infodata.get(getLayoutPosition()).getId());
                        startActivity(mIntent2);
                    }
                }
            }
        }

        //租赁明细表的列表
        class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

            @Override
            public ItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MyViewHolder holder = new MyViewHolder(LayoutInflater.from(SignFillInActivity.this).inflate(R.layout.item_sign_fill_in_nolist2, parent, false));
                return holder;
            }

            @Override
            public void onBindViewHolder(final ItemAdapter.MyViewHolder holder, int position) {
                holder.tvname.setText(MyApplication.formlist1.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return MyApplication.formlist1.size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                TextView tvname;
                TextView detele;
                ImageView right;

                public MyViewHolder(View view) {
                    super(view);
                    tvname = (TextView) view.findViewById(R.id.tv_name);
                    detele = (TextView) view.findViewById(R.id.tv_delete);
                    right = (ImageView) view.findViewById(R.id.iv_right);
                    tvname.setOnClickListener(this);
                    detele.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_delete) {
                        MyApplication.formlist1.remove(getLayoutPosition());
                        ItemAdapter.this.notifyDataSetChanged();
                    } else if (v.getId() == R.id.tv_name) {
                        Intent intent = new Intent(SignFillInActivity.this, Sign_form1Activity.class);
                        intent.putExtra("state", getLayoutPosition());
                        startActivityForResult(intent, 0);
                    }
                }
            }
        }

        //租赁期间费用的列表
        class ItemAdapter2 extends RecyclerView.Adapter<ItemAdapter2.MyViewHolder> {

            @Override
            public ItemAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MyViewHolder holder = new MyViewHolder(LayoutInflater.from(SignFillInActivity.this).inflate(R.layout.item_sign_fill_in_nolist, parent, false));
                return holder;
            }

            @Override
            public void onBindViewHolder(final ItemAdapter2.MyViewHolder holder, int position) {
                holder.tvname.setText(MyApplication.forml2.get(position).getName());
            }

            @Override
            public int getItemCount() {
                return MyApplication.forml2.size();
            }

            class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                TextView tvname;
                ImageView right;

                public MyViewHolder(View view) {
                    super(view);
                    tvname = (TextView) view.findViewById(R.id.tv_name);
                    right = (ImageView) view.findViewById(R.id.iv_right);
                    view.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    Intent mIntent2 = new Intent(SignFillInActivity.this, Sign_form2Activity.class);
                    mIntent2.putExtra("state", getLayoutPosition());
                    startActivityForResult(mIntent2, 0);
                }
            }
        }
    }
}
