/*
 * Lists saved signature images, marks the default one and lets the user delete any of them. Each
 * bind attaches a fresh onclick to the delete icon that captures that row's bean and position.
 * Tapping it shows an IosDialog asking whether to delete the signature, and confirming calls
 * deteleWord with the bean's id. deteleWord sends the delete request through BaseTask and, on
 * success, removes the matching entries from data by calling refreshData. The data field keeps the
 * list reference given to the constructor, and deletions change that list in place before
 * notifyDataSetChanged runs.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SingSettingBean;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.widgets.dialog.IosDialog;

import java.util.List;

public class SignSettingUnderAdapter extends CommonAdapter<SingSettingBean> {
    Context context;
    public List<SingSettingBean> data;

    public SignSettingUnderAdapter(Context context, List<SingSettingBean> datas) {
        super(context, R.layout.item_sign_setting_under, datas);
        this.context = context;
        data = datas;
    }

    @Override
    public void convert(ViewHolder holder, SingSettingBean singSettingBean, int position) {
        // Only the string "1" in isDefault shows the flag; null or any other value takes the GONE
        // branch, so a recycled row always gets its flag visibility reset.
        if ("1".equals(singSettingBean.isDefault)) {
            holder.setVisibility(R.id.iv_flag, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_flag, View.GONE);


        }

        ImageView imageView = (ImageView) holder.getView(R.id.iv_src);
        LoadImgAddHeadUtils.showImage(context, singSettingBean.filePath, imageView);
        // A new listener is built on every bind, so the bean and position it holds always belong
        // to the row as it was most recently bound.
        holder.setOnClickListener(R.id.iv_delete, new onclick(singSettingBean,position));

    }

    /**
     * Per-row delete handler: the bean supplies the id sent to the server, and pos is passed on to
     * deteleWord.
     */
    public class onclick implements View.OnClickListener {
        SingSettingBean bean;
        private int pos;

        public onclick(SingSettingBean ben, int pos) {
            this.bean = ben;
            this.pos=pos;
        }

        @Override
        public void onClick(View view) {
            showDialog();
        }

        public void showDialog() {

            final IosDialog dialog = new IosDialog(context, mInflater);
            dialog.setleftVisibility(true);
            dialog.setRightColor("#c40001");
            dialog.setmsg("是否确定删除此签名");
            // The right button is the confirm action: it closes the dialog first and then sends
            // the delete for this bean's id.
            dialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.stopDialog();
                    deteleWord(bean.id + "",pos);
                }
            });
            dialog.showDialog();
        }
    }
    /**
     * Removes by index, so the caller must pass an index that is valid in data at the moment of
     * the call.
     */
    private void refreshData(int pos) {
        data.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Builds a request on the universal endpoint whose map holds the method name, the stored token
     * and the id, then lets GetSignUtil.getRequestMap produce the final map. On success the
     * handler finds rows by comparing id with each item's id turned into a string, so an id of
     * "12" matches an item whose id is 12.
     */
    public void deteleWord(final String id, final int pos) {
        RequestBean request = new RequestBean("1.0.0", true);
        request.setMethod("com.shuige.signature.usersign.delSignFile");
        request.map.put("method", request.getMethod());
        request.map.put("token", SPUtils.getToken());
        request.map.put("id", id);
        new BaseTask<>(context, RServices.get(context).universal(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        for (int i = 0; i < data.size(); i++) {
                            if (id.equals(data.get(i).id + "")) {
                                refreshData(i);
                            }
                        }
                    }

                    // A failed request leaves the list and the view unchanged.
                    @Override
                    public void onFail() {

                    }
                });
    }

}
