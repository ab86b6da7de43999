/*
 * Text badge whose text can be set before or after the bar binds it to a TextView. setText stores
 * the text and, once bind has supplied a view, updates that view immediately. bind applies the
 * background, the padding and the stored text.
 */
package com.solvefen.base.lib.bottomnavigation;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 文字角标（如未读数）
 */
public class TextBadgeItem {

    private int borderWidth;
    private int backgroundColorRes;
    private CharSequence text;
    private boolean hideOnSelect;
    private TextView view;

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
        if (view != null) {
            view.setText(text);
            // Hidden when the text is null, empty or exactly "0", so a count of 0 shows no badge;
            // "00" or " 0" are still shown.
            view.setVisibility(TextUtils.isEmpty(text) || "0".equals(text.toString()) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public CharSequence getText() {
        return text;
    }

    //显示在导航栏条目上的角标视图；文字为空或 0 时隐藏
    void bind(TextView view) {
        this.view = view;
        if (backgroundColorRes != 0) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), backgroundColorRes));
        }
        // Horizontal padding is twice borderWidth in raw pixels, so a width of 3 gives 6 px on
        // each side.
        view.setPadding(borderWidth * 2, 0, borderWidth * 2, 0);
        // Applying the stored text through setText also sets visibility, so a badge bound with no
        // text starts hidden.
        setText(text);
    }

    public TextView getView() {
        return view;
    }

    public TextBadgeItem setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
        return this;
    }
}
