/*
 * Binds the activity's views and its click handling, and later undoes both. bind looks up four
 * required views by id and casts each into a field on the target. It routes clicks on the login
 * button and the resend view to the target's onClick through Butter Knife's debouncing listener.
 * The returned InnerUnbinder keeps those two clicked views so it can clear their listeners, and it
 * may be unbound only once per bind.
 */
package com.talrorio.talrorio.acsc.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class SendCodeActivity$$ViewBinder<T extends SendCodeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.tv_phone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'"), R.id.tv_phone, "field 'tv_phone'");
        target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
        View view;
        // The description names both the field and the onClick method, so a failed lookup reports
        // everything that needed this view.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
        // The unbinder keeps its own reference to the view because unbind clears the listener
        // through it, not through the target's field.
        unbinder.btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.resend, "field 'resend' and method 'onClick'");
        target.resend = finder.castView(view, R.id.resend, "field 'resend'");
        unbinder.resendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends SendCodeActivity> implements Unbinder {
        private T target;
        View btnLoginView;
        View resendView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target null and throws, because the first call cleared it after
            // unbinding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tv_phone = null;
            target.et_phone = null;
            btnLoginView.setOnClickListener(null);
            target.btn_login = null;
            resendView.setOnClickListener(null);
            target.resend = null;
        }
    }
}
