/*
 * Builds a Retrofit for the server's ORGANICEAPIS path from a host URL that ZaldeMexConstants
 * reads with the given context, with Gson converting bodies. A new instance is built on every
 * call, and callers create their service interface from it each time.
 */
package com.zaldemex.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaldemex.utils.ZaldeMexConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Retrofit on the studio server's API, delivering callbacks on the main thread.
     */
    public static Retrofit getClient(Context context) {
        // Callbacks are posted to the main looper, so response handlers may touch views directly.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(ZaldeMexConstants.getHostUrl(context) + "/ORGANICEAPIS/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
