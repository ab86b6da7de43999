/*
 * Fills each message row with a time label, a title, optional content, and an avatar that switches
 * side from one row to the next. The time label depends on DateUtils: today shows only the time,
 * yesterday adds a prefix, and older messages show date and time. If DateUtils throws
 * ParseException, the rest of the row is not set.
 */
package com.solvefen.sealsignbao.onlyrunone.adapter;

import android.content.Context;
import android.view.View;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.onlyrunone.onlybean.MessageData;
import com.solvefen.sealsignbao.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

public class MessageAdapter extends CommonAdapter<MessageData.ListBean>{


    public MessageAdapter(Context context, List<MessageData.ListBean> datas) {
        super(context, R.layout.item_fragment_msg,datas);
    }

    @Override
    public void convert(ViewHolder holder, MessageData.ListBean data, int position) {
            try {
                // substring(11,16) assumes addTime begins with a 10-character date and one
                // separator, so characters 11 to 15 are HH:mm. substring(0,16) keeps the date plus
                // HH:mm.
                if (DateUtils.IsToday(data.getAddTime())) {
                    holder.setText(R.id.tv_msg_time, data.getAddTime().substring(11,16));
                } else if (DateUtils.IsYesterday(data.getAddTime())) {
                    holder.setText(R.id.tv_msg_time, "昨天" + data.getAddTime().substring(11,16));
                } else {
                    holder.setText(R.id.tv_msg_time, data.getAddTime().substring(0, 16));
                }

                holder.setText(R.id.tv_msg_title, data.getMsgTitle());
                // Only null hides the content; an empty string still shows an empty, visible view.
                if (data.getContent() == null) {
                    holder.setVisibility(R.id.tv_msg_info,View.GONE);
                }else {
                    holder.setVisibility(R.id.tv_msg_info,View.VISIBLE);
                    holder.setText(R.id.tv_msg_info, data.getContent());
                }
                // 偶数行头像在左侧，奇数行在右侧
                if (position %2 == 0) {
                    holder.setVisibility(R.id.img_head, View.VISIBLE);
                    holder.setVisibility(R.id.view_headv_left, View.GONE);
                    holder.setVisibility(R.id.tv_name_left, View.VISIBLE);
                    holder.setVisibility(R.id.tv_name_left_mark, View.VISIBLE);

                    holder.setVisibility(R.id.img_head_right, View.GONE);
                    holder.setVisibility(R.id.view_headv_right, View.VISIBLE);
                    holder.setVisibility(R.id.tv_name_right, View.GONE);
                    holder.setVisibility(R.id.tv_name_right_mark, View.GONE);
                } else {
                    holder.setVisibility(R.id.img_head, View.GONE);
                    holder.setVisibility(R.id.view_headv_left, View.VISIBLE);
                    holder.setVisibility(R.id.tv_name_left, View.GONE);
                    holder.setVisibility(R.id.tv_name_left_mark, View.GONE);

                    holder.setVisibility(R.id.img_head_right, View.VISIBLE);
                    holder.setVisibility(R.id.view_headv_right, View.GONE);
                    holder.setVisibility(R.id.tv_name_right, View.VISIBLE);
                    holder.setVisibility(R.id.tv_name_right_mark, View.VISIBLE);

                }


            } catch (ParseException e) {
                e.printStackTrace();
            }

    }


}
