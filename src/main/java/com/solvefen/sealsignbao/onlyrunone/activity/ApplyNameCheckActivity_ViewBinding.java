/*
 * Wires ApplyNameCheckActivity to its layout. The two-argument constructor looks up each annotated
 * view by ID in source, requiring it to exist with the declared type, and stores it on the
 * activity. It routes clicks on text_right, layout_return and iv_yanshi_anli to target.onClick
 * through ButterKnife's DebouncingOnClickListener, which drops a repeat click fired before the
 * next main-loop pass. unbind reverses all of this, and must be called at most once.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.sealsignbao.R;

public class ApplyNameCheckActivity_ViewBinding implements Unbinder {
  private ApplyNameCheckActivity target;

  /**
   * Holds a clicked view so unbind can detach its listener; layout_return and iv_yanshi_anli have
   * no field on the activity, so this is the only reference to them.
   */
  private View view2131296908;

  private View view2131296672;

  private View view2131296624;

  @UiThread
  public ApplyNameCheckActivity_ViewBinding(ApplyNameCheckActivity target) {
    // Without an explicit root view, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyNameCheckActivity_ViewBinding(final ApplyNameCheckActivity target, View source) {
    this.target = target;

    View view;
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    // text_right is both a field and a click target, so it is found once as a plain View, then
    // cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.text_right, "field 'text_right' and method 'onClick'");
    target.text_right = Utils.castView(view, R.id.text_right, "field 'text_right'", TextView.class);
    view2131296908 = view;
    // Each click forwards the view itself, so onClick can tell the three sources apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.edit_zuzhi = Utils.findRequiredViewAsType(source, R.id.edit_zuzhi, "field 'edit_zuzhi'", EditText.class);
    target.edit_hangye_1 = Utils.findRequiredViewAsType(source, R.id.edit_hangye_1, "field 'edit_hangye_1'", EditText.class);
    target.edit_hangye_2 = Utils.findRequiredViewAsType(source, R.id.edit_hangye_2, "field 'edit_hangye_2'", EditText.class);
    target.edit_hangye_3 = Utils.findRequiredViewAsType(source, R.id.edit_hangye_3, "field 'edit_hangye_3'", EditText.class);
    target.edit_company_1 = Utils.findRequiredViewAsType(source, R.id.edit_company_1, "field 'edit_company_1'", EditText.class);
    target.edit_company_2 = Utils.findRequiredViewAsType(source, R.id.edit_company_2, "field 'edit_company_2'", EditText.class);
    target.edit_company_3 = Utils.findRequiredViewAsType(source, R.id.edit_company_3, "field 'edit_company_3'", EditText.class);
    // Click-only views are looked up without a field name, so a missing ID reports only the method
    // in its error text.
    view = Utils.findRequiredView(source, R.id.layout_return, "method 'onClick'");
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yanshi_anli, "method 'onClick'");
    view2131296624 = view;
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
    ApplyNameCheckActivity target = this.target;
    // A second unbind throws instead of silently passing, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first so any later unbind hits the guard above even if clearing the rest
    // fails.
    this.target = null;

    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.text_right = null;
    target.tv_address = null;
    target.edit_zuzhi = null;
    target.edit_hangye_1 = null;
    target.edit_hangye_2 = null;
    target.edit_hangye_3 = null;
    target.edit_company_1 = null;
    target.edit_company_2 = null;
    target.edit_company_3 = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    view2131296908.setOnClickListener(null);
    view2131296908 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296624.setOnClickListener(null);
    view2131296624 = null;
  }
}
