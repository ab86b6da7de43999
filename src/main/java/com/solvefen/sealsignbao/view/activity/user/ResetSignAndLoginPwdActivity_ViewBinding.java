/*
 * Binds the views of ResetSignAndLoginPwdActivity from a source view and sends clicks on
 * layout_return, text_right and tv_forget to its onClick. The one-argument constructor uses the
 * window's decor view as the source. unbind undoes the binding by nulling the activity's fields
 * and removing the three click listeners; a second call throws.
 */
package com.solvefen.sealsignbao.view.activity.user;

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

public class ResetSignAndLoginPwdActivity_ViewBinding implements Unbinder {
  private ResetSignAndLoginPwdActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View view2131296672;

  private View view2131296908;

  private View view2131296978;

  @UiThread
  public ResetSignAndLoginPwdActivity_ViewBinding(ResetSignAndLoginPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetSignAndLoginPwdActivity_ViewBinding(final ResetSignAndLoginPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // source or has another view type.
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_return, "field 'layoutReturn' and method 'onClick'");
    target.layoutReturn = Utils.castView(view, R.id.layout_return, "field 'layoutReturn'", LinearLayout.class);
    view2131296672 = view;
    // Every listener forwards to the single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_right, "field 'text_right' and method 'onClick'");
    target.text_right = Utils.castView(view, R.id.text_right, "field 'text_right'", TextView.class);
    view2131296908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tv_forget' and method 'onClick'");
    target.tv_forget = Utils.castView(view, R.id.tv_forget, "field 'tv_forget'", TextView.class);
    view2131296978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_pwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'edit_pwd'", EditText.class);
    target.edit_pwd_new = Utils.findRequiredViewAsType(source, R.id.edit_pwd_new, "field 'edit_pwd_new'", EditText.class);
    target.edit_pwd_new_copy = Utils.findRequiredViewAsType(source, R.id.edit_pwd_new_copy, "field 'edit_pwd_new_copy'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetSignAndLoginPwdActivity target = this.target;
    // Guards against a second unbind, since the target and views are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icHeadleft = null;
    target.layoutReturn = null;
    target.tvHeadmiddle = null;
    target.text_right = null;
    target.tv_forget = null;
    target.edit_pwd = null;
    target.edit_pwd_new = null;
    target.edit_pwd_new_copy = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold through the captured target.
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
    view2131296908.setOnClickListener(null);
    view2131296908 = null;
    view2131296978.setOnClickListener(null);
    view2131296978 = null;
  }
}
