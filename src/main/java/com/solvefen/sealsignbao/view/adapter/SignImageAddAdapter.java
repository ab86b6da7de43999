/*
 * Binds the image-picker grid of a sign form, where a row with a local path is a chosen picture
 * and a row without one is the add tile. A chosen picture shows its file, a close icon, and a
 * progress overlay that stays visible until its upload progress reaches 100. The add tile shows
 * the add image and hides both the close icon and the overlay.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.ImageBean;
import com.solvefen.sealsignbao.widgets.ProcessImageView;

import java.util.ArrayList;

public class SignImageAddAdapter extends CommonAdapter<ImageBean> {

    public SignImageAddAdapter(Context context, ArrayList<ImageBean> datas) {
        super(context, R.layout.sign_pic_selete_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ImageBean imageBean, final int position) {
        ProcessImageView processImageView = holder.getView(R.id.imageView2);

        if (!TextUtils.isEmpty(imageBean.getPath())) {
            // Any value of 100 or more hides the overlay: a progress of 40 keeps it visible at 40,
            // and 100 hides it.
            if(imageBean.getUrlProgress()>=100){
                processImageView.setVisibility(View.GONE);
            }else {
                processImageView.setVisibility(View.VISIBLE);
            }
            holder.setImageFile(R.id.imageView, imageBean.getPath());
            holder.setVisibility(R.id.iv_close, View.VISIBLE);
            processImageView.setProgress(imageBean.getUrlProgress());   //图片网络加载进度
        } else {
            holder.setImageFile(R.id.imageView, imageBean.getPath(), R.mipmap.pic_add02);
            holder.setVisibility(R.id.iv_close, View.GONE);
            holder.setVisibility(R.id.imageView2, View.GONE);
        }


        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time; the listener is set on every row,
                // though only picture rows show the close icon.
                datas.remove(position);
                notifyDataSetChanged();
            }
        });
    }
}
