/*
 * Wires the views of a Sign_form1Activity layout into the activity's fields and sends clicks on
 * the return layout to the activity's onClick. Construction looks up each view by id under a
 * source view, which is the window's decor view by default, and fails if a view is missing or has
 * the wrong type. unbind must run at most once; it clears every field and the listener, so the
 * activity no longer holds the views.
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

public class Sign_form1Activity_ViewBinding implements Unbinder {
  private Sign_form1Activity target;

  /**
   * Kept apart from target.layoutReturn so unbind can still detach the click listener after it has
   * nulled the activity's fields.
   */
  private View layoutReturnView;

  @UiThread
  public Sign_form1Activity_ViewBinding(Sign_form1Activity target) {
    // Searches from the decor view, so the activity's content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Sign_form1Activity_ViewBinding(final Sign_form1Activity target, View source) {
    this.target = target;

    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onClick'");
    target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
    layoutReturnView = view;
    // DebouncingOnClickListener suppresses repeated clicks posted in quick succession, so a fast
    // double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.textRight = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'textRight'", TextView.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvPp = Utils.findRequiredViewAsType(source, R.id.tv_pp, "field 'tvPp'", EditText.class);
    target.tvSl = Utils.findRequiredViewAsType(source, R.id.tv_sl, "field 'tvSl'", EditText.class);
    target.tvDj = Utils.findRequiredViewAsType(source, R.id.tv_dj, "field 'tvDj'", EditText.class);
    target.tvSpe = Utils.findRequiredViewAsType(source, R.id.tv_spe, "field 'tvSpe'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Sign_form1Activity target = this.target;
    // A second call throws rather than quietly succeeding, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.layoutReturn = null;
    target.tvHeadmiddle = null;
    target.textRight = null;
    target.layoutRight = null;
    target.tvName = null;
    target.tvPp = null;
    target.tvSl = null;
    target.tvDj = null;
    target.tvSpe = null;

    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
  }
}
