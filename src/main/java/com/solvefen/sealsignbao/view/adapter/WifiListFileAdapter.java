/*
 * Binds each received FileData to a row that shows name, size and time, plus sign and delete
 * buttons. The owner registers OnAdapterSignClick and OnAdapterDelClick through the two setters.
 * Each button click passes the row's FileData and position to the matching listener. A click does
 * nothing while that listener is unset.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.FileData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * WIFI 收到的文件列表：签署、删除（WifiListActivity）
 */
public class WifiListFileAdapter extends CommonAdapter<FileData> {

    /**
     * One formatter per adapter, using the device's default locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private OnAdapterDelClick delClick;
    private OnAdapterSignClick signClick;

    public WifiListFileAdapter(Context context, List<FileData> datas) {
        super(context, R.layout.item_wifi_file, datas);
    }

    public void setOnAdapterDelClick(OnAdapterDelClick delClick) {
        this.delClick = delClick;
    }

    public void setOnAdapterSignClick(OnAdapterSignClick signClick) {
        this.signClick = signClick;
    }

    @Override
    protected void convert(ViewHolder holder, final FileData fileData, final int position) {
        // A null name shows as an empty string instead of the text null.
        holder.setText(R.id.tv_name, fileData.getName() == null ? "" : fileData.getName());
        holder.setText(R.id.tv_size, Formatter.formatFileSize(context, fileData.getFileSize()));
        holder.setText(R.id.tv_time, dateFormat.format(new Date(fileData.getLastModifyTime())));
        // Listeners are set again on every bind and capture fileData and position at bind time. A
        // click therefore reports the position the row had when it was last bound.
        holder.setOnClickListener(R.id.tv_sign, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so calling a setter after binding
                // still takes effect.
                if (signClick != null) {
                    signClick.onItemSignClick(fileData, position);
                }
            }
        });
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delClick != null) {
                    delClick.onItemDelClick(fileData, position);
                }
            }
        });
    }

    /**
     * Receives the row's file and its bound position when the delete button is tapped.
     */
    public interface OnAdapterDelClick {
        void onItemDelClick(FileData fileData, int position);
    }

    /**
     * Receives the row's file and its bound position when the sign button is tapped.
     */
    public interface OnAdapterSignClick {
        void onItemSignClick(FileData fileData, int position);
    }
}
