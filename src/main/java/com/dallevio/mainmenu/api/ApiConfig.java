package com.dallevio.mainmenu.api;

import com.dallevio.mainmenu.model.ResponseModel;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Calls to the stats API and to the media host.
 */
public interface ApiConfig {

    /**
     * Looks a player up by tag on a platform (xbox, pc, psn).
     */
    @GET("profile")
    Call<ResponseModel> getProfile(@Query("api_key") String apiKey,
                                   @Query("source_code") String sourceCode,
                                   @Query("source_loc") String sourceLoc,
                                   @Query("tag") String tag,
                                   @Query("platform") String platform);

    /**
     * Downloads a file, the path relative to the base URL, as a raw body.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadSoundFile(@Url String path);
}
