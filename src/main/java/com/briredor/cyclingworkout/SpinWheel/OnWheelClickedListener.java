package com.briredor.cyclingworkout.SpinWheel;

/**
 * Notified when a wheel item is clicked, with that item's index.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when wheel view item was clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
