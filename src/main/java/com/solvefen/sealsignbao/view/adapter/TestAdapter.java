/*
 * Binds seal application rows of a paged list with the item_normal_seal layout, putting each
 * item's signet name in tv_name and its apply reason in tv_hetong.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;

import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.adapter.my.LoadMoreAdapter;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.SealApplyListInfo;

import java.util.List;

public class TestAdapter extends LoadMoreAdapter<SealApplyListInfo.DataBean.ListBean> {

    public TestAdapter(Context context, List<SealApplyListInfo.DataBean.ListBean> datas) {
        super(context, R.layout.item_normal_seal, datas);
    }

    @Override
    public void convert(ViewHolder holder, SealApplyListInfo.DataBean.ListBean dataBean, int position) {
        // Whatever the getters return goes straight to setText without any null check.
        holder.setText(R.id.tv_name, dataBean.getSignetName());
        holder.setText(R.id.tv_hetong, dataBean.getApplyReason());
    }
}
