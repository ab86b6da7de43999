/*
 * Shows the user's saved signatures, marks the default one, and lets the user set a new default or
 * delete one through server calls. convert binds the image and flag and gives both the delete icon
 * and the row a listener holding that row's bean and position. A delete goes through a
 * confirmation dialog before deteleWord runs. Both deteleWord and SettingSign change the local
 * list only after the server reports success.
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

public class SignSettingAdapter extends CommonAdapter<SingSettingBean> {
    Context context;
    /**
     * Same list reference as the one passed to the constructor, so removing or editing items here
     * changes the caller's list too.
     */
    public List<SingSettingBean> data;

    public SignSettingAdapter(Context context, List<SingSettingBean> datas) {
        super(context, R.layout.item_sign_setting_under, datas);
        this.context = context;
        data = datas;
    }

    @Override
    public void convert(final ViewHolder holder, final SingSettingBean s, final int position) {
        // Only the string "1" counts as default; null or any other value hides the flag.
        if ("1".equals(s.isDefault)) {
            holder.setVisibility(R.id.iv_flag, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.iv_flag, View.GONE);
        }
        ImageView imageView = holder.getView(R.id.iv_src);
        LoadImgAddHeadUtils.showImage2(context, s.filePath, imageView);
        // Two separate instances of the same listener class; onClick tells them apart by the
        // clicked view's id.
        holder.setOnClickListener(R.id.iv_delete, new onclick(s, position));
        holder.setOnClickListener(R.id.fy, new onclick(s, position));
    }

    //移除已删除的签名并刷新
    private void refreshData(int pos) {
        // Removes by the position captured when the row was bound, then redraws every row.
        data.remove(pos);
        notifyDataSetChanged();
    }


    //删除签名
    public void deteleWord(String id, final int pos) {
        RequestBean request = new RequestBean("1.0.0", true);
        request.setMethod("com.shuige.signature.usersign.delSignFile");
        request.map.put("method", request.getMethod());
        request.map.put("token", SPUtils.getToken());
        request.map.put("id", id);
        new BaseTask<BaseResponse>(context, RServices.get(context).universal(
                GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                // The row is removed only on success; a failed request leaves the list as it was.
                refreshData(pos);
            }

            @Override
            public void onFail() {
            }
        });
    }


    //设置默认签名
    private void SettingSign(String id, final int pos) {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.signature.usersign.changeIsDefaultSignFile");
        request.map.put("id", id);
        request.map.put("token", SPUtils.getToken());
        new BaseTask<BaseResponse>(context, RServices.get(context).universal(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Makes the chosen row the only default: with three rows and pos 1, isDefault
                // becomes "0", "1", "0".
                for (int i = 0; i < data.size(); i++) {
                    if (i == pos) data.get(i).isDefault = "1";
                    else data.get(i).isDefault = "0";
                }
                notifyDataSetChanged();
            }


            public void onFail() {

            }
        });
    }

    /**
     * Carries the bean and position of one row so a later click can act on them.
     */
    public class onclick implements View.OnClickListener {
        SingSettingBean bean;
        private int pos;

        public onclick(SingSettingBean ben, int pos) {
            this.bean = ben;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete:
                    showDialog();
                    break;
                case R.id.fy:
                    SettingSign("" + bean.id, pos);
                    break;
                default:
                    break;
            }
        }

        public void showDialog() {
            // Built with the adapter's inflater; the right button text is set to a dark red.
            final IosDialog dialog = new IosDialog(context, mInflater);
            dialog.setleftVisibility(true);
            dialog.setRightColor("#c40001");
            dialog.setmsg("是否确定删除此签名");
            dialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog before starting the delete request; nothing is sent unless
                    // the right button is pressed.
                    dialog.stopDialog();
                    deteleWord("" + bean.id, pos);
                }
            });
            dialog.showDialog();
        }

    }
}
