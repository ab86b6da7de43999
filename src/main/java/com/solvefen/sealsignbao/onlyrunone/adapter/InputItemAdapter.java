/*
 * Binds each IndustryListBean to a row holding an ID-number field, a name field and two picker
 * labels, and writes what the user types back into that bean, so the list passed in always holds
 * the current input. Taps on the role and job-type areas pass the bean and its label to
 * RoleDialogUtil. Rows are reused, so each bind first removes the text watchers left by the
 * previous binding; they are kept in the EditText tags for this purpose. Labels are found by
 * matching the bean's ids against the shared MyApplication.role and MyApplication.position lists.
 */
package com.solvefen.sealsignbao.onlyrunone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.onlyrunone.onlybean.IndustryListBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RoleBean;
import com.solvefen.sealsignbao.onlyrunone.utils.RoleDialogUtil;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;

import java.util.List;

/**
 * 输入企业创建人
 */

public class InputItemAdapter extends CommonAdapter<IndustryListBean> {

    public InputItemAdapter(Context context, List<IndustryListBean> datas) {
        super(context, R.layout.item_input_only, datas);
    }

    @Override
    public void convert(final ViewHolder holder, final IndustryListBean data, int position) {
        final EditText edit_id_card = holder.getView(R.id.et_idcred);
        final EditText edit_name = holder.getView(R.id.et_name);

        LinearLayout role = holder.getView(R.id.layout_choice_role);
        LinearLayout job_type = holder.getView(R.id.layout_job_type);
        final TextView tv_role = holder.getView(R.id.tv_role);
        final TextView tv_job_type = holder.getView(R.id.tv_job_type);
        role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoleDialogUtil.showPickerView(mContext, data, tv_role);
            }
        });
        job_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoleDialogUtil.showPickerView2(mContext, data, tv_job_type);
            }
        });
        //复用的条目：先摘下上一项的监听，再显示本项的内容
        if (edit_id_card.getTag() instanceof TextWatcher) {
            edit_id_card.removeTextChangedListener((TextWatcher) edit_id_card.getTag());
            edit_name.removeTextChangedListener((TextWatcher) edit_name.getTag());
        }
        // The text is set while no watcher is attached, so filling in the row does not write back
        // into any bean.
        edit_id_card.setText(data.cardNo);
        edit_name.setText(data.holderName);
        // Labels are cleared first, so a reused row does not keep the previous item's label. If no
        // entry's id equals data.role, the label stays empty.
        tv_role.setText("");
        tv_job_type.setText("");
        // The loop does not stop at the first match, so if two entries share an id, the label of
        // the later one is shown.
        for (RoleBean bean : MyApplication.role) {
            if (bean.id == data.role) {
                tv_role.setText(bean.msg);
            }
        }
        for (RoleBean bean : MyApplication.position) {
            if (bean.id == data.position) {
                tv_job_type.setText(bean.msg);
            }
        }
        TextWatcher cardWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so data.cardNo always equals the field's full current
                // text.
                data.cardNo = edit_id_card.getText().toString();

            }
        };
        TextWatcher nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                data.holderName = edit_name.getText().toString();
            }
        };
        edit_id_card.addTextChangedListener(cardWatcher);
        // Keeps the watcher on the view so the next bind of this row can remove it.
        edit_id_card.setTag(cardWatcher);
        edit_name.addTextChangedListener(nameWatcher);
        edit_name.setTag(nameWatcher);

    }


}
