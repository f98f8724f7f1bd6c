/*
 * Runs Glide image loads through one lazily created singleton. Each public load first asks
 * canLoad, which drops calls with a null context or view or an Activity that AppUtil.isDestroy
 * flags, and then catches any exception Glide throws so it never reaches the caller. Three methods
 * hand the view straight to Glide with plain, placeholder or circle-crop options. glideLoadTarget
 * instead receives the decoded Bitmap and resizes the view's height before showing it.
 */
package com.miberen.bbdb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loads through Glide. A load for an Activity that is finishing or destroyed is skipped,
 * since Glide refuses those.
 */
public class GlideLoadUtils {

    private static GlideLoadUtils instance;

    private GlideLoadUtils() {
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot create two
     * instances; the object holds no fields.
     */
    public static synchronized GlideLoadUtils getInstance() {
        if (instance == null) {
            instance = new GlideLoadUtils();
        }
        return instance;
    }

    /**
     * Shared guard for every load method: false for a null context or view, or for an Activity
     * that AppUtil.isDestroy flags, and that skip is logged. Non-Activity contexts, such as the
     * application context, always pass.
     */
    private boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        if (context instanceof Activity && AppUtil.isDestroy((Activity) context)) {
            LogUtil.e("GlideLoadUtils: activity gone, load skipped");
            return false;
        }
        return true;
    }

    public void glideLoad(Context context, String url, ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        try {
            Glide.with(context).load(url).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void glideLoadRound(Context context, String url, ImageView imageView, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        try {
            // The same drawable resource id serves as placeholder and as error image, so a failed
            // URL leaves the placeholder showing.
            Glide.with(context).load(url)
                    .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void glideCircleHeader(Context context, String url, ImageView imageView, int placeholder) {
        if (!canLoad(context, imageView)) {
            return;
        }
        try {
            // circleCropTransform turns the loaded picture into a centred circle; the placeholder
            // resource is reused for errors, as above.
            Glide.with(context).load(url)
                    .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a banner picture: the view keeps its width and takes the height that keeps the
     * picture's aspect ratio.
     */
    public void glideLoadTarget(Context context, String url, final ImageView imageView) {
        if (!canLoad(context, imageView)) {
            return;
        }
        try {
            // With asBitmap and a CustomTarget, Glide does not fill the view itself, so the
            // callbacks below must show and clear the picture. The no-argument CustomTarget asks
            // for the original size, so the bitmap is not scaled down to the view.
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int viewWidth = imageView.getWidth();
                    // Both widths must be positive: before layout getWidth is 0, and the picture's
                    // width is the divisor. Otherwise the bitmap is shown without resizing.
                    if (viewWidth > 0 && resource.getWidth() > 0) {
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        if (params != null) {
                            // Integer arithmetic, truncated: a 1080-wide view and a 750×300
                            // picture give 1080*300/750 = 432.
                            params.height = viewWidth * resource.getHeight() / resource.getWidth();
                            imageView.setLayoutParams(params);
                        }
                    }
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // When Glide clears the request, the bitmap must no longer be drawn, so the
                    // view switches to the placeholder Glide passes, which may be null; the height
                    // set earlier stays.
                    imageView.setImageDrawable(placeholder);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
