/*
 * Connects CompanyApplyActivity to its layout. The constructor looks up five views by id, assigns
 * them to the activity's fields and sends clicks on the return area and the right-hand text to the
 * activity's onClick. unbind reverses this by clearing the fields and the listeners, and it may be
 * called only once per binding.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.sealsignbao.R;

/**
 * {@link CompanyApplyActivity} ViewBinding
 */

public class CompanyApplyActivity_ViewBinding implements Unbinder {
    private CompanyApplyActivity target;

    /**
     * Kept so unbind can remove the click listeners from the return layout and the right-hand text
     * view.
     */
    private View view2131296672;
    private View view2131296908;

    @UiThread
    public CompanyApplyActivity_ViewBinding(CompanyApplyActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyApplyActivity_ViewBinding(final CompanyApplyActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is missing from the layout or the view has another
        // type, naming the field in the message.
        target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onClick'");
        target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
        view2131296672 = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, then forwards to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
        target.homeGridlist1 = Utils.findRequiredViewAsType(source, R.id.home_gridlist1, "field 'homeGridlist1'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.text_right, "field 'textRight' and method 'onClick'");
        target.textRight = Utils.castView(view, R.id.text_right, "field 'textRight'", TextView.class);
        view2131296908 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyApplyActivity target = this.target;
        // A second unbind fails here instead of clearing a target that is already gone.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.icHeadleft = null;
        target.layoutReturn = null;
        target.tvHeadmiddle = null;
        target.homeGridlist1 = null;
        target.textRight = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        view2131296672.setOnClickListener(null);
        view2131296672 = null;
        view2131296908.setOnClickListener(null);
        view2131296908 = null;
    }
}
