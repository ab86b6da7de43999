/*
 * Binds one image thumbnail per row for a feedback form and lets the user remove any of them. A
 * row with a non-empty url loads it through the header-adding loader; otherwise it shows the local
 * file path with a small photo placeholder. The close icon is always shown.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.ImageBean;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;

import java.util.List;

/**
 * 描述：意见反馈
 */

public class FeedBackImgAdapter extends CommonAdapter<ImageBean> {

    public FeedBackImgAdapter(Context context, List<ImageBean> datas) {
        super(context, R.layout.sign_pic_selete_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ImageBean imageBean, final int position) {

        if(!TextUtils.isEmpty(imageBean.url)){
            ImageView imageView=holder.getView(R.id.imageView);
            LoadImgAddHeadUtils.showImage(context,imageBean.url,imageView);
        }else {
            holder.setImageFile(R.id.imageView, imageBean.getPath(), R.drawable.pic_photo_small);
        }

        holder.setVisibility(R.id.iv_close, View.VISIBLE);
        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then redraws all rows so the
                // remaining items rebind with their new positions.
                datas.remove(position);
                notifyDataSetChanged();
            }
        });
    }
}
