/*
 * Binds the login screen's views to a LoginActivity. bind finds each required view in the source
 * through the Finder and stores the phone field, password field and login button on the activity.
 * It routes clicks on the login button, both agreement links, register, forget, close, WeChat and
 * QQ views to the one target.onClick. The clickable views are also kept in an InnerUnbinder, which
 * bind returns; its unbind detaches those listeners and nulls the activity's three view fields,
 * and it may run only once.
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

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored on it as soon as it is
    // found; unbind later needs those references to clear the listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.et_phone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'"), R.id.et_phone, "field 'et_phone'");
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    // The login button is found once and kept as a plain View on the unbinder, then cast for the
    // typed field, so the same instance gets the listener here and loses it in unbind.
    unbinder.btnLoginView = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
    target.btn_login = finder.castView(unbinder.btnLoginView, R.id.btn_login, "field 'btn_login'");
    // DebouncingOnClickListener passes a burst of rapid clicks on to doClick only once, so a quick
    // double tap does not start two logins.
    unbinder.btnLoginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are bound for clicks only, with no field on the activity; they all share
    // target.onClick, which tells them apart by view id.
    unbinder.agreementView = finder.findRequiredView(source, R.id.agreement, "method 'onClick'");
    unbinder.agreementView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.agreement2View = finder.findRequiredView(source, R.id.agreement_2, "method 'onClick'");
    unbinder.agreement2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.tvRegisterView = finder.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    unbinder.tvRegisterView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.tvForgetView = finder.findRequiredView(source, R.id.tv_forget, "method 'onClick'");
    unbinder.tvForgetView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.ivCloseView = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    unbinder.ivCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.imgWxView = finder.findRequiredView(source, R.id.img_wx, "method 'onClick'");
    unbinder.imgWxView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.imgQqView = finder.findRequiredView(source, R.id.img_qq, "method 'onClick'");
    unbinder.imgQqView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected hook so a subclass binder can supply its own InnerUnbinder subclass with extra
   * cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps the target and every clicked view, so unbinding needs no further view lookups.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View btnLoginView;

    View agreementView;

    View agreement2View;

    View tvRegisterView;

    View tvForgetView;

    View ivCloseView;

    View imgWxView;

    View imgQqView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks a finished unbind, so a second call fails at once instead of touching
      // views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the cleanup so the check above rejects any later call.
      target = null;
    }

    /**
     * After this the activity's et_phone, et_password and btn_login are null, so activity code
     * that runs after unbinding must not touch them.
     */
    protected void unbind(T target) {
      target.et_phone = null;
      target.et_password = null;
      btnLoginView.setOnClickListener(null);
      target.btn_login = null;
      agreementView.setOnClickListener(null);
      agreement2View.setOnClickListener(null);
      tvRegisterView.setOnClickListener(null);
      tvForgetView.setOnClickListener(null);
      ivCloseView.setOnClickListener(null);
      imgWxView.setOnClickListener(null);
      imgQqView.setOnClickListener(null);
    }
  }
}
