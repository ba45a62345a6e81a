// Stand-in for the image cropper library's CropImageView, which no registry here serves. It shows
// the bitmap fitted to the view with a crop window over it, inset by a tenth of each side at first;
// a drag moves the window's nearest corner, and getCroppedImage() cuts out what lies inside it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private final Paint paint = new Paint();
    private Bitmap bitmap;
    /** The crop window, in the bitmap's pixels. */
    private final RectF window = new RectF();
    private boolean dragLeft, dragTop;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        window.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        window.inset(bitmap.getWidth() / 10f, bitmap.getHeight() / 10f);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        window.round(r);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Maps the bitmap's pixels onto the view, centred and scaled to fit. */
    private Matrix fit() {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        Matrix matrix = fit();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, window);
        canvas.drawRect(shown, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix toBitmap = new Matrix();
        fit().invert(toBitmap);
        float[] p = {event.getX(), event.getY()};
        toBitmap.mapPoints(p);
        float x = Math.max(0, Math.min(p[0], bitmap.getWidth()));
        float y = Math.max(0, Math.min(p[1], bitmap.getHeight()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragLeft = Math.abs(x - window.left) < Math.abs(x - window.right);
            dragTop = Math.abs(y - window.top) < Math.abs(y - window.bottom);
        }
        if (dragLeft) window.left = Math.min(x, window.right - 1);
        else window.right = Math.max(x, window.left + 1);
        if (dragTop) window.top = Math.min(y, window.bottom - 1);
        else window.bottom = Math.max(y, window.top + 1);
        invalidate();
        return true;
    }
}
