/*
 * Binds a TravelListActivity to its layout by finding the rv and smart views by id and assigning
 * them to the activity, then wiring the back view to the activity's onClick through a debouncing
 * click listener. The returned InnerUnbinder keeps that back view so unbind can later null the two
 * fields and remove the listener. A single unbind is allowed per bind.
 */
package com.talrorio.talrorio.acsc.travel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrorio.talrorio.R;

public class TravelListActivity$$ViewBinder<T extends TravelListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Creating the unbinder goes through the protected factory, so a subclass can return an
    // InnerUnbinder subtype that clears more bindings.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.smart, "field 'smart'");
    target.smart = finder.castView(view, R.id.smart, "field 'smart'");
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // The back view is stored only here, because unbind has to reach it to remove the click
    // listener.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TravelListActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target becomes null after the first unbind, so repeating the call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rv = null;
      target.smart = null;

      backView.setOnClickListener(null);
    }
  }
}
