package com.braroro.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list adapter whose renderer names each position's item layout and fills it.
 */
public class ItemListAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Fills one item; layoutRes is the layout getLayoutRes gave for the position.
     */
    public interface ItemRenderer<T> {
        void render(T item, ViewHolder holder, int pos, int layoutRes);

        int getLayoutRes(int pos);
    }

    private List<T> data;
    private final ItemRenderer<T> renderer;

    public ItemListAdapter(List<T> data, ItemRenderer<T> renderer) {
        this.data = data;
        this.renderer = renderer;
    }

    /**
     * Replaces the items and redraws the list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return renderer.getLayoutRes(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        renderer.render(data.get(position), holder, position, holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
