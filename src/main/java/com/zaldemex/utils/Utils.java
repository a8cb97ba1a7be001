/*
 * Stateless static helpers for network and keyboard state, toasts, email checks, optional JSON
 * fields, time formatting and password hashing. removeSharedPreferences clears the store that
 * SharedPref.init opened.
 */
package com.zaldemex.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, and that is reported as false.
        return info != null && info.isConnected();
    }

    public static void toast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmailValid(String email) {
        // The whole string must match Android's email pattern, whose domain needs a dot, so
        // asha@studio fails.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The key's value as text, or "" when the key is absent or null.
     */
    public static String checkJsonObjStr(JSONObject jsonObject, String key) throws JSONException {
        // A JSON null counts as absent. Other values go through getString, so a number comes back
        // as its text.
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.getString(key);
    }

    public static int checkJsonObjInt(JSONObject jsonObject, String key, int defValue) throws JSONException {
        // A value that is present but not a number throws JSONException; it does not give the
        // default.
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return defValue;
        }
        return jsonObject.getInt(key);
    }

    /**
     * The clock time, such as "04:05 PM", of an epoch-millisecond string.
     */
    public static String getTimeFromMilliseconds(String milliseconds) {
        // Uses the default time zone. A string that is not a whole number throws
        // NumberFormatException.
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date(Long.parseLong(milliseconds)));
    }

    /**
     * The SHA-256 of a password in hex, saved and compared in its place so that the password itself is never saved.
     */
    public static String passwordHash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            // Each of the 32 digest bytes becomes two lowercase hex digits, so the result is 64
            // characters: a byte of -1 gives ff and a byte of 10 gives 0a.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Nothing happens for a context that is not an activity, or when no view has focus.
            if (view != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void removeSharedPreferences() {
        SharedPref.clear();
    }
}
