/*
 * Binds MapFragment's banner container and map image from the inflated view, then clears them on
 * unbind. The constructor looks each view up by id and fails if one is missing or of the wrong
 * type. Each binding can be unbound once; a second call throws.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    target.imgMap = Utils.findRequiredViewAsType(source, R.id.imgMap, "field 'imgMap'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here is what makes a repeated unbind hit the check above.
    this.target = null;

    // Nulling these lets late calls of process detect the destroyed view and skip the load.
    target.adView = null;
    target.imgMap = null;
  }
}
