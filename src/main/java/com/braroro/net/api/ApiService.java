package com.braroro.net.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * File downloads by absolute URL.
 */
public interface ApiService {

    /**
     * The body is streamed, not buffered in memory.
     */
    @GET
    @Streaming
    Call<ResponseBody> download(@Url String url);
}
