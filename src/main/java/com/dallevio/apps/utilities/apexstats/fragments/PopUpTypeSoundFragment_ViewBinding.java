/*
 * Wires the pop-up's three click targets (the ringtone row, the notification row and the "no
 * thanks" button) to the fragment's single onViewClicked handler, which tells them apart by the
 * clicked view's id. The constructor needs the inflated layout as source, and unbind reverses
 * every listener it sets, once only.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;

public class PopUpTypeSoundFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private PopUpTypeSoundFragment target;

  private View viewLinRingstone;

  private View viewLinNotification;

  private View viewPopUpNoThanks;

  @UiThread
  public PopUpTypeSoundFragment_ViewBinding(final PopUpTypeSoundFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, so a layout missing one of these views
    // fails at binding time rather than on the first click.
    View view;
    view = Utils.findRequiredView(source, R.id.linRingstone, "method 'onViewClicked'");
    viewLinRingstone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.linNotification, "method 'onViewClicked'");
    viewLinNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.popUpNoThanks, "method 'onViewClicked'");
    viewPopUpNoThanks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are cleared because the anonymous listeners capture the fragment, and the views
    // are kept in fields only so this step can reach them.
    viewLinRingstone.setOnClickListener(null);
    viewLinRingstone = null;
    viewLinNotification.setOnClickListener(null);
    viewLinNotification = null;
    viewPopUpNoThanks.setOnClickListener(null);
    viewPopUpNoThanks = null;
  }
}
