/*
 * Connects views from the activity's layout to ClockCircleActivity. bind looks up the refresh
 * layout and the list by id and stores them in the activity's smart and rv fields. It then routes
 * clicks on the back button to the activity's onClick through a debouncing listener. The returned
 * unbinder keeps the back-button view so that unbind can drop its listener and clear both fields.
 */
package com.talrorio.talrorio.acsc.clock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class ClockCircleActivity$$ViewBinder<T extends com.talrorio.talrorio.acsc.clock.ClockCircleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Assigns directly to the target's fields, so smart and rv must stay non-private in the
    // activity.
    target.smart = finder.castView(finder.findRequiredView(source, R.id.smart, "field 'smart'"), R.id.smart, "field 'smart'");
    target.rv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.talrorio.talrorio.acsc.clock.ClockCircleActivity> implements Unbinder {
    private T target;

    View ivBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.smart = null;
      target.rv = null;
      ivBack.setOnClickListener(null);
    }
  }
}
