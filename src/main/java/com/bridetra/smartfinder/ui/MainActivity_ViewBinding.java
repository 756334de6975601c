/*
 * Connects four RecyclerView fields of a MainActivity to views in a layout, and later clears them.
 * The constructor finds each view by id under the source view; Utils.findRequiredViewAsType fails
 * if a view is missing or has the wrong type. unbind nulls the fields so the activity no longer
 * holds the views, and it may run only once per binding.
 */
package com.bridetra.smartfinder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridetra.smartfinder.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit source, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.recyclerview1 = Utils.findRequiredViewAsType(source, R.id.recyclerview1, "field 'recyclerview1'", RecyclerView.class);
    target.queriesrecyclerView = Utils.findRequiredViewAsType(source, R.id.queriesrecyclerView, "field 'queriesrecyclerView'", RecyclerView.class);
    target.searchingAppsRV = Utils.findRequiredViewAsType(source, R.id.searchingAppsRV, "field 'searchingAppsRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared just below, so a second unbind takes this branch and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerview1 = null;
    target.queriesrecyclerView = null;
    target.searchingAppsRV = null;
  }
}
