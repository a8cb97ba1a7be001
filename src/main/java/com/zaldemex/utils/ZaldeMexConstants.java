package com.zaldemex.utils;

import android.content.Context;

import com.zaldemex.R;

public class ZaldeMexConstants {

    /**
     * The studio server's address, from the host_url setting.
     */
    public static String getHostUrl(Context context) {
        // Read from resources on each call; the tests start their stub server on this same
        // address.
        return context.getString(R.string.host_url);
    }
}
