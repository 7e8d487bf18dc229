/*
 * Hosts a single web page. newArguments packs the URL into a Bundle, newInstance attaches that
 * Bundle, and onCreateView builds a BaseWebView and loads the stored URL. The web view lives only
 * between onCreateView and onDestroyView, which destroys it and drops the reference.
 */
package com.briratix.briratix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briratix.briratix.ui.BaseFragment;
import com.briratix.briratix.ui.view.BaseWebView;

/**
 * Page that shows one URL in a BaseWebView. Build it with newInstance(newArguments(title, url)).
 */
public class WebViewFragment extends BaseFragment {

    private static final String KEY_URL = "Url";

    private BaseWebView webView = null;

    public static Bundle newArguments(String title, String url) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_URL, url);
        return arguments;
    }

    public static WebViewFragment newInstance(Bundle arguments) {
        WebViewFragment f = new WebViewFragment();
        f.setArguments(arguments);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new BaseWebView(getActivity());
        if (getArguments() != null) {
            // Without arguments the view is returned with nothing loaded.
            webView.loadUrl(getArguments().getString(KEY_URL));
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // Nulling the field keeps a repeated onDestroyView from destroying the same view
            // twice; the next onCreateView builds a fresh one.
            webView = null;
        }
        super.onDestroyView();
    }
}
