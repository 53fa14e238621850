/*
 * Wires BindActivity's views: bind looks up the phone field and login button by id, failing if
 * either is missing, stores them in the activity's fields and routes debounced button clicks to
 * OnClick. The returned InnerUnbinder keeps the button view so that unbind can detach the listener
 * and clear the fields later.
 */
package com.talrorio.talrorio.acsc.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'OnClick'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    // The unbinder holds its own reference to the button so it can remove the click listener
    // regardless of the target's field.
    unbinder.btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindActivity> implements Unbinder {
    private T target;

    View btnLoginView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, since target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.et_phone = null;
      btnLoginView.setOnClickListener(null);
      target.btn_login = null;
    }
  }
}
