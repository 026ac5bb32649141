/*
 * Callback of the pelrorio requests. A successful answer whose code is 0 goes to onSuccess; any
 * other answer becomes an IOException carrying the server's message and goes to onFailure, whose
 * default logs it and shows it as a toast. A subclass sends its request in execute, and may
 * resend it there while retryCount allows.
 */
package com.pelrorio.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelrorio.model.BaseResponse;
import com.pelrorio.util.LogUtils;
import com.pelrorio.util.ToastUtils;
import com.qimacode.signmaster.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseResponse> implements Callback<T> {
    private static final String TAG = "BaseCallback";

    protected Context context;
    protected Map<String, Object> params;
    protected int retryCount = 2;

    public BaseCallback(Context context, Map<String, Object> params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Sends the request with this object as its callback.
     */
    public void execute() {
    }

    protected abstract void onSuccess(Call<T> call, T response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null && body.getCode() == 0) {
            onSuccess(call, body);
            return;
        }
        String message = body != null ? body.getMessage() : readErrorMessage(response.errorBody());
        if (TextUtils.isEmpty(message)) {
            message = "HTTP " + response.code();
        }
        onFailure(call, new IOException(message));
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.error(context, TAG, t);
        if (TextUtils.isEmpty(t.getMessage())) {
            ToastUtils.show(context, R.string.network_not_available);
        } else {
            ToastUtils.showToastText(context, t.getMessage());
        }
    }

    /**
     * The "message" of an error answer's JSON body, or null when there is none.
     */
    private static String readErrorMessage(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            JsonElement message = JsonParser.parseString(errorBody.string()).getAsJsonObject().get("message");
            return message == null || message.isJsonNull() ? null : message.getAsString();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            errorBody.close();
        }
    }
}
