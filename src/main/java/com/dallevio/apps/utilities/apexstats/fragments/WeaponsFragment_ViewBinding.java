/*
 * Sets WeaponsFragment's rvWeapons and adView from the inflated view by id, and nulls both on
 * unbind so later code can detect the released view.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;

public class WeaponsFragment_ViewBinding implements Unbinder {
  private WeaponsFragment target;

  @UiThread
  public WeaponsFragment_ViewBinding(WeaponsFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given class; the text names the field
    // in that error.
    target.rvWeapons = Utils.findRequiredViewAsType(source, R.id.rvWeapons, "field 'rvWeapons'", RecyclerView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeaponsFragment target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWeapons = null;
    target.adView = null;
  }
}
