package com.briredor.cyclingworkout.SpinWheelAdapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies a wheel's views: one view per index, with getItemsCount giving how many there are, plus
 * one view for the empty item. A convertView passed in may be reused, so implementations should
 * rebind it. Registered observers are told when the data changes.
 */
public interface WheelViewAdapter {
    /** Wheel adapter interface */

        /**
         * Gets items count
         * @return the count of wheel items
         */
        public int getItemsCount();

        /**
         * Get a View that displays an item at the specified position in the data set
         * @param index the item index
         * @param convertView the old view to reuse if possible
         * @param parent the parent that this view will eventually be attached to
         * @return the wheel item View
         */
        public View getItem(int index, View convertView, ViewGroup parent);

        /**
         * Get a View that displays the empty item of wheel view 
         * @param convertView the old view to reuse if possible
         * @param parent the parent that this view will eventually be attached to
         * @return the empty item View
         */
        public View getEmptyItem(View convertView, ViewGroup parent);
        /**
         * Register an observer that is called when changes happen to the data used by this adapter.
         * @param observer the object that gets notified when the data set changes.
         */
        public void registerDataSetObserver(DataSetObserver observer);

        /**
         * Unregister an observer that has previously been registered with this adapter.
         * @param observer the object to unregister.
         */
        public void unregisterDataSetObserver(DataSetObserver observer);
}
