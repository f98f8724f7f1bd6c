/*
 * An image view that clips its normal drawing to a rounded rectangle or an oval covering its full
 * bounds. The constructor reads the corner radius and oval flag from XML attributes, falling back
 * to 6 dp and no oval. onDraw rebuilds one reusable Path on every draw, clips the canvas to it and
 * lets the superclass paint inside.
 */
package com.miberen.bbdb.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.miberen.bbdb.R;

/**
 * ImageView clipped to rounded corners (riv_cornerRadius, 6 dp by default) or to an oval
 * (riv_oval).
 */
public class RoundedImageView extends AppCompatImageView {

    private float mCornerRadius;
    private boolean mOval;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is 6 dp in pixels, e.g. 18 px at density 3.0; an XML riv_cornerRadius replaces it.
        mCornerRadius = 6 * context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
            try {
                mCornerRadius = ta.getDimension(R.styleable.RoundedImageView_riv_cornerRadius, mCornerRadius);
                mOval = ta.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
            } finally {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no size, or square corners and no oval, there is nothing to clip, so the image
        // draws unclipped.
        if (getWidth() <= 0 || getHeight() <= 0 || (!mOval && mCornerRadius <= 0)) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        // The rect and path are fields reused on each draw; reset clears the previous frame's
        // shape before the new one is added.
        mClipPath.reset();
        if (mOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // The saved count lets restoreToCount drop the clip afterwards, so later drawing on the
        // same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
