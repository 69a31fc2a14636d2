package com.briredor.cyclingworkout.SpinWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

/**
 * A wheel whose items are stacked from top to bottom and scrolled up and down. Without an exact
 * height it is as tall as visibleItems items.
 */
public class WheelVerticalView extends AbstractWheel {

    /** Height of one item, the tallest of the item views. */
    private int itemHeight;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getItemDimension() {
        return itemHeight;
    }

    @Override
    protected float getMotionEventPosition(MotionEvent event) {
        return event.getY();
    }

    @Override
    protected float getMotionVelocity(VelocityTracker tracker) {
        return tracker.getYVelocity();
    }

    /**
     * Measures the item views against widthSpec and returns the widest; sets itemHeight.
     */
    private int measureItems(int widthSpec) {
        buildItems();
        int maxWidth = 0;
        int maxHeight = 0;
        for (View view : itemViews) {
            if (view != null) {
                // A fixed layout_height in the item layout is kept; otherwise the content decides.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int heightSpec = params != null && params.height > 0
                        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                view.measure(widthSpec, heightSpec);
                maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, view.getMeasuredHeight());
            }
        }
        itemHeight = maxHeight;
        return maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingX = getPaddingLeft() + getPaddingRight();
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - paddingX),
                widthMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        int width = measureItems(childWidthSpec) + paddingX;
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /**
     * Draws the item views one under the other, the current item centred and moved by the
     * scrolling offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        measureItems(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        if (itemHeight <= 0) {
            return;
        }
        int centre = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int top = centre - itemHeight / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        for (int i = 0; i < itemViews.length; i++) {
            View view = itemViews[i];
            if (view != null) {
                view.layout(0, 0, width, itemHeight);
                canvas.save();
                canvas.translate(getPaddingLeft(), top + i * itemHeight);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
    }
}
