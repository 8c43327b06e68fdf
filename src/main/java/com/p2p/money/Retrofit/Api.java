/*
 * Declares a Retrofit call that posts mobile number, sponsor id and name as form fields to
 * /count_system, returning a Message.
 */
package com.p2p.money.Retrofit;

import com.p2p.money.models.Message;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
    @FormUrlEncoded
    @POST("/count_system")
    Call<Message> getMessage(@Field("mobile_number") String mobileNumber,@Field("sponsor_id") String sponsorId,@Field("name") String name);
}
