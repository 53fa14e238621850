/*
 * Binds ClockInFragment's layout to its fields and to its click handler. bind looks up each
 * required view by id in source, casts it and stores it on the target. It also gives eight views a
 * debouncing listener that forwards to target.onClick. It returns an InnerUnbinder that keeps
 * those eight views, so unbind can later remove their listeners and null the target's view fields;
 * bind must run first, and unbind works once per binding.
 */
package com.talrorio.talrorio.acsc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class ClockInFragment$$ViewBinder<T extends com.talrorio.talrorio.acsc.main.ClockInFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is bound; createUnbinder lets a subclass return its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is not in source, so every
    // binding here is mandatory; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'");
    target.tvWeather = finder.castView(view, R.id.tv_weather, "field 'tvWeather'");
    view = finder.findRequiredView(source, R.id.tv_latitude, "field 'tvLatitude'");
    target.tvLatitude = finder.castView(view, R.id.tv_latitude, "field 'tvLatitude'");
    view = finder.findRequiredView(source, R.id.tv_longitude, "field 'tvLongitude'");
    target.tvLongitude = finder.castView(view, R.id.tv_longitude, "field 'tvLongitude'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    // The view is stored on the unbinder as well as on the target because unbind clears the click
    // listener through this reference, after or apart from nulling the field.
    view = finder.findRequiredView(source, R.id.fl_more, "field 'fl_more' and method 'onClick'");
    target.fl_more = finder.castView(view, R.id.fl_more, "field 'fl_more'");
    unbinder.flMoreView = view;
    // Every clickable view gets its own debouncing listener, but all of them call the same
    // target.onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_open, "field 'fl_open' and method 'onClick'");
    target.fl_open = finder.castView(view, R.id.fl_open, "field 'fl_open'");
    unbinder.flOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.img_clock_scenic_visible, "field 'imgScenicVisible' and method 'onClick'");
    target.imgScenicVisible = finder.castView(view, R.id.img_clock_scenic_visible, "field 'imgScenicVisible'");
    unbinder.imgClockScenicVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mark_move, "field 'tv_mark_move' and method 'onClick'");
    target.tv_mark_move = finder.castView(view, R.id.tv_mark_move, "field 'tv_mark_move'");
    unbinder.tvMarkMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_locate, iv_map_select, ll_to_card and iv_daka have a click handler but no field on the
    // target, so the unbinder's reference is the only one kept for them.
    view = finder.findRequiredView(source, R.id.iv_locate, "method 'onClick'");
    unbinder.ivLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_map_select, "method 'onClick'");
    unbinder.ivMapSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_to_card, "method 'onClick'");
    unbinder.llToCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_daka, "method 'onClick'");
    unbinder.ivDakaView = view;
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

  /**
   * Holds the target until unbind, plus the eight clickable views whose listeners it has to
   * remove.
   */
  protected static class InnerUnbinder<T extends com.talrorio.talrorio.acsc.main.ClockInFragment> implements Unbinder {
    private T target;

    View flMoreView;

    View flOpenView;

    View imgClockScenicVisibleView;

    View tvMarkMoveView;

    View ivLocateView;

    View ivMapSelectView;

    View llToCardView;

    View ivDakaView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first call, so a second unbind throws instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets the eleven bound view fields of the target to null and clears the click listener on
     * each of the eight stored views, so the fragment gets no more clicks from them.
     */
    protected void unbind(T target) {
      target.mMapView = null;
      target.tvWeather = null;
      target.tvLatitude = null;
      target.tvLongitude = null;
      target.tvHeight = null;
      target.rv = null;
      flMoreView.setOnClickListener(null);
      target.fl_more = null;
      flOpenView.setOnClickListener(null);
      target.fl_open = null;
      target.tv_location = null;
      imgClockScenicVisibleView.setOnClickListener(null);
      target.imgScenicVisible = null;
      tvMarkMoveView.setOnClickListener(null);
      target.tv_mark_move = null;
      ivLocateView.setOnClickListener(null);
      ivMapSelectView.setOnClickListener(null);
      llToCardView.setOnClickListener(null);
      ivDakaView.setOnClickListener(null);
    }
  }
}
