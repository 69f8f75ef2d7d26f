/*
 * Declares one Retrofit call that uploads a file and its OCR options as a multipart POST to the
 * "image" path under the base URL. An apikey header is added to each request, and the reply is
 * parsed into FNCY_ImageResponse.
 */
package com.drabeto.screentranslator.snaptranslator.Apis;

import com.drabeto.screentranslator.snaptranslator.Models.FNCY_ImageResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    @Multipart
    @Headers({"apikey:YOUR_OCR_SPACE_API_KEY"})
    @POST("image")
    Call<FNCY_ImageResponse> sendPost(@Part("language") RequestBody language,
                                  @Part("isOverlayRequired") RequestBody isOverlayRequired,
                                  @Part("iscreatesearchablepdf") RequestBody iscreatesearchablepdf,
                                  @Part("issearchablepdfhidetextlayer") RequestBody issearchablepdfhidetextlayer,
                                  @Part("filetype") RequestBody filetype,
                                  @Part MultipartBody.Part file);
}
