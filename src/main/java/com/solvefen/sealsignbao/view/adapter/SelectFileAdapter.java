/*
 * Binds each FileData to one row of the local file list, showing its name, a readable size and its
 * last-modified time to the minute.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.text.format.Formatter;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.FileData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 本地文件列表（SelectFilesActivity）
 */
public class SelectFileAdapter extends CommonAdapter<FileData> {

    /**
     * One formatter per adapter, used only from convert. It follows the device's default locale
     * and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public SelectFileAdapter(Context context, List<FileData> datas) {
        super(context, R.layout.item_select_file, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FileData fileData, int position) {
        // A null name shows as an empty string instead of the text null.
        holder.setText(R.id.tv_name, fileData.getName() == null ? "" : fileData.getName());
        holder.setText(R.id.tv_size, Formatter.formatFileSize(context, fileData.getFileSize()));
        // Date reads the stored value as milliseconds since the epoch.
        holder.setText(R.id.tv_time, dateFormat.format(new Date(fileData.getLastModifyTime())));
    }
}
