/*
 * Shows the progress of a multi-step registration flow and routes taps to the screen for each
 * step. requestDetail asks the server for the current flow at start-up and on each
 * pull-to-refresh. On a non-null reply, showDatas copies each step's business and button status
 * into fields and turns them into background images and in-progress badges. A tap on the header
 * button or on any step image starts the matching activity, chosen only by which view was tapped
 * and not by its status.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.ProcessData;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class OnlyRegisterProcessActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    /**
     * Created in init, but showDatas takes its list as a parameter that shadows this field, so the
     * rendered data comes from the reply rather than from here.
     */
    private List<ProcessData> dataList=null;

    @BindView(R.id.iv_company)
    ImageView iv_company;
    @BindView(R.id.iv_ic)
    ImageView iv_ic;
    @BindView(R.id.iv_signet)
    ImageView iv_signet;
    @BindView(R.id.iv_dianzi_signet)
    ImageView iv_dianzi_signet;
    @BindView(R.id.iv_wuli_signet)
    ImageView iv_wuli_signet;
    @BindView(R.id.iv_shuiwu)
    ImageView iv_shuiwu;
    @BindView(R.id.iv_bank)
    ImageView iv_bank;
    @BindView(R.id.iv_society)
    ImageView iv_society;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;

    /**
     * These badges are shown only while the matching step's business status is "3"; the finish
     * step has no badge.
     */
    @BindView(R.id.iv_company_in_status)
    ImageView iv_company_in_status;
    @BindView(R.id.iv_ic_in_status)
    ImageView iv_ic_in_status;
    @BindView(R.id.iv_signt_in_status)
    ImageView iv_signt_in_status;
    @BindView(R.id.iv_shuiwu_in_status)
    ImageView iv_shuiwu_in_status;
    @BindView(R.id.iv_bank_in_status)
    ImageView iv_bank_in_status;
    @BindView(R.id.iv_society_in_status)
    ImageView iv_society_in_status;
    /**
     * Status strings copied from the latest reply. Each is overwritten on every rendered refresh
     * and compared with equals, so none may be null.
     */
    private String company_status;
    private String ic_status;
    private String signet_status;
    private String shuiwu_status;
    private String bank_status;
    private String society_status;
    private String finish_status;
    private String button_company_status;
    private String button_ic_status;
    private String button_signet_status;
    private String button_shuiwu_status;
    private String button_bank_status;
    private String button_society_status;
    private String button_finish_status;
    @Override
    public int getLayoutId() {
        return R.layout.activity_only_register_process;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("注册流程");
        text_right.setText("开始");
        dataList=new ArrayList<>();
        // The first request starts here, before the refresh handler is installed; a later pull
        // calls the same method.
        requestDetail();
        // PtrDefaultHandler decides when a pull may start, and each pull re-runs requestDetail, so
        // every refresh rewrites all the status fields.
        ptrDefaultFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestDetail();
            }
        });



    }

    /**
     * Reads fixed positions 0, 1, 2, 4, 5, 6 and 7 of the reply for the company, ic, signet,
     * shuiwu, bank, society and finish views, in that order. Position 3 is not read, and a reply
     * with fewer than eight entries makes get throw IndexOutOfBoundsException.
     */
    private void showDatas(List<ProcessData> dataList) {
        company_status=dataList.get(0).getBusinessStatus();
        ic_status=dataList.get(1).getBusinessStatus();
        signet_status=dataList.get(2).getBusinessStatus();
        shuiwu_status=dataList.get(4).getBusinessStatus();
        bank_status=dataList.get(5).getBusinessStatus();
        society_status=dataList.get(6).getBusinessStatus();
        finish_status=dataList.get(7).getBusinessStatus();


        // Button statuses come from the same seven positions as the business statuses.
        button_company_status=dataList.get(0).getButtonStatus();
        button_ic_status=dataList.get(1).getButtonStatus();
        button_signet_status=dataList.get(2).getButtonStatus();
        button_shuiwu_status=dataList.get(4).getButtonStatus();
        button_bank_status=dataList.get(5).getButtonStatus();
        button_society_status=dataList.get(6).getButtonStatus();
        button_finish_status=dataList.get(7).getButtonStatus();

        // Every step follows the same mapping: "0" gives the _no image with the badge hidden; "1",
        // "2" or "4" give the _yi image with the badge hidden; "3" gives the _in image with the
        // badge shown. Any other value leaves the view as it was.
        if (company_status.equals("0")){
            iv_company.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_company_no));
            iv_company_in_status.setVisibility(View.GONE);
        }else if (company_status.equals("1")||company_status.equals("2")||company_status.equals("4")){
            iv_company.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_company_yi));
            iv_company_in_status.setVisibility(View.GONE);
        }else if (company_status.equals("3")){
            iv_company.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_company_in));
            iv_company_in_status.setVisibility(View.VISIBLE);
        }


        if (ic_status.equals("0")){
            iv_ic.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_ic_no));
            iv_ic_in_status.setVisibility(View.GONE);
        }else  if (ic_status.equals("1")||ic_status.equals("2")||ic_status.equals("4")){
            iv_ic.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_ic_yi));
            iv_ic_in_status.setVisibility(View.GONE);
        }else if (ic_status.equals("3")){
            iv_ic.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_ic_in));
            iv_ic_in_status.setVisibility(View.VISIBLE);
        }


        // The signet step also drives iv_wuli_signet: only "1", "2" or "4" give only_ic_wuli_yi,
        // while both "0" and "3" give only_ic_wuli_no.
        if (signet_status.equals("0")){
            iv_signet.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_signet_no));
            iv_signt_in_status.setVisibility(View.GONE);
            iv_wuli_signet.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_ic_wuli_no));//物理
        }else if (signet_status.equals("1")||signet_status.equals("2")||signet_status.equals("4")){
            iv_signet.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_signet_yi));
            iv_signt_in_status.setVisibility(View.GONE);
            iv_wuli_signet.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_ic_wuli_yi));//物理
        }else if (signet_status.equals("3")){
            // For a signet status of "3" the result is only_bg_signet_in, iv_signt_in_status
            // visible, and iv_wuli_signet still on only_ic_wuli_no.
            iv_signet.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_signet_in));
            iv_signt_in_status.setVisibility(View.VISIBLE);
            iv_wuli_signet.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_ic_wuli_no));//物理
        }


        if (shuiwu_status.equals("0")){
            iv_shuiwu.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_shuiwu_no));
            iv_shuiwu_in_status.setVisibility(View.GONE);
        }else if (shuiwu_status.equals("1")||shuiwu_status.equals("2")||shuiwu_status.equals("4")){
            iv_shuiwu.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_shuiwu_yi));
            iv_shuiwu_in_status.setVisibility(View.GONE);
        }else if (shuiwu_status.equals("3")){
            iv_shuiwu.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_shuiwu_in));
            iv_shuiwu_in_status.setVisibility(View.VISIBLE);
        }


        // For a bank status of "3", only_bg_bank_in is set and the badge becomes visible. A later
        // refresh with "1" swaps the image to only_bg_bank_yi and hides the badge again.
        if (bank_status.equals("0")){
            iv_bank.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_bank_no));
            iv_bank_in_status.setVisibility(View.GONE);
        }else if (bank_status.equals("1")||bank_status.equals("2")||bank_status.equals("4")){
            iv_bank.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_bank_yi));
            iv_bank_in_status.setVisibility(View.GONE);
        }else if (bank_status.equals("3")){
            iv_bank.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_bank_in));
            iv_bank_in_status.setVisibility(View.VISIBLE);
        }
        if (society_status.equals("0")){
            iv_society.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_society_no));
            iv_society_in_status.setVisibility(View.GONE);
        }else   if (society_status.equals("1")||society_status.equals("2")||society_status.equals("4")){
            iv_society.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_society_yi));
            iv_society_in_status.setVisibility(View.GONE);
        }else if (society_status.equals("3")){
            iv_society.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_society_in));
            iv_society_in_status.setVisibility(View.VISIBLE);
        }


        // The finish step has no badge and only two images: "0" sets only_bg_process_no and "3"
        // sets only_bg_process_in. "1", "2" or "4" keep whatever background it had, from the
        // layout or an earlier refresh.
        if (finish_status.equals("0")){
            iv_finish.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_process_no));
        }else    if (finish_status.equals("1")||finish_status.equals("2")||finish_status.equals("4")){
            // background stays unchanged for these states
        }else if (finish_status.equals("3")){
            iv_finish.setBackground(mActivity.getResources().getDrawable(R.mipmap.only_bg_process_in));
        }







        // Both branches enable the view, so after any rendered reply every step image is enabled
        // and clickable whatever its button status; the comparison still needs a non-null value.
        if (button_company_status.equals("0")){
            iv_company.setEnabled(true);
        }else {
            iv_company.setEnabled(true);
        }


        if (button_ic_status.equals("0")){
            iv_ic.setEnabled(true);
        }else {
            iv_ic.setEnabled(true);
        }


        if (button_signet_status.equals("0")){
            iv_signet.setEnabled(true);
        }else {
            iv_signet.setEnabled(true);
        }


        if (button_shuiwu_status.equals("0")){
            iv_shuiwu.setEnabled(true);
        }else {
            iv_shuiwu.setEnabled(true);
        }


        if (button_bank_status.equals("0")){
            iv_bank.setEnabled(true);
        }else {
            iv_bank.setEnabled(true);
        }


        if (button_society_status.equals("0")){
            iv_society.setEnabled(true);
        }else {
            iv_society.setEnabled(true);
        }
        if (button_finish_status.equals("0")){
            iv_finish.setEnabled(true);
        }else {
            iv_finish.setEnabled(true);
        }

    }


    /**
     * Sends a signed getNowFLow request carrying only the method name and the stored token, and
     * expects a list of ProcessData.
     */
    public void requestDetail(){
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.getNowFLow");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<List<ProcessData>>(mActivity, RServices.get(mActivity).getNowFLow(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<List<ProcessData>>() {

                    @Override
                    public void onSuccess(List<ProcessData> data) {
                        // The refresh animation ends here, before rendering, and again in onFail,
                        // so a failure or a null reply still releases the header.
                        ptrDefaultFrameLayout.refreshComplete();
                        // A null reply skips rendering and leaves the views from the previous
                        // reply, or from the layout, unchanged.
                        if (data!=null){
                            showDatas(data);
                        }



                    }

                    @Override
                    public void onFail() {
                        // Failure only ends the refresh here; the step views keep their last
                        // state.
                        ptrDefaultFrameLayout.refreshComplete();

                    }
                });
    }
    /**
     * Returns the scroll view, where the other two screens return null.
     */
    @Override
    public View getReplaceView() {
        return scrollView;
    }

    /**
     * Binds the return and header buttons and seven step images; each case only starts an activity
     * and passes no extras.
     */
    @OnClick({R.id.layout_return, R.id.text_right,R.id.iv_company,R.id.iv_ic,R.id.iv_signet,R.id.iv_shuiwu,R.id.iv_bank,R.id.iv_society,R.id.iv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                // The header button starts BaseInfoLogActivity, separate from the step targets
                // below.
                Intent intent=new Intent(mActivity,BaseInfoLogActivity.class);
               startActivity(intent);

                break;
            case R.id.iv_company:
                Intent intent2=new Intent(mActivity,ApplyInfoPerfectActivity.class);
                startActivity(intent2);
                break;
            case R.id.iv_ic:
                // The ic step opens LegalPersonActivity, which in turn leads to ICRegistActivity.
                Intent intent3=new Intent(mActivity,LegalPersonActivity.class);
                startActivity(intent3);

                break;
            case R.id.iv_signet:
                Intent intent4=new Intent(mActivity,SignetMakeActivity.class);
                startActivity(intent4);
                break;
            // Each step image opens its own activity regardless of status, because showDatas
            // leaves every image enabled.
            case R.id.iv_shuiwu:
                Intent intent5=new Intent(mActivity,TaxAuthorityActivity.class);
                startActivity(intent5);
                break;
            case R.id.iv_bank:
                Intent intent7=new Intent(mActivity,OpenBankActivity.class);
                startActivity(intent7);
                break;
            case R.id.iv_society:
                Intent intent6=new Intent(mActivity,SocietyBaoActivity.class);
                startActivity(intent6);
                break;
            case R.id.iv_finish:
                Intent intent8=new Intent(mActivity,CompleteActivity.class);
                startActivity(intent8);
                break;
        }
    }


}
