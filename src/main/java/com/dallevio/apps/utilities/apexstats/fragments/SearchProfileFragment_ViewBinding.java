/*
 * Connects a SearchProfileFragment to eight views of its layout and sends clicks on the three
 * platform images to the fragment's onViewClicked. Each lookup fails with an exception naming the
 * field if the id is missing or has another type. unbind nulls the fields and removes the three
 * listeners, and throws if called twice.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;

public class SearchProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private SearchProfileFragment target;

  /**
   * This and the next two fields keep the platform images so their listeners can still be removed
   * after the fragment's fields are nulled.
   */
  private View viewImgPlay;

  private View viewImgXbox;

  private View viewImgPc;

  @UiThread
  public SearchProfileFragment_ViewBinding(final SearchProfileFragment fragment, View source) {
    this.target = fragment;

    View view;
    fragment.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", RelativeLayout.class);
    // Each platform image is looked up once, cast into its field and given a listener that passes
    // the clicked view on, so onViewClicked can switch on its id.
    view = Utils.findRequiredView(source, R.id.imgPlay, "field 'imgPlay' and method 'onViewClicked'");
    fragment.imgPlay = Utils.castView(view, R.id.imgPlay, "field 'imgPlay'", ImageView.class);
    viewImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgXbox, "field 'imgXbox' and method 'onViewClicked'");
    fragment.imgXbox = Utils.castView(view, R.id.imgXbox, "field 'imgXbox'", ImageView.class);
    viewImgXbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPc, "field 'imgPc' and method 'onViewClicked'");
    fragment.imgPc = Utils.castView(view, R.id.imgPc, "field 'imgPc'", ImageView.class);
    viewImgPc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.txtTag = Utils.findRequiredViewAsType(source, R.id.txtTag, "field 'txtTag'", EditText.class);
    fragment.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    fragment.fragmentProfile = Utils.findRequiredViewAsType(source, R.id.fragment_profile, "field 'fragmentProfile'", FrameLayout.class);
    fragment.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProfileFragment target = this.target;
    // Guard against a second call on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.imgPlay = null;
    target.imgXbox = null;
    target.imgPc = null;
    target.txtTag = null;
    target.nestedScroll = null;
    target.fragmentProfile = null;
    target.btnSearch = null;

    // Removing the listeners drops the views' references to the fragment, which each anonymous
    // listener captures.
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewImgXbox.setOnClickListener(null);
    viewImgXbox = null;
    viewImgPc.setOnClickListener(null);
    viewImgPc = null;
  }
}
