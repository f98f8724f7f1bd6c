/*
 * Wraps a SpannableStringBuilder and remembers the start offset of the last appended piece.
 * setForegroundColor spans from that offset to the current end. The constructor appends the
 * initial text as the first piece.
 */
package com.miberen.bbdb.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 * <pre>
 * SSpannableString.getBuilder("", ctx).append("已签到").setForegroundColor(grey)
 *         .append("3").setForegroundColor(red).create();
 * </pre>
 */
public class SSpannableString {

    public static Builder getBuilder(String text, Context context) {
        return new Builder(text, context);
    }

    public static class Builder {

        private final Context context;
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * Offset where the most recently appended piece begins.
         */
        private int start;

        private Builder(String text, Context context) {
            this.context = context;
            append(text);
        }

        public Builder append(CharSequence text) {
            // start moves even for null text, so a setter that follows finds an empty piece and
            // adds no span.
            start = builder.length();
            if (text != null) {
                builder.append(text);
            }
            return this;
        }

        public Builder setForegroundColor(int color) {
            // An empty piece gets no span. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from
            // taking on this color.
            if (start < builder.length()) {
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return this;
        }

        public SpannableStringBuilder create() {
            // Returns the live builder, so later appends still change the returned text.
            return builder;
        }
    }
}
