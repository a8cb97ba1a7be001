package com.zaldemex.home;

/**
 * The Swish Prints web module; HomeActivity tells the modules apart by their class names.
 */
public class SwishWebViewFragment extends WebViewFragment {
}
