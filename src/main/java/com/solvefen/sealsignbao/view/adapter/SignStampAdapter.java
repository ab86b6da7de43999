/*
 * ListView adapter that shows one image per document page on the signing screen. setDeviceList
 * copies the page list and refreshes the view. getView inflates or reuses a row and loads the page
 * image through LoadImgAddHeadUtils. The load callback overwrites the public itemheight with the
 * height it reports, so readers of itemheight see the constructor's estimate until the first load
 * reports a positive height.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.PicRequstBean;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签章页的文档页列表（ListView）；itemheight 为一页图片按屏宽缩放后的高度
 */
public class SignStampAdapter extends BaseAdapter {

    private List<PicRequstBean.DataBean.SignDocumentPagesBean> list;
    private Context context;
    /**
     * Page height in pixels, shared by all rows. It starts as the constructor's estimate and then
     * holds the last positive height reported by an image load.
     */
    public int itemheight;

    public SignStampAdapter(Context context) {
        this.context = context;
        // 图片加载前按 A4（793x1123）估算页高
        itemheight = (int) (ScreenUtil.getScreenWidth(context) * 1123f / 793f);
    }

    /**
     * 设置列表数据
     */
    public void setDeviceList(ArrayList<PicRequstBean.DataBean.SignDocumentPagesBean> list1) {
        // A null argument is ignored, which keeps the old list and skips the refresh. A copy is
        // stored, so later changes to the caller's list reach the adapter only through another
        // call.
        if (list1 != null) {
            this.list = new ArrayList<>(list1);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ImageView iv;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sign_stamp_page, parent, false);
        }
        // The view is looked up on every call, so recycled rows work without a view holder.
        iv = (ImageView) view.findViewById(R.id.iv_page);
        PicRequstBean.DataBean.SignDocumentPagesBean page = list.get(position);
        // The full page path is preferred. The thumbnail path is used only when docPath is null or
        // empty.
        String path = TextUtils.isEmpty(page.docPath) ? page.docThumbPath : page.docPath;
        LoadImgAddHeadUtils.showImage(context, path, iv, new LoadImgAddHeadUtils.OnLoadImagResult() {
            @Override
            public void onException() {
            }

            @Override
            public void onResource(Bitmap bitmap, int itemHeight) {
                // Heights of zero or less are ignored, so itemheight keeps its previous value when
                // a load reports no usable height.
                if (itemHeight > 0) {
                    itemheight = itemHeight;
                }
            }
        });
        return view;
    }
}
