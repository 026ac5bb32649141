/*
 * The user's market charges from the server, one row each with goods, model, count, price and
 * status. The list shows a loading view while the request runs and an empty view when none came.
 */
package com.pelrorio.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrorio.model.MarketChargeDetailEntity;
import com.pelrorio.model.MarketChargeListResponse;
import com.pelrorio.retrofit.ApiClient;
import com.pelrorio.retrofit.BaseCallback;
import com.pelrorio.retrofit.ParamsBuilder;
import com.pelrorio.ui.widget.EmptyRecyclerView;
import com.pelrorio.util.ConfigUtils;
import com.qimacode.signmaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import service.MarketChargeService;

/**
 * Loads the charge list once per created view and binds each charge into a row through
 * ChargeAdapter.
 */
public class MarketChargeFragment extends Fragment {

    /**
     * The adapter reads this list by position, and the request replaces its contents; after every
     * change the adapter must be notified.
     */
    private final List<MarketChargeDetailEntity> charges = new ArrayList<>();
    private final ChargeAdapter adapter = new ChargeAdapter();
    private EmptyRecyclerView recyclerView;

    public static MarketChargeFragment newInstance() {
        return new MarketChargeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_charge, container, false);
        recyclerView = view.findViewById(R.id.rv_charges);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The loading and empty text views are handed to EmptyRecyclerView, which decides when to
        // show them; refresh here and finishRefresh in both callbacks bracket the request.
        recyclerView.setLoadingView(view.findViewById(R.id.tv_loading));
        recyclerView.setErrorView(view.findViewById(R.id.tv_empty));
        recyclerView.setAdapter(adapter);
        recyclerView.refresh();
        // Only the base params from ParamsBuilder.create are sent; the request is issued on every
        // onCreateView, so a recreated view reloads the list.
        new ChargeListRequest(requireContext(), ParamsBuilder.create(requireContext())).execute();
        return view;
    }

    /**
     * Maps a status code to its display label: null gives "", the four known codes give fixed
     * labels, and any other code is shown raw, e.g. "refunded" stays "refunded".
     */
    private static String statusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "created":
                return "待支付";
            case "paid":
                return "已支付";
            case "delivered":
                return "已发货";
            case "received":
                return "已收货";
            default:
                return status;
        }
    }

    private class ChargeAdapter extends RecyclerView.Adapter<ChargeHolder> {

        @Override
        public ChargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChargeHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_market_charge, parent, false));
        }

        @Override
        public void onBindViewHolder(ChargeHolder holder, int position) {
            MarketChargeDetailEntity charge = charges.get(position);
            // Goods or model may be missing on a charge; the row then shows blank text instead of
            // throwing.
            holder.goods.setText(charge.getGoods() == null ? "" : charge.getGoods().getName());
            holder.model.setText(charge.getModel() == null ? "" : charge.getModel().getName());
            // Count 2 shows as "x2".
            holder.count.setText("x" + charge.getCount());
            // Price is in fen: 3200 passes through formatPrice as "32.00" and shows as "¥32.00".
            holder.price.setText("¥" + ConfigUtils.formatPrice(charge.getPrice()));
            holder.status.setText(statusText(charge.getStatusX()));
        }

        @Override
        public int getItemCount() {
            return charges.size();
        }
    }

    /**
     * Finds the five text views once per inflated row, so binding only sets text.
     */
    private static class ChargeHolder extends RecyclerView.ViewHolder {
        final TextView goods;
        final TextView model;
        final TextView count;
        final TextView price;
        final TextView status;

        ChargeHolder(View view) {
            super(view);
            goods = view.findViewById(R.id.tv_goods);
            model = view.findViewById(R.id.tv_model);
            count = view.findViewById(R.id.tv_count);
            price = view.findViewById(R.id.tv_price);
            status = view.findViewById(R.id.tv_status);
        }
    }

    private class ChargeListRequest extends BaseCallback<MarketChargeListResponse> {

        ChargeListRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        public void execute() {
            ApiClient.create(MarketChargeService.class).getCharges(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketChargeListResponse> call, MarketChargeListResponse response) {
            // Cleared first, so a response with no result or no charge list leaves no stale rows.
            charges.clear();
            if (response.getResult() != null && response.getResult().getMarket_charges() != null) {
                charges.addAll(response.getResult().getMarket_charges());
            }
            // Ends the loading state that refresh began in onCreateView, then redraws the rows
            // from the new list.
            recyclerView.finishRefresh();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Call<MarketChargeListResponse> call, Throwable throwable) {
            super.onFailure(call, throwable);
            // On failure the list keeps what it had, which is nothing on the first load, and only
            // the loading state ends.
            recyclerView.finishRefresh();
        }
    }
}
