/*
 * Fragment whose whole view is one WebView that loads the page named by the "Url" argument, with
 * JavaScript on. Its subclasses add nothing, so they differ only by their class.
 */
package com.zaldemex.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldemex.R;

/**
 * A web module (Stories) shown in the home screen: a WebView on the "Url" argument.
 */
public class WebViewFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a WebView for this cast to succeed.
        WebView web_view = (WebView) inflater.inflate(R.layout.fragment_web_view, container, false);
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links a page follows inside this WebView rather than
        // handing them to another app.
        web_view.setWebViewClient(new WebViewClient());
        // The fragment must be created with arguments that hold a "Url" string.
        web_view.loadUrl(getArguments().getString("Url"));
        return web_view;
    }
}
