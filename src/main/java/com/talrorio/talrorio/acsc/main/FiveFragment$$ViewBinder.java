/*
 * Connects FiveFragment to its inflated layout through ButterKnife's Finder. bind looks up three
 * views by id and stores them in the fragment's name, tvSign and header fields. It then finds ten
 * clickable views, keeps each in the returned InnerUnbinder and routes their clicks to the
 * fragment's single onClick(View). Every lookup uses findRequiredView, so a layout lacking any of
 * these ids fails the bind. The unbinder clears the three fields and detaches the ten listeners,
 * and a second unbind throws.
 */
package com.talrorio.talrorio.acsc.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class FiveFragment$$ViewBinder<T extends FiveFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string only feeds the error message Finder reports when the id is missing or
    // the view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tvSign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tvSign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.ll_ziliao, "method 'onClick'");
    // The view is kept in the unbinder, not in the fragment, because only the unbinder needs it
    // later to remove the listener.
    unbinder.llZiliao = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All ten clickable views call the same onClick, and the fragment tells them apart by
        // view.getId(), so a new clickable id needs both a binding here and a case there.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chengjiu, "method 'onClick'");
    unbinder.chengjiu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.download, "method 'onClick'");
    unbinder.download = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_collect, "method 'onClick'");
    unbinder.flCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_record, "method 'onClick'");
    unbinder.myRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.its_record, "method 'onClick'");
    unbinder.itsRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.leave_map, "method 'onClick'");
    unbinder.leaveMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.active, "method 'onClick'");
    unbinder.active = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting, "method 'onClick'");
    unbinder.setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_clock, "method 'onClick'");
    unbinder.flClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must hold this unbinder to undo the binding; without it the listeners and fields
    // stay set.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder subclass with extra views to
   * clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target together with the ten clickable views whose listeners it must detach; a null
   * target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends FiveFragment> implements Unbinder {
    private T target;

    View llZiliao;

    View chengjiu;

    View download;

    View flCollect;

    View myRecord;

    View itsRecord;

    View leaveMap;

    View active;

    View setting;

    View flClock;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the order of check, clear and mark cannot be overridden. The null check makes a
     * second call throw instead of touching views again. target is nulled only after
     * unbind(target) returns, so an exception there leaves the bindings marked as still set.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removing the listeners drops their references to the fragment; the ten view fields inside
     * the unbinder stay set, and only unbind() clears target.
     */
    protected void unbind(T target) {
      target.name = null;
      target.tvSign = null;
      target.header = null;

      llZiliao.setOnClickListener(null);
      chengjiu.setOnClickListener(null);
      download.setOnClickListener(null);
      flCollect.setOnClickListener(null);
      myRecord.setOnClickListener(null);
      itsRecord.setOnClickListener(null);
      leaveMap.setOnClickListener(null);
      active.setOnClickListener(null);
      setting.setOnClickListener(null);
      flClock.setOnClickListener(null);
    }
  }
}
