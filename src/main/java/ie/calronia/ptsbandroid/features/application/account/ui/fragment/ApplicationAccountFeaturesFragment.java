/*
 * Shows account-feature content fetched as HTML by a view model scoped to the host activity, then
 * lets the user continue out of the application flow. The view model's LiveData drives the screen:
 * LOADING shows only the spinner, SUCCESS loads the HTML into the WebView, and ERROR raises a
 * blocking alert. The Continue button appears once the page is first drawn. Tapping it logs
 * analytics, then sends the user home or to login depending on whether the application form's
 * details are locked, and closes the activity. The view binding is valid only between onCreateView
 * and onDestroyView.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.binding.FragmentAccountFeaturesBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.account.login.viewmodel.AccountApplicationCmsViewModel;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ApplicationAccountFeaturesFragment extends ApplicationBaseFragment {

    private FragmentAccountFeaturesBinding _binding;
    // Falls back to the activity's default factory when no factory producer is given
    private final Lazy cmsViewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(AccountApplicationCmsViewModel.class), new ViewModelStoreProducer(this), this::getDefaultViewModelCreationExtras, CmsViewModelFactoryProducer.INSTANCE == null ? new ViewModelFactoryProducer(this) : CmsViewModelFactoryProducer.INSTANCE);

    /**
     * Shows the WebView but hides the spinner and the Continue button, so the user can leave this
     * screen only through the dialog.
     */
    private final void displayErrorAlert() {
        FragmentAccountFeaturesBinding binding = getBinding();
        binding.accountFeaturesWebView.setVisibility(View.VISIBLE);
        binding.progressSpinner.setVisibility(View.GONE);
        binding.btnContinue.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.account_application_cms_error_alert_title));
        builder.setMessage(getString(R.string.account_application_cms_error_alert_message));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> PtsbBaseActivity.navigateToHomeScreen(requireActivity()));
        // A non-cancelable dialog cannot be dismissed with back or an outside tap, so OK, which
        // goes to the home screen, is the only way out.
        builder.setCancelable(false);
        AlertDialog errorDialog = builder.create();
        errorDialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private final void displayWebView(@NonNull final String html) {
        final WebView webView = getBinding().accountFeaturesWebView;
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Relative links and resources in the HTML resolve against the base URL. Without it they
        // would have no origin to load from.
        webView.loadDataWithBaseURL("https://www.bank.example/globalassets", html, "text/html; charset=utf-8", "UTF-8", null);

        webView.setWebViewClient(new WebViewClient() {
            // Links inside the content are not followed
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { return true; }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                getBinding().accountFeaturesWebView.setVisibility(View.VISIBLE);
                getBinding().progressSpinner.setVisibility(View.GONE);
                getBinding().btnContinue.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView. Listeners
     * that outlive the view must not reach it.
     */
    private FragmentAccountFeaturesBinding getBinding() {
        FragmentAccountFeaturesBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    private AccountApplicationCmsViewModel getCmsViewModel() {
        return (AccountApplicationCmsViewModel) cmsViewModelDelegate.getValue();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = FragmentAccountFeaturesBinding.inflate(inflater, container, false);
        // The shared application form must already exist, or checkNotNull throws. When the details
        // are locked, the button reads "done" because it then leads home rather than to login.
        FinApplicationForm form = FinApplicationForm.Companion.getInstance();
        Intrinsics.checkNotNull(form);
        if (form.isDetailsLocked()) {
            getBinding().btnContinue.setText(getString(R.string.done));
        }
        getApplicationViewModel().setProgressState(false);
        getBinding().btnContinue.setOnClickListener(view -> {
            setAnalyticsStep(Analytics2.ButtonAction.CA_STEP_ACCOUNT_FEATURES);
            getAnalyticParams().put(Analytics2.Param.CA_SELECT, getString(Analytics2.ButtonAction.CA_SELECT_VIEW_ACCOUNT.getResId()));
            FinApplicationForm customerForm = FinApplicationForm.Companion.getInstance();
            Intrinsics.checkNotNull(customerForm);
            // The existing-customer flag and the AML flag are read from the same form singleton.
            // Both are put into the params before logAnalytics so that they go out with this
            // event.
            getAnalyticParams().put(Analytics2.Param.CA_EXISTING_CUSTOMER, String.valueOf(customerForm.isDetailsLocked()));
            FinApplicationForm amlForm = FinApplicationForm.Companion.getInstance();
            Intrinsics.checkNotNull(amlForm);
            getAnalyticParams().put(Analytics2.Param.CA_AML_COMPLIANT, String.valueOf(amlForm.isPendingSubmission()));
            logAnalytics();
            FinApplicationForm navigationForm = FinApplicationForm.Companion.getInstance();
            Intrinsics.checkNotNull(navigationForm);
            if (navigationForm.isDetailsLocked()) {
                PtsbBaseActivity.navigateToHomeScreen(requireActivity());
            } else {
                PtsbBaseActivity.navigateToLoginScreen(requireActivity());
            }
            // The activity is finished after navigation, so back does not return to this flow.
            mActivity.finish();
        });
        getCmsViewModel().getAccountFeaturesState().observe(getViewLifecycleOwner(), it -> {
            switch (it.getStatus()) {
                case SUCCESS: {
                    String html = it.getData();
                    // A SUCCESS state must carry non-null HTML; otherwise checkNotNull throws.
                    Intrinsics.checkNotNull(html);
                    displayWebView(html);
                    break;
                }
                case ERROR:
                    displayErrorAlert();
                    break;
                case LOADING:
                    getBinding().accountFeaturesWebView.setVisibility(View.GONE);
                    getBinding().progressSpinner.setVisibility(View.VISIBLE);
                    getBinding().btnContinue.setVisibility(View.GONE);
                    break;
            }
        });
        // The fetch runs on every view creation, so returning to this screen requests the content
        // again. The observer above receives each state change.
        getCmsViewModel().fetchAccountFeaturesHtml();
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view tree and makes any later getBinding call fail
        // fast.
        _binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view on each resume, including returning from another screen or app.
        Analytics2.INSTANCE.logScreenView(requireActivity(), Analytics2.ScreenName.CA_ACCOUNT_FEATURES, Analytics2.ScreenClass.PRODUCT_APPLICATION);
    }
}
