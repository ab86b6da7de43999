/*
 * Shows one line per ICFilesData, with the file's name as the only bound field.
 */
package com.solvefen.sealsignbao.onlyrunone.adapter;

import android.content.Context;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.onlyrunone.onlybean.ICFilesData;

import java.util.List;

public class RegisterAdapter extends CommonAdapter<ICFilesData>{


    public RegisterAdapter(Context context, List<ICFilesData> datas) {
        super(context, R.layout.item_register_file , datas);
    }

    @Override
    public void convert(ViewHolder holder, ICFilesData data, int position) {

        // getName() is shown as is; nothing is formatted or checked for null here.
        holder.setText(R.id.tv_file_name,data.getName());

    }


}
