/*
 * Shows a checkbox row for each SignetPicBean and keeps the bean's isChecked value (1 or 0) in
 * step with the box. Each change is reported to the listener set through
 * setOnShowItemClickListener.
 */
package com.solvefen.sealsignbao.onlyrunone.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.onlyrunone.onlybean.SignetPicBean;

import java.util.List;

public class SignetPicAdapter extends CommonAdapter<SignetPicBean> {
    /**
     * This listener is called without a null check, so it must be set before any box can change
     * state.
     */
    private OnShowItemClickListener onShowItemClickListener;

    public SignetPicAdapter(Context context, List<SignetPicBean> datas) {
        super(context, R.layout.item_only_signet_pic, datas);
    }

    @Override
    public void convert(ViewHolder holder, final SignetPicBean bean, int position) {
        // Every row gets the same fixed image, whatever the bean holds.
        holder.setBackgroundRes(R.id.iv_signet, R.mipmap.ic_launcher);

        final CheckBox checkBox = holder.getView(R.id.CheckBox);
        // The listener is replaced before setChecked runs below. So when a reused row's state
        // flips, the call writes this bean's own value back to it and notifies the listener,
        // instead of changing the previous bean.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bean.setIsChecked(1);
                } else {
                    bean.setIsChecked(0);
                }
                onShowItemClickListener.onShowItemClick(bean);
            }
        });

        // Any value other than 1 counts as unchecked.
        if (bean.getIsChecked() == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }


    /**
     * 勾选状态改变时回调
     */
    public interface OnShowItemClickListener {
        void onShowItemClick(SignetPicBean bean);
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        this.onShowItemClickListener = onShowItemClickListener;
    }
}
