/*
 * Market charges on the server: create one, fetch one by id, list the user's charges. Every call
 * posts the form fields of the given map (ParamsBuilder's base fields included).
 */
package service;

import com.pelrorio.model.MarketChargeListResponse;
import com.pelrorio.model.MarketProductChargeResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MarketChargeService {

    @FormUrlEncoded
    @POST("api/market/charge/create")
    Call<MarketProductChargeResponse> createCharge(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/market/charge/get")
    Call<MarketProductChargeResponse> getCharge(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/market/charge/list")
    Call<MarketChargeListResponse> getCharges(@FieldMap Map<String, Object> params);
}
