/*
 * Lets the user fill in a list of HomeInfo form rows taken from one of two stored lists in
 * MyApplication, chosen by the intent's "type" extra, at the slot given by its "state" extra. Each
 * row is an EditText in a RecyclerView: rows whose state is "1" open a date dialog, rows whose
 * state is "2" open an options picker, and other rows take typed text, which each row's
 * TextWatcher copies into the row's content. Picker choices rewrite the group codes of rows, and
 * setItemVis turns those codes into shown or collapsed rows. Leaving by the header's return button
 * or the back key writes infodata back into the same slot before the screen finishes.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.solvefen.base.lib.utils.VUtils;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.HomeInfo;
import com.solvefen.sealsignbao.utils.DateUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.widgets.dialog.DateDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The list is only loaded when the intent carries extras; without them initdata never runs, so the
 * RecyclerView gets no adapter and infodata stays an empty list.
 */
public class CompanyApplyActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.home_gridlist1)
    RecyclerView homeGridlist1;
    private Intent tran;

    HomeAdapter adapter;

    /**
     * Rows being edited. It starts empty and is replaced by the stored list for the chosen slot
     * when one exists; the adapter, the TextWatchers and the picker all read and change this same
     * list.
     */
    private List<HomeInfo> infodata;

    Bundle bundle;
    /**
     * Index of the slot in the stored list that is read in initdata and written back in setvalue.
     */
    private int state;

    /**
     * Last start and end dates typed into rows whose timeflag is "s" or "e". They are shared
     * across rows so that an end date in one row can be checked against a start date in another.
     */
    private String staTime = "";
    private String endTime = "";
    /**
     * A second start and end pair, fed by rows whose moretimeflag is "s" or "e" and checked
     * separately from the first pair.
     */
    private String morestaTime = "";
    private String moreendTime = "";
    /**
     * 0 selects MyApplication.saveFWinfo, and any other value selects saveLDinfo.
     */
    private int type;

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("填写条目");
        infodata = new ArrayList<>();
        showLoading();

        // Bundle.getInt returns 0 for a missing key, so an intent without "state" or "type" uses
        // the first slot of saveFWinfo.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            state = bundle.getInt("state");
            type=bundle.getInt("type");
            initdata();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sign_fill_in;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    public void initdata() {
        if (type==0){
            // The slot is loaded only when the index exists; otherwise infodata stays empty and
            // the list shows no rows, but the adapter is still set.
            if (MyApplication.saveFWinfo.size()>state){
                infodata=MyApplication.saveFWinfo.get(state);
            }
        }else{
            if (MyApplication.saveLDinfo.size()>state){
                infodata=MyApplication.saveLDinfo.get(state);
            }
        }
        initlistview();
    }

    //初始化
    private void initlistview() {
        adapter = new HomeAdapter();
        homeGridlist1.setLayoutManager(new LinearLayoutManager(this));
        homeGridlist1.setAdapter(adapter);
        homeGridlist1.setNestedScrollingEnabled(false);
    }

    @OnClick({R.id.layout_return, R.id.text_right})
    public void onClick(View view) {
        switch (view.getId()) {
            // The right header text has no action.
            case R.id.text_right:
                break;
            case R.id.layout_return:
                setvalue();
                break;
        }
    }

    /**
     * Writes infodata back into the slot it was read from, but only when that index exists, then
     * closes the screen. Both the return button and the back key go through here, so edits are
     * kept on either exit.
     */
    private void setvalue() {
        if (type==0){
            if (MyApplication.saveFWinfo.size()> state){
                MyApplication.saveFWinfo.set(state,infodata);
            }
        }else{
            if(MyApplication.saveLDinfo.size()>state){
                MyApplication.saveLDinfo.set(state,infodata);
            }
        }
        finish();
    }

    /**
     * EditText获取焦点并显示软键盘
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the window to show the keyboard whenever it gains
        // focus, not just this once.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Kept in a field because the custom layout's buttons are wired before build() returns and
     * must reach the picker later, when they are clicked.
     */
    private OptionsPickerView pvCustomOptions;

    /**
     * Builds and shows a one-level picker over item, titled msg, and replaces pvCustomOptions on
     * every call. On confirm, the chosen string is written into editText, and it may flip group
     * codes in infodata so that dependent rows show or hide. In setItemVis, even codes show a row
     * and odd codes collapse it.
     */
    private void initCustomOptionPicker(final List<String> item, final String msg, final EditText editText) {//条件选择器初始化，自定义布局
        pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (item.get(options1).equals("有试用期")) {
                    // "有试用期" turns every group "1" row into "2", so those rows become visible;
                    // "无试用期" below turns them back to "1" and hides them.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("1".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "2";
                            }
                        }
                    }
                } else if (item.get(options1).equals("无试用期")) {
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("2".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "1";
                            }
                        }
                    }
                } else if (item.get(options1).equals("固定期限")) {
                    // Each of the three term options shows one pair and hides the other two. For
                    // example, "固定期限" turns 3 into 4, which is shown, while 6 into 5 and 8 into 7
                    // hide the rows of the other choices. No new value matches a later check in
                    // the same branch, so each row changes at most once per pass.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("3".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "4";
                            }
                            if ("6".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "5";
                            }
                            if ("8".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "7";
                            }
                        }
                    }
                } else if (item.get(options1).equals("无固定期限")) {
                    // "无固定期限" shows group 6 rows (5 becomes 6) and hides the rows of groups 4 and
                    // 8.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("4".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "3";
                            }
                            if ("5".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "6";
                            }
                            if ("8".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "7";
                            }
                        }
                    }
                } else if (item.get(options1).equals("以完成一定的工作为期限")) {
                    // This option shows group 8 rows (7 becomes 8) and hides the rows of groups 4
                    // and 6.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("4".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "3";
                            }
                            if ("6".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "5";
                            }
                            if ("7".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "8";
                            }
                        }
                    }
                } else if (item.get(options1).equals("现金")) {
                    // "现金" shows group 10 rows and hides group 12 rows; "转账" below does the
                    // reverse.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("9".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "10";
                            }
                            if ("12".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "11";
                            }
                        }
                    }
                } else if (item.get(options1).equals("转账")) {
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("11".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "12";
                            }
                            if ("10".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "9";
                            }
                        }
                    }
                } else if (item.get(options1).equals("固定工资制度")) {
                    // "固定工资制度" shows group 14 rows and hides group 16 rows.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("13".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "14";
                            }
                            if ("16".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "15";
                            }
                        }
                    }
                } else if (item.get(options1).equals("基本工资和绩效相结合")) {
                    // "基本工资和绩效相结合" shows group 16 rows and hides group 14 rows.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("14".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "13";
                            }
                            if ("15".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "16";
                            }
                        }
                    }
                } else if (item.get(options1).equals("计件工资制")) {
                    // "计件工资制" hides both groups 14 and 16, so neither set of rows shows.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("14".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "13";
                            }
                            if ("16".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "15";
                            }
                        }
                    }
                } else if (item.get(options1).equals("仲裁委员机构")) {
                    // "仲裁委员机构" shows group 18 rows and hides group 20 rows; "人民法院" below does the
                    // reverse.
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("17".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "18";
                            }
                            if ("20".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "19";
                            }
                        }
                    }
                } else if (item.get(options1).equals("人民法院")) {
                    for (int i = 0; i < infodata.size(); i++) {
                        if (infodata.get(i).group != null) {
                            if ("18".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "17";
                            }
                            if ("19".equals(infodata.get(i).group)) {
                                infodata.get(i).group = "20";
                            }
                        }
                    }
                }

                // An option not listed above only sets the text. setText fires the row's
                // TextWatcher, which stores the choice as the row's content; notifyDataSetChanged
                // then rebinds every row so that setItemVis applies the new group codes.
                editText.setText(item.get(options1));
                adapter.notifyDataSetChanged();
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        TextView title = (TextView) v.findViewById(R.id.tv_title);
                        title.setText(msg);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel's current position to the select
                                // listener above before the dialog closes. Cancel only dismisses,
                                // so the text and the groups stay unchanged.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });

                    }
                })
                .setSelectOptions(item.size() / 2)
                .isCenterLabel(true)
                .isDialog(true)
                .build();

        pvCustomOptions.setPicker(item);//条件选择器
        pvCustomOptions.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through setvalue, which saves and calls finish
        // itself; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setvalue();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows one EditText row per infodata entry. Binding sets the hint from the title, whether the
     * field can be typed into from state, and the row's visibility from group.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    CompanyApplyActivity.this).inflate(R.layout.sign_edittext_item, parent,
                    false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Holders are kept out of the recycle pool, so a holder that carries one row's
            // TextWatcher and collapsed layout params is not reused for another position.
            holder.setIsRecyclable(false);
            holder.tvname.setHint(infodata.get(position).getTitle());
            // States "1" and "2" make the field non-focusable, so a tap reaches the click handler
            // that opens the dialog or picker instead of the keyboard; the arrow icon marks these
            // rows.
            if ("1".equals(infodata.get(position).getState())) {
                holder.tvname.setFocusable(false);
                holder.tvname.setFocusableInTouchMode(false);
                holder.right.setVisibility(View.VISIBLE);
            } else if ("2".equals(infodata.get(position).getState())) {
                holder.tvname.setFocusable(false);
                holder.tvname.setFocusableInTouchMode(false);
                holder.right.setVisibility(View.VISIBLE);
            } else {
                holder.right.setVisibility(View.GONE);
                holder.tvname.setFocusable(true);
                holder.tvname.setFocusableInTouchMode(true);
            }
            setItemVis(holder, position);

            // The tag records which position this field was bound to, and afterTextChanged only
            // stores text while the tag still matches.
            holder.tvname.setTag(position);
            holder.tvname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.tvname.getTag().equals(position)){
                        infodata.get(position).setContent(s.toString());
                    }

                    // Rows flagged "s" or "e" also record their text as the shared start or end
                    // date.
                    if (infodata.get(position).timeflag != null) {
                        if ("s".equals(infodata.get(position).timeflag)) {
                            staTime = s.toString();
                        } else if ("e".equals(infodata.get(position).timeflag)) {
                            endTime = s.toString();
                        }
                    }
                    if (infodata.get(position).moretimeflag != null) {
                        if ("s".equals(infodata.get(position).moretimeflag)) {
                            morestaTime = s.toString();
                        } else if ("e".equals(infodata.get(position).moretimeflag)) {
                            moreendTime = s.toString();
                        }
                    }


                    // When both dates are set, DateUtils.daysBetween gives a count, and a negative
                    // count means the end comes before the start, so the field just edited is
                    // cleared. Clearing fires this watcher again with empty text, which empties
                    // that date, so the check is skipped on that pass. A ParseException is only
                    // printed, and the text is kept.
                    if (!TextUtils.isEmpty(staTime) && !TextUtils.isEmpty(endTime)) {
                        try {
                            int n = DateUtils.daysBetween(staTime, endTime);
                            if (n < 0) {
                                showToast("结束时间需大于开始时间");
                                holder.tvname.setText("");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                    // The moretimeflag pair is checked the same way, independently of the first
                    // pair.
                    if (!TextUtils.isEmpty(morestaTime) && !TextUtils.isEmpty(moreendTime)) {
                        try {
                            int n = DateUtils.daysBetween(morestaTime, moreendTime);
                            if (n < 0) {
                                showToast("结束时间需大于开始时间");
                                holder.tvname.setText("");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // 监听挂上后再填入已保存的内容，开始、结束时间随之记下
            if (!TextUtils.isEmpty(infodata.get(position).getContent())) {
                holder.tvname.setText(infodata.get(position).getContent());
            }

        }

        private void setItemVis(MyViewHolder holder, int position) {
            // Even group codes show the row, and odd codes from 1 to 19 collapse it. For example,
            // a row in group "3" stays hidden until "固定期限" turns it into "4". An empty or unlisted
            // code leaves the row's visibility as it was.
            if (!TextUtils.isEmpty(infodata.get(position).group)) {
                if ("1".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("2".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("3".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("4".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("5".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("6".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("7".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("8".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("9".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("10".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("11".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("12".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("13".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("14".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("15".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("16".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("17".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("18".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                } else if ("19".equals(infodata.get(position).group)) {
                    holder.setVisibility(false);
                } else if ("20".equals(infodata.get(position).group)) {
                    holder.setVisibility(true);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Hidden rows still count here, because they are collapsed rather than removed.
            return infodata.size();
        }

        /**
         * Holds a row's field and its arrow icon, and handles taps on the field.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            EditText tvname;
            ImageView right;

            public void setVisibility(boolean isVisible) {
                // Collapsing sets the width and height to zero as well as GONE, so the row leaves
                // no gap; showing restores wrap-content height and full width. setLayoutParams
                // applies the changed params.
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (isVisible) {
                    param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                    param.height = 0;
                    param.width = 0;
                }
                itemView.setLayoutParams(param);
            }

            public MyViewHolder(View view) {
                super(view);
                tvname = (EditText) view
                        .findViewById(R.id.tv_name);
                right = (ImageView) view.findViewById(R.id.iv_right);
                // The holder itself listens for taps; typed rows are unaffected because onClick
                // only acts on states "1" and "2".
                tvname.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the row as laid out at the moment of the tap. The
                // keyboard is hidden first if it is showing, since these fields are not typed
                // into.
                if ("1".equals(infodata.get(getLayoutPosition()).getState())) {
                    if (VUtils.isSoftInputShow(CompanyApplyActivity.this)) {
                        VUtils.showHideSoftInput(tvname, false);
                    }
                    DateDialog.TimeDialog(mActivity, tvname, "请选择时间");
                }
                if ("2".equals(infodata.get(getLayoutPosition()).getState())) {
                    if (VUtils.isSoftInputShow(CompanyApplyActivity.this)) {
                        VUtils.showHideSoftInput(tvname, false);
                    }
                    // The row's array supplies the options and its title heads the picker; the
                    // chosen option is written back into this field.
                    initCustomOptionPicker(infodata.get(getLayoutPosition()).array, infodata.get(getLayoutPosition()).getTitle(), tvname);
                }
            }


        }

    }

}
