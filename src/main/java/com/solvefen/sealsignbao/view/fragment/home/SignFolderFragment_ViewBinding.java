/*
 * Binds SignFolderFragment's views and click handlers. The constructor looks up ten views by id
 * and stores them in the target's fields. It then attaches a debouncing click listener to each of
 * the five category rows, each forwarding to target.onClick. Those five row views are kept in
 * fields of this class so unbind can detach their listeners. unbind nulls the target's view fields
 * and the listeners, and a second call throws IllegalStateException.
 */
package com.solvefen.sealsignbao.view.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.sealsignbao.R;

public class SignFolderFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here marks the bindings as already cleared.
   */
  private SignFolderFragment target;

  /**
   * Holds the ly_sign_waitme row so unbind can remove its listener; the four fields below do the
   * same for the other rows.
   */
  private View view2131296747;

  private View view2131296748;

  private View view2131296746;

  private View view2131296738;

  private View view2131296740;

  @UiThread
  public SignFolderFragment_ViewBinding(final SignFolderFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or has
    // another type; the description string names the field in that error.
    target.tv_waitme_count = Utils.findRequiredViewAsType(source, R.id.tv_waitme_count, "field 'tv_waitme_count'", TextView.class);
    target.tv_waitother_count = Utils.findRequiredViewAsType(source, R.id.tv_waitother_count, "field 'tv_waitother_count'", TextView.class);
    target.tv_success_count = Utils.findRequiredViewAsType(source, R.id.tv_success_count, "field 'tv_success_count'", TextView.class);
    target.tv_cance_count = Utils.findRequiredViewAsType(source, R.id.tv_cance_count, "field 'tv_cance_count'", TextView.class);
    target.tv_draft_count = Utils.findRequiredViewAsType(source, R.id.tv_draft_count, "field 'tv_draft_count'", TextView.class);
    target.img_waitme = Utils.findRequiredViewAsType(source, R.id.img_waitme, "field 'img_waitme'", ImageView.class);
    target.img_waitother = Utils.findRequiredViewAsType(source, R.id.img_waitother, "field 'img_waitother'", ImageView.class);
    target.img_success = Utils.findRequiredViewAsType(source, R.id.img_success, "field 'img_success'", ImageView.class);
    target.img_cancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'img_cancel'", ImageView.class);
    target.img_draft = Utils.findRequiredViewAsType(source, R.id.img_draft, "field 'img_draft'", ImageView.class);
    // The row itself is never stored on the target; only its click is wired, so the lookup text
    // names the method 'onClick'.
    view = Utils.findRequiredView(source, R.id.ly_sign_waitme, "method 'onClick'");
    view2131296747 = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap does not
    // start SignFileListActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_waitother, "method 'onClick'");
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_success, "method 'onClick'");
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_cance, "method 'onClick'");
    view2131296738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_sign_draft, "method 'onClick'");
    view2131296740 = view;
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
    SignFolderFragment target = this.target;
    // Guards against a second unbind, since the fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so any later call hits the guard above.
    this.target = null;

    target.tv_waitme_count = null;
    target.tv_waitother_count = null;
    target.tv_success_count = null;
    target.tv_cance_count = null;
    target.tv_draft_count = null;
    target.img_waitme = null;
    target.img_waitother = null;
    target.img_success = null;
    target.img_cancel = null;
    target.img_draft = null;

    // Removing each listener breaks the link from the row to the anonymous class that holds the
    // fragment, and then the row reference itself is dropped.
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131296738.setOnClickListener(null);
    view2131296738 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
  }
}
