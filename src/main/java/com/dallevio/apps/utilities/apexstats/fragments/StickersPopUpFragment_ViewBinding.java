/*
 * Connects the popup's video and No Thanks views to StickersPopUpFragment.onViewClicked, keeping
 * both views so that unbind can detach their listeners.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;

public class StickersPopUpFragment_ViewBinding implements Unbinder {
  private StickersPopUpFragment target;

  private View popUpViewVideoView;
  private View popUpNoThanksView;

  @UiThread
  public StickersPopUpFragment_ViewBinding(final StickersPopUpFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view with this id is absent from source; the text names the bound method in
    // that error.
    view = Utils.findRequiredView(source, R.id.popUpViewVideo, "method 'onViewClicked'");
    popUpViewVideoView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two ad
    // loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.popUpNoThanks, "method 'onViewClicked'");
    popUpNoThanksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    popUpViewVideoView.setOnClickListener(null);
    popUpViewVideoView = null;
    popUpNoThanksView.setOnClickListener(null);
    popUpNoThanksView = null;
  }
}
