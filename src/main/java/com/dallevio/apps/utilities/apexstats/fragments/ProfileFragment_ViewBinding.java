/*
 * Connects ProfileFragment's @BindView fields to views in the inflated layout and routes clicks on
 * the console icon and the two video rows to its onViewClicked. The constructor runs when
 * ButterKnife.bind is called in onCreateView. unbind, called from onDestroyView, nulls those
 * fields and detaches the listeners, and it throws if the binding was already cleared.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dallevio.apps.utilities.apexstats.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Kept apart from the fragment's fields so unbind can still remove listeners after it has nulled
   * the target's references.
   */
  private View viewImgConsole;

  private View viewLinVideoTrack;

  private View viewLinVideoLates;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // A view that also takes clicks is looked up once, cast to its field type, then given a
    // listener. A missing id or a wrong view type throws here, with the quoted description in the
    // message.
    view = Utils.findRequiredView(source, R.id.imgConsole, "field 'imgConsole' and method 'onViewClicked'");
    target.imgConsole = Utils.castView(view, R.id.imgConsole, "field 'imgConsole'", ImageView.class);
    viewImgConsole = view;
    // Each listener forwards to onViewClicked, which tells the three sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Fields without click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.tabsPlayers = Utils.findRequiredViewAsType(source, R.id.tabsPlayers, "field 'tabsPlayers'", TabLayout.class);
    target.linContentPager = Utils.findRequiredViewAsType(source, R.id.linContentPager, "field 'linContentPager'", LinearLayout.class);
    target.rvAllLegendsActive = Utils.findRequiredViewAsType(source, R.id.rvAllLegendsActive, "field 'rvAllLegendsActive'", RecyclerView.class);
    target.rvAllLegendNoActive = Utils.findRequiredViewAsType(source, R.id.rvAllLegendNoActive, "field 'rvAllLegendNoActive'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.linVideoTrack, "field 'linVideoTrack' and method 'onViewClicked'");
    target.linVideoTrack = Utils.castView(view, R.id.linVideoTrack, "field 'linVideoTrack'", LinearLayout.class);
    viewLinVideoTrack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtTag = Utils.findRequiredViewAsType(source, R.id.txtTag, "field 'txtTag'", TextView.class);
    target.txtLevel = Utils.findRequiredViewAsType(source, R.id.txtLevel, "field 'txtLevel'", TextView.class);
    target.rvTotals = Utils.findRequiredViewAsType(source, R.id.rvTotals, "field 'rvTotals'", RecyclerView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linVideoLates, "field 'linVideoLates' and method 'onViewClicked'");
    target.linVideoLates = Utils.castView(view, R.id.linVideoLates, "field 'linVideoLates'", LinearLayout.class);
    viewLinVideoLates = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.linOtherLegends = Utils.findRequiredViewAsType(source, R.id.linOtherLegends, "field 'linOtherLegends'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.target is nulled,
    // which marks the binding as spent.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgConsole = null;
    target.tabsPlayers = null;
    target.linContentPager = null;
    target.rvAllLegendsActive = null;
    target.rvAllLegendNoActive = null;
    target.linVideoTrack = null;
    target.txtTag = null;
    target.txtLevel = null;
    target.rvTotals = null;
    target.imgProfile = null;
    target.linVideoLates = null;
    target.linOtherLegends = null;

    // Removing listeners drops the anonymous listeners' captured reference to the fragment.
    viewImgConsole.setOnClickListener(null);
    viewImgConsole = null;
    viewLinVideoTrack.setOnClickListener(null);
    viewLinVideoTrack = null;
    viewLinVideoLates.setOnClickListener(null);
    viewLinVideoLates = null;
  }
}
