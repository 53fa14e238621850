/*
 * Connects ThreeFragment's package-private view fields and its onClick handler to the inflated
 * layout through ButterKnife's ViewBinder contract. bind looks up each required view by id in
 * source and casts it into the matching target field. It wraps every clickable view in a
 * DebouncingOnClickListener that forwards to target.onClick. The returned InnerUnbinder keeps
 * those clickable views so unbind can detach their listeners and null the target's fields, and it
 * can be used only once.
 */
package com.talrorio.talrorio.acsc.main;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.amap.api.maps.MapView;
import com.talrorio.talrorio.R;
import com.talrorio.talrorio.ui.view.MapContainer;

/**
 * The bound type is T extends ThreeFragment rather than ThreeFragment itself, so the same binder
 * serves any subclass, which can also override createUnbinder.
 */
public class ThreeFragment$$ViewBinder<T extends ThreeFragment>
        implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with its description string when the layout lacks that id. A
   * layout change that drops any of these ids therefore stops binding before the fragment uses its
   * views.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_latitude, "field 'tvLatitude'");
    target.tvLatitude = finder.castView(view, R.id.tv_latitude, "field 'tvLatitude'");
    view = finder.findRequiredView(source, R.id.tv_longitude, "field 'tvLongitude'");
    target.tvLongitude = finder.castView(view, R.id.tv_longitude, "field 'tvLongitude'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    // A view that is both a field and a click target is also stored on the unbinder, because
    // unbind clears listeners through these references and not through the target's fields.
    view = finder.findRequiredView(source, R.id.btn_start_trace, "field 'btnStart' and method 'onClick'");
    target.btnStart = finder.castView(view, R.id.btn_start_trace, "field 'btnStart'");
    unbinder.btnStartTraceView = view;
    // The debouncing wrapper ignores a second click that arrives before the first one's reset has
    // run, so a quick double tap on start or pause reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pause_trace, "field 'btnPause' and method 'onClick'");
    target.btnPause = finder.castView(view, R.id.btn_pause_trace, "field 'btnPause'");
    unbinder.btnPauseTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_on_going, "field 'rlOnGoing'");
    target.rlOnGoing = finder.castView(view, R.id.rl_on_going, "field 'rlOnGoing'");
    view = finder.findRequiredView(source, R.id.fl_bottom, "field 'fl_bottom' and method 'onClick'");
    target.fl_bottom = finder.castView(view, R.id.fl_bottom, "field 'fl_bottom'");
    unbinder.flBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_kz, "field 'img_kz' and method 'onClick'");
    target.img_kz = finder.castView(view, R.id.img_kz, "field 'img_kz'");
    unbinder.imgKzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime'");
    target.tvStartTime = finder.castView(view, R.id.tv_start_time, "field 'tvStartTime'");
    view = finder.findRequiredView(source, R.id.tv_weather, "field 'tvWeather'");
    target.tvWeather = finder.castView(view, R.id.tv_weather, "field 'tvWeather'");
    view = finder.findRequiredView(source, R.id.tv_start_address, "field 'tvStartAddress'");
    target.tvStartAddress = finder.castView(view, R.id.tv_start_address, "field 'tvStartAddress'");
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tv_duration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.map_container2, "field 'map_container2'");
    target.map_container2 = finder.castView(view, R.id.map_container2, "field 'map_container2'");
    view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
    // These four ids have no field in ThreeFragment, so only their listeners are bound. The
    // unbinder reference is the only handle kept for each of them.
    view = finder.findRequiredView(source, R.id.btn_stop_trace, "method 'onClick'");
    unbinder.btnStopTraceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_capture, "method 'onClick'");
    unbinder.ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_locate, "method 'onClick'");
    unbinder.ivLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_map_select, "method 'onClick'");
    unbinder.ivMapSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * bind always gets its unbinder from this method, so a subclass can return an InnerUnbinder
   * subclass that clears extra bindings in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds everything unbind needs, so the fragment keeps no reference to it beyond the returned
   * Unbinder.
   */
  protected static class InnerUnbinder<T extends ThreeFragment> implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null, and that null is what makes a second unbind
     * throw instead of clearing again.
     */
    private T target;

    /**
     * Each View field below holds one view with a click listener. It is set in bind and read only
     * in unbind(T).
     */
    View btnStartTraceView;

    View btnPauseTraceView;

    View flBottomView;

    View imgKzView;

    View btnStopTraceView;

    View ivCaptureView;

    View ivLocateView;

    View ivMapSelectView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaching the listeners stops the anonymous wrappers, which capture target, from reaching
     * the fragment after its view is gone. Nulling every field leaves the fragment holding no
     * views.
     */
    protected void unbind(T target) {
      target.mMapView = null;
      target.tvLatitude = null;
      target.tvLongitude = null;
      target.tvHeight = null;
      btnStartTraceView.setOnClickListener(null);
      target.btnStart = null;
      btnPauseTraceView.setOnClickListener(null);
      target.btnPause = null;
      target.rlOnGoing = null;
      flBottomView.setOnClickListener(null);
      target.fl_bottom = null;
      imgKzView.setOnClickListener(null);
      target.img_kz = null;
      target.tvStartTime = null;
      target.tvWeather = null;
      target.tvStartAddress = null;
      target.tvDuration = null;
      target.tvDistance = null;
      target.map_container2 = null;
      target.coordinatorLayout = null;
      btnStopTraceView.setOnClickListener(null);
      ivCaptureView.setOnClickListener(null);
      ivLocateView.setOnClickListener(null);
      ivMapSelectView.setOnClickListener(null);
    }
  }
}
