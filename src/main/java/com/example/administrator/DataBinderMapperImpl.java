/*
 * Links eight layouts to their generated binding classes for the data-binding runtime.
 * getDataBinder turns a layout resource id into a local constant from 1 to 8 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view's tag names that same layout, and builds
 * the matching BindingImpl. getLayoutId goes the other way, from a tag string to the resource id,
 * through InnerLayoutIdLookup. convertBrIdToString turns binding ids into names through
 * InnerBrLookup. collectDependencies adds the library's own mapper. The two nested holder classes
 * fill their maps only when they are first used.
 */
package com.example.administrator;

import android.databinding.DataBinderMapper;
import android.view.View;

import com.example.administrator.databinding.ActivityMyClassBindingImpl;
import com.example.administrator.databinding.ActivitySelectLocationBindingImpl;
import com.example.administrator.databinding.FragmentMyClassBindingImpl;
import com.example.administrator.databinding.FragmentShoppingCartBindingImpl;
import com.example.administrator.databinding.LayoutGroupBuyBindingImpl;
import com.example.administrator.databinding.LayoutGroupBuyItemBindingImpl;
import com.example.administrator.databinding.LayoutSecondKillBindingImpl;
import com.example.administrator.databinding.LayoutSecondKillItemBindingImpl;

import java.util.ArrayList;

public class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  
  /**
   * The local ids start at 1 because the sparse lookup returns 0 for a missing key, so 0 has to
   * mean "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYMYCLASS = 1;
  
  private static final int LAYOUT_ACTIVITYSELECTLOCATION = 2;
  
  private static final int LAYOUT_FRAGMENTMYCLASS = 3;
  
  private static final int LAYOUT_FRAGMENTSHOPPINGCART = 4;
  
  private static final int LAYOUT_LAYOUTGROUPBUY = 5;
  
  private static final int LAYOUT_LAYOUTGROUPBUYITEM = 6;
  
  private static final int LAYOUT_LAYOUTSECONDKILL = 7;
  
  private static final int LAYOUT_LAYOUTSECONDKILLITEM = 8;
  
  /**
   * The capacity of 8 matches the eight layouts that the static block registers.
   */
  private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(8);
  
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.activity_my_class, LAYOUT_ACTIVITYMYCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.activity_select_location, LAYOUT_ACTIVITYSELECTLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.fragment_my_class, LAYOUT_FRAGMENTMYCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.fragment_shopping_cart, LAYOUT_FRAGMENTSHOPPINGCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.layout_group_buy, LAYOUT_LAYOUTGROUPBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.layout_group_buy_item, LAYOUT_LAYOUTGROUPBUYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.layout_second_kill, LAYOUT_LAYOUTSECONDKILL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.administrator.R.layout.layout_second_kill_item, LAYOUT_LAYOUTSECONDKILLITEM);
  }
  
  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // If layoutId is unknown, this yields 0, the check below fails, and the method returns null
    // without looking at the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a layout that is registered, a missing tag is treated as an error and throws, rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_ACTIVITYMYCLASS: {
          // Only the exact tag for this layout passes. A root tagged "layout/activity_my_class_0"
          // yields ActivityMyClassBindingImpl, while a tag meant for any other layout throws
          // IllegalArgumentException, which names the tag it received.
          if ("layout/activity_my_class_0".equals(tag)) {
            return new ActivityMyClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_class is invalid. Received: " + tag);
        }
        case LAYOUT_ACTIVITYSELECTLOCATION: {
          if ("layout/activity_select_location_0".equals(tag)) {
            return new ActivitySelectLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_location is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTMYCLASS: {
          if ("layout/fragment_my_class_0".equals(tag)) {
            return new FragmentMyClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_class is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTSHOPPINGCART: {
          if ("layout/fragment_shopping_cart_0".equals(tag)) {
            return new FragmentShoppingCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_shopping_cart is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTGROUPBUY: {
          if ("layout/layout_group_buy_0".equals(tag)) {
            return new LayoutGroupBuyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_group_buy is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTGROUPBUYITEM: {
          if ("layout/layout_group_buy_item_0".equals(tag)) {
            return new LayoutGroupBuyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_group_buy_item is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSECONDKILL: {
          if ("layout/layout_second_kill_0".equals(tag)) {
            return new LayoutSecondKillBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_second_kill is invalid. Received: " + tag);
        }
        case LAYOUT_LAYOUTSECONDKILLITEM: {
          if ("layout/layout_second_kill_item_0".equals(tag)) {
            return new LayoutSecondKillItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_second_kill_item is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only for layout ids that are not in the table, because every case either
    // returns or throws.
    return null;
  }

  @Override
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so it cannot fail on a missing
    // element.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and it must still be non-null for a registered
      // layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // With no cases here, a registered layout that passes the tag check still falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag maps to 0 before the lookup, the same result as an unknown tag.
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag gives null from the map, which becomes 0 here instead of failing when the
    // Integer is unboxed.
    return tmpVal == null ? 0 : tmpVal;
  }
  
  @Override
  public String convertBrIdToString(int localId) {
    // The table holds only 0 mapped to "_all", so any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }
  
  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds one entry, the library's mapper, so the runtime can also consult it for
    // layouts this class does not handle.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  
  /**
   * As a separate holder class, this fills its table only on first use of sKeys.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);
    
    static {
      sKeys.put(0, "_all");
    }
  }
  
  /**
   * This is the reverse of INTERNAL_LAYOUT_ID_LOOKUP: each tag string leads back to the R.layout
   * id that getDataBinder expects for that same tag.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(8);
    
    static {
      sKeys.put("layout/activity_my_class_0", com.example.administrator.R.layout.activity_my_class);
      sKeys.put("layout/activity_select_location_0", com.example.administrator.R.layout.activity_select_location);
      sKeys.put("layout/fragment_my_class_0", com.example.administrator.R.layout.fragment_my_class);
      sKeys.put("layout/fragment_shopping_cart_0", com.example.administrator.R.layout.fragment_shopping_cart);
      sKeys.put("layout/layout_group_buy_0", com.example.administrator.R.layout.layout_group_buy);
      sKeys.put("layout/layout_group_buy_item_0", com.example.administrator.R.layout.layout_group_buy_item);
      sKeys.put("layout/layout_second_kill_0", com.example.administrator.R.layout.layout_second_kill);
      sKeys.put("layout/layout_second_kill_item_0", com.example.administrator.R.layout.layout_second_kill_item);
    }
  }
}
