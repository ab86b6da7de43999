/*
 * Holds one tab's icon, title, optional active color and optional text badge. BottomNavigationBar
 * reads these package-private fields directly when it builds and colors tabs.
 */
package com.solvefen.base.lib.bottomnavigation;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * 底部导航栏的一个条目：图标、标题和选中颜色
 */
public class BottomNavigationItem {

    int iconRes;
    String title;
    /**
     * 0 means no color resource has been set.
     */
    int activeColorRes;
    TextBadgeItem badgeItem;

    public BottomNavigationItem(@DrawableRes int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    //选中时的颜色，未设置时使用导航栏的 activeColor
    public BottomNavigationItem setActiveColorResource(@ColorRes int colorRes) {
        this.activeColorRes = colorRes;
        return this;
    }

    //条目右上角的文字角标
    public BottomNavigationItem setBadgeItem(TextBadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }
}
