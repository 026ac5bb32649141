/*
 * The detail of a market package: goods_id (and group_id, user_sign_id when set) as form fields.
 */
package service;

import com.pelrorio.model.MarketPackageDetailResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MarketPackageService {

    @FormUrlEncoded
    @POST("api/market/package_detail")
    Call<MarketPackageDetailResponse> getPackageDetail(@FieldMap Map<String, Object> params);
}
