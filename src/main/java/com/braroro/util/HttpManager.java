package com.braroro.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.qimacode.signmaster.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests to the app's server and answers on the main thread. Every answer is JSON
 * {"code":0,"message":"..","result":..}: a non-2xx status, a code other than 0 or a failed
 * connection goes to onFailure, anything else is parsed into the callback's class.
 */
public class HttpManager {
    private static HttpManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * GET with the params as query parameters; params may be null.
     */
    public <T> void get(Context context, String url, Map<String, String> params, ResponseCallback<T> callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(context, new Request.Builder().url(urlBuilder.build()).build(), callback);
    }

    /**
     * POST with the params form-encoded; params may be null.
     */
    public <T> void post(Context context, String url, Map<String, String> params, ResponseCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    body.add(param.getKey(), param.getValue());
                }
            }
        }
        send(context, new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /**
     * The default request: a POST.
     */
    public <T> void request(Context context, String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(context, url, params, callback);
    }

    private <T> void send(Context context, Request request, final ResponseCallback<T> callback) {
        final String networkError = context.getString(R.string.network_not_available);
        final String badAnswer = context.getString(R.string.error_retry);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(callback, new HttpException(networkError));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    JsonObject json = parseObject(body);
                    String message = json != null && json.has("message") && json.get("message").isJsonPrimitive()
                            ? json.get("message").getAsString() : "HTTP " + response.code();
                    if (!response.isSuccessful()) {
                        deliverFailure(callback, new HttpException(response.code(), message));
                    } else if (json == null || !json.has("code") || json.get("code").getAsInt() != 0) {
                        deliverFailure(callback, new HttpException(message));
                    } else {
                        final T result = gson.fromJson(json, callback.responseClass);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                    }
                } catch (IOException e) {
                    deliverFailure(callback, new HttpException(networkError));
                } catch (RuntimeException e) {
                    // An answer that is not of the expected shape.
                    deliverFailure(callback, new HttpException(badAnswer));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * The body as a JSON object, or null when it is not one.
     */
    private static JsonObject parseObject(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void deliverFailure(final ResponseCallback<?> callback, final HttpException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Receives one answer on the main thread, parsed into responseClass.
     */
    public abstract static class ResponseCallback<T> {
        protected final Activity activity;
        private final Class<T> responseClass;

        public ResponseCallback(Activity activity, Class<T> responseClass) {
            this.activity = activity;
            this.responseClass = responseClass;
        }

        public abstract void onSuccess(T response);

        /**
         * Tells the user what went wrong.
         */
        public void onFailure(HttpException e) {
            if (e != null) {
                MessageUtils.showToast(activity, e.getMessage());
            }
        }
    }
}
