/*
 * Callback for WebServices' three-argument invokeWebService, taking a success flag and the body
 * text.
 */
package com.zaldemex.services;

public interface WSResponnse {
    void onResponse(boolean isSuccess, String response);

}
