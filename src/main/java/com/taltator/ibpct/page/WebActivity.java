/*
 * Shows a web page in a WebView, either an agreement page whose URL is fetched by a background
 * protocol worker or a URL handed in by the caller. The WebView clients watch navigations and
 * requests for payment signals. A v5 pay result URL with status 2 makes the title back arrow open
 * the payment result page. A request to the PayPal check path runs a check worker, then opens the
 * result page and closes this screen. mainUrl, hasTitle and isCheckV5Pay are shared by the
 * callbacks, and handleData runs only after the clients are installed, so the first load is
 * already observed.
 */
package com.taltator.ibpct.page;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;

import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseActivity;
import com.taltator.ibpct.page.paid.CustomPayResultActivity;
import com.taltator.ibpct.tools.KLog;
import com.taltator.ibpct.worker.CheckPaypalWorker;
import com.taltator.ibpct.worker.ProtocolUrlWork;

import org.json.JSONObject;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private View progressLayout;
    private SeekBar progressSeekBar;
    /**
     * Latch set by setTitle once the first non-empty title is shown; after that, titles reported
     * by the WebView are ignored.
     */
    private boolean hasTitle = false;
    /**
     * Page treated as home: back returns here when the WebView is elsewhere, and a PayPal check
     * tests it for "device_id" to pick the result page. It stays empty until a URL is known.
     */
    private String mainUrl = "";
    private String currentUrl = "";
    /**
     * Values for the LOAD_TYPE extra; handleData maps them to protocol codes 0, 2 and 1 for
     * ProtocolUrlWork, and any other value closes the screen.
     */
    public static final int USER_AGREEMENT = 122;
    public static final int PRIVATE_AGREEMENT = 355;
    public static final int CLOUD_AGREEMENT = 79;
    /**
     * Intent extra keys; when both LOAD_TYPE and LOAD_TYPE_URL are present, handleData uses
     * LOAD_TYPE.
     */
    private static final String LOAD_TYPE = "load_type";
    private static final String LOAD_TYPE_URL = "load_url";
    private static final String LOAD_TYPE_TITLE = "show_title";

    private static final String ORDER_ID_KEY = "order_id_key";
    private static final String CLOUD_TYPE_KEY = "cloud_type_key";
    private String orderId;
    /**
     * -1 means no cloud type was passed; only the value 1 selects the basic result page.
     */
    private int cloudType = -1;
    /**
     * Becomes true on the first v5 pay result URL with status 2 and is never reset.
     */
    private boolean isCheckV5Pay = false;

    /**
     * Opens an agreement page by type code; its URL is fetched in the background rather than
     * passed in.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(LOAD_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * An empty or null title leaves the title free, so the page's own title fills it in later.
     */
    public static void start(Context context, String mainUrl, String title){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(LOAD_TYPE_URL, mainUrl);
        intent.putExtra(LOAD_TYPE_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Also carries the order id and cloud type used when the back arrow leaves after a v5 payment.
     */
    public static void start(Context context, String mainUrl, String title, String csoId,int cloudType){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(LOAD_TYPE_URL, mainUrl);
        intent.putExtra(LOAD_TYPE_TITLE, title);
        intent.putExtra(ORDER_ID_KEY, csoId);
        intent.putExtra(CLOUD_TYPE_KEY, cloudType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor(getColorIntByRes(R.color.white), getColorIntByRes(R.color.hintText));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);
        // Only the title bar's back arrow leads to the result page; the system back key goes
        // through onBackPressed. With cloudType 1 it calls startBasic, otherwise start, both with
        // the order id from the intent.
        getCustomTitleView().setLeftBackClickListener(view -> {
            if (isCheckV5Pay){
                if (cloudType == 1){
                    CustomPayResultActivity.startBasic(requireActivity(),orderId);
                }else{
                    CustomPayResultActivity.start(requireActivity(),orderId);
                }
            }
            finish();
        });
        // initView ends by calling handleData, so the WebView clients are set before any URL
        // loads.
        initView();
    }

    private void initView() {
        webView = findViewById(R.id.browser_web_view);
        progressLayout = findViewById(R.id.loading_progress_layout);
        progressSeekBar = findViewById(R.id.loading_progress);
        // 设置支持JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Goes through the one-shot setTitle, so it only takes effect if no title was set
                // earlier.
                setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The visibility check keeps the show animation from restarting on every progress
                // tick below 100.
                if (newProgress < 100 && progressLayout.getVisibility() != View.VISIBLE) {
                    animationShowView(progressLayout);
                }
                // The animated setProgress overload exists from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressSeekBar.setProgress(newProgress, true);
                } else {
                    progressSeekBar.setProgress(newProgress);
                }
                // At 100 the loading dialog closes and the bar hides one second later, so the full
                // bar stays briefly visible.
                if (newProgress == 100) {
                    dismissLoading();
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animationDismissView(progressLayout);
                        }
                    }, 1000);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                KLog.d("debug webView shouldOverrideUrlLoading url = %s",url);
                currentUrl = url;
                // Both overloads feed checkV5Pay, because older WebView versions call the string
                // one and newer ones the request one. Returning the super result lets the WebView
                // load the URL itself.
                checkV5Pay(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                String urlString = request.getUrl().toString();
                currentUrl = urlString;
                checkV5Pay(urlString);
                KLog.d("debug webView shouldOverrideUrlLoading url2 = %s",urlString);
                return super.shouldOverrideUrlLoading(view, request);
            }


            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,final WebResourceRequest request) {
                // WebView calls this off the main thread, hence webView.post to start the worker.
                // The request is not blocked: super's result lets it load normally while the check
                // runs.
                try {
                    String urlString = request.getUrl().toString();
                    KLog.d("debug webView shouldInterceptRequest url = %s",urlString);
                    // 在这里可以根据urlString的内容进行判断
                    if (urlString != null && urlString.contains("home/self-order/check-paypal-order-v3")) {
                        Uri uri = Uri.parse(urlString);
                        String csoId = uri.getQueryParameter("cso_id");
                        webView.post(() -> checkPaypalOrder(csoId));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fallback title once loading ends, under the same one-shot rule.
                setTitle(view.getTitle());
            }
        });
        handleData();
    }

    /**
     * Only the first match counts. For example, a URL with "v5-pay-result?status=2&orderNo=X" sets
     * the flag. A status of 1, or no status, leaves it false, so later URLs are still checked.
     */
    private void checkV5Pay(String url){
        if (!isCheckV5Pay && !TextUtils.isEmpty(url)) {
            if (url.contains("common/order/v5-pay-result")){
                Uri uri = Uri.parse(url);
                String success = uri.getQueryParameter("status");
                KLog.d("debug webView shouldInterceptRequest success = "+success);
                if (!TextUtils.isEmpty(success) && TextUtils.equals(success, "2")){
                    String result = uri.getQueryParameter("orderNo");
                    KLog.d("debug webView shouldInterceptRequest csoId = "+result);
                    isCheckV5Pay = true;
                }
            }
        }
    }

    private void checkPaypalOrder(String csoId) {
        // The order id goes in under "csp_id_k", and the state is observed with this activity as
        // lifecycle owner, so updates stop once it is destroyed.
        showLoading();
        OneTimeWorkRequest workRequestACV = new OneTimeWorkRequest.Builder(CheckPaypalWorker.class)
                .setInputData(new Data.Builder().putString("csp_id_k", csoId).build())
                .build();
        WorkManager.getInstance(requireContext()).enqueue(workRequestACV);
        WorkManager.getInstance(requireContext()).getWorkInfoByIdLiveData(workRequestACV.getId())
                .observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        // Enqueued and running states are ignored; the dialog closes on any
                        // finished state, including failed and cancelled.
                        if (workInfo.getState().isFinished()) {
                            dismissLoading();
                            String result = workInfo.getOutputData().getString("ret_key");
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                try {
                                    // On success the "ret_key" output is parsed as JSON. Which
                                    // result page opens depends only on whether mainUrl contains
                                    // "device_id". A parse error is caught and leaves this screen
                                    // open.
                                    JSONObject jsonObject = new JSONObject(result);
                                    boolean isPaySuccess = jsonObject.optBoolean("is_pay_success");
                                    if (mainUrl.contains("device_id")){
                                        CustomPayResultActivity.startBasic(requireActivity(),csoId);
                                    }else {
                                        //这里跳转结果页面
                                        CustomPayResultActivity.start(requireActivity(),csoId);
                                    }
                                    finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                if (!TextUtils.isEmpty(result)) {
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 0：获取app的协议；1：获取云录的协议；2：获取隐私
     */
    private void getUrlWork(int type){
        // On success the "ret_key" output is the page URL; on failure it may hold a message to
        // show.
        showLoading();
        OneTimeWorkRequest workRequestACV = new OneTimeWorkRequest.Builder(ProtocolUrlWork.class)
                .setInputData(new Data.Builder().putInt("protocol_ty_k", type).build())
                .build();
        WorkManager.getInstance(this).enqueue(workRequestACV);
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(workRequestACV.getId())
                .observe(this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if(workInfo.getState().isFinished()){
                            dismissLoading();
                            String result = workInfo.getOutputData().getString("ret_key");
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                // An empty URL on success closes the screen, since there is
                                // nothing to load.
                                mainUrl = result;
                                if (!TextUtils.isEmpty(mainUrl)) {
                                    webView.loadUrl(mainUrl);
                                }else {
                                    finish();
                                }
                            }else {
                                // On failure the screen stays open with a blank WebView and shows
                                // the message if one came back.
                                if (!TextUtils.isEmpty(result)) {
                                    showMessage(result);
                                }
                            }
                        }
                    }
                });
    }

    private void handleData() {
        Intent intent = getIntent();
        // For example, type 355 calls getUrlWork(2) and sets the private agreement title at once,
        // so page titles never replace it.
        if (intent.hasExtra(LOAD_TYPE)){
            int type = intent.getIntExtra(LOAD_TYPE, USER_AGREEMENT);
            String title = "";
            showLoading();
            if (type == USER_AGREEMENT) {
                getUrlWork(0);
                title = getString(R.string.user_agreement_title);
            } else if (type == PRIVATE_AGREEMENT) {
                getUrlWork(2);
                title = getString(R.string.private_agreement_title);
            }else if (type == CLOUD_AGREEMENT){
                getUrlWork(1);
                title = getString(R.string.terms_of_service);
            }else{
                // Unknown type codes close at once; the early return skips setTitle and the order
                // extras.
                dismissLoading();
                finish();
                return;
            }
            setTitle(title);
        }else if (intent.hasExtra(LOAD_TYPE_URL)){
            // The local variable shadows the field; it is copied to the field before loading so
            // back handling and the PayPal check see it.
            String mainUrl = intent.getStringExtra(LOAD_TYPE_URL);
            String title = intent.getStringExtra(LOAD_TYPE_TITLE);
            setTitle(title);
            KLog.d("debug webView url = %s",mainUrl);
            this.mainUrl = mainUrl;
            webView.loadUrl(mainUrl);
        }
        // Order id and cloud type are read whichever load mode was used; only the five-argument
        // start supplies them.
        if (intent.hasExtra(ORDER_ID_KEY)){
            orderId = intent.getStringExtra(ORDER_ID_KEY);
        }
        if (intent.hasExtra(CLOUD_TYPE_KEY)){
            cloudType = intent.getIntExtra(CLOUD_TYPE_KEY,-1);
        }
    }

    private void setTitle(String title){
        // For example, start(ctx, url, "Help") keeps "Help", while start(ctx, url, "") leaves the
        // latch open for the page title.
        if(!hasTitle && !TextUtils.isEmpty(title) && getCustomTitleView() != null){
            hasTitle = true;
            getCustomTitleView().setTitleContent(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to mainUrl instead of walking WebView history: from any other page it
        // reloads mainUrl, and on mainUrl, or with no mainUrl yet, it leaves normally. The check
        // is an exact string compare, so any textual difference counts as another page.
        if (webView != null && !TextUtils.isEmpty(mainUrl)){
            String nowUrl = webView.getUrl();
            if (TextUtils.equals(mainUrl, nowUrl)){
                super.onBackPressed();
            }else {
                webView.loadUrl(mainUrl);
            }
        }else {
            super.onBackPressed();
        }
    }
}
