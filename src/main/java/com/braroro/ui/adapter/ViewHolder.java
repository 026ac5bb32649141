/*
 * Wraps an inflated item view and gives renderers lookups by id plus typed setters, so they can
 * fill an item without keeping view references.
 */
package com.braroro.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A RecyclerView holder that finds the views of its item by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        return itemView.findViewById(id);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * These setters cast the found view, so the id must name a TextView, or for setImageResource
     * an ImageView, in the item layout.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public void setTextColor(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
    }

    public void setImageResource(int id, int resId) {
        ((ImageView) findView(id)).setImageResource(resId);
    }
}
