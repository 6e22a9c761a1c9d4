/*
 * Connects an SFXLibraryFragment to the views of its layout and routes four clickable views to the
 * fragment's onViewClicked, then undoes both in unbind. The constructor looks up each view by id
 * inside the source view and casts it to the field's type. A missing or wrongly typed view fails
 * with an exception whose message names the field, so the layout and the fragment's fields must
 * agree. The four clickable views are also kept in private fields of this binding so that unbind
 * can detach their listeners. A binding can be cleared only once.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;
import com.dallevio.apps.utilities.apexstats.helpers.RoundRectCornerImageView;

public class SFXLibraryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; set to null by unbind, and a null value here marks
   * the binding as already cleared.
   */
  private SFXLibraryFragment target;

  /**
   * This and the three fields below keep their own references to the clickable views, because
   * unbind nulls the fragment's fields before it removes the listeners.
   */
  private View viewImgPrev;

  private View viewImgPlay;

  private View viewImgNext;

  private View viewRelPlayer;

  @UiThread
  public SFXLibraryFragment_ViewBinding(final SFXLibraryFragment fragment, View source) {
    this.target = fragment;

    View view;
    fragment.rvListMusic = Utils.findRequiredViewAsType(source, R.id.rvListMusic, "field 'rvListMusic'", RecyclerView.class);
    fragment.imgTypeMusic = Utils.findRequiredViewAsType(source, R.id.imgTypeMusic, "field 'imgTypeMusic'", RoundRectCornerImageView.class);
    fragment.txtTitleSong = Utils.findRequiredViewAsType(source, R.id.txtTitleSong, "field 'txtTitleSong'", TextView.class);
    fragment.progressBarPlayer = Utils.findRequiredViewAsType(source, R.id.progressBarPlayer, "field 'progressBarPlayer'", ProgressBar.class);
    // Lookup and cast are done in two steps so the same View can be stored, cast into the fragment
    // field and given a listener; the description names both the field and the click method so an
    // error message points at both.
    view = Utils.findRequiredView(source, R.id.imgPrev, "field 'imgPrev' and method 'onViewClicked'");
    fragment.imgPrev = Utils.castView(view, R.id.imgPrev, "field 'imgPrev'", ImageView.class);
    viewImgPrev = view;
    // Each listener captures the fragment and passes the clicked view itself on to onViewClicked.
    // The same pattern repeats for imgPlay, imgNext and relPlayer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'onViewClicked'");
    fragment.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    viewImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNext, "field 'imgNext' and method 'onViewClicked'");
    fragment.imgNext = Utils.castView(view, R.id.imgNext, "field 'imgNext'", ImageView.class);
    viewImgNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relPlayer, "field 'relPlayer' and method 'onViewClicked'");
    fragment.relPlayer = Utils.castView(view, R.id.relPlayer, "field 'relPlayer'", RelativeLayout.class);
    viewRelPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // The remaining views are plain field bindings with no listeners, so unbind only has to null
    // them.
    fragment.linReproducer = Utils.findRequiredViewAsType(source, R.id.linReproducer, "field 'linReproducer'", LinearLayout.class);
    fragment.fragmentPaylist = Utils.findRequiredViewAsType(source, R.id.fragment_paylist, "field 'fragmentPaylist'", FrameLayout.class);
    fragment.linPlaylist = Utils.findRequiredViewAsType(source, R.id.linPlaylist, "field 'linPlaylist'", LinearLayout.class);
    fragment.linMainList = Utils.findRequiredViewAsType(source, R.id.linMainList, "field 'linMainList'", LinearLayout.class);
    fragment.nestedEventsMainList = Utils.findRequiredViewAsType(source, R.id.nestedEventsMainList, "field 'nestedEventsMainList'", NestedScrollView.class);
    fragment.rvPlayList = Utils.findRequiredViewAsType(source, R.id.rvPlayList, "field 'rvPlayList'", RecyclerView.class);
    fragment.scrollListSound = Utils.findRequiredViewAsType(source, R.id.scrollListSound, "field 'scrollListSound'", NestedScrollView.class);
    fragment.txtDurationTime = Utils.findRequiredViewAsType(source, R.id.txtDurationTime, "field 'txtDurationTime'", TextView.class);
    fragment.txtProgressTime = Utils.findRequiredViewAsType(source, R.id.txtProgressTime, "field 'txtProgressTime'", TextView.class);
    fragment.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SFXLibraryFragment target = this.target;
    // A second unbind on the same binding throws here instead of working on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step fails, a repeated call still stops at the guard
    // above.
    this.target = null;

    // Dropping these references stops the fragment from holding the old view tree after its view
    // is destroyed; any later access to these fields in the fragment sees null.
    target.rvListMusic = null;
    target.imgTypeMusic = null;
    target.txtTitleSong = null;
    target.progressBarPlayer = null;
    target.imgPrev = null;
    target.imgPlay = null;
    target.imgNext = null;
    target.relPlayer = null;
    target.linReproducer = null;
    target.fragmentPaylist = null;
    target.linPlaylist = null;
    target.linMainList = null;
    target.nestedEventsMainList = null;
    target.rvPlayList = null;
    target.scrollListSound = null;
    target.txtDurationTime = null;
    target.txtProgressTime = null;
    target.adView = null;

    // The anonymous listeners capture the fragment, so removing them cuts the link from the views
    // back to the fragment.
    viewImgPrev.setOnClickListener(null);
    viewImgPrev = null;
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewImgNext.setOnClickListener(null);
    viewImgNext = null;
    viewRelPlayer.setOnClickListener(null);
    viewRelPlayer = null;
  }
}
