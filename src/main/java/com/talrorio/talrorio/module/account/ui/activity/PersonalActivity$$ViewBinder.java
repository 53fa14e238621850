/*
 * Wires PersonalActivity's layout views into its fields and sends their clicks to its onClick,
 * then undoes that wiring on request. bind looks up each id in the source and casts it into the
 * matching target field. For clickable ids it attaches a debouncing listener that forwards to
 * target.onClick, and keeps the view in the unbinder so the listener can be cleared later. The
 * InnerUnbinder returned by bind shares the target and those views, and may be unbound only once.
 */
package com.talrorio.talrorio.module.account.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

/**
 * Holds no state of its own; each bind call makes a fresh InnerUnbinder, so one binder instance
 * can serve several targets.
 */
public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded into it as
    // soon as it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, using the description to name the field and
    // method, so a layout missing any of these ids stops binding partway through.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    unbinder.avatarView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been
    // dispatched, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // slNumber and slPhone get a field only; with no listener attached they need no entry in the
    // unbinder.
    view = finder.findRequiredView(source, R.id.slNumber, "field 'slNumber'");
    target.slNumber = finder.castView(view, R.id.slNumber, "field 'slNumber'");
    view = finder.findRequiredView(source, R.id.slNickname, "field 'slNickname' and method 'onClick'");
    target.slNickname = finder.castView(view, R.id.slNickname, "field 'slNickname'");
    unbinder.nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slSex, "field 'slSex' and method 'onClick'");
    target.slSex = finder.castView(view, R.id.slSex, "field 'slSex'");
    unbinder.sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slPhone, "field 'slPhone'");
    target.slPhone = finder.castView(view, R.id.slPhone, "field 'slPhone'");
    view = finder.findRequiredView(source, R.id.slIdCard, "field 'slIdCard' and method 'onClick'");
    target.slIdCard = finder.castView(view, R.id.slIdCard, "field 'slIdCard'");
    unbinder.idCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSign, "field 'tvSign' and method 'onClick'");
    target.tvSign = finder.castView(view, R.id.tvSign, "field 'tvSign'");
    unbinder.signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back and edit_sign have no target field and are bound only for clicks, so the unbinder
    // holds the only reference used to clear their listeners.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_sign, "method 'onClick'");
    unbinder.editSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    return unbinder;
  }

  /** Creates a new unbinder instance bound to the specified {@code target}. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PersonalActivity> implements Unbinder {
    private T target;

    View avatarView;

    View nicknameView;

    View sexView;

    View idCardView;

    View signView;

    View backView;

    View editSignView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws here instead of touching fields that were already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every listener that bind set, which releases the target captured by the anonymous
     * listeners, and nulls every bound field. It expects bind to have filled all seven view
     * references; a bind that threw partway leaves some of them null.
     */
    protected void unbind(T target) {
      avatarView.setOnClickListener(null);
      target.ivAvatar = null;

      target.slNumber = null;

      nicknameView.setOnClickListener(null);
      target.slNickname = null;

      sexView.setOnClickListener(null);
      target.slSex = null;

      target.slPhone = null;

      idCardView.setOnClickListener(null);
      target.slIdCard = null;

      signView.setOnClickListener(null);
      target.tvSign = null;

      backView.setOnClickListener(null);
      editSignView.setOnClickListener(null);

    }
  }
}
