/*
 * Generated-style ButterKnife binder that looks up OnlySignStampActivity's views by id under a
 * root view and stores them in the activity's fields. Three of those views (layoutReturn,
 * textRight, ivLed) also get click listeners that all forward to the activity's single onClick.
 * The binder keeps its own references to those three views so unbind can detach their listeners
 * after the activity's fields are nulled. Binding happens once in a constructor; unbind may be
 * called once, and a second call throws.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.widgets.CircleImageView;

public class OnlySignStampActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings are already cleared.
     */
    private OnlySignStampActivity target;

    /**
     * Kept apart from the activity's field so unbind can still reach this view to remove its
     * listener.
     */
    private View layoutReturnView;

    private View textRightView;

    private View ivLedView;

    @UiThread
    public OnlySignStampActivity_ViewBinding(OnlySignStampActivity target) {
        // Uses the window's decor view as the search root, so ids anywhere in the activity's
        // layout are found; the content view must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlySignStampActivity_ViewBinding(final OnlySignStampActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted description only goes into that error message.
        target.icHeadpic = Utils.findRequiredViewAsType(source, R.id.ic_headpic, "field 'icHeadpic'", CircleImageView.class);
        target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
        View view;
        // Looked up and cast in two steps because the same view also needs a listener; the
        // description names both the field and the method for error reporting.
        view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onClick'");
        target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
        layoutReturnView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls onClick once;
        // doClick passes the clicked view on so onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
        target.icDown = Utils.findRequiredViewAsType(source, R.id.ic_down, "field 'icDown'", ImageView.class);
        target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rvTitle'", RelativeLayout.class);
        target.icHeadright = Utils.findRequiredViewAsType(source, R.id.ic_headright, "field 'icHeadright'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.text_right, "field 'textRight' and method 'onClick'");
        target.textRight = Utils.castView(view, R.id.text_right, "field 'textRight'", TextView.class);
        textRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_led, "field 'ivLed' and method 'onClick'");
        target.ivLed = Utils.castView(view, R.id.iv_led, "field 'ivLed'", ImageView.class);
        ivLedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
        target.rvLed = Utils.findRequiredViewAsType(source, R.id.rv_led, "field 'rvLed'", RelativeLayout.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OnlySignStampActivity target = this.target;
        // Guards against a second unbind, which would otherwise hit the already-null listener
        // views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binder never points at a half-unbound activity.
        this.target = null;

        target.icHeadpic = null;
        target.icHeadleft = null;
        target.tvClose = null;
        target.layoutReturn = null;
        target.tvHeadmiddle = null;
        target.icDown = null;
        target.rvTitle = null;
        target.icHeadright = null;
        target.textRight = null;
        target.layoutRight = null;
        target.ivLed = null;
        target.ivSign = null;
        target.rvLed = null;
        target.listview = null;

        // The anonymous listeners capture target, so removing them stops the views from keeping
        // the activity reachable.
        layoutReturnView.setOnClickListener(null);
        layoutReturnView = null;
        textRightView.setOnClickListener(null);
        textRightView = null;
        ivLedView.setOnClickListener(null);
        ivLedView = null;
    }
}
