/*
 * Binds MainActivity's view fields to views found under a root view and sends taps on two further
 * views to a single handler method on the activity. Every field except the drawer is required, so
 * a layout that lacks any of them makes binding throw. unbind sets the fields to null, detaches
 * both listeners and may run only once.
 */
package com.dallevio.apps.utilities.apexstats;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dallevio.apps.utilities.apexstats.helpers.CustomPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgMenuView;

  private View txtEditView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tabMenu, "field 'tabMenu'", TabLayout.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    target.txtLogout = Utils.findRequiredViewAsType(source, R.id.txtLogout, "field 'txtLogout'", TextView.class);
    // Unlike the other fields, the drawer is looked up optionally, so drawerLayout stays null when
    // the inflated layout has no drawer_layout view, and any use of it has to allow for null.
    target.drawerLayout = Utils.findOptionalViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewpagerHome = Utils.findRequiredViewAsType(source, R.id.viewpagerHome, "field 'viewpagerHome'", CustomPager.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    View view;
    // The menu image and the edit text get no activity field; they are kept only in this class so
    // that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'onViewClicked'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both listeners call the same handler and pass it the tapped view, which is how the
        // handler tells the two apart.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtEdit, "method 'onViewClicked'");
    txtEditView = view;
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
    MainActivity target = this.target;
    // Bindings can be cleared once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabMenu = null;
    target.coordinator = null;
    target.txtLogout = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.viewpagerHome = null;
    target.txtTitle = null;

    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    txtEditView.setOnClickListener(null);
    txtEditView = null;
  }
}
