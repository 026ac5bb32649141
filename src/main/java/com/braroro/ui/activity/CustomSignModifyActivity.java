/*
 * Collects per-script input for the scripts chosen on the detail screen and submits it for the
 * order. initData parses the scripts JSON from the intent and seeds the suggestions map with an
 * empty entry for each script id. The adapter renders each script image, and in modify mode an
 * editable suggestion field whose watcher writes back into that map. Commit posts either the
 * suggestions (mode 1) or only the script ids (mode 2), and SubmitCallback closes the screen and
 * opens SignShowActivity on success.
 */
package com.braroro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braroro.constant.NetConstant;
import com.braroro.model.CustomSignRecordItem;
import com.braroro.model.CustomSuggestionItem;
import com.braroro.model.NormalActionResponse;
import com.braroro.model.SelectScripDesc;
import com.braroro.ui.adapter.ItemListAdapter;
import com.braroro.ui.adapter.ViewHolder;
import com.braroro.ui.dialog.LoadingDialog;
import com.braroro.util.ActivityLauncher;
import com.braroro.util.HttpManager;
import com.braroro.util.MessageUtils;
import com.braroro.util.UmengUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.qimacode.signmaster.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomSignModifyActivity extends BaseActivity {

    private long orderId;

    /**
     * Mode from the detail screen: 1 means modify and 2 means record. Defaults to 0, which gets
     * the record title and matches neither commit branch.
     */
    private int actionType;

    /**
     * Replaced by the parsed list when the JSON is non-empty; otherwise it stays an empty list, so
     * the adapter shows no rows.
     */
    private List<SelectScripDesc> scripts = new ArrayList<>();

    private String scriptsJson;

    /**
     * Keyed by script id; scripts that share an id collapse into a single entry. It serves as both
     * the input store and the list of ids submitted in either mode.
     */
    private Map<Integer, String> suggestions = new HashMap<>();

    private RecyclerView recycler;

    private View commitButton;


    private LoadingDialog loadingDialog;

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        orderId = getIntent().getLongExtra("intent_custom_sign_order_id", 0L);
        actionType = intent.getIntExtra("custom_action_type", 0);
        scriptsJson = intent.getStringExtra("custom_scripts_json");
    }

    @Override
    protected void initTitleBar() {
        TextView titleView = findViewById(R.id.tv_title);
        if (actionType == 1) {
            titleView.setText("修改手稿");
        } else {
            titleView.setText("录制手稿");
        }

        findViewById(R.id.iv_right).setVisibility(View.GONE);
        setOnClickListeners(findViewById(R.id.iv_left));
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(scriptsJson)) {
            Gson gson = new Gson();
            scripts = gson.fromJson(scriptsJson, new TypeToken<List<SelectScripDesc>>() {
            }.getType());
        }

        if (scripts != null && scripts.size() > 0) {
            for (int i = 0; i < scripts.size(); i++) {
                int scriptId = scripts.get(i).getId();
                // Seeding every id with an empty string makes the modify-mode empty check cover
                // scripts whose field was never typed in.
                suggestions.put(scriptId, "");
            }

        }
    }

    @Override
    protected void initViews() {
        commitButton = findViewById(R.id.tv_commit_modify);
        setOnClickListeners(commitButton);

        recycler = findViewById(R.id.rcv_modify_suggestion);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        ItemListAdapter<SelectScripDesc> adapter = new ItemListAdapter<>(scripts, new ItemListAdapter.ItemRenderer<SelectScripDesc>() {
            @Override
            public void render(SelectScripDesc m, ViewHolder vh, int pos, int layoutRes) {
                SimpleDraweeView sdv = (SimpleDraweeView) vh.findView(R.id.sdv_script_modify);
                sdv.setImageURI(Uri.parse(m.getImg()));

                EditText etSuggestion = (EditText) vh.findView(R.id.et_custom_suggestion);
                if (actionType == 1) {
                    etSuggestion.setVisibility(View.VISIBLE);
                    // The tag carries the script id so the watcher writes into that script's entry
                    // in suggestions. A recycled row drops its previous script's watcher and text.
                    etSuggestion.setTag(m.getId());
                    TextWatcher oldWatcher = (TextWatcher) etSuggestion.getTag(R.id.et_custom_suggestion);
                    etSuggestion.removeTextChangedListener(oldWatcher);
                    // The old watcher is removed before setText, and the new one is added after
                    // it. This way the text restore writes into no map entry, neither the previous
                    // script's nor this one's.
                    etSuggestion.setText(suggestions.get(m.getId()));
                    // The tag set just above is an Integer id and is unboxed for the watcher.
                    TextWatcher watcher = new SuggestionWatcher((int) etSuggestion.getTag());
                    etSuggestion.setTag(R.id.et_custom_suggestion, watcher);
                    etSuggestion.addTextChangedListener(watcher);
                } else {
                    etSuggestion.setVisibility(View.GONE);
                }
            }

            @Override
            public int getLayoutRes(int pos) {
                return R.layout.item_script_modify;
            }
        });

        recycler.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_modify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickModifyRecordBack);
                break;

            case R.id.tv_commit_modify:
                if (actionType == 1) {
                    UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickCommitModify);

                    // Modify mode refuses to submit while any script's suggestion is empty and
                    // shows a toast instead.
                    for (Map.Entry<Integer, String> entry : suggestions.entrySet()) {
                        if (TextUtils.isEmpty(entry.getValue())) {
                            MessageUtils.showToast(context, "修改建议不能为空");
                            return;
                        }
                    }

                    if (loadingDialog == null) {
                        loadingDialog = MessageUtils.showLoading(context, "请稍候...");
                    }

                    // Serialised as a JSON array of script id and suggestion pairs, then posted
                    // with the order id.
                    String suggestionsJson = buildSuggestionsJson();
                    HttpManager.getInstance().post(context,
                            NetConstant.URL.GET_CUSTOM_SIGN_SUGGESTIONS_URL.getUrl(context),
                            NetConstant.buildSuggestionParams(context, orderId, suggestionsJson),
                            new SubmitCallback(activity));
                } else if (actionType == 2) {
                    UmengUtils.recordEvent(context, UmengUtils.EventEnum.ClickCommitRecord);

                    if (loadingDialog == null) {
                        loadingDialog = MessageUtils.showLoading(context, "请稍候...");
                    }

                    // Record mode sends only the script ids; no input is required.
                    String recordJson = buildRecordJson();

                    HttpManager.getInstance().post(context,
                            NetConstant.URL.GET_CUSTOM_SIGN_RECORD_URL.getUrl(context),
                            NetConstant.buildRecordParams(context, orderId, recordJson),
                            new SubmitCallback(activity));
                }
                break;
        }
    }

    /**
     * Iterates the suggestions map, so the order follows HashMap iteration rather than the order
     * of the scripts.
     */
    private String buildSuggestionsJson() {
        List<CustomSuggestionItem> items = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : suggestions.entrySet()) {
            CustomSuggestionItem item = new CustomSuggestionItem();
            item.setScript_id(entry.getKey());
            item.setSuggestion(entry.getValue());
            items.add(item);
        }

        Gson gson = new Gson();
        return gson.toJson(items);
    }

    private String buildRecordJson() {
        List<CustomSignRecordItem> items = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : suggestions.entrySet()) {
            CustomSignRecordItem item = new CustomSignRecordItem();
            item.setScript_id(entry.getKey());
            items.add(item);
        }

        Gson gson = new Gson();
        return gson.toJson(items);
    }

    private class SuggestionWatcher implements TextWatcher {
        int scriptId;

        public SuggestionWatcher(int scriptId) {
            this.scriptId = scriptId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the whole current text on every change, so the map always holds the latest
            // content for that script.
            suggestions.put(scriptId, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class SubmitCallback extends HttpManager.ResponseCallback<NormalActionResponse> {

        public SubmitCallback(Activity activity) {
            super(activity, NormalActionResponse.class);
        }

        @Override
        public void onSuccess(NormalActionResponse normalActionResponse) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // A null parsed response counts as failure: a toast appears and the screen stays open
            // so the user can retry.
            if (normalActionResponse != null) {
                MessageUtils.showToast(context, "提交成功");
                // On success this screen closes and SignShowActivity opens.
                finish();
                ActivityLauncher.launch(context, SignShowActivity.class);
            } else {
                MessageUtils.showToast(context, "请求失败,请检查网络设置");
            }
        }

        @Override
        public void onFailure(HttpException e) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            MessageUtils.showToast(context, e.getLocalizedMessage());
        }
    }
}
