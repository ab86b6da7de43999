/*
 * Looks up the views of a Sign_form2Activity layout by id and stores them in the activity's
 * fields. Clicks on both the return layout and the tvSj field go to the activity's onClick, whose
 * switch on the view id tells them apart. A missing view or a wrong type fails at construction.
 * unbind clears every field and both listeners, and it may run only once.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.sealsignbao.R;

public class Sign_form2Activity_ViewBinding implements Unbinder {
  private Sign_form2Activity target;

  /**
   * Both clickable views are held here so unbind can detach their listeners after the activity's
   * fields have been nulled.
   */
  private View layoutReturnView;

  private View tvSjView;

  @UiThread
  public Sign_form2Activity_ViewBinding(Sign_form2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Sign_form2Activity_ViewBinding(final Sign_form2Activity target, View source) {
    this.target = target;

    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onClick'");
    target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
    layoutReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.tvDw = Utils.findRequiredViewAsType(source, R.id.tv_dw, "field 'tvDw'", EditText.class);
    target.tvDj = Utils.findRequiredViewAsType(source, R.id.tv_dj, "field 'tvDj'", EditText.class);
    // tvSj is both bound and made clickable. Its click listener is the only way the date dialog
    // opens, because init makes the field unfocusable.
    view = Utils.findRequiredView(source, R.id.tv_sj, "field 'tvSj' and method 'onClick'");
    target.tvSj = Utils.castView(view, R.id.tv_sj, "field 'tvSj'", EditText.class);
    tvSjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDs = Utils.findRequiredViewAsType(source, R.id.tv_ds, "field 'tvDs'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Sign_form2Activity target = this.target;
    // Guards against a second unbind, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.layoutReturn = null;
    target.tvHeadmiddle = null;
    target.textRight = null;
    target.layoutRight = null;
    target.tvDw = null;
    target.tvDj = null;
    target.tvSj = null;
    target.tvDs = null;

    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
    tvSjView.setOnClickListener(null);
    tvSjView = null;
  }
}
