/*
 * Binds the views of a TwoFragment layout into the fragment's fields by id and attaches debounced
 * click listeners to four of those views, each forwarding to target.onClick. The returned
 * InnerUnbinder keeps the four clickable views, so unbinding can clear both the fields and the
 * listeners. bind must run before unbind, and unbind may run only once.
 */
package com.talrorio.talrorio.acsc.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class TwoFragment$$ViewBinder<T extends TwoFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created first so each clickable view can be stored on it as soon as it
        // is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // The description string only names the field, and the method where there is one, in the
        // error raised when the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        // castView converts the found view to the field's declared type; the same description is
        // reused if that conversion fails.
        target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.fl_search, "field 'fl_search'");
        target.fl_search = finder.castView(view, R.id.fl_search, "field 'fl_search'");
        view = finder.findRequiredView(source, R.id.rv1, "field 'rv1'");
        target.rv1 = finder.castView(view, R.id.rv1, "field 'rv1'");
        view = finder.findRequiredView(source, R.id.rv_2, "field 'rv_2'");
        target.rv_2 = finder.castView(view, R.id.rv_2, "field 'rv_2'");
        view = finder.findRequiredView(source, R.id.map_container2, "field 'map_container2'");
        target.map_container2 = finder.castView(view, R.id.map_container2, "field 'map_container2'");
        view = finder.findRequiredView(source, R.id.coordinatorLayout, "field 'coordinatorLayout'");
        target.coordinatorLayout = finder.castView(view, R.id.coordinatorLayout, "field 'coordinatorLayout'");
        view = finder.findRequiredView(source, R.id.smart, "field 'smart'");
        target.smart = finder.castView(view, R.id.smart, "field 'smart'");
        view = finder.findRequiredView(source, R.id.fl_bottom, "field 'fl_bottom'");
        target.fl_bottom = finder.castView(view, R.id.fl_bottom, "field 'fl_bottom'");
        view = finder.findRequiredView(source, R.id.img_kz, "field 'img_kz' and method 'onClick'");
        target.img_kz = finder.castView(view, R.id.img_kz, "field 'img_kz'");
        // The view is kept on the unbinder because unbind nulls target.img_kz before it removes
        // the listener.
        unbinder.imgKzView = view;
        // A debouncing listener collapses taps that come in quick succession into one onClick
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fl_tab, "field 'fl_tab' and method 'onClick'");
        target.fl_tab = finder.castView(view, R.id.fl_tab, "field 'fl_tab'");
        unbinder.flTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_tab, "field 'tv_tab' and method 'onClick'");
        target.tv_tab = finder.castView(view, R.id.tv_tab, "field 'tv_tab'");
        unbinder.tvTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_locate has no field on the fragment, so the unbinder's reference is the only one kept
        // for it.
        view = finder.findRequiredView(source, R.id.iv_locate, "method 'onClick'");
        unbinder.ivLocateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /** Creates the unbinder to be used for each instance of {@link TwoFragment}. */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /** Releases the bound views and click listeners of a {@link TwoFragment}. */
    protected static class InnerUnbinder<T extends TwoFragment> implements Unbinder {
        /**
         * A null target marks the bindings as already cleared.
         */
        private T target;
        View imgKzView;
        View flTabView;
        View tvTabView;
        View ivLocateView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind call fails here instead of touching fields that were already
            // cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // The target is released only after its fields are cleared, so a failure in
            // unbind(target) leaves the bindings marked as still active.
            target = null;
        }

        /**
         * The view fields and the listeners are cleared in the same pass; subclasses can override
         * this to clear more.
         */
        protected void unbind(T target) {
            target.mMapView = null;

            target.fl_search = null;

            target.rv1 = null;

            target.rv_2 = null;

            target.map_container2 = null;

            target.coordinatorLayout = null;

            target.smart = null;

            target.fl_bottom = null;

            target.img_kz = null;

            target.fl_tab = null;

            target.tv_tab = null;

            // The stored views are used because the matching target fields are already null; all
            // four are assigned in bind.
            imgKzView.setOnClickListener(null);
            flTabView.setOnClickListener(null);
            tvTabView.setOnClickListener(null);
            ivLocateView.setOnClickListener(null);
        }
    }
}
