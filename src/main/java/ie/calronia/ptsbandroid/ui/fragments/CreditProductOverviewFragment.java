/*
 * Shows a two-tab product screen. The first tab lists four product sections (current account,
 * loans, credit cards, overdrafts) that expand and collapse, each with an apply button. The second
 * tab collapses those sections and shows a status button for each product instead. Click handlers
 * are wired by the view binding class. The credit card and overdraft status checks record a next
 * activity and application type, and onNavigateNextStepEvent later starts that stored activity by
 * class name. currentTab and isTablet are shared state that gate most handlers. A FeesStore
 * listener fills the overdraft fee text and is unregistered after it loads or when the fragment is
 * destroyed.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.CreditCardApplicationEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.FeesResponse;
import ie.calronia.ptsbandroid.PtsbApplication;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.base.utils.TextFormatter;
import ie.calronia.ptsbandroid.base.view.PtsbNoticeView;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.events.SessionHolder;
import ie.calronia.ptsbandroid.helpers.stores.FeesListener;
import ie.calronia.ptsbandroid.helpers.stores.FeesStore;
import ie.calronia.ptsbandroid.features.application.account.ui.activity.ApplicationActivity;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.LoanApplicationActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardIntroActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftIntroActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationBaseFragment;

public class CreditProductOverviewFragment extends CreditApplicationBaseFragment {
    /**
     * Read in onCreateView before any handler can run. When true, the current account section
     * never expands, its apply button does nothing, and onResume hides its container.
     */
    private boolean isTablet;
    /**
     * Only one listener is kept. onViewCreated removes the previous one before registering a new
     * one, the listener removes itself after the first load, and onDestroy removes it again.
     */
    private FeesListener feesListener;

    @BindView(R.id.progress_spinner)
    View mProgressSpinner;

    @BindView(R.id.progress_bar)
    View mProgressBar;

    @BindView(R.id.product_overview_current_account_container)
    LinearLayout mCurrentAccountContainer;

    @BindView(R.id.product_overview_current_account_content_container)
    LinearLayout mCurrentAccountContent;

    @BindView(R.id.product_overview_loans_content_container)
    LinearLayout mLoanContent;

    @BindView(R.id.product_overview_credit_cards_content_container)
    LinearLayout mCreditCardContent;

    @BindView(R.id.product_overview_overdrafts_content_container)
    LinearLayout mOverdraftsContent;

    @BindView(R.id.product_overview_current_account_header)
    TextView mCurrentAccountHeader;

    @BindView(R.id.product_overview_loans_header)
    TextView mLoanHeader;

    @BindView(R.id.product_overview_credit_cards_header)
    TextView mCreditCardHeader;

    @BindView(R.id.product_overview_overdrafts_header)
    TextView mOverdraftsHeader;

    @BindView(R.id.product_overview_root)
    ScrollView mScrollView;

    @BindView(R.id.product_overview_credit_cards_apply_button)
    View mBtnCreditCardApply;

    @BindView(R.id.overdraft_fees_text)
    TextView mOverdraftFees;

    @BindView(R.id.product_overview_warning)
    PtsbNoticeView mProductWarning;

    @BindView(R.id.footer_text)
    PtsbTextView mFooterText;

    @BindView(R.id.product_overview_header_text)
    TextView mHeaderText;

    @BindView(R.id.product_overview_header_title)
    TextView mHeaderTitle;

    @BindView(R.id.product_overview_important_information_header)
    TextView mImportantInformationHeader;

    @BindView(R.id.product_overview_important_information_text)
    TextView mImportantInformationText;

    @BindView(R.id.radio_tabs)
    RadioGroup mRdoTabs;

    @BindView(R.id.button_current_account)
    View mBtnCurrentAccount;

    @BindView(R.id.button_credit_card)
    View mBtnCreditCard;

    @BindView(R.id.button_loan)
    View mBtnLoan;

    @BindView(R.id.button_overdraft)
    View mBtnOverdraft;

    @BindView(R.id.product_overview_loans_top_divider)
    View mLoanTopDivider;

    /**
     * A down arrow on a header marks a collapsed section and an up arrow marks an expanded one;
     * see onContainerClick.
     */
    @BindDrawable(R.drawable.ic_arrow_down)
    Drawable mDownArrow;

    @BindDrawable(R.drawable.ic_arrow_up)
    Drawable mUpArrow;
    /**
     * 1 is the apply tab and 2 is the pending tab. Only tab 1 lets onContainerClick toggle
     * sections.
     */
    int currentTab = 1;

    /**
     * Runs only if the activity confirms a registered mobile number. It shows the progress bar and
     * stores the class name that onNavigateNextStepEvent will later start through getNextActivity.
     * The bar is hidden again by the pre-check or error handlers.
     */
    private void startCreditCardCheck() {
        if (getPtsbActivity().checkMobileNumberRegistered()) {
            setProgressShowing(true);

            setNextActivity(CreditCardIntroActivity.class.getName());
            setApplicationType(CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD);
            trackMissingPreCheckFailure();
        }
    }

    /**
     * Same flow as startCreditCardCheck, but with the overdraft intro activity, the overdraft
     * application type and a different tracking call.
     */
    private void startOverdraftCheck() {
        if (getPtsbActivity().checkMobileNumberRegistered()) {
            setProgressShowing(true);

            setNextActivity(OverdraftIntroActivity.class.getName());
            setApplicationType(CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT);
            trackPreCheckFailure();
        }
    }

    /**
     * The bundle may carry the boolean "show_pending", which onActivityCreated reads to open on
     * tab 2.
     */
    public static CreditProductOverviewFragment newInstance(Bundle bundle) {
        CreditProductOverviewFragment fragment = new CreditProductOverviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Indexes other than 1 and 2 change nothing. Tab 1 hides the status buttons, sets every header
     * to the collapsed arrow and shows the important-information block. It does not change content
     * visibility, so sections collapsed by tab 2 stay collapsed.
     */
    private void selectTab(int index) {
        if (index == 1) {
            currentTab = 1;
            mRdoTabs.check(R.id.radioButton1);
            mHeaderTitle.setText(R.string.product_overview_apply_title);
            mHeaderText.setText(R.string.product_overview_header);
            // On tablets the current account section is left alone here, because onResume hides
            // its whole container.
            if (!this.isTablet) {
                mBtnCurrentAccount.setVisibility(View.GONE);
                mCurrentAccountHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, mDownArrow, null);
            }
            mBtnLoan.setVisibility(View.GONE);
            mLoanHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, mDownArrow, null);
            mBtnCreditCard.setVisibility(View.GONE);
            mCreditCardHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, mDownArrow, null);
            mBtnOverdraft.setVisibility(View.GONE);
            mOverdraftsHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, mDownArrow, null);
            mImportantInformationHeader.setVisibility(View.VISIBLE);
            mImportantInformationText.setVisibility(View.VISIBLE);
        }
        // Tab 2 removes the header arrows, collapses every section and shows its status button in
        // place of the content. This is why onContainerClick ignores taps on this tab.
        if (index == 2) {
            currentTab = 2;
            mRdoTabs.check(R.id.radioButton2);
            mHeaderTitle.setText(R.string.product_overview_pending_title);
            mHeaderText.setText(R.string.product_overview_pending_text);
            if (!this.isTablet) {
                mCurrentAccountHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mCurrentAccountContent.setVisibility(View.GONE);
                mBtnCurrentAccount.setVisibility(View.VISIBLE);
            }
            mLoanHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mLoanContent.setVisibility(View.GONE);
            mBtnLoan.setVisibility(View.VISIBLE);
            mCreditCardHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mCreditCardContent.setVisibility(View.GONE);
            mBtnCreditCard.setVisibility(View.VISIBLE);
            mOverdraftsHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mOverdraftsContent.setVisibility(View.GONE);
            mBtnOverdraft.setVisibility(View.VISIBLE);
            mImportantInformationHeader.setVisibility(View.GONE);
            mImportantInformationText.setVisibility(View.GONE);
        }

    }

    @Override
    public void setProgressShowing(boolean showing) {
        mProgressBar.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public void showProgressSpinner(boolean show) {
        mProgressSpinner.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Bound to the credit card status button, which is visible only on tab 2.
     */
    @OnClick
    public void clickCheckStatusCC() {
        startCreditCardCheck();
    }

    @OnClick
    public void clickCheckStatusCurrentAccount() {
        // The current account and loan status buttons open their activities directly, without the
        // mobile number check the other two products use.
        getPtsbActivity().startNewActivity(ApplicationActivity.class);
    }

    @OnClick
    public void clickCheckStatusLoan() {
        getPtsbActivity().startNewActivity(LoanApplicationActivity.class);
    }

    @OnClick
    public void clickCheckStatusOD() {
        startOverdraftCheck();
    }

    @OnClick
    public void clickTabApplications() {
        selectTab(2);
    }

    @OnClick
    public void clickTabApplyNow() {
        selectTab(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs every time the activity is created, so a recreated fragment opens on tab 1 unless
        // its arguments ask for the pending tab.
        selectTab(1);

        // Null arguments keep tab 1. With "show_pending" true, selectTab(2) overrides the tab 1
        // state set just above.
        if (getArguments() != null) {
            if (getArguments().getBoolean("show_pending", false)) {
                selectTab(2);
            }
        }

    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent event) {
        // The progress bar is hidden for every API error, including those the filter below then
        // ignores.
        setProgressShowing(false);
        // Only request code 3189 that no other subscriber has claimed is handled. Marking it
        // handled makes later subscribers skip it.
        if (event.getRequestCode() != 3189 || event.isAlreadyHandled()) {
            return;
        }
        event.setAlreadyHandled(true);
        // If showing the error throws, the user is logged out instead.
        try {
            getPtsbActivity().showError(event.getErrorData(), true, PtsbBaseActivity.RESULT_REDIRECT_HOME, false);
        } catch (Exception e) {
            getPtsbActivity().logout();
        }
    }

    @OnClick
    public void onApplyNowClick(View view) {
        // All four apply buttons route here and are told apart by view id. Unknown ids do nothing.
        switch (view.getId()) {
            case R.id.product_overview_credit_cards_apply_button:
                startActivity(new Intent(getContext(), CreditCardIntroActivity.class));
                return;
            case R.id.product_overview_current_account_apply_button:
                // On tablets the current account apply button is ignored, matching its hidden
                // container.
                if (this.isTablet) {
                    return;
                }
                Intent startIntent = new Intent(PtsbApplication.getInstance(), ApplicationActivity.class);
                // The extra names the navigation destination that ApplicationActivity opens first,
                // here the account list fragment.
                startIntent.putExtra("ApplicationActivityStartDestination", R.id.applicationAccountListFragment);
                startActivity(startIntent);

                return;
            case R.id.product_overview_loans_apply_button:
                startActivity(new Intent(getContext(), LoanApplicationActivity.class));
                return;
            case R.id.product_overview_overdrafts_apply_button:
                startActivity(new Intent(getContext(), OverdraftIntroActivity.class));
                return;
            default:
                return;
        }
    }

    @OnClick
    public void onContainerClick(View view) {
        // i stays 1 while the tapped section is expanded; the tap then collapses it, otherwise expands it
        int i = 1;
        // Example: on tab 1, tapping the credit card container while its content is GONE sets i to
        // 0, shows the up arrow and makes the content VISIBLE. The next tap finds it VISIBLE,
        // keeps i at 1, shows the down arrow and hides it. On tab 2 every tap is ignored.
        if (currentTab == 1) {

            int mVisibility = View.VISIBLE;
            switch (view.getId()) {
                case R.id.product_overview_credit_cards_container:

                    if (mCreditCardContent.getVisibility() != View.VISIBLE) {
                        i = 0;
                    }
                    mCreditCardHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, i != 0 ? mDownArrow : mUpArrow, null);
                    mCreditCardContent.setVisibility(i == 0 ? mVisibility : View.GONE);
                    return;

                case R.id.product_overview_current_account_container:

                    // The current account section never toggles on tablets.
                    if (isTablet) {
                        return;
                    }
                    if (mCurrentAccountContent.getVisibility() != View.VISIBLE) {
                        i = 0;
                    }
                    mCurrentAccountHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, i != 0 ? mDownArrow : mUpArrow, null);
                    mCurrentAccountContent.setVisibility(i == 0 ? mVisibility : View.GONE);
                    return;

                case R.id.product_overview_loans_container:

                    if (mLoanContent.getVisibility() != View.VISIBLE) {
                        i = 0;
                    }
                    mLoanHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, i != 0 ? mDownArrow : mUpArrow, null);
                    mLoanContent.setVisibility(i == 0 ? mVisibility : View.GONE);
                    return;
                case R.id.product_overview_overdrafts_container:

                    if (mOverdraftsContent.getVisibility() != View.VISIBLE) {
                        i = 0;
                    }
                    mOverdraftsHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, i != 0 ? mDownArrow : mUpArrow, null);
                    mOverdraftsContent.setVisibility(i == 0 ? mVisibility : View.GONE);
                    return;
                default:
                    return;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Must be set before onActivityCreated calls selectTab and before onResume reads it.
        this.isTablet = getPtsbActivity().isTablet();

        return inflater.inflate(R.layout.fragment_credit_product_overview, container, false);
    }

    @Subscribe
    @Override
    public void onCreditCardApplicationEvent(CreditCardApplicationEvent event) {
        // Overridden only so this class carries the @Subscribe annotation for the bus; the
        // handling is the base class's.
        super.onCreditCardApplicationEvent(event);
    }

    @Subscribe
    public void onCreditCardPreCheckEvent(CreditApplicationPreCheckEvent event) {
        // The pre-check error handling uses code 20001. The bar shown by startCreditCardCheck or
        // startOverdraftCheck is then hidden.
        handlePreCheckError(event, 20001);
        setProgressShowing(false);
    }

    @Override
    public void onDestroy() {
        // Failures while unregistering are printed and do not stop destruction.
        super.onDestroy();
        try {
            FeesStore.getInstance().removeListener(this.feesListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex events) {
        // Index 0 logs out and returns to the home screen; any other index is ignored.
        if (events.getIndex() == 0) {
            getPtsbActivity().logout();
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        }
    }

    @Subscribe
    public void onNavigateNextStepEvent(SessionHolder event) {
        // Starts the class whose name startCreditCardCheck or startOverdraftCheck stored. It does
        // nothing once the fragment is detached. An unknown class name is printed and no activity
        // starts.
        try {
            if (getActivity() != null) {
                startActivity(new Intent(getActivity(), Class.forName(getNextActivity())));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Subscribe
    public void onNetworkErrorResponseReceivedEvent(NetworkErrorResponseReceivedEvent event) {
        setProgressShowing(false);
        if (event.getRequestCode() != 3189 || event.isAlreadyHandled()) {
            return;
        }
        event.setAlreadyHandled(true);
        getPtsbActivity().handleNetworkErrorResponse(event.getThrowable(), PtsbBaseActivity.RESULT_REDIRECT_HOME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume scrolls back to the top. The null check covers a view that is not bound.
        if (this.mScrollView != null) {
            try {
                this.mScrollView.scrollTo(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Analytics2.INSTANCE.logScreenView(getActivity(), Analytics2.ScreenName.PRODUCT_OVERVIEW,
                Analytics2.ScreenClass.PRODUCT_APPLICATION);
        // On tablets the current account section is removed and the divider above loans is shown
        // in its place.
        if (this.isTablet) {
            mCurrentAccountContainer.setVisibility(View.GONE);
            mLoanTopDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mProductWarning.setTitle(R.string.product_overview_warning_header);
        mProductWarning.setText(R.string.product_overview_warning_content);
        // Links in the footer text are sent to callSupport; a null url is ignored.
        LinkClickMovementMethod linkMovementMethod = new LinkClickMovementMethod() {
            @Override
            public void onLinkClick(String url) {
                if (url != null) {
                    getPtsbActivity().callSupport(url);
                }
            }
        };
        SpannableStringBuilder spannableString = new SpannableStringBuilder(getString(R.string.product_overview_footer));
        TextFormatter.setLinkifiedText(mFooterText, spannableString);
        mFooterText.setMovementMethod(linkMovementMethod);

        // Drops any listener left from an earlier view, so a recreated view does not leave two
        // listeners registered.
        FeesStore.getInstance().removeListener(this.feesListener);
        this.feesListener = new FeesListener() {
            @Override
            public void onFeesError(ErrorData error) {
                getPtsbActivity().showError(error);
            }

            @Override
            public void onFeesLoaded() {
                // The fee values are read from the store when the load completes. The one-off and
                // annual overdraft fees fill the two placeholders of the string resource.
                FeesResponse res = FeesStore.getInstance().getFees();
                mOverdraftFees.setText(getString(R.string.product_overview_overdrafts_extra_v2,
                        res.getOverdraftOneOffFee().getFormattedString(),
                        res.getOverdraftAnnualFee().getFormattedString()
                ));

                showProgressSpinner(false);
                // The listener removes itself after the first successful load, so later fee loads
                // do not update this text.
                FeesStore.getInstance().removeListener(this);
            }

            @Override
            public void onFeesRequested() {
                // The spinner shows while fees are requested and is hidden in onFeesLoaded.
                showProgressSpinner(true);
            }
        };
        // Registered only after the listener is fully built.
        FeesStore.getInstance().addListener(this.feesListener);
    }
}
