/*
 * Connects MyCircleActivity's smart, rv and title fields to their views by id, and routes clicks
 * on iv_back to the activity's onClick through a debouncing listener. bind returns an
 * InnerUnbinder that keeps the target and the back view. Its unbind clears the three fields and
 * the click listener, and calling it a second time throws IllegalStateException.
 */
package com.talrorio.talrorio.acsc.clock;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrorio.talrorio.R;

public class MyCircleActivity$$ViewBinder<T extends MyCircleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is missing from source, and castView fails when the view
    // does not match the field's type.
    target.smart = finder.castView(finder.findRequiredView(source, R.id.smart, "field 'smart'"), R.id.smart, "field 'smart'");
    target.rv = finder.castView(finder.findRequiredView(source, R.id.rv, "field 'rv'"), R.id.rv, "field 'rv'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    unbinder.ivBack = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed, so a quick double tap on back reaches onClick once.
    unbinder.ivBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.talrorio.talrorio.acsc.clock.MyCircleActivity> implements Unbinder {
    private T target;

    View ivBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled only after the fields are cleared, so a repeated call is caught here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.smart = null;
      target.rv = null;
      target.title = null;

      ivBack.setOnClickListener(null);
    }
  }
}
