/*
 * Binds cloud file rows showing a name, a relative time and delete and edit buttons; both buttons
 * are hidden while YunFileListActivity.flag is true. Delete opens a ThemeDialogUtils confirmation,
 * and its positive button calls deteleData. deteleData posts the deleteCloud request through
 * RServices.delYun and, on success, removes the first item whose id equals the sent id, then
 * refreshes. Edit calls the OnAdapterClick stored by setAdapterClick directly, so that callback
 * has to be set before any edit tap.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.view.View;

import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.adapter.my.LoadMoreAdapter;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignDetailBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.utils.TimeUtil;
import com.solvefen.sealsignbao.view.activity.yunfile.YunFileListActivity;
import com.solvefen.sealsignbao.widgets.dialog.ThemeDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class YunFileListAdapter extends LoadMoreAdapter<SignDetailBean.CloudFilesBean> {
    /**
     * Receives edit taps; it is assigned only through setAdapterClick.
     */
    OnAdapterClick click;

    public void setAdapterClick(OnAdapterClick click) {
        this.click = click;
    }

    /**
     * Keeps the list reference given to the constructor so that a successful delete can remove
     * from it.
     */
    private List<SignDetailBean.CloudFilesBean> datas;
    private Context context;

    public YunFileListAdapter(Context context, List<SignDetailBean.CloudFilesBean> datas) {
        super(context, R.layout.item_yunfile_list, datas);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final SignDetailBean.CloudFilesBean cloudFilesBean, final int position) {

        // Removes every ".html" occurrence from the name, so "contract.html" shows as "contract";
        // getFileName must not return null here.
        holder.setText(R.id.tv_name, cloudFilesBean.getFileName().replace(".html", ""));
        // The current time, formatted as yyyy-MM-dd HH:mm, is the reference time for the relative
        // timestamp. A new formatter is created on each bind.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.setText(R.id.tv_time, TimeUtil.getTimeDifference(cloudFilesBean.getUpdateTime(), dateFormat.format(new Date())));
        // Both branches set the visibility of both buttons, so a recycled row never keeps another
        // row's state.
        if (YunFileListActivity.flag) {
            holder.setVisibility(R.id.rv_detele, View.GONE);
            holder.setVisibility(R.id.rv_edit, View.GONE);
        } else {
            holder.setVisibility(R.id.rv_detele, View.VISIBLE);
            holder.setVisibility(R.id.rv_edit, View.VISIBLE);
        }
        holder.setOnClickListener(R.id.rv_detele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeDialogUtils.showDialog(context, "提示", "是否删除该文件", new ThemeDialogUtils.ButtonClickListener() {
                    @Override
                    public void negativeButton() {

                    }

                    @Override
                    public void positiveButton() {
                        // Passes both id and position, but the success handler below matches by id
                        // only.
                        deteleData(cloudFilesBean.getId(), position);
                    }
                });


            }
        });
        holder.setOnClickListener(R.id.rv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onItemClick(cloudFilesBean, position);
            }
        });
    }


    public void deteleData(final String fileIds, final int position) {

        RequestBean request = new RequestBean("1.0.0", true);
        request.setMethod("com.shuige.signature.deleteCloud");
        request.map.put("method", request.getMethod());
        // The id goes under the key cloudId, unlike the id and processId keys used by the other
        // adapters' deletes.
        request.map.put("cloudId", fileIds + "");
        request.map.put("token", SPUtils.getToken());
        // Calls delYun instead of universal, so the listener is typed to Integer. Its value is not
        // read, and success alone triggers the removal.
        new BaseTask<>(context, RServices.get(context).delYun(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<Integer>() {
                    @Override
                    public void onSuccess(Integer response) {
                        // Stops after the first match. An id that is no longer in the list removes
                        // nothing, but the list is still refreshed.
                        for (int i = 0; i < datas.size(); i++) {
                            if (fileIds.equals(datas.get(i).getId())) {//按 id 删除，位置可能已变
                                datas.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFail() {
                    }
                });

    }

    /**
     * Called for an edit tap with the bound item and the position it had when it was bound.
     */
    public interface OnAdapterClick {
        void onItemClick(SignDetailBean.CloudFilesBean cloudFilesBean, int i);
    }
}
