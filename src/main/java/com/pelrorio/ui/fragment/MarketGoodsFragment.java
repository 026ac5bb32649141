/*
 * The goods of one package: loads the package detail from the server, shows the package and lets
 * the user choose a model, the count, insurance and a pay method, and type the buyer name and an
 * extra text. Every change is reported to the host activity through OnGoodsSelectedListener.
 */
package com.pelrorio.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.MarketPackageDetailResponse;
import com.pelrorio.model.ModelEntity;
import com.pelrorio.model.PayMethodBean;
import com.pelrorio.retrofit.ApiClient;
import com.pelrorio.retrofit.BaseCallback;
import com.pelrorio.retrofit.ParamsBuilder;
import com.pelrorio.util.ConfigUtils;
import com.pelrorio.util.ToastUtils;
import com.qimacode.signmaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import service.MarketPackageService;

/**
 * Builds its controls once, then fills the model and pay method radio groups from the package
 * detail request; each control change funnels into notifySelection, and the host may call
 * isInputValid before it uses the reported values.
 */
public class MarketGoodsFragment extends Fragment {

    private static final String ARG_GOODS_ID = "goods_id";
    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_USER_SIGN_ID = "user_sign_id";

    /**
     * The host activity: receives the selection and the two texts.
     */
    public interface OnGoodsSelectedListener {
        /**
         * Called only when a model is checked; payMethod is null when no pay method button is
         * checked.
         */
        void onSelectionChanged(ModelEntity model, int count, boolean insure, PayMethodBean payMethod);

        void setBuyerName(String buyerName);

        void setExtra(String extra);
    }

    private OnGoodsSelectedListener listener;
    /**
     * Index i of each list belongs to radio button i of its group; showDetail replaces both lists
     * together with their buttons.
     */
    private List<ModelEntity> models = new ArrayList<>();
    private List<PayMethodBean> payMethods = new ArrayList<>();
    /**
     * Starts at 1, and changeCount keeps it at 1 or more.
     */
    private int count = 1;

    private SimpleDraweeView packageImage;
    private TextView packageName;
    private TextView packageDescription;
    private RadioGroup modelGroup;
    private RadioGroup payMethodGroup;
    private TextView countView;
    private CheckBox insureBox;
    private EditText buyerNameEdit;

    public static MarketGoodsFragment newInstance(int goodsId, int groupId, int userSignId) {
        Bundle args = new Bundle();
        args.putInt(ARG_GOODS_ID, goodsId);
        args.putInt(ARG_GROUP_ID, groupId);
        args.putInt(ARG_USER_SIGN_ID, userSignId);
        MarketGoodsFragment fragment = new MarketGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnGoodsSelectedListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_goods, container, false);
        packageImage = view.findViewById(R.id.iv_package);
        packageName = view.findViewById(R.id.tv_package_name);
        packageDescription = view.findViewById(R.id.tv_package_description);
        modelGroup = view.findViewById(R.id.rg_models);
        payMethodGroup = view.findViewById(R.id.rg_pay_methods);
        countView = view.findViewById(R.id.tv_count);
        insureBox = view.findViewById(R.id.cb_insure);
        buyerNameEdit = view.findViewById(R.id.et_buyer_name);
        EditText extraEdit = view.findViewById(R.id.et_extra);

        countView.setText(String.valueOf(count));
        view.findViewById(R.id.tv_minus).setOnClickListener(v -> changeCount(-1));
        view.findViewById(R.id.tv_plus).setOnClickListener(v -> changeCount(1));
        // Each of these listeners reports the whole selection again, not just the part that
        // changed.
        insureBox.setOnCheckedChangeListener((v, checked) -> notifySelection());
        modelGroup.setOnCheckedChangeListener((group, id) -> notifySelection());
        payMethodGroup.setOnCheckedChangeListener((group, id) -> notifySelection());
        // Both texts are reported trimmed after every edit, apart from the selection report.
        buyerNameEdit.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.setBuyerName(s.toString().trim());
            }
        });
        extraEdit.addTextChangedListener(new TextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                listener.setExtra(s.toString().trim());
            }
        });

        Bundle args = requireArguments();
        Map<String, Object> params = ParamsBuilder.create(requireContext());
        params.put("goods_id", args.getInt(ARG_GOODS_ID));
        // Group and user sign ids are sent only when positive, so 0 from newInstance leaves the
        // key out; goods_id is always sent.
        if (args.getInt(ARG_GROUP_ID) > 0) {
            params.put("group_id", args.getInt(ARG_GROUP_ID));
        }
        if (args.getInt(ARG_USER_SIGN_ID) > 0) {
            params.put("user_sign_id", args.getInt(ARG_USER_SIGN_ID));
        }
        new DetailRequest(requireContext(), params).execute();
        return view;
    }

    /**
     * A model must be chosen, and a model that is signed needs the buyer name.
     */
    public boolean isInputValid() {
        // For a model that needs signing, a buyer name of only spaces fails the check, the same as
        // an empty one.
        ModelEntity model = getSelected(modelGroup, models);
        if (model == null) {
            ToastUtils.showToast(getContext(), R.string.market_choose_model);
            return false;
        }
        if (model.isNeed_sign() && TextUtils.isEmpty(buyerNameEdit.getText().toString().trim())) {
            ToastUtils.showToast(getContext(), R.string.market_input_buyer_name);
            return false;
        }
        return true;
    }

    private void changeCount(int delta) {
        // At count 1 a minus tap gives max(1, 0) = 1, so the count stays at 1 but the host is
        // still notified.
        count = Math.max(1, count + delta);
        countView.setText(String.valueOf(count));
        notifySelection();
    }

    private void notifySelection() {
        // Before the detail arrives the model group has no buttons, so plus and minus taps only
        // change the count, which goes out with the next report.
        ModelEntity model = getSelected(modelGroup, models);
        if (model != null) {
            listener.onSelectionChanged(model, count, insureBox.isChecked(), getSelected(payMethodGroup, payMethods));
        }
    }

    /**
     * The item of the checked button; the buttons were added in the order of the items.
     */
    private static <T> T getSelected(RadioGroup group, List<T> items) {
        // With nothing checked the id is -1, findViewById finds no view, and indexOfChild returns
        // -1, giving null.
        int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
        // The index matches the item because fillGroup adds buttons in the same order as the
        // labels, which were built from this list.
        return index < 0 ? null : items.get(index);
    }

    /**
     * Adds one radio button per label and checks the first.
     */
    private void fillGroup(RadioGroup group, List<String> labels) {
        // Clears buttons from an earlier fill, so a second detail response does not add
        // duplicates.
        group.removeAllViews();
        for (String label : labels) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup tracks and checks buttons by id, so each new button needs a distinct one.
            button.setId(View.generateViewId());
            button.setText(label);
            group.addView(button);
        }
        if (!labels.isEmpty()) {
            // Checking fires the group's change listener from onCreateView, so filling the model
            // group reports the first model straight away.
            group.check(group.getChildAt(0).getId());
        }
    }

    private void showDetail(MarketPackageDetailResponse.ResultEntity result) {
        // Without package data the name, description and image are left as they are; the image is
        // also skipped when the package has none.
        if (result.getPackageX() != null) {
            packageName.setText(result.getPackageX().getName());
            packageDescription.setText(result.getPackageX().getDescription());
            if (result.getPackageX().getImage() != null) {
                packageImage.setImageURI(result.getPackageX().getImage().getUrl());
            }
        }
        // Pay methods first, so the first model's report already carries the checked pay method.
        payMethods = result.getPay_methods() == null ? new ArrayList<>() : result.getPay_methods();
        List<String> labels = new ArrayList<>();
        for (PayMethodBean payMethod : payMethods) {
            labels.add(payMethod.getName());
        }
        fillGroup(payMethodGroup, labels);

        // A missing list becomes empty, so the group gets no buttons and getSelected returns null.
        models = result.getAvailable_models() == null ? new ArrayList<>() : result.getAvailable_models();
        labels = new ArrayList<>();
        for (ModelEntity model : models) {
            // A model named "A" priced 3200 gets the label "A  ¥32.00", plus the mail price text
            // when the model has a mail entry.
            String label = model.getName() + "  ¥" + ConfigUtils.formatPrice(model.getPrice());
            if (model.getMail() != null) {
                label += getString(R.string.market_mail_price, ConfigUtils.formatPrice(model.getMail().getPrice()));
            }
            labels.add(label);
        }
        fillGroup(modelGroup, labels);
    }

    /**
     * Empty before and on-change methods, so each watcher above only writes afterTextChanged.
     */
    private abstract static class TextChangedWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private class DetailRequest extends BaseCallback<MarketPackageDetailResponse> {

        DetailRequest(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        public void execute() {
            ApiClient.create(MarketPackageService.class).getPackageDetail(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<MarketPackageDetailResponse> call, MarketPackageDetailResponse response) {
            // The answer can arrive after the view is destroyed; showDetail writes to views, so it
            // is skipped then.
            if (getView() != null && response.getResult() != null) {
                showDetail(response.getResult());
            }
        }
    }
}
