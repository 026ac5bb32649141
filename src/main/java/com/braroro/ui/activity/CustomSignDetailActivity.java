/*
 * Shows the detail of one custom sign order and lets the user pick scripts to modify or record.
 * initContent posts a detail request, and DetailCallback fills the shared fields: processes,
 * modifyTimes, both limits and the adapter. The modify and record buttons switch the footer into
 * selection mode and store the mode in actionType. Confirm serialises the selection to JSON and
 * hands it, with the order id and mode, to CustomSignModifyActivity. The adapter stays null until
 * the response arrives, so the footer buttons only log events before then.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braroro.constant.NetConstant;
import com.braroro.model.CustomSignDetail;
import com.braroro.model.SelectScripDesc;
import com.braroro.ui.adapter.SignDetailAdapter;
import com.braroro.ui.dialog.LoadingDialog;
import com.braroro.util.ActivityLauncher;
import com.braroro.util.AppInfoUtils;
import com.braroro.util.HttpManager;
import com.braroro.util.MessageUtils;
import com.braroro.util.UmengUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.qimacode.signmaster.R;
import com.rey.material.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomSignDetailActivity extends BaseActivity {

    /**
     * Order id read from the intent, or 0 when the extra is missing. It is sent in the detail
     * request and passed on to the modify screen.
     */
    private long orderId;


    private SignDetailAdapter adapter;
    private RecyclerView detailRecycler;

    private View editContainer;
    private TextView confirmButton;
    private TextView cancelButton;

    private View modifyRecordContainer;
    private View modifyButton;
    private View recordButton;

    /**
     * When true, the whole footer is hidden and the adapter is put in show-only mode, so no
     * selection can start.
     */
    private boolean showOnly;
    /**
     * Modification allowance from the server. The modify button compares it against the number of
     * past processes minus one.
     */
    private int modifyTimes;


    //1 修改手稿
    //2 录制手稿
    private int actionType = 1;

    /**
     * Both limits stay 0 until DetailCallback computes them from the response.
     */
    private int modifyLimit;
    private int recordLimit;

    private android.widget.TextView tipText;

    private LoadingDialog loadingDialog;

    /**
     * Starts empty so the modify-allowance check cannot trigger before the response; onSuccess
     * replaces it with the server list.
     */
    private List<CustomSignDetail.ResultBean.ProcessBean> processes = new ArrayList<>();

    @Override
    protected void readIntentExtras() {
        this.orderId = getIntent().getLongExtra("intent_custom_sign_order_id", 0L);
        this.showOnly = getIntent().getBooleanExtra("INTENT_IS_SHOW", false);
    }

    @Override
    protected void initTitleBar() {
        android.widget.TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.title_custom_sign_detail);
        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setOnClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void initViews() {
        detailRecycler = findViewById(R.id.rcv_detail);

        editContainer = findViewById(R.id.edit_container);
        confirmButton = findViewById(R.id.tv_confirm);
        cancelButton = findViewById(R.id.tv_cancel);

        modifyRecordContainer = findViewById(R.id.container_modify_record);
        modifyButton = findViewById(R.id.tv_modify);
        recordButton = findViewById(R.id.tv_record);
        tipText = findViewById(R.id.tv_modify_tip);

        setOnClickListeners(confirmButton, cancelButton, modifyButton, recordButton);
        findViewById(R.id.rl_footer).setVisibility(showOnly ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_sign;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickCustomDetailBack);
                break;
            case R.id.tv_cancel:
                UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickCustomActionCancel);

                // Cancel leaves selection mode: it clears any picks, restores the tip and swaps
                // the edit footer back to the modify/record footer.
                if (adapter != null) {
                    tipText.setText(R.string.select_script_to_modify_record);
                    adapter.clearSelection();
                }
                editContainer.setVisibility(View.GONE);
                modifyRecordContainer.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_confirm:
                UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickCustomActionConfirm);

                if (adapter != null) {
                    Map<Integer, String> selected = adapter.getSelected();
                    // With nothing selected the user stays in selection mode and only sees a
                    // toast.
                    if (selected == null || selected.size() == 0) {
                        MessageUtils.showToast(context, "请选择手稿");
                        return;
                    } else {
                        int limit = adapter.getLimit();
                        // A partial selection is still accepted; the toast only reports what is
                        // left. For example, limit 4 with 1 picked shows 3, worded for modify or
                        // record by actionType.
                        if (selected.size() < limit) {
                            if (actionType == 1) {
                                MessageUtils.showToast(context, AppInfoUtils.joinText("您还可以选择修改", limit - selected.size(), "个手稿"));
                            } else {
                                MessageUtils.showToast(context, AppInfoUtils.joinText("您还可以选择录制", limit - selected.size(), "个手稿"));
                            }
                        }

                        editContainer.setVisibility(View.GONE);
                        modifyRecordContainer.setVisibility(View.VISIBLE);
                        tipText.setText(R.string.select_script_to_modify_record);

                        // The selection is serialised before clearSelection below, because
                        // clearing afterwards empties the map the adapter returns.
                        String scripts = buildScriptsJson(adapter.getSelected());

                        Intent intent = new Intent(context, CustomSignModifyActivity.class);
                        intent.putExtra("intent_custom_sign_order_id", orderId);
                        intent.putExtra("custom_action_type", actionType);
                        intent.putExtra("custom_scripts_json", scripts);
                        ActivityLauncher.launch(context, intent);

                        // Clearing after the launch means the grid shows no picks when the user
                        // comes back.
                        adapter.clearSelection();
                    }
                }
                break;
            case R.id.tv_modify:
                UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickCustomModify);

                // Blocks modify once the allowance is used up. For example, modifyTimes 2 with 3
                // processes gives 3 - 1 >= 2, so a toast appears and selection mode is not
                // entered. A modifyTimes of 0 never blocks.
                if (processes != null && processes.size() > 0 && modifyTimes > 0 && processes.size() - 1 >= modifyTimes) {
                    MessageUtils.showToast(context, "您的修改次数已经用完" + modifyTimes);
                    return;
                }

                // Entering modify mode sets the adapter limit to modifyLimit before enabling
                // selection, so the limit applies to the first pick.
                if (adapter != null) {
                    editContainer.setVisibility(View.VISIBLE);
                    modifyRecordContainer.setVisibility(View.GONE);
                    actionType = 1;
                    adapter.setLimit(modifyLimit);
                    adapter.enableSelection();
                    tipText.setText(AppInfoUtils.joinText("您还可以选择", modifyLimit, "个手稿来修改"));
                }
                break;
            case R.id.tv_record:
                UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickCustomRecord);

                // Record mode uses the same path as modify, but with recordLimit and actionType 2.
                if (adapter != null) {
                    editContainer.setVisibility(View.VISIBLE);
                    modifyRecordContainer.setVisibility(View.GONE);
                    actionType = 2;
                    adapter.setLimit(recordLimit);
                    adapter.enableSelection();
                    tipText.setText(AppInfoUtils.joinText("您还可以选择", recordLimit, "个手稿来录制"));
                }
                break;
        }

    }

    /**
     * Turns each map entry into a SelectScripDesc, with the key as the script id and the value as
     * the image. The result is a Gson JSON array, or an empty string for a null or empty map.
     * CustomSignModifyActivity parses it back into a list.
     */
    private String buildScriptsJson(Map<Integer, String> selected) {
        if (selected == null || selected.size() == 0) {
            return "";
        }

        List<SelectScripDesc> scripDescs = new ArrayList<>();

        for (Map.Entry<Integer, String> item : selected.entrySet()) {
            SelectScripDesc desc = new SelectScripDesc();
            desc.setId(item.getKey());
            desc.setImg(item.getValue());
            scripDescs.add(desc);
        }

        Gson gson = new Gson();
        return gson.toJson(scripDescs);
    }

    @Override
    protected void initContent() {
        // The null check stops a second loading dialog from stacking if the detail is requested
        // again while one is shown.
        if (loadingDialog == null)
            loadingDialog = MessageUtils.showLoading(context, getString(R.string.pleas_wait));
        HttpManager.getInstance().post(context,
                NetConstant.URL.GET_CUSTOM_SIGN_DETAIL.getUrl(context),
                NetConstant.buildDetailParams(context, orderId),
                new DetailCallback(activity));
    }

    /**
     * Handles the detail response on the activity's behalf. It dismisses the loading dialog on
     * both paths and builds the grid only on success.
     */
    private class DetailCallback extends HttpManager.ResponseCallback<CustomSignDetail> {


        public DetailCallback(Activity activity) {
            super(activity, CustomSignDetail.class);
        }

        @Override
        public void onSuccess(CustomSignDetail customSignDetail) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // These two fields drive the allowance check in the modify button handler.
            processes = customSignDetail.getResult().getProcess();
            modifyTimes = customSignDetail.getResult().getModify_times();

            // Each successful response creates a new adapter, which replaces the old one along
            // with any selection in progress.
            adapter = new SignDetailAdapter(customSignDetail);
            adapter.setShowOnly(showOnly);
            adapter.setSelectionListener(new SignDetailAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged(Map<Integer, String> selected) {
                    // An empty selection greys out and disables confirm. Any other size enables it
                    // and rewrites the tip with the remaining count, limit minus selected.
                    if (selected.size() == 0) {
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundResource(R.drawable.bg_button_gray);
                        confirmButton.applyStyle(R.style.FlatColorButtonRippleStyle_Gray);
                    } else {
                        confirmButton.setEnabled(true);
                        confirmButton.setBackgroundResource(R.drawable.bg_button_orange);
                        confirmButton.applyStyle(R.style.FlatColorButtonRippleStyle_Orange);
                        tipText.setText(AppInfoUtils.joinText("您还可以选择", adapter.getLimit() - selected.size(),
                                actionType == 2 ? "个手稿来录制" : "个手稿来修改"));
                    }
                }

                @Override
                public void onLimitReached(int limit) {
                    MessageUtils.showToast(context, "选择手稿已达上限");
                }
            });
            detailRecycler.setAdapter(adapter);

            // Two-column grid: items of view type 0 take the full span count as a header row, and
            // every other item takes one cell.
            final GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            detailRecycler.setLayoutManager(layoutManager);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == 0) {//header占2格
                        return layoutManager.getSpanCount();
                    } else {//普通item占1格
                        return 1;
                    }
                }
            });

            // The record limit is simply the satisfied video count.
            recordLimit = customSignDetail.getResult().getSatisfied_video_count();

            // The modify limit is the larger of the satisfied video count and script_count /
            // (processes + 1), using integer division. For example, 12 scripts, 2 processes and 2
            // satisfied videos give max(2, 12 / 3) = 4. The +1 keeps the divisor at least 1 for an
            // empty process list.
            modifyLimit = Math.max(customSignDetail.getResult().getSatisfied_video_count(),
                    customSignDetail.getResult().getScript_count() / (customSignDetail.getResult().getProcess().size() + 1));

            // Applies the limit for the mode last chosen, so a reload during record mode keeps the
            // record limit.
            if (actionType == 1) {
                adapter.setLimit(modifyLimit);
            } else if (actionType == 2) {
                adapter.setLimit(recordLimit);
            }


        }

        @Override
        public void onFailure(HttpException e) {
            // On failure the grid stays empty and the adapter stays null, so the footer buttons do
            // nothing useful.
            MessageUtils.showToast(context, e.getLocalizedMessage());

            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }
}
