/*
 * Declares the typed binding for the activity_my_class layout, holding a SlidingTabLayout as tab
 * and a ViewPager as final view references, plus static factories that inflate or bind that
 * layout. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. That overload asks
 * ViewDataBinding to inflate or bind R.layout.activity_my_class and casts the result to this type.
 * ActivityMyClassBindingImpl fills the view fields through the protected constructor.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.R;
import com.flyco.tablayout.SlidingTabLayout;

public abstract class ActivityMyClassBinding extends ViewDataBinding {
  @NonNull
  public final SlidingTabLayout tab;

  @NonNull
  public final ViewPager vp;

  protected ActivityMyClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SlidingTabLayout tab, ViewPager vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tab = tab;
    this.vp = vp;
  }

  @NonNull
  public static ActivityMyClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, so the tree is inflated with no parent and is left
    // unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityMyClassBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_class, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivityMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns the inflated tree detached, and the caller
    // adds it to a window or container.
    return (ActivityMyClassBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_class, null, false, bindingComponent);
  }

  public static ActivityMyClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyClassBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast relies on the view having been inflated from activity_my_class, the layout id
    // passed here.
    return (ActivityMyClassBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_my_class);
  }
}
