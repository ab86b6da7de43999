/*
 * Feeds a ListView of signers, each row showing avatar, name, relative update time and a state
 * badge. setDeviceList replaces the content with a copy of the caller's list and clearDeviceList
 * empties it. getView reuses row views through the inner holder kept in the view tag. Avatars fall
 * back from the user's picture, to the last two characters of the name when the certification flag
 * is "1", to a default head image.
 */
package com.solvefen.sealsignbao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.user.UserResBean;
import com.solvefen.sealsignbao.utils.HomeColorStatus;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：签署人列表适配器
 */
public class SignDetailAdapter extends BaseAdapter {

    /**
     * Null until setDeviceList gets a non-null list; getCount reports 0 meanwhile.
     */
    private List<UserResBean> list;
    Context context;
    ImageLoader imageLoader;

    String isFirst;

    public SignDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置列表数据
     */
    public void setDeviceList(ArrayList<UserResBean> list1) {
        if (list1 != null) {
            // ArrayList.clone() makes a shallow copy, so later changes to the caller's list don't
            // change the rows, but the beans themselves are shared. A null argument is ignored and
            // leaves the old rows in place.
            this.list = (ArrayList<UserResBean>) list1.clone();
            notifyDataSetChanged();
        }
    }

    /**
     * 清空列表数据
     */
    public void clearDeviceList() {
        // Empties only the held copy; the caller's original list is untouched because
        // setDeviceList cloned it.
        if (this.list != null)
            this.list.clear();
        notifyDataSetChanged();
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
        // The id is simply the position, so ids do not follow an item when the data changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // First use of a row inflates it and caches its child views in a holder stored as the tag;
        // recycled rows read the holder back instead of looking the views up again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sign_task_item_, null);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.line = (RelativeLayout) view.findViewById(R.id.rv_line);
            holder.img = (ImageView) view.findViewById(R.id.img_touxiang);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_imgname = (TextView) view.findViewById(R.id.tv_imgname);
            holder.state = (ImageView) view.findViewById(R.id.iv_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        //生成分割线
        if (list.size() >= 2) {
            if (position == list.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {
            //只有一个时候隐藏
            holder.line.setVisibility(View.INVISIBLE);
        }
        UserResBean bean = list.get(position);
        if (bean.getUserPic() != null) {
            holder.tv_imgname.setVisibility(View.GONE);
            LoadImgAddHeadUtils.showCircleImageView(context, bean.getUserPic(), holder.img);
        } else {     //默认设置头像
            if ("1".equals(bean.getRealNameCertification())) {
                holder.tv_imgname.setVisibility(View.VISIBLE);
                // Keeps at most the last two characters: a three-character name such as "ABC"
                // gives "BC", and a name of one or two characters is used whole.
                String url = (bean.getUserName().length() <= 2) ? bean.getUserName() : bean.getUserName().substring(bean.getUserName().length() - 2);
                holder.tv_imgname.setText(url);
                // The badge background is picked from the row position by
                // HomeColorStatus.getColor.
                holder.tv_imgname.setBackgroundResource(HomeColorStatus.getColor(position));
            } else {
                holder.tv_imgname.setVisibility(View.GONE);
                holder.img.setImageResource(R.mipmap.ic_head_default);
            }
        }
        if (bean.getUserName() != null) {
            holder.name.setText(bean.getUserName());
        }
        if (bean.getUpdateTime() != null) {
            // The current time is formatted to minute precision and passed with updateTime so
            // TimeUtil can return the difference between the two.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String nowString = simpleDate.format(new Date());
            holder.time.setText(TimeUtil.getTimeDifference(bean.getUpdateTime(), nowString));
        }

        //用户状态（1发起签署，2已签署，3待签署，4，签署任务，5未收取）
        if ("1".equals(bean.getUserState())) {
            // States 1, 2 and 4 show the time next to the badge, states 3 and 5 show the badge but
            // hide the time, and any other value hides both.
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setImageResource(R.mipmap.ic_fqqs);
            holder.time.setVisibility(View.VISIBLE);
        } else if ("2".equals(bean.getUserState())) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setImageResource(R.mipmap.ic_yqs);
            holder.time.setVisibility(View.VISIBLE);
        } else if ("3".equals(bean.getUserState())) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setImageResource(R.mipmap.ic_dqs);
            holder.time.setVisibility(View.GONE);
        } else if ("4".equals(bean.getUserState())) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setImageResource(R.mipmap.ic_qsrw);
            holder.time.setVisibility(View.VISIBLE);
        } else if ("5".equals(bean.getUserState())) {
            //未收取
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setImageResource(R.mipmap.ic_wxqs);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Holds the row's child views so getView looks them up only once per inflated row.
     */
    class ViewHolder {
        TextView name, time;
        ImageView img;
        RelativeLayout line;
        TextView tv_imgname;    //头像名称
        ImageView state;

    }
}
