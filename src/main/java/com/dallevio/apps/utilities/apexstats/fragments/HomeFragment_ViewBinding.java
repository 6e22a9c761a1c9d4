/*
 * Connects HomeFragment's annotated fields to views looked up by id in the inflated layout, and
 * sends clicks on the download image to onViewClicked through a listener that ignores rapid repeat
 * clicks. Each required lookup throws when the id is missing or the view has another type. unbind
 * clears the target first, sets every bound field to null and removes the click listener, so
 * calling it a second time throws IllegalStateException.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dallevio.apps.utilities.apexstats.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field has been set to null.
   */
  private View imgDownloadView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment homeFragment, View source) {
    target = homeFragment;

    View view;
    homeFragment.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    homeFragment.rvNews = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
    // A single lookup serves both as the field's value and as the view that gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.imgDownload, "field 'imgDownload' and method 'onViewClicked'");
    homeFragment.imgDownload = Utils.castView(view, R.id.imgDownload, "field 'imgDownload'", ImageView.class);
    imgDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        homeFragment.onViewClicked(clicked);
      }
    });
    homeFragment.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    homeFragment.rvFeature = Utils.findRequiredViewAsType(source, R.id.rvFeature, "field 'rvFeature'", RecyclerView.class);
    homeFragment.rvExclusive = Utils.findRequiredViewAsType(source, R.id.rvExclusive, "field 'rvExclusive'", RecyclerView.class);
    homeFragment.tabsStore = Utils.findRequiredViewAsType(source, R.id.tabsStore, "field 'tabsStore'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.rvNews = null;
    target.imgDownload = null;
    target.adView = null;
    target.rvFeature = null;
    target.rvExclusive = null;
    target.tabsStore = null;

    imgDownloadView.setOnClickListener(null);
    imgDownloadView = null;
  }
}
