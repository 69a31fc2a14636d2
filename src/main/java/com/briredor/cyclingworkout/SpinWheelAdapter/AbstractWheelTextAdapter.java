package com.briredor.cyclingworkout.SpinWheelAdapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items show the text of getItemText. Each item view is inflated from
 * itemResource, with the text set on its itemTextResource view, or on the item view itself when
 * itemTextResource is NO_RESOURCE; with no itemResource a plain TextView is made instead.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** No resource given. */
    public static final int NO_RESOURCE = 0;

    /** Text colour and size, in sp, of the TextViews this adapter makes itself. */
    public static final int DEFAULT_TEXT_COLOR = Color.BLACK;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * @param context the context the item views are made in
     * @param itemResource layout of one item, or NO_RESOURCE for a plain TextView
     * @param itemTextResource id of the TextView in that layout, or NO_RESOURCE when the layout is
     *            itself a TextView
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sets the id of the TextView, in the item layout, that shows the item text.
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    /**
     * Returns the text of the item at index.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = createView(parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    /**
     * An item view with no text, the same size as the other items.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Tells the registered observers that the items have changed.
     */
    protected void notifyDataChangedEvent() {
        dataSetObservable.notifyChanged();
    }

    private View createView(ViewGroup parent) {
        if (itemResource == NO_RESOURCE) {
            TextView textView = new TextView(context);
            configureTextView(textView);
            return textView;
        }
        return inflater.inflate(itemResource, parent, false);
    }

    /**
     * Styles a TextView made by this adapter; inflated layouts keep their own style.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
    }

    private TextView getTextView(View view) {
        if (itemTextResource == NO_RESOURCE) {
            return view instanceof TextView ? (TextView) view : null;
        }
        return (TextView) view.findViewById(itemTextResource);
    }
}
