package com.talrorio.talrorio.acsc.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.talrorio.talrorio.R;

public class ClockInFragment$$ViewBinder<T extends com.talrorio.talrorio.acsc.main.ClockInFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = (MapView) finder.castView(view, R.id.map, "field 'mMapView'");
    view = (View) finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'");
    target.tvWeather = (TextView) finder.castView(view, R.id.tv_weather, "field 'tvWeather'");
    view = (View) finder.findRequiredView(source, R.id.tv_latitude, "field 'tvLatitude'");
    target.tvLatitude = (TextView) finder.castView(view, R.id.tv_latitude, "field 'tvLatitude'");
    view = (View) finder.findRequiredView(source, R.id.tv_longitude, "field 'tvLongitude'");
    target.tvLongitude = (TextView) finder.castView(view, R.id.tv_longitude, "field 'tvLongitude'");
    view = (View) finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = (TextView) finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = (View) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) finder.castView(view, R.id.rv, "field 'rv'");
    view = (View) finder.findRequiredView(source, R.id.fl_more, "field 'fl_more' and method 'onClick'");
    target.fl_more = (FrameLayout) finder.castView(view, R.id.fl_more, "field 'fl_more'");
    unbinder.flMoreView = view;
    // Debouncing drops clicks that arrive before the first one has finished dispatching, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.fl_open, "field 'fl_open' and method 'onClick'");
    target.fl_open = (FrameLayout) finder.castView(view, R.id.fl_open, "field 'fl_open'");
    unbinder.flOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = (TextView) finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = (View) finder.findRequiredView(source, R.id.img_clock_scenic_visible, "field 'imgScenicVisible' and method 'onClick'");
    target.imgScenicVisible = (ImageView) finder.castView(view, R.id.img_clock_scenic_visible, "field 'imgScenicVisible'");
    unbinder.imgClockScenicVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_mark_move is both a field and a click target; showPositionMoveBtn drives its visibility.
    view = (View) finder.findRequiredView(source, R.id.tv_mark_move, "field 'tv_mark_move' and method 'onClick'");
    target.tv_mark_move = (TextView) finder.castView(view, R.id.tv_mark_move, "field 'tv_mark_move'");
    unbinder.tvMarkMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views have a click handler but no field. The unbinder keeps them so their listeners
    // can be cleared.
    view = (View) finder.findRequiredView(source, R.id.iv_locate, "method 'onClick'");
    unbinder.ivLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_map_select, "method 'onClick'");
    unbinder.ivMapSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_to_card, "method 'onClick'");
    unbinder.llToCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_daka, "method 'onClick'");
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
   * Holds the target and every clickable view until unbind.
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
      // A second unbind throws, because target is cleared after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing the listeners drops their reference to the fragment. Nulling the fields stops the
     * fragment from holding views after its view is destroyed.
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
