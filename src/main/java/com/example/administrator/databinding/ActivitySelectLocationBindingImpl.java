/*
 * Concrete binding for activity_select_location whose only job is to hand the four found views to
 * the base class. ViewDataBinding.mapBindings fills a five-slot array using the id-to-slot table
 * built in the static block, and the private constructor casts the slots into the base fields. It
 * observes no fields, so invalidateAll, hasPendingBindings and executeBindings only set, read and
 * clear mDirtyFlags under this object's monitor. invalidateAll also calls requestRebind.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.R;

public class ActivitySelectLocationBindingImpl extends ActivitySelectLocationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Slot 0 is the root LinearLayout; the four ids fill slots 1 to 4 in the order tvLocation,
    // etAddress, tvCurrenyLocation, rvContent.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvLocation, 1);
    sViewsWithIds.put(R.id.etAddress, 2);
    sViewsWithIds.put(R.id.tvCurrenyLocation, 3);
    sViewsWithIds.put(R.id.rvContent, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Begins nonzero so hasPendingBindings is true from creation until executeBindings clears it.
   */
  private long mDirtyFlags = -1L;

  public ActivitySelectLocationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Five slots: the root at 0 plus the four ids mapped above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ActivitySelectLocationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] viewtmpRoot) {
    // Argument order follows the base constructor, not slot order: etAddress comes from slot 2
    // although it is the first view argument, and tvLocation comes from slot 1 but is passed last.
    super(bindingComponent, root, 0, (EditText)viewtmpRoot[2], (RecyclerView)viewtmpRoot[4], (TextView)viewtmpRoot[3], (TextView)viewtmpRoot[1]);
    mboundView0 = (LinearLayout)viewtmpRoot[0];
    // Clears the root view's plain tag; setRootTag next records this binding on root.
    mboundView0.setTag(null);
    setRootTag(root);
    // Sets the flag and requests the first rebind, which for this layout does no view work.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Sets pending under the lock so a concurrent executeBindings cannot leave a half-updated value.
        mDirtyFlags = 1;
    }
    // The rebind is requested after the lock is released.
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
