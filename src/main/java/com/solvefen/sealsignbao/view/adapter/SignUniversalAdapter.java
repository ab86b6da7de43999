/*
 * Binds rows of signed documents for a paged list and reads static state from SignFileListActivity
 * (flag, state, flagstate) to choose which buttons appear and what a tap does. Each row gets three
 * onclick instances, one for the row, one for the action button and one for delete, and onClick
 * tells them apart by view id. A row tap opens PactSignActivity or SignDetailAct and then finishes
 * the activity that ActivityManager returns. Delete sends one of two requests depending on state,
 * and the action button starts a PDF download guarded by HomeActivity.isDownloadPdf. A successful
 * delete stores the row position in poss, removes the bean from data and refreshes.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.adapter.my.LoadMoreAdapter;
import com.solvefen.base.lib.utils.ActivityManager;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignData;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.DownloadPdf;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.TimeUtil;
import com.solvefen.sealsignbao.utils.ToastUtil;
import com.solvefen.sealsignbao.view.activity.HomeActivity;
import com.solvefen.sealsignbao.view.activity.SignFileListActivity;
import com.solvefen.sealsignbao.view.activity.signpact.PactSignActivity;
import com.solvefen.sealsignbao.view.activity.signpact.SignDetailAct;

import java.util.List;

public class SignUniversalAdapter extends LoadMoreAdapter<SignData.ListBean> {
    /**
     * 删除第几个item
     *
     */
    public int poss = -1;
    Context context;
    /**
     * Handed to DownloadPdf.getSignPDF together with the context when the action button is tapped.
     */
    private Activity activity;
    /**
     * Holds the same list reference given to the constructor; refreshData removes beans from this
     * list.
     */
    public List<SignData.ListBean> data;

    public SignUniversalAdapter(Context context, List<SignData.ListBean> datas, Activity activity) {
        super(context, R.layout.sign_dwqs_item, datas);
        this.context = context;
        this.activity = activity;
        data = datas;
    }


    @Override
    public void convert(ViewHolder holder, SignData.ListBean bean, int position) {
        // A true SignFileListActivity.flag hides the delete button with GONE. Both branches set
        // the visibility, so a recycled row never keeps the previous row's setting.
        if (SignFileListActivity.flag) {
            holder.setVisibility(R.id.rv_detele, View.GONE);
        } else {
            holder.setVisibility(R.id.rv_detele, View.VISIBLE);
        }
        /**
         *让展示按钮  随着 状态变化
         *
         */
        if ("3".equals(SignFileListActivity.state) || "2".equals(SignFileListActivity.state)) {
            holder.setVisibility(R.id.tv_btn, View.VISIBLE);
        } else {

            // States other than "3" and "2" hide the button with INVISIBLE, which keeps its space
            // in the layout, unlike the GONE used for the delete button.
            holder.setVisibility(R.id.tv_btn, View.INVISIBLE);
        }
        /**
         * 时间处理
         *
         */
        if (bean.getUpdateTime() != null) {
            // The second argument to getTimeDifference is an empty string here, whereas
            // YunFileListAdapter passes the current formatted time.
            holder.setText(R.id.tv_item_time, TimeUtil.getTimeDifference(bean.getUpdateTime(), ""));
        }


        if (bean.getDocumentName() != null) {
            holder.setText(R.id.tv_item_name, bean.getDocumentName());
        }
        if (bean.getUsersData() != null) {
            holder.setText(R.id.tv_item_username, bean.getUsersData());

        }


        // The three listeners hold the same bean and position and are told apart by view id in
        // onClick.
        holder.setOnClickListener(R.id.ly_item, new onclick(bean,position));
        holder.setOnClickListener(R.id.tv_btn, new onclick(bean,position));
        holder.setOnClickListener(R.id.rv_detele, new onclick(bean,position));
    }

    /**
     * Holds the bound bean and its position; pos is copied into the adapter's poss only after a
     * delete succeeds.
     */
    public class onclick implements View.OnClickListener {
        SignData.ListBean bean;
        private int pos;

        public onclick(SignData.ListBean ben,int pos) {
            this.bean = ben;
            this.pos=pos;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ly_item:


                    // In state "9", document types "1" and "0" both start PactSignActivity with
                    // the same extras. Any other type starts nothing but still reaches the finish
                    // call below.
                    if ("9".equals(SignFileListActivity.state)) {
                        if ("1".equals(bean.getDocumentType())) {
                            Intent i = new Intent(context, PactSignActivity.class);
                            i.putExtra("isCaoGao", "cgx");
                            i.putExtra(ConstantIntent.FROM_FILE_SIGN_TYPE, "state_nomal");
                            i.putExtra("processId", bean.getProcessId() + "");
                            context.startActivity(i);
                        } else if ("0".equals(bean.getDocumentType())) {
                            Intent i = new Intent(context, PactSignActivity.class);
                            i.putExtra("isCaoGao", "cgx");
                            i.putExtra(ConstantIntent.FROM_FILE_SIGN_TYPE, "state_nomal");
                            i.putExtra("processId", bean.getProcessId() + "");
                            context.startActivity(i);
                        }
                    } else {
                        // Outside state "9", a signature status of "2" shows a toast and breaks
                        // out of the switch, which skips both the detail screen and the finish
                        // call.
                        if ("2".equals(bean.getCurrentSignatureStatus())) {
                            ToastUtil.getInstance().makeShortToast(context, "签署中，无法浏览");
                            break;
                        } else {
                            // The detail screen receives the process id, the document name, the
                            // activity's flagstate and four flags from getCzState(), so
                            // getCzState() has to return a non-null value on this path.
                            Intent i = new Intent(context, SignDetailAct.class);
                            i.putExtra("processId", bean.getProcessId() + "");
                            i.putExtra("title", bean.getDocumentName());
                            i.putExtra("state", SignFileListActivity.flagstate);
                            i.putExtra("continueState", bean.getCzState().isContinueState());
                            i.putExtra("reminderState", bean.getCzState().isReminderState());
                            i.putExtra("refuseState", bean.getCzState().isRefuseState());
                            i.putExtra("downState", bean.getCzState().isDownState());
                            context.startActivity(i);

                        }

                    }

                    // Runs after either screen has been started and finishes whatever activity
                    // ActivityManager reports.
                    ActivityManager.getManager().getActivity().finish();
                    break;
                case R.id.rv_detele:

                    // State "9" deletes through deteleData and state "2" through deteleWord. Both
                    // send the process id and both first check isDeleteState. Any other state does
                    // nothing on this tap.
                    if ("9".equals(SignFileListActivity.state)) {


                        if (bean.getCzState().isDeleteState()) {
                            deteleData(bean.getProcessId() + "");

                        } else {
                            ToastUtil.getInstance().makeShortToast(context, "该文档不暂时无法删除");
                        }

                    } else if ("2".equals(SignFileListActivity.state)) {

                        if (bean.getCzState().isDeleteState()) {
                            deteleWord(bean.getProcessId() + "");
                        } else {
                            ToastUtil.getInstance().makeShortToast(context, "该文档不暂时无法删除");
                        }

                    }
                    break;

                /**
                 * 下载PDF
                 */
                case R.id.tv_btn:
                    // This static flag is shared with HomeActivity and blocks a second download
                    // while it is true; it is set before getSignPDF is called.
                    if (HomeActivity.isDownloadPdf) {
                        ToastUtil.getInstance().makeShortToast(context, "正在下载中...");
                    } else {
                        HomeActivity.isDownloadPdf = true;
                        // The file name is the process id followed by "_sign.pdf", so process id
                        // 42 gives "42_sign.pdf".
                        String PDFName =bean.getProcessId()+"_sign.pdf";
                        DownloadPdf.getSignPDF(bean.getProcessId() + "", context, PDFName, activity);

                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Sends the state "9" delete with the process id under the key processId. Success calls
         * refreshData; a failure changes nothing.
         */
        public void deteleData(String processId) {
            RequestBean request = new RequestBean("1.0.0", true);
            request.setMethod("com.shuige.tSignatureDocument.delectTSignatureDocumentsAndSigner");
            request.map.put("method", request.getMethod());
            request.map.put("token", SPUtils.getToken());
            request.map.put("processId", processId);
            new BaseTask<>(context, RServices.get(context).universal(GetSignUtil.getRequestMap(request.map)))
                    .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            refreshData();

                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }

        /**
         * 删除成功刷新list
         */
        private void refreshData() {
            // Saves this row's position in the adapter-wide poss, then removes the bean by object
            // reference, so the removal does not depend on that position still being current.
            poss=pos;
            data.remove(bean);
            notifyDataSetChanged();
        }

        /**
         * Sends the state "2" delete using a different method name, with the process id under the
         * key id. Success refreshes the same way as deteleData, and a failure changes nothing.
         */
        public void deteleWord(String id) {
            RequestBean request = new RequestBean("1.0.0", true);
            request.setMethod("com.shuige.signature.delectSignDocumentsAndSignerNew");
            request.map.put("method", request.getMethod());
            request.map.put("token", SPUtils.getToken());
            request.map.put("id", id);
            new BaseTask<>(context, RServices.get(context).universal(GetSignUtil.getRequestMap(request.map)))
                    .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            refreshData();

                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }

    }

}
