/*
 * There are two separate routes to a round picture. The view clips its own drawing to a circle
 * each time it draws, while the static getCroppedBitmap produces a new circular bitmap that any
 * view can show.
 */
package com.bin.calllogs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its picture cut to a circle (contact photos in the lists).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path mClip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The circle fits the shorter side: a 120×80 view gets radius 40 centred at (60, 40),
        // which trims the sides.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }

    /** [bitmap] scaled to [radius] x [radius] and cut to a circle. */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, int radius) {
        // Scaling ignores the aspect ratio, so a non-square bitmap is squashed to a square, and
        // filtering is off.
        Bitmap scaled = bitmap.getWidth() != radius || bitmap.getHeight() != radius
                ? Bitmap.createScaledBitmap(bitmap, radius, radius, false) : bitmap;
        Bitmap output = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, radius, radius);
        // The circle is painted first as a mask; SRC_IN then keeps bitmap pixels only where the
        // circle is. The output is radius pixels wide, so the circle's own radius is radius / 2.
        canvas.drawCircle(radius / 2f, radius / 2f, radius / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaled, rect, rect, paint);
        return output;
    }
}
