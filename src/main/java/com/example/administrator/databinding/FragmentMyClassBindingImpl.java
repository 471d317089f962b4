/*
 * Concrete binding for fragment_my_class that only locates rvTitle and rvContent. mapBindings
 * walks the root into a three-slot array keyed by sViewsWithIds, and the private constructor casts
 * slots 1 and 2 into the base fields. No fields are observed, so the only binding state is
 * mDirtyFlags. invalidateAll sets it and requests a rebind, hasPendingBindings tests it, and
 * executeBindings zeroes it.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.R;

public class FragmentMyClassBindingImpl extends FragmentMyClassBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Slot 0 holds the root LinearLayout, so rvTitle maps to 1 and rvContent to 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rvTitle, 1);
    sViewsWithIds.put(R.id.rvContent, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Nonzero at creation, so pending work is reported until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public FragmentMyClassBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root plus the two mapped RecyclerViews.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragmentMyClassBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] viewtmpRoot) {
    // Slots are crossed relative to argument order: rvContent, the first view argument, is read
    // from slot 2, and rvTitle from slot 1.
    super(bindingComponent, root, 0, (RecyclerView)viewtmpRoot[2], (RecyclerView)viewtmpRoot[1]);
    mboundView0 = (LinearLayout)viewtmpRoot[0];
    // Clears the root LinearLayout's plain tag before setRootTag records this binding on root.
    mboundView0.setTag(null);
    setRootTag(root);
    // Triggers the first rebind, whose executeBindings call only takes the flag to 0.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Guarded by this, the same monitor used by hasPendingBindings and executeBindings.
        mDirtyFlags = 1;
    }
    // The rebind is requested outside the synchronized block.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
     boolean variableSet = true;
    return variableSet;
  }

  // the layout has no observable fields
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  // nothing to bind; only clears the pending state
  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
