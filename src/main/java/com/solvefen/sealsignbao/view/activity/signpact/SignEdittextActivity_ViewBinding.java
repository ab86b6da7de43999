/*
 * Binds the views of SignEdittextActivity from a layout root into the activity's fields and sends
 * clicks on the return area and the right-hand text to its onClick. The constructor must run after
 * the activity's content view is set, because every lookup is required and fails if the view is
 * absent. unbind later clears the fields and detaches both listeners, and it can run only once.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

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

public class SignEdittextActivity_ViewBinding implements Unbinder {
  private SignEdittextActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the same view the constructor
   * wired up.
   */
  private View layoutReturnView;

  private View textRightView;

  @UiThread
  public SignEdittextActivity_ViewBinding(SignEdittextActivity target) {
    // Searches from the window's decor view, so every bound view must already be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignEdittextActivity_ViewBinding(final SignEdittextActivity target, View source) {
    this.target = target;

    View view;
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    // One lookup serves both the field and the click listener, and the description names both uses
    // in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onClick'");
    target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
    layoutReturnView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // reaches onClick once.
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
    textRightView = view;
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
    SignEdittextActivity target = this.target;
    // A second unbind finds target null and throws, instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.layoutReturn = null;
    target.tvHeadmiddle = null;
    target.homeGridlist1 = null;
    target.textRight = null;

    layoutReturnView.setOnClickListener(null);
    layoutReturnView = null;
    textRightView.setOnClickListener(null);
    textRightView = null;
  }
}
