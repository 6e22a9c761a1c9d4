/*
 * Binds DonateFragment's view fields by resource id and sends clicks on the three tier rows to
 * onViewClicked, and unbind undoes both. The constructor fills each field through Utils lookups
 * that throw when an id is missing or has the wrong type. It also keeps the three clickable views
 * so their listeners can be removed later. unbind may run once, and a second call throws
 * IllegalStateException.
 */
package com.dallevio.apps.utilities.apexstats.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevio.apps.utilities.apexstats.R;

public class DonateFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private DonateFragment target;

  /**
   * The three clickable rows are kept only so unbind can remove their listeners.
   */
  private View icecreamView;
  private View coffeeView;
  private View cinemaView;

  @UiThread
  public DonateFragment_ViewBinding(final DonateFragment fragment, View source) {
    target = fragment;

    View view;
    fragment.txtIceCream = Utils.findRequiredViewAsType(source, R.id.txtIceCream, "field 'txtIceCream'", TextView.class);
    fragment.relIcecreamBG = Utils.findRequiredViewAsType(source, R.id.relIcecreamBG, "field 'relIcecreamBG'", RelativeLayout.class);
    // One view fills the field and also gets the click listener; the description text names both
    // for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.linIcecream, "field 'linIcecream' and method 'onViewClicked'");
    fragment.linIcecream = Utils.castView(view, R.id.linIcecream, "field 'linIcecream'", LinearLayout.class);
    icecreamView = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    fragment.cvIcecream = Utils.findRequiredViewAsType(source, R.id.cvIcecream, "field 'cvIcecream'", CardView.class);
    fragment.txtCoffee = Utils.findRequiredViewAsType(source, R.id.txtCoffee, "field 'txtCoffee'", TextView.class);
    fragment.relTacoBG = Utils.findRequiredViewAsType(source, R.id.relTacoBG, "field 'relTacoBG'", RelativeLayout.class);
    // The linCoffee id is bound to field linTaco, just as linCinema is bound to linBeer below.
    view = Utils.findRequiredView(source, R.id.linCoffee, "field 'linTaco' and method 'onViewClicked'");
    fragment.linTaco = Utils.castView(view, R.id.linCoffee, "field 'linTaco'", LinearLayout.class);
    coffeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    fragment.cvCoffee = Utils.findRequiredViewAsType(source, R.id.cvCoffee, "field 'cvCoffee'", CardView.class);
    fragment.txtCinema = Utils.findRequiredViewAsType(source, R.id.txtCinema, "field 'txtCinema'", TextView.class);
    fragment.relCinemaBG = Utils.findRequiredViewAsType(source, R.id.relCinemaBG, "field 'relCinemaBG'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linCinema, "field 'linBeer' and method 'onViewClicked'");
    fragment.linBeer = Utils.castView(view, R.id.linCinema, "field 'linBeer'", LinearLayout.class);
    cinemaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    fragment.cvCinema = Utils.findRequiredViewAsType(source, R.id.cvCinema, "field 'cvCinema'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateFragment target = this.target;
    // Guards against a second unbind, which would otherwise null fields that may belong to a newer
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets setPrices detect unbound views through its null checks.
    target.txtIceCream = null;
    target.relIcecreamBG = null;
    target.linIcecream = null;
    target.cvIcecream = null;
    target.txtCoffee = null;
    target.relTacoBG = null;
    target.linTaco = null;
    target.cvCoffee = null;
    target.txtCinema = null;
    target.relCinemaBG = null;
    target.linBeer = null;
    target.cvCinema = null;

    // Removing the listeners drops the references that the row views hold back to the fragment.
    icecreamView.setOnClickListener(null);
    icecreamView = null;
    coffeeView.setOnClickListener(null);
    coffeeView = null;
    cinemaView.setOnClickListener(null);
    cinemaView = null;
  }
}
