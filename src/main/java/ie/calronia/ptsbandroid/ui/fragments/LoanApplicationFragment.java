/*
 * Runs the loan application and drawdown flow in a WebView and keeps the native controls in step
 * with the current web page: the toolbar title, the single options menu item and a footer button.
 * onViewCreated builds the start URL from the fragment argument, or from the approved flag, and
 * appends the session id and token. It creates the WebView once per fragment instance and moves it
 * into the new frame each time the view is recreated. Each finished page runs handlePageUrl, which
 * matches the lower-cased URL against known steps and calls applyToolbarState. That call sets the
 * finalStep, ccaPage and confirmExit flags that the back callback and the cancel item read. Links
 * that leave the loan host are intercepted: phone links, a PDF-ready signal that pulls base64 PDF
 * bytes from the page, and an external-link prompt whose answer comes back through the event bus
 * subscriber.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.DialogFragment;

import butterknife.BindString;
import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.ApiClient;
import app.bus.EventBus;
import ie.calronia.ptsbandroid.base.utils.DownloadWriter;
import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.LoanApplicationActivity;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.PpsnVerificationActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

import java.io.IOException;
import java.io.OutputStream;

public class LoanApplicationFragment extends PtsbBaseFragment {
    /**
     * String passed as a fragment argument denoting the path to load.
     */
    public static final String PATH = "LoanApplicationFragment.pathToLoad";

    /**
     * Index given to the external-link prompt and checked in onDialogResult, so only a confirm
     * from that dialog opens pendingUrl.
     */
    private static final int DIALOG_INDEX_EXTERNAL_LINK = 89;
    /**
     * Base of every URL this fragment builds; isLoanApplicationUrl compares only its scheme and
     * host with page URLs, so any path on this host counts as part of the flow.
     */
    private static final String API_ENDPOINT = "https://loans.bank.example";

    /**
     * Filled by the generated binding class and set to null again by its unbind.
     */
    @BindView(R.id.loan_application_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.loan_application_web_view_frame) FrameLayout mWebViewFrame;
    @BindView(R.id.loan_application_footer_button) Button mFooterButton;

    // Page Titles.
    @BindString(R.string.title_activity_loan_application) String mApplyTitle;
    @BindString(R.string.title_activity_loan_application_drawdown) String mDrawdownTitle;

    // Verification Title.
    @BindString(R.string.ppsn_verification_title) String mVerificationTitle;

    // Footer button text.
    @BindString(R.string.loan_application_footer_continue) String mFooterButtonContinue;
    /**
     * The footer texts also select the footer action in onFooterButtonClick, so they must stay
     * distinct from one another.
     */
    @BindString(R.string.loan_application_footer_done) String mFooterButtonDone;
    @BindString(R.string.loan_application_footer_continue_to_drawdown) String mFooterButtonContinueDrawdown;
    @BindString(R.string.loan_application_footer_verify_ppsn) String mFooterButtonVerifyPpsn;

    // Menu item titles.
    @BindString(R.string.action_cancel) String mMenuItemCancel;
    /**
     * Possible titles of the single menu item; the title currently set decides what selecting the
     * item does.
     */
    @BindString(R.string.done) String mMenuItemDone;
    @BindString(R.string.action_download) String mMenuItemDownload;

    // Variables.
    private WebView webView;
    /**
     * Saved in onCreateOptionsMenu; handlePageUrl and applyToolbarState dereference its item at
     * index 0, so the menu must exist before the first page finishes.
     */
    private Menu optionsMenu;
    /**
     * Page-state flags set by handlePageUrl and applyToolbarState. skipNextPage lets the next
     * document page keep the state set by the PDF-ready signal. secciPending sends the drawdown
     * footer back to the approved page instead of the next fulfilment step.
     */
    private boolean isDrawdown, ccaPage, confirmExit, finalStep, secciPending, draftCca,
            ppsnRequired, skipNextPage;
    /**
     * Decoded PDF from the last PDF-ready signal; the download item does nothing while this is
     * null.
     */
    private byte[] pdfBytes;
    /**
     * External link waiting for the user's answer in the prompt dialog.
     */
    private String pendingUrl;
    /**
     * Bound to the looper of the thread that constructs the fragment; used to delay showing the
     * footer after a PDF is ready.
     */
    final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_loan_application, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so page changes can later retitle, re-icon, show or hide the item.
        optionsMenu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan_application, container, false);
    }

    @Subscribe
    public void onDialogResult(SelectableIndex event) {
        // Other indices posted on the shared bus belong to other dialogs and are ignored.
        if (event.getIndex() == DIALOG_INDEX_EXTERNAL_LINK) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pendingUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NetworkUtils.startBrowserIntentSafely(getContext(), getActivity().getSupportFragmentManager(), intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle() == mMenuItemCancel) {
            // Pages that set confirmExit ask first; otherwise the main activity is brought back,
            // with CLEAR_TOP closing the activities above it and SINGLE_TOP reusing the existing
            // instance.
            if (confirmExit) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.loan_application_dialog_title))
                        .setMessage(getString(R.string.loan_application_dialog_text))
                        .setNegativeButton(getString(R.string.loan_application_continue_application), (dialog, which) -> dialog.dismiss())
                        .setPositiveButton(getString(R.string.action_cancel), (dialog, which) -> exitToHome(dialog, which))
                        .create();

                alertDialog.show();
            } else {
                Intent intent = new Intent(getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            return true;
        } else if (item.getTitle() == mMenuItemDone) {
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
            return true;
        } else if (item.getTitle() == mMenuItemDownload) {
            // Download is only offered once a PDF has been received; the item is consumed either
            // way.
            if (pdfBytes != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setPositiveButton(getText(R.string.ok), (dialog, which) -> onDownloadConfirmed(dialog, which))
                        .setNegativeButton(getText(R.string.cancel), (dialog, which) -> dialog.dismiss())
                        .setTitle(getString(R.string.loan_application_download_alert_title))
                        .setMessage(getString(R.string.loan_application_download_alert_message))
                        .create();

                alertDialog.show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2.INSTANCE.logScreenView(getActivity(),
                Analytics2.ScreenName.LOAN_APPLICATION, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwrveSDKBase.event(getString(R.string.swrve_event_apply_for_a_loan));

        final String sessionId = ApiClient.getSessionManager().getSessionId();
        // The session stores the token with a "Bearer " prefix, which is removed because the raw
        // token is appended to the URL after the session id, joined by an underscore.
        final String bearerToken = ApiClient.getSessionManager().getAuthToken().replace("Bearer ", "");
        String loadUrl;

        // When a path to load was passed as a fragment argument.
        if (getArguments() != null && getArguments().getString(PATH) != null) {
            // A passed path starts with the verification title, and the SECCI path also marks the
            // flow as drawdown.
            LoanApplicationActivity activity = (LoanApplicationActivity) getActivity();
            if (activity != null) ViewUtils.setActionBarTitle(activity.getSupportActionBar(), mVerificationTitle);
            String pathToLoad = getArguments().getString(PATH);
            if (pathToLoad != null && pathToLoad.equals("/Products/Products/Secci?SID=")) isDrawdown = true;
            // Example: a path ending in SID= gives endpoint + path + sessionId + "_" + token, so
            // the path must end exactly where the SID value begins.
            loadUrl = API_ENDPOINT + pathToLoad + sessionId + "_" + bearerToken;
        } else if (getPtsbActivity().getPtsbApplication().getLoanApprovedFlag().equalsIgnoreCase("N")) {
            loadUrl = API_ENDPOINT + "/Products/Products/Loans/Overview?SID="
                    + sessionId + "_" + bearerToken;
        } else {
            LoanApplicationActivity activity = (LoanApplicationActivity) getActivity();
            if (activity != null) ViewUtils.setActionBarTitle(activity.getSupportActionBar(), mDrawdownTitle);
            loadUrl = API_ENDPOINT + "/Products/TermLoanFulfilment/ApplicationApproved?SID="
                    + sessionId + "_" + bearerToken;
        }

        // Creation and the first load happen only once per fragment instance. When the view is
        // recreated, the existing WebView keeps its page and history, and the freshly built
        // loadUrl is not loaded.
        if (webView == null) {
            webView = new WebView(getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Ensure images always load.
            webView.getSettings().setLoadsImagesAutomatically(true);
            // No cache and a cleared cache, so every step is fetched from the server.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.clearCache(true);

            // Shown until the chrome client reports 100 percent.
            mProgressBar.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    mProgressBar.setProgress(newProgress);
                    // Hidden at 100 and shown again as soon as a new load reports less.
                    if (newProgress == 100) mProgressBar.setVisibility(View.GONE);
                    else mProgressBar.setVisibility(View.VISIBLE);
                }
            });

            // The start URL is passed so shouldOverrideUrlLoading lets it load even if it is not
            // on the loan host.
            webView.setWebViewClient(createWebViewClient(loadUrl));
            webView.loadUrl(loadUrl);
        }

        // A view can have only one parent, so the retained WebView is detached from the old frame
        // before it is added to the new one.
        if (webView.getParent() != null) ((ViewGroup) webView.getParent()).removeView(webView);
        mWebViewFrame.addView(webView);

        // Set the footer button's click listener.
        mFooterButton.setOnClickListener(this::onFooterButtonClick);

        // Handle back pressed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback is registered on the activity for this view's lifecycle, and this
                // check keeps it inert while the fragment is not shown.
                if (isVisible()) {
                    // On a final step, back never walks web history. On the credit agreement page
                    // it only shows a prompt; elsewhere it stops loading and goes home.
                    if (isFinalStep()) {
                        if (isCcaPage()) {
                            new AlertDialog.Builder(requireActivity())
                                    .setMessage(getText(R.string.loan_application_cca_back_prompt))
                                    .setPositiveButton(getText(R.string.ok), (dialog, which) -> dialog.dismiss())
                                    .create().show();
                        } else {
                            webView.stopLoading();
                            PtsbBaseActivity.navigateToHomeScreen(requireActivity());
                        }
                    } else {
                        // Otherwise back walks web history first. At the start of history, the
                        // callback disables itself and re-dispatches back, so the activity's own
                        // handling runs instead of this callback again.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else if (isEnabled()) {
                            setEnabled(false);
                            requireActivity().onBackPressed();
                        }
                    }
                }
            }
        };
        // Tied to the view lifecycle, so the callback is removed when this view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
    }

    /**
     * Client bound to the start URL, which it must never intercept; it also drives the token
     * refresh, the page state and the PDF capture.
     */
    private WebViewClient createWebViewClient(final String finalLoadUrl) {
        return new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Page callbacks can arrive after the fragment is detached; without an activity no
                // UI or session work is done.
                if (getActivity() == null) return;
                super.onPageFinished(view, url);

                // Executed when the page is fully loaded.
                if (isLoanApplicationUrl(url)) {
                    // Only pages on the loan host are asked for a token. The result arrives as
                    // JSON text, so a string comes wrapped in quotes and a missing value as null.
                    view.evaluateJavascript("getToken()", token -> {
                        handleToken(token);
                    });
                }

                handlePageUrl(url);
            }

            // Two quoted error messages mean the session is unusable, and the user is logged out.
            // Any other non-null result is treated as a quoted token, and its first and last
            // characters are removed before it is stored as the new Bearer token for later API
            // calls.
            private void handleToken (String token) {
                // Token is missing or invalid.
                if (token.equalsIgnoreCase("\"No valid token - session token is empty\"") ||
                        token.equalsIgnoreCase("\"No valid token return from API\"")) {
                    // If the token has expired or is invalid, logout.
                    ((LoanApplicationActivity) getActivity()).logout();

                } else if (!token.equalsIgnoreCase("null")) { // Not null.
                    // Strip the quotes from the beginning and the end of the code.
                    token = "Bearer " + token.substring(1, token.length() - 1);
                    // Set the new authorization token.
                    ApiClient.getSessionManager().setAuthToken(token);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest webResourceRequest,
                                        WebResourceError webResourceError) {
                // Hides the WebView on a main-frame load error and lets the activity show its
                // network error.
                if (webResourceRequest.isForMainFrame()) {
                    view.setVisibility(View.GONE);
                    if (getPtsbActivity() != null) {
                        getPtsbActivity().handleNetworkErrorResponse(null);
                    }
                }
                super.onReceivedError(view, webResourceRequest, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation hides the footer; it reappears only through the PDF-ready
                // delay.
                mFooterButton.setVisibility(View.INVISIBLE);

                // Only the start URL and URLs on the loan host load in the WebView. Anything else
                // is consumed here by returning true.
                if (!url.equals(finalLoadUrl) && !isLoanApplicationUrl(url)) {
                    // Not within the loan application domain.
                    if (url.startsWith("tel:")) {
                        // The number is posted on the bus without its tel: prefix, for a
                        // subscriber elsewhere to act on.
                        EventBus.getBus().post(new FlagStringHolder(url.replace("tel:", "")));
                    } else if (url.equals("http://pdf-ready/")) {
                        // The PDF-ready signal shows the menu item, reveals the footer after three
                        // seconds and asks the page for the PDF. skipNextPage stops the next
                        // document page's toolbar setup from hiding the footer or retitling the
                        // item again.
                        skipNextPage = true;
                        optionsMenu.getItem(0).setVisible(true);
                        handler.postDelayed(this::showFooterButton, 3000);
                        webView.evaluateJavascript("getPdfBase64()", this::storePdfBytes);
                    } else {
                        // Prompt the user before leaving for an external link.
                        DialogFragment dialogFragment = ActionCancelDialog.newInstance(null,
                                getString(R.string.dialog_webview_link_click_message),
                                getString(R.string.ok),
                                getString(R.string.cancel),
                                DIALOG_INDEX_EXTERNAL_LINK);

                        if (getFragmentManager() != null) {
                            dialogFragment.show(getFragmentManager(), "dialog");
                        }
                        // Read by onDialogResult if the user confirms.
                        pendingUrl = url;
                    }

                    return true;
                } else {
                    // We're within the API domain; do not intercept.
                    return false;
                }
            }

            private void showFooterButton() {
                mFooterButton.setVisibility(View.VISIBLE);
            }

            // The script result is a quoted data URI. The surrounding quotes and everything up to
            // the first comma (the data URI header) are removed before base64 decoding.
            private void storePdfBytes(String dataUri) {
                String data = dataUri.substring(1, dataUri.length() - 1);
                data = data.substring(data.indexOf(',') + 1);
                pdfBytes = Base64.decode(data, Base64.DEFAULT);
            }
        };
    }

    /**
     * True when scheme and host match the endpoint, ignoring case; path, port and query are not
     * compared. A null URL gives false.
     */
    private static boolean isLoanApplicationUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        Uri endpoint = Uri.parse(API_ENDPOINT);
        return endpoint.getScheme().equalsIgnoreCase(uri.getScheme())
                && endpoint.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * Rules are tried in order on the lower-cased URL, and the first match wins, so
     * decision=cancel must be checked before plain confapplystep3. Each branch passes final step,
     * CCA page, confirm exit, back enabled, title, menu title and footer text to
     * applyToolbarState.
     */
    private void handlePageUrl(String url) {
        url = url.toLowerCase();
        if (url.contains("confapplystep3?decision=cancel")) {
            applyToolbarState(true, false, true, false, mDrawdownTitle, mMenuItemCancel, null);
        } else if (url.contains("applicationapproved")) {
            applyToolbarState(true, false, true, false, mDrawdownTitle, mMenuItemCancel, null);
            isDrawdown = true;
            // The approved page shows the menu item, which applyToolbarState has just titled
            // cancel.
            optionsMenu.getItem(0).setVisible(true);
        } else if (url.contains("confapplystep3")) {
            applyToolbarState(true, false, true, false, mApplyTitle, mMenuItemDone, null);
            isDrawdown = false;
        } else if (url.contains("conffulfilmentstep3")) {
            // After a PDF-ready signal, this page keeps its current controls once and the flag is
            // cleared.
            if (skipNextPage) {
                skipNextPage = false;
            } else {
                applyToolbarState(true, false, true, false, mDrawdownTitle, mMenuItemDownload, mFooterButtonContinue);
            }
            draftCca = true;
        } else if (url.contains("creditagreement")) {
            if (skipNextPage) {
                skipNextPage = false;
            } else {
                applyToolbarState(true, true, true, false, mDrawdownTitle, mMenuItemDownload, mFooterButtonDone);
            }
            draftCca = false;
        } else if (url.contains("termloandocumentation/secci") || url.contains("/Products/Products/Secci?SID=".toLowerCase())) {
            String title = mApplyTitle;
            String buttonText = mFooterButtonDone;
            if (skipNextPage) {
                skipNextPage = false;
            } else {
                if (isDrawdown) {
                    title = mDrawdownTitle;
                    buttonText = mFooterButtonContinueDrawdown;
                    // True only when the drawdown reached SECCI through the passed SID path, so
                    // the continue footer returns to the approved page.
                    secciPending = url.contains("/Products/Products/Secci?SID=".toLowerCase());
                } else {
                    // PPSN isn't yet verified, change the button text to reflect this.
                    if (ppsnRequired) buttonText = mFooterButtonVerifyPpsn;
                }
                optionsMenu.getItem(0).setVisible(false);
                applyToolbarState(true, false, true, false, title, mMenuItemDownload, buttonText);
            }
        } else if (url.contains("subfulfilmentstep4")) {
            applyToolbarState(true, false, true, false, mDrawdownTitle, null, null);
        } else if (url.contains("/products/products/loans/overview") || url.contains("/products/products/loans")) {
            boolean back = false, exit = true;
            // Intro steps 2 and 3 are not final, so back walks web history. Step 1 and the
            // overview are final, so back goes home.
            if (url.contains("#loan_intro_2") || url.contains("#loan_intro_3")) {
                back = true;
                exit = false;
            }
            applyToolbarState(exit, false, true, back, mApplyTitle, mMenuItemCancel, null);
        } else if (url.contains("error/error") || url.contains("login/logout")) {
            applyToolbarState(true, false, false, false, mApplyTitle, mMenuItemCancel, null);
        } else if (url.contains("applicationstatus/approved")) {
            applyToolbarState(true, false, true, false, mDrawdownTitle, mMenuItemCancel, null);
        } else if (url.contains("termloanapplication/approved")) {
            applyToolbarState(false, false, true, false, mDrawdownTitle, mMenuItemCancel, null);
            isDrawdown = true;
        } else if (url.contains("termloanapplication/subjecttoppsn")) {
            applyToolbarState(true, false, true, false, mApplyTitle, mMenuItemDone, mFooterButtonVerifyPpsn);
            // Remembered so later non-drawdown SECCI pages offer PPSN verification in the footer.
            ppsnRequired = true;
        } else {
            // Any unmatched page is a mid-flow step: back walks history, and the title changes
            // only on the first detailed fulfilment step, which also shows the menu item.
            String title = null;
            if (url.contains("detfulfilmentstep1")) {
                title = mDrawdownTitle;
                optionsMenu.getItem(0).setVisible(true);
            }
            applyToolbarState(false, false, true, true, title, mMenuItemCancel, null);
        }
    }

    /**
     * Stores the flags read by the back and cancel handlers, then updates the activity's back
     * arrow and title and the menu item's title and icon. The footer is left hidden with the new
     * text, so within this code only the PDF-ready delay makes it visible again.
     */
    private void applyToolbarState(final boolean isFinal, final boolean isCcaPage,
                                   final boolean requiresExitConfirmation,
                                   final boolean isBackButtonEnabled, String title,
                                   String menuItemTitle, String footerButtonText) {
        finalStep = isFinal;
        ccaPage = isCcaPage;
        confirmExit = requiresExitConfirmation;

        LoanApplicationActivity activity = (LoanApplicationActivity) getActivity();
        if (activity != null) activity.setBackAvailability(isBackButtonEnabled);

        if (title != null) {
            if (activity != null && activity.getSupportActionBar() != null) {
                ViewUtils.setActionBarTitle(activity.getSupportActionBar(), title);
            }
        }

        optionsMenu.getItem(0).setTitle(menuItemTitle);
        // Several pages pass a null title; equals then throws, the catch keeps it from escaping,
        // and the item keeps its previous icon.
        try {
            if (menuItemTitle.equals(mMenuItemDownload)) {
                optionsMenu.getItem(0).setIcon(R.drawable.ic_file_download);
            } else {
                optionsMenu.getItem(0).setIcon(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mFooterButton.setVisibility(View.INVISIBLE);
        mFooterButton.setText(footerButtonText);
    }

    /**
     * The action is chosen from the button's current text, which applyToolbarState set from the
     * bound strings; text that matches none of them does nothing.
     */
    private void onFooterButtonClick(View view) {
        String buttonText = ((Button) view).getText().toString();
        if (buttonText.equals(mFooterButtonDone)) {
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        } else if (buttonText.equals(mFooterButtonContinue)) {
            mFooterButton.setVisibility(View.INVISIBLE);
            String loadUrl = API_ENDPOINT + "/Products/TermLoanFulfilment/ConfFulfilmentStep2#ddConfirmDCCA";
            webView.loadUrl(loadUrl);
        } else if (buttonText.equals(mFooterButtonContinueDrawdown)) {
            mFooterButton.setVisibility(View.INVISIBLE);
            // secciPending is consumed, so only the first continue after that SECCI page returns
            // to the approved page.
            if (secciPending) {
                secciPending = false;
                webView.loadUrl("https://loans.bank.example/Products/TermLoanFulfilment/ApplicationApproved");
            } else {
                webView.loadUrl(API_ENDPOINT + "/Products/TermLoanFulfilment/DetFulfilmentStep1");
            }
        } else if (buttonText.equals(mFooterButtonVerifyPpsn)) {
            mFooterButton.setVisibility(View.INVISIBLE);
            // Resets the isBrokenFlow preference before verification starts.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putBoolean("isBrokenFlow", false).apply();
            Intent intent = new Intent(getContext(), PpsnVerificationActivity.class);
            intent.putExtra("PpsnVerificationActivity.verificationType", 0);
            startActivity(intent);
        }
    }

    /**
     * Positive action of the cancel confirmation.
     */
    private void exitToHome(DialogInterface dialog, int which) {
        dialog.dismiss();
        PtsbBaseActivity.navigateToHomeScreen(getActivity());
    }

    private void checkStoragePermission() {
        if (!getPtsbActivity().hasStoragePermission(2)) {
        }
    }

    private void onDownloadConfirmed(DialogInterface dialog, int which) {
        checkStoragePermission();
    }

    /**
     * Passing a path makes onViewCreated load that path instead of choosing by the approved flag.
     */
    public static LoanApplicationFragment newInstance(String pathToLoad) {
        LoanApplicationFragment fragment = new LoanApplicationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PATH, pathToLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Chooses the public file name from the page type and draft state, writes pdfBytes and returns
     * the writer's URI. The stream is closed and the writer released even when writing throws, and
     * the IOException reaches the caller.
     */
    private Uri writePdfToFile(boolean isSecci) throws IOException {
        DownloadWriter downloadWriter = DownloadWriter.create(getContext());
        if (isSecci) {
            downloadWriter.setPublicDownloadFile("SECCI.pdf");
        } else {
            if (draftCca) downloadWriter.setPublicDownloadFile("draftCCA.pdf");
            else downloadWriter.setPublicDownloadFile("CCA.pdf");
        }
        try {
            OutputStream outputStream = downloadWriter.openOutputStream("application/pdf");
            try {
                outputStream.write(pdfBytes);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            return downloadWriter.getUri();
        } finally {
            downloadWriter.release();
        }
    }

    /**
     * Writes the PDF and posts a notification that opens it, or a failure notification when
     * writing throws or returns no URI.
     */
    public void showDownloadNotification() {
        androidx.core.app.NotificationManagerCompat notificationManager =
                androidx.core.app.NotificationManagerCompat.from(getActivity());
        // Channels exist only from Android O; creating one with an existing id again is allowed,
        // so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("Term Loans", "Term Loans", importance);
            NotificationManager systemNotificationManager = getActivity().getSystemService(NotificationManager.class);
            if (systemNotificationManager != null) {
                systemNotificationManager.createNotificationChannel(channel);
            }
        }

        // The file name follows the WebView's current URL, not the page flags.
        boolean isSecci = webView.getUrl().toLowerCase().contains("secci");

        try {
            Uri uri = writePdfToFile(isSecci);
            if (uri != null) {
                // Parse intent to view downloaded file.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the
                // viewing app open the URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

                // Create notification builder.
                androidx.core.app.NotificationCompat.Builder builder =
                        new androidx.core.app.NotificationCompat.Builder(getActivity(), "Term Loans")
                        .setContentText(getString(R.string.loan_application_download_success))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.primary))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

                // Success and failure use the same id, so a later notification replaces an earlier
                // one.
                notificationManager.notify(7196, builder.build());
            } else {
                // A null URI is handled as a write failure.
                throw new IOException();
            }
        } catch (IOException e) {
            // Download failed; create error notification; no intent.
            androidx.core.app.NotificationCompat.Builder builder =
                    new androidx.core.app.NotificationCompat.Builder(getActivity(), "Term Loans")
                    .setContentText(getString(R.string.loan_application_download_failed))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.primary))
                    .setAutoCancel(true);

            notificationManager.notify(7196, builder.build());
        }
    }

    // Returns whether or not the current page is the credit agreement page within the flow.
    public boolean isCcaPage() {
        return ccaPage;
    }

    /**
     * True while the current page was marked final; read by the back callback.
     */
    public boolean isFinalStep() {
        return finalStep;
    }
}
