/*
 * Shows a custom sign order as a single list: position 0 is a header built from the order's name,
 * status, time and process steps, and each later position maps to the script at position minus
 * one. The selected map and the selectionEnabled and showOnly flags hold the selection state. A
 * tap on a script goes through toggle, which edits the map, redraws the list and reports to the
 * listener. Taps select nothing until enableSelection is called, and clearSelection resets both
 * the map and the mode.
 */
package com.braroro.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braroro.model.CustomSignDetail;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qimacode.signmaster.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A custom sign order: a header (view type 0) with the order and its process, then one item per
 * script. Once selection is enabled, tapping scripts selects up to the limit.
 */
public class SignDetailAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SCRIPT = 1;

    /**
     * Told of every change of the selection, and of a tap beyond the limit.
     */
    public interface SelectionListener {
        void onSelectionChanged(Map<Integer, String> selected);

        void onLimitReached(int limit);
    }

    private final CustomSignDetail.ResultBean order;
    private final List<CustomSignDetail.ResultBean.ScriptsBean> scripts;
    /**
     * Selected script ids to their image URLs, in the order of selection.
     */
    private final Map<Integer, String> selected = new LinkedHashMap<>();
    /**
     * Starts at 0, so until setLimit is called a tap on an unselected script reports
     * onLimitReached instead of selecting it.
     */
    private int limit;
    private boolean selectionEnabled;
    private boolean showOnly;
    private SelectionListener selectionListener;

    public SignDetailAdapter(CustomSignDetail detail) {
        order = detail.getResult();
        // A null script list becomes an empty one, so the counts and binds never meet null and the
        // list shows only the header.
        scripts = order.getScripts() == null
                ? new ArrayList<CustomSignDetail.ResultBean.ScriptsBean>() : order.getScripts();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * With showOnly set, scripts are never selected.
     */
    public void setShowOnly(boolean showOnly) {
        this.showOnly = showOnly;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void enableSelection() {
        selectionEnabled = true;
        notifyDataSetChanged();
    }

    /**
     * Drops the selection and leaves selection mode.
     */
    public void clearSelection() {
        selectionEnabled = false;
        selected.clear();
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selected);
        }
    }

    /**
     * Returns the adapter's own map, so a caller that changes it changes the check marks at the
     * next redraw.
     */
    public Map<Integer, String> getSelected() {
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_SCRIPT;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header row; an order with 3 scripts has 4 items.
        return scripts.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.item_sign_detail_header : R.layout.item_sign_detail_script;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == 0) {
            bindHeader(holder);
            return;
        }
        // Position 1 is the first script, because position 0 is taken by the header.
        final CustomSignDetail.ResultBean.ScriptsBean script = scripts.get(position - 1);
        ((SimpleDraweeView) holder.findView(R.id.sdv_script)).setImageURI(Uri.parse(script.getImg()));
        View check = holder.findView(R.id.iv_script_check);
        check.setVisibility(selectionEnabled ? View.VISIBLE : View.GONE);
        // Each bind reads the check state from the map, so a recycled view shows the right mark
        // after notifyDataSetChanged.
        check.setSelected(selected.containsKey(script.getId()));
        // Each bind sets a new listener, so a recycled view toggles the script now bound to it
        // rather than an earlier one.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(script);
            }
        });
    }

    private void bindHeader(ViewHolder holder) {
        holder.setText(R.id.tv_sign_name, order.getName());
        holder.setText(R.id.tv_sign_status, order.getStatus());
        holder.setText(R.id.tv_sign_time, order.getCreate_time());
        StringBuilder process = new StringBuilder();
        if (order.getProcess() != null) {
            for (CustomSignDetail.ResultBean.ProcessBean step : order.getProcess()) {
                // A newline goes before every step but the first, so two steps give "t1  c1", a
                // line break, then "t2  c2".
                if (process.length() > 0) {
                    process.append('\n');
                }
                process.append(step.getCreate_time()).append("  ").append(step.getContent());
            }
        }
        holder.setText(R.id.tv_sign_process, process);
    }

    private void toggle(CustomSignDetail.ResultBean.ScriptsBean script) {
        // Outside selection mode or in show-only mode a tap changes nothing and calls no listener.
        if (!selectionEnabled || showOnly) {
            return;
        }
        if (selected.containsKey(script.getId())) {
            selected.remove(script.getId());
        } else if (selected.size() >= limit) {
            if (selectionListener != null) {
                selectionListener.onLimitReached(limit);
            }
            return;
        } else {
            selected.put(script.getId(), script.getImg());
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selected);
        }
    }
}
