/*
 * Binds a SignDetailAct's views to its fields by resource id and sends clicks on four of them to
 * its listen method, then undoes both on unbind. The constructor finds each required view in the
 * source tree and casts it to the field's declared type. It also keeps the four clickable views in
 * its own fields so unbind can detach their listeners. unbind works once: it clears the target
 * reference first, so a second call throws IllegalStateException.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.sealsignbao.R;

public class SignDetailAct_ViewBinding implements Unbinder {
  private SignDetailAct target;

  /**
   * Held only so unbind can remove this view's click listener; the other three view fields below
   * serve the same purpose.
   */
  private View imgBackView;

  private View tvConfuseRedView;

  private View tvContinueView;

  private View tvRightView;

  @UiThread
  public SignDetailAct_ViewBinding(SignDetailAct target) {
    // Searches from the window's decor view, so every bound id must exist somewhere in the
    // activity's inflated hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignDetailAct_ViewBinding(final SignDetailAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if img_back is absent, with the description naming both the field
    // and the listen method, so a layout missing this id cannot be bound at all.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'listen'");
    // castView checks the found view against ImageView and fails here if the layout uses another
    // widget type, rather than failing later in the activity.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks across all its instances,
    // so a quick double tap reaches listen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share listen, which must tell them apart by the View passed in.
        target.listen(p0);
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tvItemUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_username, "field 'tvItemUsername'", TextView.class);
    // Bound as an EditText, so the widget at tv_file_name must be an EditText or a subclass
    // despite the tv_ prefix.
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", EditText.class);
    target.tvItemTime = Utils.findRequiredViewAsType(source, R.id.tv_item_time, "field 'tvItemTime'", TextView.class);
    target.detailGridlist = Utils.findRequiredViewAsType(source, R.id.detail_gridlist, "field 'detailGridlist'", RecyclerView.class);
    target.ivCa = Utils.findRequiredViewAsType(source, R.id.iv_ca, "field 'ivCa'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvLine = Utils.findRequiredViewAsType(source, R.id.rv_line, "field 'rvLine'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.layoutAll = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'layoutAll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confuse_red, "field 'tvConfuseRed' and method 'listen'");
    target.tvConfuseRed = Utils.castView(view, R.id.tv_confuse_red, "field 'tvConfuseRed'", TextView.class);
    tvConfuseRedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen(p0);
      }
    });
    target.ryBtn = Utils.findRequiredViewAsType(source, R.id.ry_btn, "field 'ryBtn'", RelativeLayout.class);
    // Lookups go by id, not field name: layout01 fills layoutApprove01 and layout02 fills layout2.
    target.layoutApprove01 = Utils.findRequiredViewAsType(source, R.id.layout01, "field 'layoutApprove01'", RelativeLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout02, "field 'layout2'", RelativeLayout.class);
    target.layout08 = Utils.findRequiredViewAsType(source, R.id.layout08, "field 'layout08'", LinearLayout.class);
    target.tvYy = Utils.findRequiredViewAsType(source, R.id.tv_yy, "field 'tvYy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'listen'");
    target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    tvContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen(p0);
      }
    });
    target.img_getwh = Utils.findRequiredViewAsType(source, R.id.img_getwh, "field 'img_getwh'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'listen'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.listen(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDetailAct target = this.target;
    // Guards against a second unbind, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before nulling the views, so any later unbind call hits the guard above.
    this.target = null;

    // After this block, code in SignDetailAct that reads these fields sees null, so view access
    // must stop once unbinding happens.
    target.imgBack = null;
    target.imgRight = null;
    target.layoutTitle = null;
    target.tvItemUsername = null;
    target.tv_file_name = null;
    target.tvItemTime = null;
    target.detailGridlist = null;
    target.ivCa = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.rvLine = null;
    target.listView = null;
    target.layoutAll = null;
    target.tvConfuseRed = null;
    target.ryBtn = null;
    target.layoutApprove01 = null;
    target.layout2 = null;
    target.layout08 = null;
    target.tvYy = null;
    target.tvContinue = null;
    target.img_getwh = null;
    target.scrollView = null;
    target.tvRight = null;

    // Each listener's closure captures the activity, so clearing it stops the views from holding a
    // reference to the target.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvConfuseRedView.setOnClickListener(null);
    tvConfuseRedView = null;
    tvContinueView.setOnClickListener(null);
    tvContinueView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
