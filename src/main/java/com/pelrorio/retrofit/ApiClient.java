/*
 * Builds the Retrofit services of the pelrorio tree. The base URL is the app's server setting
 * (NetConstant.getServerUrl), answers are parsed with Gson and callbacks run on the main thread.
 * The Retrofit instance is rebuilt when the server setting changes.
 */
package com.pelrorio.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.braroro.constant.NetConstant;
import com.pelrorio.provider.AppContextProvider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        String baseUrl = NetConstant.getServerUrl(AppContextProvider.appContext);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Off a device Retrofit would call back on OkHttp's threads
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit.create(service);
    }
}
