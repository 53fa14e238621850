/*
 * Connects the views of ClockDetailActivity's layout to the activity's fields and click handling,
 * and later undoes that. bind looks up each required view by id in the source and casts it into
 * the matching target field. Views that take clicks get a debouncing listener that forwards every
 * click to the single target.onClick. Each view given a listener is also kept in the InnerUnbinder
 * that bind returns, so unbind can detach those listeners and null the target's fields. bind must
 * run before the activity reads any bound field, and the returned Unbinder may be unbound only
 * once.
 */
package com.talrorio.talrorio.acsc.clock;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

/**
 * The bound on T limits the target to ClockDetailActivity or a subclass, so the writes below
 * compile against its fields, which have no access modifier and are reached because this binder
 * sits in the same package.
 */
public class ClockDetailActivity$$ViewBinder<T extends ClockDetailActivity> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without any of these ids fails during
   * bind instead of leaving a null field; the description string names the field and method in
   * that error.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused to hold each view while it is both cast into a field and given a
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'onClick'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    // Kept so unbind can remove this listener later.
    unbinder.ivCoverView = view;
    // The listener passes the click on to onClick, which picks the action from the view's id, so
    // all twenty clickable views share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views only fill a field and get no click handling, so nothing about them is
    // stored in the unbinder.
    target.rv_other = finder.castView(finder.findRequiredView(source, R.id.rv_other, "field 'rv_other'"), R.id.rv_other, "field 'rv_other'");
    target.addr_show = finder.castView(finder.findRequiredView(source, R.id.addr_show, "field 'addr_show'"), R.id.addr_show, "field 'addr_show'");
    target.person_show = finder.castView(finder.findRequiredView(source, R.id.person_show, "field 'person_show'"), R.id.person_show, "field 'person_show'");
    view = finder.findRequiredView(source, R.id.tv_child, "field 'tv_child' and method 'onClick'");
    target.tv_child = finder.castView(view, R.id.tv_child, "field 'tv_child'");
    unbinder.tvChildView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_family, "field 'tv_family' and method 'onClick'");
    target.tv_family = finder.castView(view, R.id.tv_family, "field 'tv_family'");
    unbinder.tvFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_merry, "field 'tv_merry' and method 'onClick'");
    target.tv_merry = finder.castView(view, R.id.tv_merry, "field 'tv_merry'");
    unbinder.tvMerryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'tv_friend' and method 'onClick'");
    target.tv_friend = finder.castView(view, R.id.tv_friend, "field 'tv_friend'");
    unbinder.tvFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_women, "field 'tv_women' and method 'onClick'");
    target.tv_women = finder.castView(view, R.id.tv_women, "field 'tv_women'");
    unbinder.tvWomenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_colleague, "field 'tv_colleague' and method 'onClick'");
    target.tv_colleague = finder.castView(view, R.id.tv_colleague, "field 'tv_colleague'");
    unbinder.tvColleagueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_classmate, "field 'tv_classmate' and method 'onClick'");
    target.tv_classmate = finder.castView(view, R.id.tv_classmate, "field 'tv_classmate'");
    unbinder.tvClassmateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_single, "field 'tv_single' and method 'onClick'");
    target.tv_single = finder.castView(view, R.id.tv_single, "field 'tv_single'");
    unbinder.tvSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company' and method 'onClick'");
    target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
    unbinder.tvCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private, "field 'tv_private' and method 'onClick'");
    target.tv_private = finder.castView(view, R.id.tv_private, "field 'tv_private'");
    unbinder.tvPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_animal, "field 'tv_animal' and method 'onClick'");
    target.tv_animal = finder.castView(view, R.id.tv_animal, "field 'tv_animal'");
    unbinder.tvAnimalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_company_activity, "field 'tv_company_activity' and method 'onClick'");
    target.tv_company_activity = finder.castView(view, R.id.tv_company_activity, "field 'tv_company_activity'");
    unbinder.tvCompanyActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_work, "field 'tv_work' and method 'onClick'");
    target.tv_work = finder.castView(view, R.id.tv_work, "field 'tv_work'");
    unbinder.tvWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_red_travel, "field 'tv_red_travel' and method 'onClick'");
    target.tv_red_travel = finder.castView(view, R.id.tv_red_travel, "field 'tv_red_travel'");
    unbinder.tvRedTravelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_content = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'et_content'"), R.id.et_content, "field 'et_content'");
    // The field tv_address is filled from the id tv_clock_detail_address; the name and the id
    // differ, so renaming either one means changing this line.
    target.tv_address = finder.castView(finder.findRequiredView(source, R.id.tv_clock_detail_address, "field 'tv_address'"), R.id.tv_clock_detail_address, "field 'tv_address'");
    // From here on the views get a click listener but no target field; the activity tells them
    // apart only by the id it sees in onClick.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.take_phone, "method 'onClick'");
    unbinder.takePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_addr, "method 'onClick'");
    unbinder.llAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_view, "method 'onClick'");
    unbinder.llViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sure_ok, "method 'onClick'");
    unbinder.sureOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned unbinder holds the target and the twenty clickable views until unbind is
    // called.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass that clears further
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus each view that received a listener; dropping the target reference on
   * unbind marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends ClockDetailActivity> implements Unbinder {
    private T target;

    /**
     * Each View field below mirrors one listener set in bind and is read only by unbind.
     */
    View ivCoverView;

    View tvChildView;

    View tvFamilyView;

    View tvMerryView;

    View tvFriendView;

    View tvWomenView;

    View tvColleagueView;

    View tvClassmateView;

    View tvSingleView;

    View tvCompanyView;

    View tvPrivateView;

    View tvAnimalView;

    View tvCompanyActivityView;

    View tvWorkView;

    View tvRedTravelView;

    View ivBackView;

    View takePhoneView;

    View llAddrView;

    View llViewView;

    View sureOkView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only rule cannot be bypassed: a second call finds target null and throws.
     * The subclass hook runs before the reference is dropped, so it still sees the target.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removes every click listener installed by bind and nulls each field bind set, so the views
     * stop calling into the activity and the activity stops holding them. Views bound without a
     * listener only have their field nulled.
     */
    protected void unbind(T target) {
      ivCoverView.setOnClickListener(null);
      target.iv_cover = null;
      target.rv_other = null;
      target.addr_show = null;
      target.person_show = null;
      tvChildView.setOnClickListener(null);
      target.tv_child = null;
      tvFamilyView.setOnClickListener(null);
      target.tv_family = null;
      tvMerryView.setOnClickListener(null);
      target.tv_merry = null;
      tvFriendView.setOnClickListener(null);
      target.tv_friend = null;
      tvWomenView.setOnClickListener(null);
      target.tv_women = null;
      tvColleagueView.setOnClickListener(null);
      target.tv_colleague = null;
      tvClassmateView.setOnClickListener(null);
      target.tv_classmate = null;
      tvSingleView.setOnClickListener(null);
      target.tv_single = null;
      tvCompanyView.setOnClickListener(null);
      target.tv_company = null;
      tvPrivateView.setOnClickListener(null);
      target.tv_private = null;
      tvAnimalView.setOnClickListener(null);
      target.tv_animal = null;
      tvCompanyActivityView.setOnClickListener(null);
      target.tv_company_activity = null;
      tvWorkView.setOnClickListener(null);
      target.tv_work = null;
      tvRedTravelView.setOnClickListener(null);
      target.tv_red_travel = null;
      target.et_content = null;
      target.tv_address = null;
      ivBackView.setOnClickListener(null);
      takePhoneView.setOnClickListener(null);
      llAddrView.setOnClickListener(null);
      llViewView.setOnClickListener(null);
      sureOkView.setOnClickListener(null);
    }
  }
}
