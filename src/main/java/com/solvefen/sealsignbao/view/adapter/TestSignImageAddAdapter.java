/*
 * Shows picked or uploaded images, each with an upload progress overlay and a close button that
 * removes the image. For each ImageBean the ProcessImageView is hidden once progress reaches 100.
 * The picture comes from the local path when one is set, and otherwise from url through
 * LoadImgAddHeadUtils. The current progress is always pushed into the overlay.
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
import com.solvefen.sealsignbao.widgets.ProcessImageView;

import java.util.List;

public class TestSignImageAddAdapter extends CommonAdapter<ImageBean> {
    public TestSignImageAddAdapter(Context context, List<ImageBean> datas) {
        super(context, R.layout.sign_pic_selete_item, datas);

    }


    @Override
    protected void convert(ViewHolder holder, final ImageBean imageBean, final int position) {
        ProcessImageView processImageView = holder.getView(R.id.imageView2);
        // Progress of 100 or more hides the overlay; a value of 99 keeps it visible and showing
        // 99.
        if (imageBean.getUrlProgress() >= 100) {
            processImageView.setVisibility(View.GONE);
        } else {
            processImageView.setVisibility(View.VISIBLE);
        }

        // 图片路径 path 和 url 分别代表本地加载和网络加载，path不为空就加载本地图片，为空就从网络加载
        if (!TextUtils.isEmpty(imageBean.getPath())) {
            holder.setImageFile(R.id.imageView, imageBean.getPath(), R.drawable.pic_photo_small);
            processImageView.setProgress(imageBean.getUrlProgress());
        } else {

            if (!TextUtils.isEmpty(imageBean.url)) {
                ImageView imageView = holder.getView(R.id.imageView);

                LoadImgAddHeadUtils.showImage(context, imageBean.url, imageView);
                processImageView.setProgress(imageBean.getUrlProgress());
            } else {
                // When both path and url are empty, setImageFile still gets the empty path
                // together with the pic_photo_small placeholder.
                holder.setImageFile(R.id.imageView, imageBean.getPath(), R.drawable.pic_photo_small);
                processImageView.setProgress(imageBean.getUrlProgress());
            }
        }


        holder.setVisibility(R.id.iv_close, View.VISIBLE);
        // The listener captures the position from this bind, removes that index from the inherited
        // datas list and redraws the whole list.
        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datas.remove(position);
                TestSignImageAddAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
