/*
 * Horizontal bar of equal-width tabs built from added items. The setters only store values.
 * initialise then builds one vertical icon-and-title tab per item, plus a badge view when the item
 * has one, and selects the clamped first position without notifying the listener. Each tab click
 * goes to selectTab, which recolors every tab, picks the bar background, hides unselected titles
 * in shifting mode and reports the change to the listener. Mode and color changes take effect on
 * the next selection; added items appear only after the next initialise.
 */
package com.solvefen.base.lib.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：addItem 添加条目，initialise 生成各个标签；点击标签时着色并回调 OnTabSelectedListener
 */
public class BottomNavigationBar extends LinearLayout {

    /**
     * MODE_DEFAULT behaves as shifting when there are more than three items, and as fixed
     * otherwise.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_FIXED = 1;
    public static final int MODE_SHIFTING = 2;

    /**
     * BACKGROUND_STYLE_DEFAULT behaves as ripple exactly when the mode works out to shifting.
     */
    public static final int BACKGROUND_STYLE_DEFAULT = 0;
    public static final int BACKGROUND_STYLE_STATIC = 1;
    public static final int BACKGROUND_STYLE_RIPPLE = 2;

    private int mode = MODE_DEFAULT;
    private int backgroundStyle = BACKGROUND_STYLE_DEFAULT;
    private int activeColor = Color.BLACK;
    private int inActiveColor = Color.GRAY;

    private List<BottomNavigationItem> items = new ArrayList<>();
    private List<View> tabs = new ArrayList<>();
    private int firstSelectedPosition = 0;
    /**
     * -1 means nothing is selected yet. initialise resets it so its first selection is not treated
     * as a reselect.
     */
    private int selectedPosition = -1;
    private OnTabSelectedListener tabSelectedListener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public BottomNavigationBar setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        return this;
    }

    /**
     * Converted from a resource id immediately, so the argument must be a color resource and not a
     * color int.
     */
    public BottomNavigationBar setActiveColor(@ColorRes int colorRes) {
        this.activeColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public BottomNavigationBar setInActiveColor(@ColorRes int colorRes) {
        this.inActiveColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        this.firstSelectedPosition = position;
        return this;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
        return this;
    }

    //（重新）生成所有标签，并选中 firstSelectedPosition（不回调监听器）
    public void initialise() {
        // Clearing the views and the tab list first makes a repeated call rebuild the bar instead
        // of adding duplicate tabs.
        removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        // The bar is 56dp tall, and tabs share the width equally through width 0 and weight 1.
        int height = dp(56);
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconRes);
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));

            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (item.badgeItem != null) {
                TextView badge = new TextView(getContext());
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setTextColor(Color.WHITE);
                tab.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // bind keeps the view, so later setText calls on the badge update this tab in
                // place.
                item.badgeItem.bind(badge);
            }

            // A final copy of the index, so each click listener selects its own tab.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, true);
                }
            });
            addView(tab, new LayoutParams(0, height, 1));
            tabs.add(tab);
        }
        if (!items.isEmpty()) {
            // Clamps the index into range: with 4 items, a first position of 7 becomes 3 and -2
            // becomes 0.
            int first = Math.max(0, Math.min(firstSelectedPosition, items.size() - 1));
            selectTab(first, false);
        }
    }

    //选中某个标签并着色，callListener 为 true 时（点击标签）回调监听器
    private void selectTab(int position, boolean callListener) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // For example, 4 items in default mode give shifting and 3 give fixed. Under ripple, the
        // bar takes the selected item's color and the selected tab is drawn white.
        boolean shifting = mode == MODE_SHIFTING || (mode == MODE_DEFAULT && items.size() > 3);
        boolean ripple = backgroundStyle == BACKGROUND_STYLE_RIPPLE
                || (backgroundStyle == BACKGROUND_STYLE_DEFAULT && shifting);
        int selectedColor = itemActiveColor(items.get(position));
        setBackgroundColor(ripple ? selectedColor : Color.WHITE);
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) tabs.get(i);
            // Relies on initialise adding the icon first and the title second in every tab.
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            boolean selected = i == position;
            int color;
            if (ripple) {
                color = selected ? Color.WHITE : inActiveColor;
            } else {
                color = selected ? itemActiveColor(items.get(i)) : inActiveColor;
            }
            icon.setColorFilter(color);
            title.setTextColor(color);
            // Shifting mode shows only the selected tab's title.
            title.setVisibility(shifting && !selected ? GONE : VISIBLE);
            tab.setSelected(selected);
        }
        if (callListener && tabSelectedListener != null) {
            // Clicking the selected tab again gives onTabReselected. A change gives
            // onTabUnselected for the old tab, skipped when no tab was selected, then
            // onTabSelected.
            if (oldPosition == position) {
                tabSelectedListener.onTabReselected(position);
            } else {
                if (oldPosition != -1) {
                    tabSelectedListener.onTabUnselected(oldPosition);
                }
                tabSelectedListener.onTabSelected(position);
            }
        }
    }

    private int itemActiveColor(BottomNavigationItem item) {
        // An activeColorRes of 0 means unset and falls back to the bar's activeColor.
        return item.activeColorRes != 0 ? ContextCompat.getColor(getContext(), item.activeColorRes) : activeColor;
    }

    private int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, so the result is 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called only for tab clicks, never for the selection made by initialise.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
