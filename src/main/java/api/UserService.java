/*
 * Retrofit service of the user endpoints: login by (login_type, open_id) and the update of the
 * user's profile. Both answer the user's info.
 */
package api;

import com.pelrorio.model.AccreditLoginResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {

    @FormUrlEncoded
    @POST("api/user/accredit_login")
    Call<AccreditLoginResponse> accreditLogin(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/user/update_info")
    Call<AccreditLoginResponse> updateUserInfo(@FieldMap Map<String, Object> params);
}
