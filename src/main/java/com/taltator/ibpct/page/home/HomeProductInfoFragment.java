/*
 * Shows a product page in an embedded WebView, with a loading bar and a back control. onCreateView
 * configures the WebView, connects its clients and then starts the load. After that, progress and
 * page-finished callbacks keep the loading bar and the back control in step with the WebView's
 * history. The back control is visible only while there is an earlier page to return to, and this
 * is checked again on resume.
 */
package com.taltator.ibpct.page.home;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;

public class HomeProductInfoFragment extends BaseFragment {

    private SeekBar progressSeekBar;
    private WebView webView;
    private View progressLayout;
    private View backView;
    /**
     * Both views stay null until onCreateView has run, so a call made earlier does nothing instead
     * of throwing.
     */
    private void updateBackButtonState(){
        if (webView != null && backView != null) {
            backView.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_my_app_product_web, null);
        backView = view.findViewById(R.id.left_back);
        webView = view.findViewById(R.id.browser_web_view);
        progressLayout = view.findViewById(R.id.loading_progress_layout);
        progressSeekBar = view.findViewById(R.id.loading_progress);
        // Turns on JavaScript and pinch zoom, and hides the on-screen zoom buttons; wide viewport
        // together with overview mode fits the page width to the screen.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启JS支持
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        // LOAD_DEFAULT lets HTTP cache headers decide between cached and network content; it is
        // set only on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished load may have added a history entry, so the back control is rechecked
                // here.
                updateBackButtonState();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Fades the bar in only when a load is under way and the bar is not already
                // visible, so the many progress calls in one load do not restart the animation.
                if(newProgress < 100 && progressLayout.getVisibility() != View.VISIBLE) {
                    animationShowView(progressLayout);
                }
                // The animated setProgress overload exists only from API 24; older versions jump
                // straight to the value.
                if (Build.VERSION.SDK_INT >= 24) {
                    progressSeekBar.setProgress(newProgress, true);
                } else {
                    progressSeekBar.setProgress(newProgress);
                }
                // At 100 the full bar stays on screen for 1000 ms before it fades out; the delayed
                // task runs on the WebView's handler.
                if (newProgress == 100) {
                    dismissLoading();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationDismissView(progressLayout);
                        }
                    }, 1000);
                }
                updateBackButtonState();
            }
        });
        // Steps one page back in the WebView history; with no history the tap does nothing.
        backView.setOnClickListener(v-> {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        });
        String url = "https://www.vendor.example/index.php?m=content&c=index&a=lists&catid=39769&browseType=h5";
        webView.loadUrl(url);
        // A fresh WebView has no history, so this first check hides the back control.
        updateBackButtonState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the back control back in step with the history when the fragment returns to the
        // foreground.
        updateBackButtonState();
    }
}
