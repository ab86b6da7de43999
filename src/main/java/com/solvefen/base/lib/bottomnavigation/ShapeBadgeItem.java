/*
 * Chainable holder for a shape badge's settings: shape, color resource, gravity and a
 * hide-on-select flag. Each setter stores its value and returns the same instance.
 */
package com.solvefen.base.lib.bottomnavigation;

import android.support.annotation.ColorRes;

/**
 * 图形角标（如红点）；shape 0 为圆形
 */
public class ShapeBadgeItem {

    private int shape;
    private int shapeColorRes;
    private int gravity;
    private boolean hideOnSelect;

    public ShapeBadgeItem setShape(int shape) {
        this.shape = shape;
        return this;
    }

    /**
     * Takes a color resource id, not a color int.
     */
    public ShapeBadgeItem setShapeColorResource(@ColorRes int colorRes) {
        this.shapeColorRes = colorRes;
        return this;
    }

    public ShapeBadgeItem setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public ShapeBadgeItem setHideOnSelect(boolean hideOnSelect) {
        this.hideOnSelect = hideOnSelect;
        return this;
    }
}
