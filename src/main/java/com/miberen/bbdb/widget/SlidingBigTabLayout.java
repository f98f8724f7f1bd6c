/*
 * Builds a row of tab TextViews from a ViewPager's adapter and keeps the selected one styled and
 * underlined. setViewPager registers a page listener and calls notifyDataSetChanged, which
 * rebuilds every tab from the adapter. Page selection and tab clicks both end in updateTabStyles
 * through mCurrentTab, which onDraw also reads to place the indicator. The indicator moves only
 * when a page is selected, not while a page is being dragged.
 */
package com.miberen.bbdb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.miberen.bbdb.R;

/**
 * Tab row for a ViewPager, one equal-width tab per page titled by the adapter's page titles.
 * The selected tab has bigger bold red text and a short line under it.
 */
public class SlidingBigTabLayout extends LinearLayout {

    private static final float TEXT_SIZE_NORMAL = 14;
    private static final float TEXT_SIZE_SELECTED = 17;

    private ViewPager mViewPager;
    private int mCurrentTab;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private final int mNormalColor;
    private final float mDensity;

    public SlidingBigTabLayout(Context context) {
        this(context, null);
    }

    public SlidingBigTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingBigTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        mDensity = context.getResources().getDisplayMetrics().density;
        mSelectedColor = ContextCompat.getColor(context, R.color.themeColor);
        mNormalColor = ContextCompat.getColor(context, R.color.gray_99);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            // Failing early lets notifyDataSetChanged rely on a non-null pager and adapter.
            throw new IllegalStateException("ViewPager or its adapter is null");
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentTab = position;
                updateTabStyles();
            }
        });
        mCurrentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Needs setViewPager first, since it reads mViewPager. This is the only place tabs are
     * created, so changes to the adapter's pages or titles appear only after it runs again.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter.getCount();
        int padding = (int) (8 * mDensity);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting the page fires onPageSelected, which restyles the tabs, so the
                    // click itself changes no styles.
                    if (mViewPager.getCurrentItem() != position) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row equally, so four tabs in 400 px get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? mSelectedColor : mNormalColor);
            // Sizes are in sp, so they scale with the user's font setting.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? TEXT_SIZE_SELECTED : TEXT_SIZE_NORMAL);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Redrawing lets onDraw move the indicator under the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against having no tabs yet or a selection beyond the tabs, as with an adapter of
        // 0 pages.
        if (mCurrentTab < 0 || mCurrentTab >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrentTab);
        float width = 20 * mDensity;
        float height = 3 * mDensity;
        float centerX = (tab.getLeft() + tab.getRight()) / 2f;
        float bottom = getHeight() - getPaddingBottom();
        // Draws a 20 by 3 dp bar centred on the selected tab and resting on the bottom padding
        // edge; a corner radius of half its height rounds its ends.
        canvas.drawRoundRect(centerX - width / 2, bottom - height, centerX + width / 2, bottom,
                height / 2, height / 2, mIndicatorPaint);
    }
}
