/*
 * Reveals a bitmap from the bottom up under a moving sine-wave edge. An animator given to
 * setIndeterminateAnimator reports its value through onAnimationUpdate into level, and each update
 * redraws. The draw method clips the bitmap to the region under the wave. setIndeterminateAnimator
 * has to be called before setIndeterminate, which uses the animator. The amplitude starts at zero,
 * which gives a flat edge.
 */
package com.bradelix.freshdrinkjuice.Util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws an image below a sine-wave edge. While it is indeterminate, its animator runs, and the
 * animated value (0 to 1) moves the wave along and raises it until the whole image shows.
 */
public class WaveDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener {

    private final Bitmap image;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path wave = new Path();
    private int amplitude;
    private float level;
    private ValueAnimator animator;

    public WaveDrawable(Context context, int imageRes) {
        image = BitmapFactory.decodeResource(context.getResources(), imageRes);
    }

    public void setWaveAmplitude(int amplitude) {
        this.amplitude = amplitude;
        invalidateSelf();
    }

    public void setIndeterminateAnimator(ValueAnimator animator) {
        this.animator = animator;
        animator.addUpdateListener(this);
    }

    public void setIndeterminate(boolean indeterminate) {
        if (indeterminate) {
            animator.start();
        } else {
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects float values, as from ValueAnimator.ofFloat; an animator yielding
        // integers would throw here.
        level = (float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // At level 1 the wave's crests and troughs all lie above the top, so the whole image shows.
        float waterline = bounds.bottom - (bounds.height() + 2 * amplitude) * level + amplitude;
        wave.reset();
        wave.moveTo(bounds.left, bounds.bottom);
        // Samples every 4 pixels, and the closing lineTo covers any gap before bounds.right.
        // Adding level to the phase shifts the wave by one full wavelength across the animator's
        // run.
        for (int x = bounds.left; x <= bounds.right; x += 4) {
            double angle = 2 * Math.PI * ((x - bounds.left) / (double) bounds.width() + level);
            wave.lineTo(x, waterline + amplitude * (float) Math.sin(angle));
        }
        wave.lineTo(bounds.right, bounds.bottom);
        wave.close();
        // save and restore keep the clip from affecting anything drawn on the canvas after this
        // drawable.
        canvas.save();
        canvas.clipPath(wave);
        canvas.drawBitmap(image, null, bounds, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return image.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return image.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
