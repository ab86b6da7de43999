/*
 * Shows document page images, one image url per row, loading each through
 * LoadImgAddHeadUtils.showImagePact. A failed load is retried once. The height reported by the
 * last successful load is kept in itemheight.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;

import java.util.List;

public class SignPatPreviewAdapter extends CommonAdapter<String> {

    /**
     * Overwritten by every successful load, so it holds the height of whichever image finished
     * last, not of any particular row.
     */
    public int itemheight;
    public SignPatPreviewAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_signpact_preview_img, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final String signBean, int position) {
        //加载图片
        loadimg(holder, signBean, true);
    }

    private void  loadimg(final ViewHolder holder, final String bean, final boolean retry) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        LoadImgAddHeadUtils.showImagePact(context, bean, iv_img, new LoadImgAddHeadUtils.OnLoadImagResult() {
            @Override
            public void onException() {
                // 加载失败时重新加载一次
                if (retry) {
                    // The retry passes false, so a second failure stops here: at most two attempts
                    // per bind.
                    loadimg(holder, bean, false);
                }
            }

            @Override
            public void onResource(Bitmap resource, int height) {
                itemheight = height;
            }
        });
    }

}
