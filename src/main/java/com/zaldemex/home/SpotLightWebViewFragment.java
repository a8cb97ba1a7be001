package com.zaldemex.home;

/**
 * The Spot Light web module; HomeActivity tells the modules apart by their class names.
 */
public class SpotLightWebViewFragment extends WebViewFragment {
}
