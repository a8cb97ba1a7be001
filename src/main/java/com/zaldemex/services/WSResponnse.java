package com.zaldemex.services;

public interface WSResponnse {
    void onResponse(boolean iserror, String response);

}
