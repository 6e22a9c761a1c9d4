package com.dallevio.mainmenu.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * The loading dialog and the snackbars. Callers reach it from timers and plain threads, so every
 * call does its UI work on the main thread.
 */
public class DialogsHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private Dialog loading;

    public DialogsHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows the loading dialog, once.
     *
     * @param cancelable true lets the user close it with back
     */
    public void showLoading(final boolean cancelable) {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (isGone()) {
                    return;
                }
                if (loading == null) {
                    loading = new Dialog(context);
                    loading.setContentView(new ProgressBar(context));
                    loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                loading.setCancelable(cancelable);
                if (!loading.isShowing()) {
                    loading.show();
                }
            }
        });
    }

    /**
     * Closes the loading dialog if it is shown.
     */
    public void hideLoading() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (loading != null && loading.isShowing() && !isGone()) {
                    loading.dismiss();
                }
            }
        });
    }

    /**
     * Shows a message at the bottom of the coordinator on the given background colour.
     */
    public static void showSnackBar(final CoordinatorLayout coordinatorLayout, final String message, final int color) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(color);
                snackbar.show();
            }
        });
    }

    /**
     * True when the activity behind the dialog is closing, when no window can be shown on it.
     */
    private boolean isGone() {
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
