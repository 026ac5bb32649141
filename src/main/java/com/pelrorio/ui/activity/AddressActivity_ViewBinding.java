/*
 * Binds AddressActivity's add button, container and title from a view tree; a click on the add
 * button calls onAddress. unbind clears them again and may run only once.
 */
package com.pelrorio.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qimacode.signmaster.R;

public class AddressActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AddressActivity target;

  private View addClickView;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    // The base binding takes the target first; its own unbind runs last, in unbind below.
    super(target, source);
    this.target = target;

    // findRequiredView throws with this description when iv_right is absent from the layout.
    View view = Utils.findRequiredView(source, R.id.iv_right, "field 'addView' and method 'onAddress'");
    target.addView = Utils.castView(view, R.id.iv_right, "field 'addView'", ImageView.class);
    // The view is kept so that unbind can remove its listener.
    addClickView = view;
    // Debounces taps, so a rapid double tap does not call onAddress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddress();
      }
    });
    target.containerView = Utils.findRequiredView(source, R.id.vg_container, "field 'containerView'");
    target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addView = null;
    target.containerView = null;
    target.titleView = null;

    // Removing the listener stops the view from keeping the anonymous listener, and through it the
    // activity, alive.
    addClickView.setOnClickListener(null);
    addClickView = null;

    super.unbind();
  }
}
