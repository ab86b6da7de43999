/*
 * Connects SignFileListActivity's annotated view fields and click handler to views under a given
 * root, and undoes that on unbind. The constructor looks up each required view by id and stores it
 * in the activity's field. It attaches a debounced click listener to tv_change, ly_top and
 * ly_right that forwards to target.onClick. Those three views are kept in fields so unbind can
 * remove their listeners. unbind clears all fields and listeners and can run only once.
 */
package com.solvefen.sealsignbao.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.base.lib.refresh.PtrDefaultFrameLayout;
import com.solvefen.sealsignbao.R;

public class SignFileListActivity_ViewBinding implements Unbinder {
  private SignFileListActivity target;

  private View view2131296948;
  private View view2131296752;
  private View view2131296734;

  @UiThread
  public SignFileListActivity_ViewBinding(SignFileListActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignFileListActivity_ViewBinding(final SignFileListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.ly_cancel = Utils.findRequiredViewAsType(source, R.id.ly_cancel, "field 'ly_cancel'", LinearLayout.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.cb_mecancel = Utils.findRequiredViewAsType(source, R.id.cb_mecancel, "field 'cb_mecancel'", RadioButton.class);
    target.cb_othercancel = Utils.findRequiredViewAsType(source, R.id.cb_othercancel, "field 'cb_othercancel'", RadioButton.class);
    target.ly_change = Utils.findRequiredViewAsType(source, R.id.ly_change, "field 'ly_change'", RelativeLayout.class);
    // tv_change is looked up once and serves both as a field and as a click target, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tv_change' and method 'onClick'");
    target.tv_change = Utils.castView(view, R.id.tv_change, "field 'tv_change'", TextView.class);
    view2131296948 = view;
    // The debouncing listener ignores clicks that arrive right after another, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ptrDefaultFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrDefaultFrameLayout, "field 'ptrDefaultFrameLayout'", PtrDefaultFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_top, "method 'onClick'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_right, "method 'onClick'");
    view2131296734 = view;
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
    SignFileListActivity target = this.target;
    // A second unbind call fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ly_cancel = null;
    target.radio_group = null;
    target.cb_mecancel = null;
    target.cb_othercancel = null;
    target.ly_change = null;
    target.tv_change = null;
    target.recyclerView = null;
    target.ptrDefaultFrameLayout = null;

    // Removing the listeners drops their references to the activity before the view fields are
    // cleared.
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296734.setOnClickListener(null);
    view2131296734 = null;
  }
}
