/*
 * A ViewPager that ignores touch input, so swipes never change the page and only calls from code
 * do, and that can size its height to one chosen child view. A caller passes the page view to
 * measureCurrentView, which stores it and requests a new layout. onMeasure then measures that view
 * with unbounded height and fixes the pager to exactly that height. Until a view has been passed,
 * measuring is left to the normal ViewPager behavior.
 */
package com.dallevio.apps.utilities.apexstats.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomPager extends ViewPager {

    private View mCurrentView;

    public CustomPager(Context context) {
        super(context);
    }

    // Swiping between pages is disabled.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Returning false also turns down touches that reach the pager directly, so no drag can ever
     * start.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }

    /**
     * A spec of 0 means UNSPECIFIED with size 0, so the view reports its natural size. A null view
     * gives 0, and the stored current view is not touched.
     */
    public int measureFragment(View view) {
        if (view == null)
            return 0;

        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCurrentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = 0;
        // Width keeps the pager's own limit while height is unbounded, so a page that wants 900px
        // makes the pager exactly 900px tall, whatever height the parent offered.
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = mCurrentView.getMeasuredHeight();
        if (h > height) height = h;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
