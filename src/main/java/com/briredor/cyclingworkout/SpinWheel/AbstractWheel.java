package com.briredor.cyclingworkout.SpinWheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.briredor.cyclingworkout.SpinWheelAdapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of items from a WheelViewAdapter, with the current item in the middle. Dragging moves
 * the items; on release, or after a fling, the wheel settles on the nearest item, which becomes
 * the current one. A cyclic wheel wraps from the last item to the first. Subclasses measure and
 * draw the items along their own axis; positions and offsets here are along that axis.
 */
public abstract class AbstractWheel extends View {

    /** Delay between two steps of a scroll animation, in ms. */
    private static final int FRAME_DELAY = 16;
    /** Duration of the settle on the nearest item, in ms. */
    private static final int JUSTIFY_DURATION = 400;

    protected WheelViewAdapter viewAdapter;
    protected int currentItem = 0;
    protected int visibleItems = 5;
    protected boolean isCyclic = false;

    /** How far the items are moved from the current item's resting place, in pixels. */
    protected int scrollingOffset;

    /** Item views for the items firstItem onwards; null where there is no item to show. */
    protected View[] itemViews = new View[0];
    protected int firstItem;
    private boolean itemsInvalid = true;
    /** Item views no longer shown, handed back to the adapter as convertView. */
    private final LinkedList<View> recycledViews = new LinkedList<View>();
    /** Parent passed to the adapter when it creates views; the views are never added to it. */
    private final FrameLayout itemsParent;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());
    private final int minFlingVelocity;
    private int lastScrollerPos;
    private float lastTouchPos;
    private boolean isScrollingPerformed;
    private boolean isFlinging;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int pos = scroller.getCurrY();
            int delta = pos - lastScrollerPos;
            lastScrollerPos = pos;
            if (delta != 0) {
                doScroll(delta);
            }
            if (running && !scroller.isFinished()) {
                animationHandler.postDelayed(this, FRAME_DELAY);
            } else if (isFlinging) {
                isFlinging = false;
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new FrameLayout(context);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /** Size of one item along the wheel's axis, in pixels; 0 while unknown. */
    protected abstract int getItemDimension();

    /** Position of a touch along the wheel's axis. */
    protected abstract float getMotionEventPosition(MotionEvent event);

    /** Velocity along the wheel's axis, once computed by the tracker. */
    protected abstract float getMotionVelocity(VelocityTracker tracker);

    /**
     * Sets how many items are shown, the current one in the middle.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateItems();
    }

    /**
     * Sets the adapter that supplies the item views, listening to its data changes.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        recycledViews.clear();
        itemViews = new View[0];
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateItems();
    }

    /**
     * Makes the wheel wrap around from its last item to its first.
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidateItems();
    }

    /**
     * Sets the interpolator of the settle on the nearest item.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item, telling the changing listeners when it differs from the
     * previous one. A cyclic wheel wraps an index out of range; otherwise it is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = wrap(index, count);
        }
        scrollingOffset = 0;
        updateCurrentItem(index);
        invalidate();
    }

    private void updateCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidateItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        return ((index % count) + count) % count;
    }

    /**
     * Marks the item views for rebuilding, and the wheel for measuring and drawing again.
     */
    protected void invalidateItems() {
        itemsInvalid = true;
        requestLayout();
        invalidate();
    }

    /**
     * Rebuilds the item views when the items shown have changed: visibleItems around the current
     * item plus one more at each end, which a scroll brings into view.
     */
    protected void buildItems() {
        int half = visibleItems / 2 + 1;
        if (!itemsInvalid && firstItem == currentItem - half) {
            return;
        }
        itemsInvalid = false;
        for (View view : itemViews) {
            if (view != null) {
                recycledViews.add(view);
            }
        }
        firstItem = currentItem - half;
        int count = getItemsCount();
        ArrayList<View> views = new ArrayList<View>();
        for (int i = firstItem; i <= currentItem + half; i++) {
            View view = null;
            if (count > 0 && (isCyclic || (i >= 0 && i < count))) {
                view = viewAdapter.getItem(wrap(i, count), recycledViews.poll(), itemsParent);
            } else if (viewAdapter != null) {
                view = viewAdapter.getEmptyItem(recycledViews.poll(), itemsParent);
            }
            views.add(view);
        }
        itemViews = views.toArray(new View[views.size()]);
    }

    /**
     * Moves the items by delta pixels. Each whole item moved past makes the next item current.
     */
    private void doScroll(int delta) {
        int itemSize = getItemDimension();
        int count = getItemsCount();
        if (itemSize <= 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        int steps = scrollingOffset / itemSize;
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = wrap(pos, count);
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= steps * itemSize;
        if (!isCyclic) {
            // Past either end the items follow the finger by at most one item.
            int limit = itemSize;
            if (pos == 0 && scrollingOffset > limit) {
                scrollingOffset = limit;
            } else if (pos == count - 1 && scrollingOffset < -limit) {
                scrollingOffset = -limit;
            }
        }
        updateCurrentItem(pos);
        invalidate();
    }

    /**
     * Settles the wheel on the nearest item, or finishes the scroll when it is already there.
     */
    private void justify() {
        int itemSize = getItemDimension();
        int delta = -scrollingOffset;
        if (itemSize > 0 && Math.abs(scrollingOffset) > itemSize / 2) {
            boolean hasNext = isCyclic || (scrollingOffset > 0 ? currentItem > 0
                    : currentItem < getItemsCount() - 1);
            if (hasNext) {
                delta = scrollingOffset > 0 ? itemSize - scrollingOffset : -itemSize - scrollingOffset;
            }
        }
        if (delta == 0) {
            finishScrolling();
            return;
        }
        startScroller();
        scroller.startScroll(0, 0, 0, delta, JUSTIFY_DURATION);
        animationHandler.post(scrollStep);
    }

    private void startScroller() {
        stopScroller();
        lastScrollerPos = 0;
        startScrolling();
    }

    private void stopScroller() {
        animationHandler.removeCallbacks(scrollStep);
        scroller.forceFinished(true);
        isFlinging = false;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastTouchPos = getMotionEventPosition(event);
                stopScroller();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (getMotionEventPosition(event) - lastTouchPos);
                if (delta != 0) {
                    startScrolling();
                    lastTouchPos += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) getMotionVelocity(velocityTracker);
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(velocity) > minFlingVelocity) {
                    startScroller();
                    isFlinging = true;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    animationHandler.post(scrollStep);
                } else if (isScrollingPerformed || scrollingOffset != 0) {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroller();
        super.onDetachedFromWindow();
    }
}
