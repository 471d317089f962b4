/*
 * Concrete binding for activity_my_class that only finds views. No field is observed and no
 * variable is stored, so its binding state is a single flag. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree into a three-slot array, and the private
 * constructor passes those slots to the base class. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under this object's monitor: invalidateAll sets it and
 * requests a rebind, and executeBindings resets it to 0.
 */
package com.example.administrator.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.R;
import com.flyco.tablayout.SlidingTabLayout;

public class ActivityMyClassBindingImpl extends ActivityMyClassBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Maps each view id to its slot in the array that mapBindings fills; slot 0 holds the root
    // LinearLayout, so tab gets slot 1 and the ViewPager slot 2.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tab, 1);
    sViewsWithIds.put(R.id.vp, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Starts nonzero, so pending work is reported from creation; the flag then goes -1 to 1 in
   * invalidateAll and to 0 once executeBindings runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityMyClassBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 3 is root slot 0 plus the two mapped ids, slots 1 and 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ActivityMyClassBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] viewtmpRoot) {
    // The slot numbers come from sViewsWithIds, and each cast assumes the view with that id has
    // the type the base constructor expects.
    super(bindingComponent, root, 0, (SlidingTabLayout)viewtmpRoot[1], (ViewPager)viewtmpRoot[2]);
    mboundView0 = (LinearLayout)viewtmpRoot[0];
    // Resets the root LinearLayout's plain tag to null before setRootTag records this binding on
    // root.
    mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules the first bind pass, which for this layout only clears
    // the flag.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        // Read under the same lock that invalidateAll and executeBindings write under, so another thread's
        // update is seen.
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
