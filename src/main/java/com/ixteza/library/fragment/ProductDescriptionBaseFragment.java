/*
 * Shows a product's description page in a web view, loaded from the stored domain joined with the
 * description path held in ProductDetailDescriptionBaseActivity.productData. A subclass inflates
 * the layout in ProductDescriptionCustomFragmentView, sets webViewProductDescription and then
 * calls bindViews; onCreateView only delegates.
 */
package com.ixteza.library.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixteza.library.ProductDetailDescriptionBaseActivity;
import com.ixteza.library.helper.Constants;
import com.ixteza.library.helper.CustomWebView;
import com.ixteza.library.utils.LogToastUtils;
import com.ixteza.library.utils.StoreSharedPreference;

public abstract class ProductDescriptionBaseFragment extends Fragment implements Constants {

    /**
     * Must be set by the subclass before bindViews is called.
     */
    public CustomWebView webViewProductDescription;
    public View view;

    public ProductDescriptionBaseFragment() {
    }

    public abstract View ProductDescriptionCustomFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return ProductDescriptionCustomFragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing when the description is an empty string, so the web view keeps the visibility
     * its layout gives it. Overview mode with a wide viewport fits the page to the screen width.
     */
    public void bindViews() {
        try {
            if (!ProductDetailDescriptionBaseActivity.productData.getmProductDetailDescription().equals("")) {
                webViewProductDescription.setVisibility(View.VISIBLE);
                webViewProductDescription.getSettings().setLoadWithOverviewMode(true);
                webViewProductDescription.getSettings().setUseWideViewPort(true);
                webViewProductDescription.getSettings().setJavaScriptEnabled(true);
                webViewProductDescription.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }
                });
                // The URL is the stored domain, a slash, then the description value; for domain D
                // and description P it is "D/P".
                String webviewUrl = StoreSharedPreference.getString("pref_domain", "") + "/" + ProductDetailDescriptionBaseActivity.productData.getmProductDetailDescription();
                LogToastUtils.ShowLog("webViewProductDescription==" + webviewUrl);
                webViewProductDescription.loadUrl(webviewUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
