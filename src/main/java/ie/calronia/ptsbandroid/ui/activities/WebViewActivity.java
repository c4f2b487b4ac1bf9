/*
 * Shows the content at the URL extra either in a WebView or, when the URL ends in ".pdf", by
 * downloading it to a cache file and rendering it in a PtsbPdfViewer. Each viewer is built once
 * and added to web_view_frame; on a configuration change it is removed and re-added through the
 * same init method, without reloading. Load failures go to handleNetworkErrorResponse and hide the
 * view. Navigation to an unrelated link first shows a confirmation dialog; its answer returns over
 * the event bus, which is registered only between onResume and onPause, and opens the link in a
 * browser.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.bus.EventBus;

import butterknife.BindString;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import icepick.State;

import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.PtsbPdfViewer;
import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Activity shown to the user for displaying web content.
 */
public class WebViewActivity extends PtsbBaseActivity {
    /**
     * Request code given to the link dialog and matched again in onDialogResult.
     */
    private static final int REQ_CODE_OPEN_LINK = 87;
    /**
     * Cache file holding the downloaded PDF; it is deleted in onDestroy.
     */
    File mDownloadedFile;
    /**
     * Extra key to identify the title, if required.
     */
    public static String EXTRA_TITLE = "extra_title";
    public static String EXTRA_URL = "extra_url";
    public static String EXTRA_ANALYTICS = "extra_analytics";
    public static String EXTRA_IS_FROM_LOAN_ACTIVITY = "is_from_loan_activity";

    @BindString(R.string.dialog_webview_link_click_message)
    String mLinkAlertMessage;
    @BindString(R.string.cancel)
    String mCancel;
    @BindString(R.string.ok)
    String mOk;

    @State
    String mUrl;
    /**
     * Link waiting for the user's confirmation; set when the dialog is shown and read when its
     * result arrives.
     */
    String mLinkUrl;
    @State
    boolean mIsFile;

    WebView mWebView;
    PtsbPdfViewer mPdfView;
    FrameLayout mWebViewFrame;
    ProgressBar mProgressBar;

    private String mAnalyticsExtra;


    private String cleanUrlPrefix(String url) {
        if (url == null) {
            return null;
        }
        String cleanUrl = null;
        String[] urlSections = url.split("[.]");

        if (urlSections.length == 1) {
            return urlSections[0];
        }

        if (urlSections.length > 1) {
            cleanUrl = url.substring(urlSections[0].length());
            Logger.log(this, "cleanUrlPrefix " + url + " -> " + cleanUrl);
        }

        return cleanUrl;
    }

    /**
     * Creates the viewer and starts the download only on the first call; every call adds the
     * viewer to the frame, which onConfigurationChanged relies on after removing it. OkHttp runs
     * the callbacks off the main thread, so each UI change is posted through mPdfView.
     */
    protected void initPdfView() {
        if (mPdfView == null) {
            mPdfView = new PtsbPdfViewer(this);
            mPdfView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mProgressBar.setVisibility(View.VISIBLE);

            OkHttpClient httpClient = new OkHttpClient.Builder().build();
            httpClient.newCall(new Request.Builder().url(mUrl).get().build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mPdfView.post(() -> onDownloadFailed(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful() && response.body() != null) {
                        // OkHttp reports -1 here when the response has no known length.
                        long fileSize = response.body().contentLength();

                        // A fixed name in the cache directory, so each download takes the place of
                        // the one before.
                        mDownloadedFile = new File(getCacheDir(), "download_temp_file.pdf");
                        if (mDownloadedFile.exists()) {
                            mDownloadedFile.delete();
                        }
                        FileOutputStream fileOutput = new FileOutputStream(mDownloadedFile);

                        InputStream is = response.body().byteStream();
                        byte[] buffer = new byte[4096];
                        long downloadedSize = 0;

                        boolean looping = true;

                        try {
                            while (looping) {
                                int read = is.read(buffer);
                                // read returns -1 at the end of the stream, which ends the loop.
                                if (read <= 0) {
                                    looping = false;
                                } else {
                                    downloadedSize += read;
                                    // the length is unknown for transfer-encoding chunked
                                    final int progress = fileSize <= 0 ? 10
                                            : (int) (downloadedSize / (float) fileSize * 100);
                                    // With a known length of 8192 bytes, the first 4096-byte read
                                    // gives 4096 / 8192 * 100 = 50; with an unknown length the bar
                                    // stays at 10.
                                    mPdfView.post(() -> setDownloadProgress(progress));
                                    fileOutput.write(buffer, 0, read);
                                }
                            }
                            // The file is given to the viewer only after the whole body has been
                            // read and written.
                            mPdfView.post(() -> mPdfView.setPdfFile(mDownloadedFile));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A read or write failure is reported on the main thread; the finally
                            // block still closes both streams and hides the bar.
                            mPdfView.post(() -> onDownloadFailed(e));
                        } finally {
                            try {
                                fileOutput.close();
                            } catch (Exception ignored) {}
                            try {
                                is.close();
                            } catch (Exception ignored) {}
                            mPdfView.post(() -> hideProgressBar());
                        }
                    } else {
                        // A failed status or an empty body closes the response to free the
                        // connection and reports a failure with no exception.
                        response.close();
                        mPdfView.post(() -> onDownloadFailed(null));
                    }
                }

                // Called only through post, so it runs on the main thread.
                private void onDownloadFailed(IOException e) {
                    handleNetworkErrorResponse(e);
                    mProgressBar.setVisibility(View.GONE);
                }

                private void setDownloadProgress(int progress) {
                    mProgressBar.setProgress(progress);
                }

                private void hideProgressBar() {
                    mProgressBar.setVisibility(View.GONE);

                }
            });
        }
        mWebViewFrame.addView(mPdfView);
    }


    /**
     * Builds and loads the page only once; later calls just add the existing view to the frame
     * again. JavaScript is on, overview mode and wide viewport fit the page to the screen width,
     * and the user agent is set to a fixed app string.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        if (mWebView == null) {
            mWebView = new WebView(this);
            mWebView.setLayoutParams(new  ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mWebView.getSettings().setLoadsImagesAutomatically(true);
            mProgressBar.setVisibility(View.VISIBLE);

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setUserAgentString("bank-mobile-app");

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    // The bar follows page-load progress; INVISIBLE at 100 keeps its layout space,
                    // unlike the GONE used on the PDF path.
                    mProgressBar.setProgress(progress);
                    if (progress == 100) {
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }

            });

            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.loadUrl(mUrl);

            // The Swrve event fires only for this exact URL, and only when the WebView is first
            // built.
            if (mUrl.equals("https://www.bank.example/app-content/contact-us-app/")) {
                SwrveSDKBase.event(getString(R.string.swrve_event_contact_us));
            }
        }
        mWebViewFrame.addView(mWebView);
    }

    /**
     * Both views are detached first because addView throws if a child still has a parent, and the
     * init methods always add the view again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mWebView != null) {
            mWebViewFrame.removeView(mWebView);
        }
        if (mPdfView != null) {
            mWebViewFrame.removeView(mPdfView);
        }

        super.onConfigurationChanged(newConfig);

        if (mIsFile) {
            initPdfView();
        } else {
            initWebView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title, analytics label, URL and loan flag all come from the launching intent.
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        if (getIntent().getStringExtra(EXTRA_ANALYTICS) != null) {
            mAnalyticsExtra = getIntent().getStringExtra(EXTRA_ANALYTICS);
        }
        mUrl = getIntent().getStringExtra(EXTRA_URL);

        // The check is on the exact ending and is case-sensitive, so "a.pdf?x=1" or "a.PDF" goes
        // to the WebView.
        mIsFile = mUrl == null ? false : mUrl.endsWith(".pdf");

        FrameLayout contentFrame = findViewById(R.id.container_body);
        // The web view layout is inflated into the base activity's container_body, and the frame
        // and progress bar are then found inside it.
        LayoutInflater.from(this).inflate(R.layout.activity_web_view, contentFrame);
        mWebViewFrame = (FrameLayout) contentFrame.findViewById(R.id.web_view_frame);

        mProgressBar = (ProgressBar) contentFrame.findViewById(R.id.progressBarWebview);

        // A loan-flow launch shows a back button; any other launch shows a close button.
        if (getIntent().getBooleanExtra(EXTRA_IS_FROM_LOAN_ACTIVITY, false)) {
            setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        } else {
            setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.CLOSE);
        }

        if (mIsFile) {
            initPdfView();
        } else {
            initWebView();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The loan menu is added only for a loan-flow launch; returning true still shows an
        // options menu in every case.
        if (getIntent().getBooleanExtra(EXTRA_IS_FROM_LOAN_ACTIVITY, false)) {
            getMenuInflater().inflate(R.menu.menu_loan_item, menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The renderer is closed and the temporary PDF removed before the base teardown runs.
        if (mPdfView != null) {
            mPdfView.closeRenderer();
        }
        if (mDownloadedFile != null) {
            mDownloadedFile.delete();
        }

        super.onDestroy();
    }

    @Subscribe
    public void onDialogResult(SelectableIndex result) {
        // The dialog's request code comes back as the index; any other index is ignored.
        switch (result.getIndex()) {
            case REQ_CODE_OPEN_LINK:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mLinkUrl));
                // The browser is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK because it is not an activity.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                NetworkUtils.startBrowserIntentSafely(getApplicationContext(), getSupportFragmentManager(), browserIntent);
                break;
            case RESULT_NETWORK_TIMEOUT_NOTIFICATION:
                // A network-timeout result closes the screen.
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getIntent().getBooleanExtra(EXTRA_IS_FROM_LOAN_ACTIVITY, false)) {
            // On a loan-flow launch the Apply item opens the credit product overview; any other
            // item falls through to the base handling. The method returns true in every case.
            if (item.getTitle() != null &&  item.getTitle().equals(getString(R.string.action_apply))) {
                startActivity(new Intent(this, CreditProductOverviewActivity.class));
            } else {
                super.onOptionsItemSelected(item);
            }
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
        // Set here so that leaving the screen plays the slide-out-to-bottom animation.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getBus().register(this);
        // The analytics label from the intent is tracked on every resume, not just the first.
        if (mAnalyticsExtra != null) {
            AnalyticsTracker.getInstance().trackInteraction(mAnalyticsExtra, getString(R.string.analytics_placement_centre));
        }
    }

    /**
     * Each failure handler hides the WebView and shows the network error before passing on to the
     * default handling; for SSL errors that default cancels the load.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            view.setVisibility(View.GONE);
            handleNetworkErrorResponse(null);
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a main-frame failure hides the page; a failed sub-resource leaves what loaded
            // visible.
            if (request.isForMainFrame()) {
                view.setVisibility(View.GONE);
                handleNetworkErrorResponse(null);
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            //if this is some sub-resource, e.g. a js file, that was not found, suppress this.
            if (!request.isForMainFrame()
                    && errorResponse != null && errorResponse.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return;
            }
            // A substring test, so any request whose URL contains mUrl, such as mUrl plus a query,
            // counts as the requested page.
            if (request.getUrl().toString().contains(mUrl)) { //check that this is the requested page
                view.setVisibility(View.GONE);
                handleNetworkErrorResponse(null);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // A page that finishes while the device reports no network is treated as a failed
            // load.
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                view.setVisibility(View.GONE);
                handleNetworkErrorResponse(null);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(this, "shouldOverrideUrlLoading, url: " + url);

            // Returning false lets the WebView load the URL in place; this happens for the
            // requested URL and for URLs whose cleaned prefix matches it.
            if (url.equals(mUrl)) {
                return false;
            }

            // check if prefixes match, ignore if they do
            if (cleanUrlPrefix(url) != null && cleanUrlPrefix(mUrl) != null
                    && cleanUrlPrefix(url).equals(cleanUrlPrefix(mUrl))) {
                return false;
            }

            // A phone link is posted on the bus as a FlagStringHolder holding only the number, and
            // the WebView does not navigate.
            if (url.startsWith("tel:")) {
                EventBus.getBus().post(new FlagStringHolder(url.replace("tel:", "")));
            } else {
                ActionCancelDialog.newInstance(null, mLinkAlertMessage, mOk, mCancel, REQ_CODE_OPEN_LINK).show(getSupportFragmentManager(), "dialog");
                // The link is stored so the dialog result, which arrives later over the bus, knows
                // what to open; returning true keeps the WebView on the current page.
                mLinkUrl = url;
            }

            return true;
        }
    }
}
