/*
 * Given a LeaderboardFragment and the root of its inflated layout, the constructor copies twelve
 * views into the fragment's fields and attaches one shared debouncing click listener to four of
 * them. unbind reverses both steps. Every lookup is required, so the constructor throws if an id
 * is missing from the layout or a view has an unexpected type. unbind works once: the second call
 * finds target already null and throws IllegalStateException.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Binds the leaderboard layout's views to the fragment's fields, and the four platform choices to
 * onViewClicked, which tells them apart by id.
 */
public class LeaderboardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected and rejected.
   */
  private LeaderboardFragment target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewImgXbox;

  private View viewImgPC;

  private View viewImgPlaystation;

  private View viewTxtAll;

  @UiThread
  public LeaderboardFragment_ViewBinding(final LeaderboardFragment target, View source) {
    this.target = target;

    View view;
    target.swipyrefreshlayout = Utils.findRequiredViewAsType(source, R.id.swipyrefreshlayout, "field 'swipyrefreshlayout'", SwipyRefreshLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    // A single listener instance serves all four views, and it drops rapid repeat clicks.
    // onViewClicked then reads the clicked view's id to tell which choice was pressed.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    };
    // findRequiredView followed by castView is used instead of findRequiredViewAsType because the
    // untyped view must also be kept and given the listener. The error text names both the field
    // and the method, so a missing id is reported against both uses.
    view = Utils.findRequiredView(source, R.id.imgXbox, "field 'imgXbox' and method 'onViewClicked'");
    target.imgXbox = Utils.castView(view, R.id.imgXbox, "field 'imgXbox'", ImageView.class);
    viewImgXbox = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.imgPC, "field 'imgPC' and method 'onViewClicked'");
    target.imgPC = Utils.castView(view, R.id.imgPC, "field 'imgPC'", ImageView.class);
    viewImgPC = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.imgPlaystation, "field 'imgPlaystation' and method 'onViewClicked'");
    target.imgPlaystation = Utils.castView(view, R.id.imgPlaystation, "field 'imgPlaystation'", ImageView.class);
    viewImgPlaystation = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.txtAll, "field 'txtAll' and method 'onViewClicked'");
    target.txtAll = Utils.castView(view, R.id.txtAll, "field 'txtAll'", TextView.class);
    viewTxtAll = view;
    view.setOnClickListener(click);
    target.spStats = Utils.findRequiredViewAsType(source, R.id.spStats, "field 'spStats'", Spinner.class);
    target.rvLeaderboards = Utils.findRequiredViewAsType(source, R.id.rvLeaderboards, "field 'rvLeaderboards'", RecyclerView.class);
    target.rvCarousel = Utils.findRequiredViewAsType(source, R.id.rvCarousel, "field 'rvCarousel'", RecyclerView.class);
    target.nestedItems = Utils.findRequiredViewAsType(source, R.id.nestedItems, "field 'nestedItems'", NestedScrollView.class);
    target.fragmentView = Utils.findRequiredViewAsType(source, R.id.fragmentView, "field 'fragmentView'", FrameLayout.class);
    target.linTops = Utils.findRequiredViewAsType(source, R.id.linTops, "field 'linTops'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Cleared fields let the fragment's late callbacks see that the view is gone.
    target.swipyrefreshlayout = null;
    target.adView = null;
    target.imgXbox = null;
    target.imgPC = null;
    target.imgPlaystation = null;
    target.txtAll = null;
    target.spStats = null;
    target.rvLeaderboards = null;
    target.rvCarousel = null;
    target.nestedItems = null;
    target.fragmentView = null;
    target.linTops = null;

    // Detaching removes each view's reference to the listener, and through the listener's captured
    // target, to the fragment.
    viewImgXbox.setOnClickListener(null);
    viewImgXbox = null;
    viewImgPC.setOnClickListener(null);
    viewImgPC = null;
    viewImgPlaystation.setOnClickListener(null);
    viewImgPlaystation = null;
    viewTxtAll.setOnClickListener(null);
    viewTxtAll = null;
  }
}
