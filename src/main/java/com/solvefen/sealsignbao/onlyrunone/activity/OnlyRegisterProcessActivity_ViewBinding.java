/*
 * Connects the views of an OnlyRegisterProcessActivity's layout to that activity's fields, and
 * sends taps on nine of those views to its onClick method. The constructor looks up each view by
 * resource id under one root view, casts it to the field's type and assigns it. Each clickable
 * view also gets a debouncing listener, and this object keeps its own reference to that view.
 * unbind reverses all of this: it clears the activity's fields and removes the listeners, and it
 * may succeed only once per binding.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;

public class OnlyRegisterProcessActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private OnlyRegisterProcessActivity target;
    /**
     * These viewXxx fields hold the clickable views so that unbind can still reach them and remove
     * their listeners after the activity's own fields have been nulled.
     */
    private View viewLayoutReturn;
    private View viewTextRight;
    private View viewIvCompany;
    private View viewIvIc;
    private View viewIvSignet;
    private View viewIvShuiwu;
    private View viewIvBank;
    private View viewIvSociety;
    private View viewIvFinish;

    @UiThread
    public OnlyRegisterProcessActivity_ViewBinding(OnlyRegisterProcessActivity target) {
        // Uses the window's decor view as the search root, so every id is looked up across the
        // whole window; the activity's content must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OnlyRegisterProcessActivity_ViewBinding(OnlyRegisterProcessActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType finds and casts in one step; a missing id or a view of the wrong
        // class throws here, and the quoted text names the field in the error message.
        target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
        // Clickable views are fetched as a plain View first, so the same instance can be cast into
        // the activity's field and also kept in this object for unbind.
        View view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onClick'");
        target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
        viewLayoutReturn = view;
        // The debouncing listener collapses rapid repeat taps into a single onClick call instead
        // of delivering each one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every handler calls the same onClick method, so the activity must tell the nine
                // sources apart by the clicked view, for example by its id.
                target.onClick(clickedView);
            }
        });
        target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
        // The local variable view is reused for each clickable lookup; its value is copied into a
        // field right away, so reusing it loses nothing.
        view = Utils.findRequiredView(source, R.id.text_right, "field 'text_right' and method 'onClick'");
        target.text_right = Utils.castView(view, R.id.text_right, "field 'text_right'", TextView.class);
        viewTextRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.ptrDefaultFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrDefaultFrameLayout, "field 'ptrDefaultFrameLayout'", PtrDefaultFrameLayout.class);
        // The status images from here through iv_society_in_status are bound without listeners, so
        // tapping them does nothing through this binding.
        target.iv_company_in_status = Utils.findRequiredViewAsType(source, R.id.iv_company_in_status, "field 'iv_company_in_status'", ImageView.class);
        target.iv_ic_in_status = Utils.findRequiredViewAsType(source, R.id.iv_ic_in_status, "field 'iv_ic_in_status'", ImageView.class);
        target.iv_signt_in_status = Utils.findRequiredViewAsType(source, R.id.iv_signt_in_status, "field 'iv_signt_in_status'", ImageView.class);
        target.iv_dianzi_signet = Utils.findRequiredViewAsType(source, R.id.iv_dianzi_signet, "field 'iv_dianzi_signet'", ImageView.class);
        target.iv_wuli_signet = Utils.findRequiredViewAsType(source, R.id.iv_wuli_signet, "field 'iv_wuli_signet'", ImageView.class);
        target.iv_shuiwu_in_status = Utils.findRequiredViewAsType(source, R.id.iv_shuiwu_in_status, "field 'iv_shuiwu_in_status'", ImageView.class);
        target.iv_bank_in_status = Utils.findRequiredViewAsType(source, R.id.iv_bank_in_status, "field 'iv_bank_in_status'", ImageView.class);
        target.iv_society_in_status = Utils.findRequiredViewAsType(source, R.id.iv_society_in_status, "field 'iv_society_in_status'", ImageView.class);
        // From here through iv_finish, seven image views repeat the find, cast, keep and listen
        // pattern. Together with layoutReturn and text_right, that makes nine listeners, and
        // unbind removes exactly these nine.
        view = Utils.findRequiredView(source, R.id.iv_company, "field 'iv_company' and method 'onClick'");
        target.iv_company = Utils.castView(view, R.id.iv_company, "field 'iv_company'", ImageView.class);
        viewIvCompany = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_ic, "field 'iv_ic' and method 'onClick'");
        target.iv_ic = Utils.castView(view, R.id.iv_ic, "field 'iv_ic'", ImageView.class);
        viewIvIc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_signet, "field 'iv_signet' and method 'onClick'");
        target.iv_signet = Utils.castView(view, R.id.iv_signet, "field 'iv_signet'", ImageView.class);
        viewIvSignet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_shuiwu, "field 'iv_shuiwu' and method 'onClick'");
        target.iv_shuiwu = Utils.castView(view, R.id.iv_shuiwu, "field 'iv_shuiwu'", ImageView.class);
        viewIvShuiwu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bank, "field 'iv_bank' and method 'onClick'");
        target.iv_bank = Utils.castView(view, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
        viewIvBank = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_society, "field 'iv_society' and method 'onClick'");
        target.iv_society = Utils.castView(view, R.id.iv_society, "field 'iv_society'", ImageView.class);
        viewIvSociety = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_finish, "field 'iv_finish' and method 'onClick'");
        target.iv_finish = Utils.castView(view, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
        viewIvFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * A subclass that overrides unbind must call this version so the fields and listeners are
     * still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        OnlyRegisterProcessActivity target = this.target;
        // target is cleared right after this check, so a second call to unbind throws instead of
        // dereferencing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views; any later use of these
        // fields in the activity throws NullPointerException.
        target.icHeadleft = null;
        target.layoutReturn = null;
        target.tvHeadmiddle = null;
        target.text_right = null;
        target.scrollView = null;
        target.ptrDefaultFrameLayout = null;
        target.iv_company_in_status = null;
        target.iv_ic_in_status = null;
        target.iv_signt_in_status = null;
        target.iv_dianzi_signet = null;
        target.iv_wuli_signet = null;
        target.iv_shuiwu_in_status = null;
        target.iv_bank_in_status = null;
        target.iv_society_in_status = null;
        target.iv_company = null;
        target.iv_ic = null;
        target.iv_signet = null;
        target.iv_shuiwu = null;
        target.iv_bank = null;
        target.iv_society = null;
        target.iv_finish = null;

        // Each listener captured the constructor's target parameter, not this object's field, so
        // nulling the field alone would leave the activity reachable through its views. Removing
        // each listener breaks that link.
        viewLayoutReturn.setOnClickListener(null);
        viewLayoutReturn = null;
        viewTextRight.setOnClickListener(null);
        viewTextRight = null;
        viewIvCompany.setOnClickListener(null);
        viewIvCompany = null;
        viewIvIc.setOnClickListener(null);
        viewIvIc = null;
        viewIvSignet.setOnClickListener(null);
        viewIvSignet = null;
        viewIvShuiwu.setOnClickListener(null);
        viewIvShuiwu = null;
        viewIvBank.setOnClickListener(null);
        viewIvBank = null;
        viewIvSociety.setOnClickListener(null);
        viewIvSociety = null;
        viewIvFinish.setOnClickListener(null);
        viewIvFinish = null;
    }
}
