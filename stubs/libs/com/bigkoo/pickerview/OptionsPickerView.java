// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView): a dialog with one list per level
// (1-3 levels, linked: picking a level refills the next ones); confirming reports the picked indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final int textSize;
    private final int textColorCenter;
    /**
     * The real picker shows each level on a scrolling WheelView whose centred item is the choice.
     * This stub uses plain ListViews, where a tap selects an item.
     */
    private final ListView[] wheels = new ListView[3];
    private final WheelAdapter[] adapters = new WheelAdapter[3];
    private final int[] picked = new int[3];

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(Builder builder) {
        super(builder.context, builder.isDialog);
        optionsSelectListener = builder.optionsSelectListener;
        textSize = builder.contentTextSize;
        textColorCenter = builder.textColorCenter;
        picked[0] = builder.option1;

        if (builder.layoutRes == 0) {
            contentContainer.addView(createHeader(builder.title, this));
        } else {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
            contentContainer.addView(custom, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView wheel = new ListView(context);
            wheel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            wheel.setDivider(new ColorDrawable(builder.dividerColor));
            wheel.setDividerHeight(1);
            adapters[i] = new WheelAdapter(context, textSize, textColorCenter, dp(4), dp(10));
            wheel.setAdapter(adapters[i]);
            wheel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(level, position);
                }
            });
            wheel.setVisibility(View.GONE);
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, dp(220), 1f));
        }
        contentContainer.addView(row);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels[0].setVisibility(View.VISIBLE);
        wheels[1].setVisibility(options2Items != null ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(options3Items != null ? View.VISIBLE : View.GONE);
        if (options1Items == null || picked[0] >= options1Items.size()) {
            picked[0] = 0;
        }
        picked[1] = 0;
        picked[2] = 0;
        for (int i = 0; i < 3; i++) {
            refresh(i);
        }
    }

    /** Reports the current choice to the OnOptionsSelectListener. */
    public void returnData() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(picked[0], picked[1], picked[2], clickView);
        }
    }

    @Override
    public void onClick(View v) {
        if (TAG_SUBMIT.equals(v.getTag())) {
            clickView = v;
            returnData();
        }
        dismiss();
    }

    private void select(int level, int position) {
        picked[level] = position;
        for (int i = level + 1; i < 3; i++) {
            picked[i] = 0;
        }
        for (int i = level; i < 3; i++) {
            refresh(i);
        }
    }

    private void refresh(int level) {
        List<?> data = levelData(level);
        adapters[level].setData(data, picked[level]);
        if (!data.isEmpty()) {
            wheels[level].setItemChecked(picked[level], true);
            wheels[level].setSelection(picked[level]);
        }
    }

    private List<?> levelData(int level) {
        List<?> data = null;
        if (level == 0) {
            data = options1Items;
        } else if (level == 1) {
            data = itemAt(options2Items, picked[0]);
        } else {
            List<List<T>> byFirst = itemAt(options3Items, picked[0]);
            data = itemAt(byFirst, picked[1]);
        }
        return data == null ? Collections.emptyList() : data;
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static class WheelAdapter extends BaseAdapter {
        private final Context context;
        private final int textSize;
        private final int textColorCenter;
        private final int padH;
        private final int padV;
        private List<?> data = Collections.emptyList();
        private int selected;

        WheelAdapter(Context context, int textSize, int textColorCenter, int padH, int padV) {
            this.context = context;
            this.textSize = textSize;
            this.textColorCenter = textColorCenter;
            this.padH = padH;
            this.padV = padV;
        }

        void setData(List<?> data, int selected) {
            this.data = data;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padH, padV, padH, padV);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            Object item = data.get(position);
            if (item instanceof IPickerViewData) {
                tv.setText(((IPickerViewData) item).getPickerViewText());
            } else {
                tv.setText(item == null ? "" : String.valueOf(item));
            }
            tv.setTextColor(position == selected ? textColorCenter : 0xFFA8A8A8);
            return tv;
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String title;
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int contentTextSize = 18;
        private int layoutRes;
        private CustomListener customListener;
        private int option1;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /** The app's own layout replaces the title bar; the lists are added below it. */
        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        /**
         * The real builder also has overloads that preset the second and third levels. Here only
         * the first level can be preset; the others always start at 0.
         */
        public Builder setSelectOptions(int option1) {
            this.option1 = option1;
            return this;
        }

        /** Labels are not shown by this picker, so there is nothing to centre. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
