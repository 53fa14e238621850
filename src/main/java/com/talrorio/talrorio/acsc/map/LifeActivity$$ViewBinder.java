/*
 * Binds ten views from LifeActivity's layout into the activity's package-visible fields, and
 * clears those fields again on unbind. bind looks up each id on the source through the Finder,
 * casts the view to the field's declared type and stores it on the target. It then returns an
 * InnerUnbinder that holds the target until unbind nulls the same ten fields. Each call passes a
 * description of the field it fills, which the library uses in its error message for that field.
 */
package com.talrorio.talrorio.acsc.map;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrorio.talrorio.R;

public class LifeActivity$$ViewBinder<T extends LifeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made through the overridable createUnbinder, so a subclass can return its
    // own InnerUnbinder subclass that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each field takes two steps: a required lookup by id, then a cast to the field's declared
    // type. Ids and field names do not always match; for example, iv_locate fills ivLocation and
    // iv_map_select fills ivMapType.
    view = finder.findRequiredView(source, R.id.rv_category2, "field 'rvCategory2'");
    target.rvCategory2 = finder.castView(view, R.id.rv_category2, "field 'rvCategory2'");
    view = finder.findRequiredView(source, R.id.rv_sub_category, "field 'rvSubCategory'");
    target.rvSubCategory = finder.castView(view, R.id.rv_sub_category, "field 'rvSubCategory'");
    view = finder.findRequiredView(source, R.id.rv_sub_category2, "field 'rvSubCategory2'");
    target.rvSubCategory2 = finder.castView(view, R.id.rv_sub_category2, "field 'rvSubCategory2'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.iv_locate, "field 'ivLocation'");
    target.ivLocation = finder.castView(view, R.id.iv_locate, "field 'ivLocation'");
    view = finder.findRequiredView(source, R.id.iv_map_select, "field 'ivMapType'");
    target.ivMapType = finder.castView(view, R.id.iv_map_select, "field 'ivMapType'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.lv_life, "field 'lvLife'");
    target.lvLife = finder.castView(view, R.id.lv_life, "field 'lvLife'");
    return unbinder;
  }

  /**
   * A subclass can override this to extend the unbinding; bind always returns whatever this method
   * builds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the activity only until unbind runs. Because the class is static, it holds no reference
   * to the binder that made it.
   */
  protected static class InnerUnbinder<T extends LifeActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so any second call ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the fields are nulled, so an exception inside unbind(target) leaves the
      // target set.
      this.target = null;
    }

    /**
     * Must null exactly the fields that bind sets. Add or remove entries in both methods together.
     */
    protected void unbind(T target) {
      target.rvCategory2 = null;
      target.rvSubCategory = null;
      target.rvSubCategory2 = null;
      target.tabLayout = null;
      target.ivLocation = null;
      target.ivMapType = null;
      target.tvAdd = null;
      target.iv_back = null;
      target.ivSearch = null;
      target.lvLife = null;
    }
  }
}
