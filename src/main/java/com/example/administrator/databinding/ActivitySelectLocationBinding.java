/*
 * Declares the typed binding for the activity_select_location layout, holding an EditText
 * etAddress, a RecyclerView rvContent and two TextViews, tvCurrenyLocation and tvLocation. The
 * static inflate and bind methods are its entry points. The short overloads fill in
 * DataBindingUtil.getDefaultComponent() and delegate to deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.activity_select_location
 * and cast the result to this type. The four view references are set once through the protected
 * constructor, which ActivitySelectLocationBindingImpl calls.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.R;

public abstract class ActivitySelectLocationBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAddress;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvCurrenyLocation;

  @NonNull
  public final TextView tvLocation;

  protected ActivitySelectLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etAddress, RecyclerView rvContent,
      TextView tvCurrenyLocation, TextView tvLocation) {
    // The base class receives the component, the root and the observed-field count before the four
    // final view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.etAddress = etAddress;
    this.rvContent = rvContent;
    this.tvCurrenyLocation = tvCurrenyLocation;
    this.tvLocation = tvLocation;
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, so no parent is used and nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivitySelectLocationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_location, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ActivitySelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and false, the returned tree stays detached until the caller places it.
    return (ActivitySelectLocationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_select_location, null, false, bindingComponent);
  }

  public static ActivitySelectLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySelectLocationBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds an existing view tree; the cast expects that tree to come from
    // activity_select_location.
    return (ActivitySelectLocationBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_select_location);
  }
}
