/*
 * A single asynchronous request, made by the constructor, fills two fields that the getters only
 * read; nothing asks again later.
 */
package app.shared.ads.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/**
 * The ad targeting of this user, asked of the API server when the service is built: each
 * multi-targeting entry (dfpMultiTar) and the ry_tag. Both read null until the server answers.
 */
public class AdService {
    /**
     * Volatile because the answer is written on the Retrofit callback thread and read on whatever
     * thread calls the getters. A whole new map is swapped in rather than an existing one filled.
     */
    private volatile Map<String, String> dfpMultiTar;
    private volatile String ryTag;

    public AdService(Retrofit retrofit) {
        retrofit.create(Api.class).targeting().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject answer = response.body();
                // An answer without a body, such as an error status, leaves both fields untouched.
                if (answer == null) return;
                Map<String, String> targeting = new LinkedHashMap<>();
                if (answer.has("dfp_multi_tar")) {
                    // Each value is read with getAsString, so {"a":"x","b":2} gives a→x and b→"2";
                    // the LinkedHashMap keeps the server's key order.
                    for (Map.Entry<String, JsonElement> entry : answer.getAsJsonObject("dfp_multi_tar").entrySet()) {
                        targeting.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
                dfpMultiTar = targeting;
                ryTag = answer.has("ry_tag") ? answer.get("ry_tag").getAsString() : null;
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public Map<String, String> getDfpMultiTar() {
        return dfpMultiTar;
    }

    public String getRyTag() {
        return ryTag;
    }

    private interface Api {
        @GET("ads/targeting")
        Call<JsonObject> targeting();
    }
}
