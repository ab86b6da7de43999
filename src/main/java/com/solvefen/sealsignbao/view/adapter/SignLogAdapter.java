/*
 * Binds one line per signing-log entry, filling the date, document name and operator text from
 * each bean; loading further pages is left to the LoadMoreAdapter base.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.app.Activity;
import android.content.Context;

import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.base.lib.adapter.my.LoadMoreAdapter;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignData;

import java.util.List;

public class SignLogAdapter extends LoadMoreAdapter<SignData.ListBean> {
    Context context;
    public SignLogAdapter(Context context, List<SignData.ListBean> datas,Activity activity) {
        super(context, R.layout.sign_log_item, datas);
        this.context=context;
    }

    @Override
    public void convert(ViewHolder holder, SignData.ListBean bean, final int position) {
        holder.setText(R.id.tv_date, bean.getUpdateTime());     //日期
        holder.setText(R.id.tv_contract, bean.getDocumentName()); // 合同名称
        holder.setText(R.id.tv_person, bean.getUsersData()); // 操作人信息
    }

}
