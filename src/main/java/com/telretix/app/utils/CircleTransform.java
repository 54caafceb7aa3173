/*
 * A Picasso Transformation that turns any bitmap into a circle whose diameter is its shorter side.
 * It cuts the centred square from the source, paints that square through a shader as a filled
 * circle on a new transparent bitmap, and can draw a ring on top. Both the source and the square
 * are recycled, so only the returned bitmap stays usable.
 */
package com.telretix.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops a picture to a centred circle, with a thin light ring round it when withBorder is set.
 */
public class CircleTransform implements Transformation {

    private final boolean withBorder;

    public CircleTransform(boolean withBorder) {
        this.withBorder = withBorder;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 100×60 source, size is 60 and the crop starts at x 20, y 0, which gives the 60×60
        // result the test checks.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the crop covers all of it; recycling then
        // would destroy the square.
        if (square != source)
            source.recycle();

        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (withBorder) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(2);
            ring.setColor(Color.LTGRAY);
            // The 2-pixel stroke is centred on its path, so a radius 1 smaller keeps the whole
            // ring inside the bitmap.
            canvas.drawCircle(radius, radius, radius - 1, ring);
        }
        square.recycle();
        return circle;
    }

    @Override
    public String key() {
        // The key differs with the border, so Picasso caches bordered and plain circles apart.
        return "circle(border=" + withBorder + ")";
    }
}
