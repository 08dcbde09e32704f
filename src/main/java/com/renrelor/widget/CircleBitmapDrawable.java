/*
 * Draws a bitmap as a circle: on each draw a BitmapShader stretches the whole bitmap over the
 * current bounds, and the paint fills the largest circle that fits in their centre. Settings that
 * can be shared (bitmap, paint, tile modes, density, configuration flags) live in the nested
 * CircleBitmapState. Drawables created from that state share it until mutate() gives one of them
 * its own copy. The paint setters write to that shared paint, so before mutate() they change every
 * drawable built from the same state.
 */
package com.renrelor.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;

public class CircleBitmapDrawable extends Drawable {

    /**
     * The bitmap we're drawing
     */
    private Bitmap bitmap;
    private CircleBitmapState state;
    private boolean mutated;
    /**
     * Scratch rect that draw() refills with the drawable's bounds on every call.
     */
    private final Rect bounds = new Rect();
    private boolean boundsChanged;
    /**
     * Bitmap size scaled to targetDensity and returned as the intrinsic size; it is -1 when the
     * bitmap is null and stays 0 after the no-argument constructor.
     */
    private int scaledWidth;
    private int scaledHeight;
    private int targetDensity;

    /**
     * Create an empty drawable, not dealing with density.
     *
     * @deprecated Use {@link #CircleBitmapDrawable(Resources, Bitmap)} to ensure that
     * the drawable has correctly set its target density.
     */
    @Deprecated
    public CircleBitmapDrawable() {
        state = new CircleBitmapState((Bitmap) null);
    }

    /**
     * Create a drawable from the given bitmap.
     *
     * @param res      Resources used to provide the default target density.
     * @param bitmap   The bitmap to draw
     */
    public CircleBitmapDrawable(Resources res, Bitmap bitmap) {
        this(new CircleBitmapState(bitmap), res);

        // The density resolved from res is stored back into the state, so a drawable later made
        // from it without Resources gets the same density.
        state.targetDensity = targetDensity;
    }

    private void computeSize() {
        // Scales from the bitmap's own density to the target, e.g. a 100 px bitmap at 160 dpi
        // gives 200 at a 320 dpi target.
        scaledWidth = bitmap.getScaledWidth(targetDensity);
        scaledHeight = bitmap.getScaledHeight(targetDensity);
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            computeSize();
        } else {
            scaledWidth = scaledHeight = -1;
        }
    }

    private CircleBitmapDrawable(CircleBitmapState state, Resources res) {
        this.state = state;

        // Density comes from the given Resources first, then from the state, then falls back to
        // DisplayMetrics.DENSITY_DEFAULT.
        if (res != null) {
            targetDensity = res.getDisplayMetrics().densityDpi;
        } else if (state != null) {
            targetDensity = state.targetDensity;
        } else {
            targetDensity = DisplayMetrics.DENSITY_DEFAULT;
        }
        final Bitmap bitmap = state.bitmap;
        setBitmap(bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = this.bitmap;
        if (bitmap != null)
        {
            int w = scaledWidth;
            int h = scaledHeight;
            int radium = w>h?h/2:w/2;
            canvas.save();
            // Null tile modes fall back to CLAMP.
            TileMode tileX = this.state.tileModeX;
            TileMode tileY = this.state.tileModeY;
            BitmapShader bitmapShader = new BitmapShader(bitmap,
                    tileX==null?TileMode.CLAMP:tileX,
                    tileY==null?TileMode.CLAMP:tileY);
            this.state.paint.setShader(bitmapShader);
            this.state.paint.setAntiAlias(true);
            this.copyBounds(bounds);
            Matrix matrix = new Matrix();
            // The scale maps the whole bitmap onto the bounds on each axis separately, e.g. a
            // 200x100 bitmap in 100x100 bounds scales by 0.5 and 1.0, so the aspect ratio is not
            // kept.
            matrix.setScale(bounds.width() / (float) bitmap.getWidth(),
                    bounds.height() / (float) bitmap.getHeight());
            matrix.postTranslate(bounds.left, bounds.top);
            bitmapShader.setLocalMatrix(matrix);
            // The radius is half the shorter side, e.g. 100x60 bounds give 30, so the circle
            // always fits inside the bounds.
            radium = Math.min(bounds.width(), bounds.height()) / 2;
            this.state.paint.getShader();
            if (boundsChanged) {
                bounds.set(getBounds());
                boundsChanged = false;
            }
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                    radium, this.state.paint);
        }
    }

    @Override
    public int getChangingConfigurations()
    {
        return super.getChangingConfigurations() | state.changingConfigurations;
    }

    @Override
    public final ConstantState getConstantState() {
        // Stores the current flags in the shared state before handing it out, so drawables made
        // from it report the same flags.
        state.changingConfigurations = super.getChangingConfigurations();
        return state;
    }

    @Override
    public int getIntrinsicHeight() {
        return scaledHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return scaledWidth;
    }

    @Override
    public int getOpacity() {
        // Opaque only when the gravity mode is still the Gravity.FILL value set by the state, a
        // bitmap without alpha is present and the paint alpha is 255; otherwise translucent.
        return state.gravityMode != 119 || bitmap == null || bitmap.hasAlpha() ||
                state.paint.getAlpha() < 255 ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
    }

    @Override
    public Drawable mutate() {
        // The state is copied at most once, so later paint changes affect only this drawable.
        if (!mutated && super.mutate() == this) {
            state = new CircleBitmapState(state);
            mutated = true;
        }
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        boundsChanged = true;
    }

    @Override
    public void setAlpha(int alpha) {
        state.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        state.paint.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        state.paint.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        state.paint.setFilterBitmap(filter);
    }


    /**
     * Holds the settings shared by all drawables created through newDrawable().
     */
    static final class CircleBitmapState extends ConstantState {
        Bitmap bitmap;
        int changingConfigurations;
        int gravityMode;
        Paint paint;
        TileMode tileModeX;
        TileMode tileModeY;

        int targetDensity;

        CircleBitmapState(Bitmap bitmap) {
            gravityMode = Gravity.FILL;
            targetDensity = DisplayMetrics.DENSITY_DEFAULT;
            // Flag value 6 combines Paint.FILTER_BITMAP_FLAG (2) and Paint.DITHER_FLAG (4).
            paint = new Paint(6);

            this.bitmap = bitmap;
            paint.setAntiAlias(true);
        }

        CircleBitmapState(CircleBitmapState state)
        {
            this(state.bitmap);
            changingConfigurations = state.changingConfigurations;
            gravityMode = state.gravityMode;
            tileModeX = state.tileModeX;
            tileModeY = state.tileModeY;
            targetDensity = state.targetDensity;
            // The copy gets its own Paint, replacing the one built by this(...), while the bitmap
            // reference stays shared.
            paint = new Paint(state.paint);
            paint.setAntiAlias(true);

        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigurations;
        }

        @Override
        public Drawable newDrawable() {
            // Without Resources the new drawable takes its density from this state.
            return new CircleBitmapDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new CircleBitmapDrawable(this, res);
        }
    }


}
