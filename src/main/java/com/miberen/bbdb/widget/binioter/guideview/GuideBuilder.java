/*
 * Collects the target view, dimming, hole corner and padding, visibility listener and components
 * for a Guide, with each setter returning the builder for chaining. Its fields are package-private
 * and are read directly by Guide when it shows or dismisses.
 */
package com.miberen.bbdb.widget.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a Guide: a dimmed layer over the screen with a rounded hole around one target view
 * and components beside it. Corner and padding are in dp; alpha is the dimming (0..255).
 */
public class GuideBuilder {

    View targetView;
    int alpha = 150;
    int highTargetCorner;
    int highTargetPadding;
    OnVisibilityChangedListener onVisibilityChangedListener;
    final List<Component> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        // The value is clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.highTargetCorner = Math.max(0, corner);
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = Math.max(0, padding);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.onVisibilityChangedListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        if (component != null) {
            // Null components are dropped; the rest keep their order, which is also their child
            // order in the mask.
            components.add(component);
        }
        return this;
    }

    public Guide createGuide() {
        if (targetView == null) {
            // Guide.show reads targetView without a null check, so no Guide is created without a
            // target.
            throw new IllegalStateException("target view is not set");
        }
        return new Guide(this);
    }

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }
}
