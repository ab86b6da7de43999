/*
 * List adapter that shows one row per investor with three text fields and writes each edit
 * straight back into that row's EntInvestorData. The data list itself therefore holds the form's
 * current values. convert labels the row by position and calls bind once per field. bind reuses
 * one FieldWatcher per EditText and points it at the current item.
 */
package com.solvefen.sealsignbao.onlyrunone.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.onlyrunone.onlybean.EntInvestorData;

import java.util.List;

/**
 * 输入投资人信息：姓名/名称、证件号码、认缴出资额，直接写回列表中的 EntInvestorData
 */
public class InputInvestorsAdapter extends CommonAdapter<EntInvestorData> {

    private static final int NAME = 0;
    private static final int CARD = 1;
    private static final int MONEY = 2;

    public InputInvestorsAdapter(Context context, List<EntInvestorData> datas) {
        super(context, R.layout.item_input_investor, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EntInvestorData data, int position) {
        // position + 1, so the first row reads 投资人1.
        holder.setText(R.id.tv_investor_index, "投资人" + (position + 1));
        bind((EditText) holder.getView(R.id.et_investor_name), data, NAME, data.investorName);
        bind((EditText) holder.getView(R.id.et_idcred), data, CARD, data.cardNo);
        bind((EditText) holder.getView(R.id.et_money), data, MONEY, data.subscribeMoney);
    }

    // 每个输入框只挂一个监听，复用行时换成当前数据，避免写到别的投资人
    private void bind(EditText editText, EntInvestorData data, int field, String value) {
        // The watcher is stored as a view tag under the key R.id.et_idcred for all three fields.
        // Each EditText keeps its own tags, so the shared key does not clash.
        FieldWatcher watcher = (FieldWatcher) editText.getTag(R.id.et_idcred);
        if (watcher == null) {
            watcher = new FieldWatcher(field);
            editText.setTag(R.id.et_idcred, watcher);
            editText.addTextChangedListener(watcher);
        }
        // Detaching before setText keeps the programmatic change from being written into the item
        // the recycled row showed before. Reattaching afterwards makes only the user's own edits
        // update the new item.
        watcher.data = null;
        editText.setText(value == null ? "" : value);
        watcher.data = data;
    }

    private static class FieldWatcher implements TextWatcher {
        private final int field;
        EntInvestorData data;

        FieldWatcher(int field) {
            this.field = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // data is null only during bind's setText, which is why those text changes are
            // dropped.
            if (data == null) {
                return;
            }
            String text = editable.toString();
            if (field == NAME) {
                data.investorName = text;
            } else if (field == CARD) {
                data.cardNo = text;
            } else {
                // Any field other than NAME or CARD lands here, so MONEY relies on being the only
                // remaining case.
                data.subscribeMoney = text;
            }
        }
    }
}
