/*
 * Connects IdCardOcrActivity's annotated fields to views in its layout and routes clicks on the
 * shutter, confirm, discard and return views to its onClick. The constructor finds each view by
 * id, checks its type, assigns it to the activity and keeps the four clickable views in fields.
 * unbind later clears the activity's fields and removes those listeners. Binding has to happen
 * before the activity uses its views, and unbind may run only once.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.onlyrunone.widgets.CameraSurfaceView;
import com.solvefen.sealsignbao.onlyrunone.widgets.CameraTopRectView;

public class IdCardOcrActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind fails.
   */
  private IdCardOcrActivity target;

  /**
   * These are kept only so unbind can detach the click listeners from the same views.
   */
  private View view2131296548;
  private View view2131296352;
  private View view2131296543;
  private View view2131296672;

  @UiThread
  public IdCardOcrActivity_ViewBinding(IdCardOcrActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdCardOcrActivity_ViewBinding(final IdCardOcrActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is missing or the view has another
    // type, so a field is never left silently null.
    target.icHeadleft = Utils.findRequiredViewAsType(source, R.id.ic_headleft, "field 'icHeadleft'", ImageView.class);
    target.tvHeadmiddle = Utils.findRequiredViewAsType(source, R.id.tv_headmiddle, "field 'tvHeadmiddle'", TextView.class);
    target.text_right = Utils.findRequiredViewAsType(source, R.id.text_right, "field 'text_right'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_del, "field 'img_del' and method 'onClick'");
    target.img_del = Utils.castView(view, R.id.img_del, "field 'img_del'", ImageView.class);
    view2131296548 = view;
    // The debouncing listener drops repeated clicks that arrive before the previous one is
    // handled, then forwards to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_takePic, "field 'btn_takePic' and method 'onClick'");
    target.btn_takePic = Utils.castView(view, R.id.btn_takePic, "field 'btn_takePic'", ImageView.class);
    view2131296352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'img_add' and method 'onClick'");
    target.img_add = Utils.castView(view, R.id.img_add, "field 'img_add'", ImageView.class);
    view2131296543 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cameraSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraSurfaceView, "field 'cameraSurfaceView'", CameraSurfaceView.class);
    target.rectOnCamera = Utils.findRequiredViewAsType(source, R.id.rectOnCamera, "field 'rectOnCamera'", CameraTopRectView.class);
    target.test_img = Utils.findRequiredViewAsType(source, R.id.test_img, "field 'test_img'", ImageView.class);
    // The return view has no field, so it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.layout_return, "method 'onClick'");
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdCardOcrActivity target = this.target;
    // Stops a second unbind, because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references lets the activity's views be released after unbind.
    target.icHeadleft = null;
    target.tvHeadmiddle = null;
    target.text_right = null;
    target.img_del = null;
    target.btn_takePic = null;
    target.img_add = null;
    target.cameraSurfaceView = null;
    target.rectOnCamera = null;
    target.test_img = null;

    // Removing each listener drops the reference it holds back to the activity.
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296352.setOnClickListener(null);
    view2131296352 = null;
    view2131296543.setOnClickListener(null);
    view2131296543 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
  }
}
