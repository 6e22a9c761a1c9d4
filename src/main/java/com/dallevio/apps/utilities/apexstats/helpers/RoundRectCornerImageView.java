/*
 * An AppCompatImageView that draws its image clipped to a rounded rectangle covering the whole
 * view, with a fixed corner radius of 20. Every constructor creates the Path. onDraw adds the
 * rounded outline to it and clips the canvas before the image is drawn.
 */
package com.dallevio.apps.utilities.apexstats.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectCornerImageView extends AppCompatImageView {

    private float radius = 20.0f;
    private Path path;
    private RectF rect;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is rebuilt from the current width and height on each draw, so the clip
        // follows size changes.
        rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw, because only drawing done after it is
        // confined to the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
