/*
 * An eagerly created singleton that builds a single Retrofit service when the class loads. Its
 * Gson reads every MyResult reply through OwnResultJsonDeserializer, and requests go out through
 * the shared OkHttp client.
 */
package com.taltator.ibpct.model.remote.own.api.btv;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltator.ibpct.model.MyResult;
import com.taltator.ibpct.model.remote.own.OwnOkHttpClientIml;
import com.taltator.ibpct.model.remote.own.OwnResultJsonDeserializer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the backend's service on the app's OkHttp client, so every call gets its envelope,
 * cookie and re-login from there.
 */
public class BtvRetrofit {
    private static final BtvRetrofit ourInstance = new BtvRetrofit();
    private final BtvApiService btvApiService;

    private BtvRetrofit() {
        // setLenient accepts slightly malformed JSON; serializeNulls writes null fields of request
        // bodies as null instead of leaving them out.
        Gson gson = new GsonBuilder().serializeNulls().setLenient()
                .registerTypeHierarchyAdapter(MyResult.class, new OwnResultJsonDeserializer()).create();
        btvApiService = new Retrofit.Builder()
                .baseUrl(BtvWebApi.getInstance().getBaseUrl())
                .client(OwnOkHttpClientIml.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(BtvApiService.class);
    }

    public static BtvRetrofit getInstance() {
        return ourInstance;
    }

    public BtvApiService getBtvWebApi() {
        return btvApiService;
    }
}
