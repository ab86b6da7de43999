package com.solvefen.base.lib.bottomnavigation;

import android.support.annotation.ColorRes;

/**
 * 文字角标（如未读数）
 */
public class TextBadgeItem {

    private int borderWidth;
    private int backgroundColorRes;
    private CharSequence text;
    private boolean hideOnSelect;

    public TextBadgeItem setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public TextBadgeItem setBackgroundColorResource(@ColorRes int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public TextBadgeItem setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public TextBadgeItem setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
        return this;
    }
}
