/*
 * Shows a list of pay methods parsed from the intent's JSON and returns the user's choice as an
 * activity result. A row is highlighted when its id equals the id of the method at the passed-in
 * index. Tapping a row returns that row's position, not its id, under INTENT_PAY_METHOD, finishes
 * the screen and logs the chosen id.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorio.model.PayMethodBean;
import com.braroro.ui.adapter.ItemListAdapter;
import com.braroro.ui.adapter.ViewHolder;
import com.braroro.util.UmengUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qimacode.signmaster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicPayMethodListActivity extends BaseActivity {

    private RecyclerView recycler;
    private List<PayMethodBean> payMethods = new ArrayList<>();
    /**
     * Position in payMethods of the current choice, from the intent; defaults to 0.
     */
    private int selectedIndex;
    private String payMethodJson;

    @Override
    protected void readIntentExtras() {
        selectedIndex = getIntent().getIntExtra("INTENT_PAY_METHOD_INDEX", 0);
        payMethodJson = getIntent().getStringExtra("INTENT_PAY_METHOD_LIST_JSON");

        Gson gson = new Gson();
        // Parsed straight from the intent extra; the resulting list is what the adapter renders
        // and what taps index into.
        payMethods = gson.fromJson(payMethodJson, new TypeToken<List<PayMethodBean>>() {
        }.getType());
    }

    @Override
    protected void initTitleBar() {
        setOnClickListeners(findViewById(R.id.iv_left));
        ((TextView) findViewById(R.id.tv_left_title)).setText(R.string.title_pay_method);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        recycler = findViewById(R.id.rcv_method_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);

        ItemListAdapter<PayMethodBean> adapter = new ItemListAdapter<>(payMethods, new ItemListAdapter.ItemRenderer<PayMethodBean>() {
            @Override
            public void render(PayMethodBean m, ViewHolder vh, int pos, int layoutRes) {
                int currentId = m.getId();
                ImageView payIcon = (ImageView) vh.findView(R.id.img_pay_method);
                TextView payName = (TextView) vh.findView(R.id.tv_method_name);
                ImageView payCheck = (ImageView) vh.findView(R.id.img_check_alipay);

                payName.setText(m.getName());
                String symbol = m.getSymbol();
                // The icon is picked by symbol; only alipay and wx have icons here, and any other
                // symbol leaves the icon unset.
                if ("alipay".equals(symbol)) {
                    payIcon.setImageResource(R.drawable.alipay_image_selector);
                } else if ("wx".equals(symbol)) {
                    payIcon.setImageResource(R.drawable.wx_image_selector);
                }


                // The highlight compares ids, not positions, so every row whose id matches the
                // selected method's id is marked.
                if (payMethods.get(selectedIndex).getId() == currentId) {
                    payIcon.setSelected(true);
                    payCheck.setSelected(true);
                } else {
                    payIcon.setSelected(false);
                    payCheck.setSelected(false);
                }

                // The row's position is stored in the tag so the click listener can read back
                // which row was tapped.
                vh.getItemView().setTag(pos);
                vh.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The result carries the tapped position, which the caller uses as an
                        // index into its own list.
                        intent.putExtra("INTENT_PAY_METHOD", (int) v.getTag());
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("pay_method", "" + payMethods.get((int) v.getTag()).getId());
                        UmengUtils.onEvent(context, UmengUtils.EventEnum.ClickCustomPayMethodListItem, paramsMap);
                    }
                });
            }

            @Override
            public int getLayoutRes(int pos) {
                return R.layout.item_paymethod;
            }
        });
        recycler.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paymethod_dynamic_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }


}
