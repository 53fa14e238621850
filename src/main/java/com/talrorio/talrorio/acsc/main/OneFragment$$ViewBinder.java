/*
 * Wires OneFragment's views and click handlers through Butter Knife. bind looks up each required
 * view in source by resource id and casts six of them into the fragment's fields. It also attaches
 * a debounced listener to eight views, and each listener forwards the click to the fragment's
 * single onclick(View). The InnerUnbinder it returns keeps the target and those eight clickable
 * views. Calling unbind once nulls the fields and removes the listeners, and a second call throws.
 */
package com.talrorio.talrorio.acsc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class OneFragment$$ViewBinder<T extends com.talrorio.talrorio.acsc.main.OneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as it
    // is found; if a required view is missing, findRequiredView throws and no unbinder is
    // returned.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The quoted description only feeds the error message raised when the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.rv_1, "field 'rv_1'");
    target.rv_1 = finder.castView(view, R.id.rv_1, "field 'rv_1'");
    view = finder.findRequiredView(source, R.id.rv_2, "field 'rv_2'");
    target.rv_2 = finder.castView(view, R.id.rv_2, "field 'rv_2'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tv_weather'");
    target.tv_weather = finder.castView(view, R.id.tv_weather, "field 'tv_weather'");
    // life_more is both a field and a click target, so it is cast into the fragment and also kept
    // on the unbinder for listener removal.
    view = finder.findRequiredView(source, R.id.life_more, "field 'life_more' and method 'onclick'");
    target.life_more = finder.castView(view, R.id.life_more, "field 'life_more'");
    unbinder.lifeMoreView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap runs onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_clock, "field 'rv_clock'");
    target.rv_clock = finder.castView(view, R.id.rv_clock, "field 'rv_clock'");
    // The remaining views are looked up only for their clicks: none is stored in a fragment field,
    // only on the unbinder.
    view = finder.findRequiredView(source, R.id.ly_clock_more, "method 'onclick'");
    unbinder.lyClockMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_service, "method 'onclick'");
    unbinder.btnServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_record, "method 'onclick'");
    unbinder.btnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_gonglv, "method 'onclick'");
    unbinder.btnGonglvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.strategy_more, "method 'onclick'");
    unbinder.strategyMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_search, "method 'onclick'");
    unbinder.flSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clock, "method 'onclick'");
    unbinder.btnClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The caller must keep this unbinder to release the bindings later.
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can supply its own InnerUnbinder subtype; bind fills the view
   * fields of whatever this returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the bound fragment plus every view that received a click listener; the target is nulled
   * after the first unbind, which makes the unbinder single-use.
   */
  protected static class InnerUnbinder<T extends com.talrorio.talrorio.acsc.main.OneFragment> implements Unbinder {
    private T target;

    View lifeMoreView;

    View lyClockMoreView;

    View btnServiceView;

    View btnRecordView;

    View btnGonglvView;

    View strategyMoreView;

    View flSearchView;

    View btnClockView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Refuses a second call, delegates the clearing to unbind(T), then drops the target reference.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the six view fields and removes each listener set in bind, so the views no longer
     * reach the fragment through their listeners and the fragment no longer holds the views.
     */
    protected void unbind(T target) {
      target.banner = null;
      target.rv_1 = null;
      target.rv_2 = null;
      target.tv_weather = null;
      lifeMoreView.setOnClickListener(null);
      target.life_more = null;
      target.rv_clock = null;
      lyClockMoreView.setOnClickListener(null);
      btnServiceView.setOnClickListener(null);
      btnRecordView.setOnClickListener(null);
      btnGonglvView.setOnClickListener(null);
      strategyMoreView.setOnClickListener(null);
      flSearchView.setOnClickListener(null);
      btnClockView.setOnClickListener(null);
    }
  }
}
