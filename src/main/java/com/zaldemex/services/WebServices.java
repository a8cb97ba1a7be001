/*
 * Runs GET requests through the async HTTP client and hands the body, decoded as UTF-8, to a
 * callback, or false with an empty string on failure. The two invokeWebService overloads differ in
 * retry settings, in URL handling and in whether a progress dialog appears. The three-argument one
 * resolves its URL through getUrlPath and reports to WSResponnse; the four-argument one uses the
 * string as given and reports to the nested WSResponse.
 */
package com.zaldemex.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.utils.ZaldeMexConstants;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebServices extends Activity {

    Context context;

    List<String> data;

    private ProgressDialog mProgressDialog;

    public WebServices(Context context) {
        this.context = context;
        data = new ArrayList<String>();
    }

    public void invokeWebService(RequestParams params, final String methodName, final WSResponnse wsResponnse) {

        AsyncHttpClient client = new AsyncHttpClient();
        // Sets 1 retry and 10000 as the timeout value, against the 30 and 900000 of the other
        // overload.
        client.setMaxRetriesAndTimeout(1, 10000);
        client.get(getUrlPath(methodName), params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // This overload never shows a dialog. hideProgress does nothing unless one
                        // from another call is still visible.
                        WebServices.this.hideProgress();
                        String json = null;
                        try {
                            // Every Java platform must support UTF-8, so the catch below is not
                            // expected to run; if it did, the callback would not be called.
                            json = new String(responseBody, "UTF-8");
                            wsResponnse.onResponse(true, json);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        Log.e("TAG", "onFailure: >>>>>>>>  " + responseBody);

                        // The status code, body and error are dropped, so callers see only false
                        // and an empty string.
                        wsResponnse.onResponse(false, "");
                    }
                });
    }

    /**
     * Maps the name SIGNUP, in any letter case, to the host from ZaldeMexConstants followed by the
     * create-client path. Any other value, such as a full URL, is returned unchanged and used as
     * the request URL.
     */
    private String getUrlPath(String methodName) {

        if (methodName.equalsIgnoreCase("SIGNUP")) {

            return ZaldeMexConstants.getHostUrl(context) + "/ORGANICEAPIS/api/CreateClient?";

        } else {
            return methodName;
        }

    }

    /**
     * Checks for a visible dialog first, so it does nothing before showProgress or after a cancel.
     */
    void hideProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                mProgressDialog.dismiss();
            }
        }
    }

    void showProgress() {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Fetching data..");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling only closes the dialog; the request keeps running and its callback still
        // fires.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // show can throw when the context no longer has a window to attach to. The error is logged
        // and the request goes on without a dialog.
        try {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            Log.e("exp in feedspinr", "" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    public void invokeWebService(RequestParams params, final String methodName,
                                 final boolean showProgress, final WSResponse wsResponse) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(30, 900000);
        if (showProgress) showProgress();
        client.get(methodName, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String json = null;
                        try {
                            if (showProgress) hideProgress();
                            json = new String(responseBody, "UTF-8");
                            wsResponse.onResponse(true, json);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (showProgress) hideProgress();
                        Log.e("WebService", "onFailure: >>>>>>>>  " + Arrays.toString(responseBody));
                        wsResponse.onResponse(false, "");
                    }
                });
    }

    public interface WSResponse {
        void onResponse(boolean isSuccess, String response);
    }
}
