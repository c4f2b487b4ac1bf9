/*
 * Runs the mobile top-up form, where the user picks a source account, a phone number, a network
 * and an amount, then hands a DoMobileTopUpRequest to ReviewConfirmationActivity. On a fresh view
 * it loads in a chain: the amounts request (code 9273) runs first, and its response event builds
 * the amount selector and starts the networks request (code 9274). That response fills the network
 * selector and shows the form. The @State fields let a recreated view rebuild both selectors and
 * the error labels without fetching again. Every input path ends in updateTopUpButtonState, while
 * full validation runs only when the top-up button is pressed.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;
import com.swrve.sdk.SwrveSDKBase;

import app.api.services.MobileTopUpService;

import icepick.State;

import ie.calronia.api.models.AccountSummary;
import ie.calronia.api.models.MobileNetwork;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.MobileTopUpsNetworksListEvent;
import ie.calronia.api.models.events.MobileTopupAmountsResponseEvent;
import ie.calronia.api.models.requests.DoMobileTopUpRequest;
import ie.calronia.ptsbandroid.adapters.NetworkArrayAdapter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.TwoLabelButton;
import ie.calronia.ptsbandroid.events.AccountSelection;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.MoneyFormatter;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.listeners2.ActionCallback;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.activities.MobileTopupActivity;
import ie.calronia.ptsbandroid.ui.activities.ReviewConfirmationActivity;
import ie.calronia.ptsbandroid.ui.activities.SelectAccountActivity;
import ie.calronia.ptsbandroid.ui.views.ClickToSelectEditText;

import java.util.ArrayList;
import java.util.Arrays;

public class MobileTopupFragment extends PtsbBaseFragment implements ActionCallback
{
    /**
     * Request code for SelectAccountActivity, matched in onActivityResult to read the chosen
     * account from the result extras.
     */
    private static final int RESULT_CHOOSE_FROM_ACCOUNT = 10;

    @State
    ArrayList<MobileNetwork> mMobileTopupsNetworkList;
    @State
    ArrayList<String> mTopUpAmountList;
    @BindView(R.id.clickToSelectEditTextTopupNetwork)
    ClickToSelectEditText<MobileNetwork> mClickToSelectTopupNetwork;
    @BindView(R.id.clickToSelectEditTextAmount)
    ClickToSelectEditText<String> mClickToSelectEditTextAmount;
    /**
     * Null until a network is picked, and set back to null by onAction; the top-up button stays
     * disabled while it is null.
     */
    @State
    MobileNetwork mSelectedNetwork;
    @State
    String mSelectedAmount;
    @BindView(R.id.editTextMobileNumber)
    EditText mEditTextMobileNumber;
    @BindView(R.id.containerFooter)
    FrameLayout mContainerFooter;
    @BindView(R.id.contactsButton)
    ImageView mContactsButton;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.buttonTopUp)
    RelativeLayout mButtonTopUp;
    @BindView(R.id.textViewErrorAmount)
    TextView mTextViewErrorAmount;
    @BindView(R.id.textViewErrorMobileNumber)
    TextView mTextViewErrorMobileNumber;
    @BindView(R.id.textViewButtonRounded)
    TextView mTvButtonTopUp;
    @BindView(R.id.buttonSelectFromAccount)
    TwoLabelButton mButtonSelectFromAccount;
    @BindView(R.id.root_scroll_view)
    ViewGroup mContainerRoot;

    /**
     * Request code for the contact picker; its result is read through a Phone.NUMBER query in
     * onActivityResult.
     */
    private static final int RESULT_SELECT_CONTACT = 20;


    /**
     * Source account, set by the phone-layout activity result or by the AccountSelection bus
     * event. validateAmount reads its balance, so it must be set before a top-up is validated.
     */
    @State
    AccountSummary mSelectedFromAccount;
    @BindString(R.string.mobile_topup_amount_error_message)
    String mAmountErrorMessage;
    @BindString(R.string.mobile_topup_amount_error_title)
    String mAmountErrorTitle;
    @BindString(R.string.add_third_party_payee_from_account_button)
    String mLblFromAccount;
    @BindString(R.string.mobile_topup_number_format_error)
    String mNumberFormatErrorMessage;
    @BindString(R.string.invalid_mobile_number_entered_error_label)
    String mNumberInvalidErrorMessage;
    /**
     * Last value computed by updateTopUpButtonState; it is recomputed on every input change rather
     * than read back.
     */
    @State
    boolean mButtonEnabled = false;
    /**
     * Default from the amounts response, reused by onAction to reset the amount after a cleared
     * form.
     */
    @State
    String mDefaultAmount;

    /**
     * Last shown error texts, with null meaning no error. onViewCreated passes them back to the
     * show methods so a recreated view shows the same labels.
     */
    @State
    String mErrorMessageAmount;
    @State
    String mErrorMessageNumber;

    /**
     * Only fills the labels when an account is set. With no account it leaves the labels alone,
     * which is why onAction writes the placeholder text itself before calling this.
     */
    private void refreshFromAccountButton()
    {
        if (mSelectedFromAccount != null)
        {
            mButtonSelectFromAccount.setText1(mSelectedFromAccount.getName() + " - " + mSelectedFromAccount.getLast4Digits());
            // The balance has "€" and "," removed before formatting, so "€1,234.50" reaches
            // formatTwoDecimals as "1234.50".
            mButtonSelectFromAccount.setText2(String.format(getString(R.string.available_funds_label),
                                                            MoneyFormatter.formatTwoDecimals(mSelectedFromAccount
                                                                                                     .getAvailableBalance()
                                                                                                     .replaceAll(
                                                                                                             "[€,]", ""))
                                              ));
            mButtonSelectFromAccount.setSelected(true);
        }
        updateTopUpButtonState();
    }

    /**
     * Returns true when the amount passes and false when an error is shown. A null mSelectedAmount
     * skips the checks and clears the label. An amount above the balance shows the error, so
     * amount 20 against balance 15.00 fails.
     */
    private boolean validateAmount()
    {
        String errorMessage = null;
        if (mSelectedAmount != null)
        {
            try
            {
                double amount = Double.parseDouble(mSelectedAmount);

                // The balance is parsed with the currency sign and thousands separators stripped.
                // Any string Double.parseDouble rejects lands in the catch and shows as the amount error.
                double acctBal = Double.parseDouble(mSelectedFromAccount.getAvailableBalance().replaceAll("[€,]", ""));
                if (acctBal < amount)
                {
                    errorMessage = mAmountErrorMessage;
                }
            }
            catch (NumberFormatException e)
            {
                errorMessage = mAmountErrorMessage;
            }
        }
        // The show method both updates the label and produces the return value, so the label
        // always matches the result.
        return showAmountError(errorMessage);
    }

    /**
     * Only checks for non-empty text; format rules are left to validateMobileNumber.
     */
    private boolean isFilled(EditText editText)
    {
        String number = editText.getText().toString();
        return !number.isEmpty();
    }

    /**
     * Returns true only when the first three characters appear in the mobile_prefixes array and
     * the length is exactly 10. The prefix failure is checked first and gets its own message, so
     * "12345" shows the format error rather than the length error.
     */
    private boolean validateMobileNumber()
    {
        String number = mEditTextMobileNumber.getText().toString();
        String[] prefixes = getResources().getStringArray(R.array.mobile_prefixes);

        String errorMsg = null;
        // The length guard runs first so substring(0, 3) is never called on a shorter string,
        // which would throw.
        if (number.length() < 3 || !Arrays.asList(prefixes).contains(number.substring(0, 3)))
        {
            errorMsg = mNumberFormatErrorMessage;
        }
        else if (number.length() != 10)
        {
            // Only reached with a listed prefix, so a 9- or 11-digit number with a good prefix
            // gets the invalid-number message.
            errorMsg = mNumberInvalidErrorMessage;
        }

        return showMobileNumberError(errorMsg);
    }

    /**
     * Enables the button only when an account, non-empty number text, non-empty amount and a
     * network are all present. Balance and number format are not checked here; they wait for the
     * click.
     */
    private void updateTopUpButtonState()
    {
        mButtonEnabled = mSelectedFromAccount != null &&
                         isFilled(mEditTextMobileNumber) &&
                         mSelectedAmount != null && !mSelectedAmount.isEmpty() &&
                         mSelectedNetwork != null;
        ViewUtils.setEnabledRecursively(mButtonTopUp, mButtonEnabled);
    }

    public static MobileTopupFragment newInstance()
    {
        return new MobileTopupFragment();
    }


    /**
     * Rebuilt from mTopUpAmountList each time, so callers must set that list first, either from
     * the response or from restored state.
     */
    private void setUpAmountSelector()
    {
        ArrayAdapter<String> amountAdapter = new ArrayAdapter<String>(getContext(),
                                                                      android.R.layout.simple_list_item_1,
                                                                      android.R.id.text1,
                                                                      mTopUpAmountList);
        mClickToSelectEditTextAmount.setAdapter(amountAdapter);
        // Selection goes through onAmountSelected, so the stored value and the "€" display text
        // stay in step.
        mClickToSelectEditTextAmount.setOnItemSelectedListener((amount, index) -> this.onAmountSelected(amount, index));
    }

    /**
     * Like the amount selector, it reads the current mMobileTopupsNetworkList, which must be set
     * before calling.
     */
    private void setUpNetworkSelector()
    {
        NetworkArrayAdapter networkAdapter = new NetworkArrayAdapter(getContext(),
                                                                     android.R.layout.simple_list_item_1,
                                                                     android.R.id.text1,
                                                                     mMobileTopupsNetworkList);

        mClickToSelectTopupNetwork.setAdapter(networkAdapter);
        mClickToSelectTopupNetwork.setOnItemSelectedListener((network, index) -> this.onNetworkSelected(network, index));

    }

    /**
     * The stored amount keeps the bare value for parsing and the request, while the field shows it
     * with "€" in front, for example "10" becomes "€10".
     */
    private void onAmountSelected(String selectedAmount, int index)
    {
        mSelectedAmount = selectedAmount;
        mClickToSelectEditTextAmount.setText(String.format("€%s", selectedAmount));
        updateTopUpButtonState();
    }

    private void onNetworkSelected(MobileNetwork selectedNetwork, int index)
    {
        mSelectedNetwork = selectedNetwork;
        mClickToSelectTopupNetwork.setText(selectedNetwork.getDescription());
        updateTopUpButtonState();
    }

    /**
     * Returns false when a message is shown and true when it is cleared, the opposite of the
     * variable name. Callers treat true as a pass. Storing the message first lets onViewCreated
     * replay it after recreation.
     */
    private boolean showAmountError(String message)
    {
        boolean errorsPresent = true;
        mErrorMessageAmount = message;
        if (message != null)
        {
            mTextViewErrorAmount.setText(message);
            mTextViewErrorAmount.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation);
            mTextViewErrorAmount.startAnimation(animation);

            // False here means the check failed.
            errorsPresent = false;
        }
        else
        {
            mTextViewErrorAmount.setText("");
            mTextViewErrorAmount.setVisibility(View.INVISIBLE);
        }
        return errorsPresent;
    }

    /**
     * Same contract as showAmountError: false when the message is shown, true when cleared, with
     * the message kept for replay.
     */
    private boolean showMobileNumberError(String message)
    {
        boolean errorsPresent = true;

        mErrorMessageNumber = message;

        if (message != null)
        {
            mTextViewErrorMobileNumber.setText(message);
            mTextViewErrorMobileNumber.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.error_animation);
            mTextViewErrorMobileNumber.startAnimation(animation);
            errorsPresent = false;
        }
        else
        {
            mTextViewErrorMobileNumber.setText("");
            mTextViewErrorMobileNumber.setVisibility(View.INVISIBLE);
        }

        return errorsPresent;
    }

    /**
     * Clears the form back to its starting state after a completed top-up: no account, no number,
     * no network, default amount. onActivityResult calls it when the review screen returns its
     * clear-form flag.
     */
    @Override
    public void onAction()
    {
        // The placeholder is written directly because refreshFromAccountButton skips the labels
        // when the account is null.
        mSelectedFromAccount = null;
        mButtonSelectFromAccount.setText1(mLblFromAccount);
        mButtonSelectFromAccount.setText2("");
        mButtonSelectFromAccount.setSelected(false);

        refreshFromAccountButton();

        mEditTextMobileNumber.setText("");

        mSelectedNetwork = null;
        mClickToSelectTopupNetwork.setText("");

        // The amount goes back to the default rather than null, so only account, number and
        // network need re-entry.
        mSelectedAmount = mDefaultAmount;
        mClickToSelectEditTextAmount.setText(String.format("€%s", mSelectedAmount));
        updateTopUpButtonState();
    }


    /**
     * The kill flag is true only for failures of the two loading requests (9273 amounts, 9274
     * networks) and false for any other request. It is set before the base handler runs.
     */
    @Override
    protected void handleApiErrorResponse(ApiErrorResponseReceivedEvent event)
    {
        getPtsbActivity().setKillOnNetworkError(
                                                event.getRequestCode() == 9273
                                                ||
                                                event.getRequestCode() == 9274);

        super.handleApiErrorResponse(event);
        // Hides the spinner so a failed load does not leave it showing.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Bus delivery of a chosen account. It stores the account and refreshes the button labels, the
     * same way the activity-result path does.
     */
    @Subscribe
    public void onAccountSelected(AccountSelection accountSelectionEvent)
    {
        Logger.log(this, "Account Selected:" + accountSelectionEvent.getSelectedAccount().getName());
        mSelectedFromAccount = accountSelectionEvent.getSelectedAccount();
        refreshFromAccountButton();
        updateTopUpButtonState();
    }


    /**
     * Only RESULT_OK is handled. The clear-form extra is checked before the request code, so any
     * returning activity that sets it resets the form, including the review screen started with
     * code 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            if (data.getBooleanExtra("ReviewConfirmationFragment.RESULT_DATA_CLEAR_FORM", false))
            {
                onAction();
            }
            else if (requestCode == RESULT_SELECT_CONTACT)
            {
                // The picker was opened with the Phone content type, so this URI points to a phone
                // row and Phone.NUMBER can be projected from it.
                Uri contactData = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor c = getActivity().getContentResolver().query(contactData, projection, null, null, null);
                // An empty cursor leaves the number field unchanged and returns after closing the
                // cursor.
                if (!c.moveToFirst())
                {
                    c.close();
                    return;
                }
                String number = c.getString(c.getColumnIndex(projection[0]));
                c.close();
                // Only digits are kept, so "+353 (87) 123-4567" becomes "353871234567" before the
                // prefix rewrite.
                number = number.replaceAll("[^0-9]", "");

                // Irish international forms (353... after the "+" is stripped, or 00353...) get a local leading 0
                if (number.startsWith("353"))
                {
                    number = number.replaceFirst("353", "0");
                }
                else if (number.startsWith("00353"))
                {
                    // "00353871234567" does not start with "353", so it falls through to this
                    // branch and becomes "0871234567".
                    number = number.replaceFirst("00353", "0");
                }

                mEditTextMobileNumber.setText(number);
                updateTopUpButtonState();
            }
            else if (requestCode == RESULT_CHOOSE_FROM_ACCOUNT)
            {
                // Phone-layout path. The account arrives as a Parcelable extra, and
                // refreshFromAccountButton also updates the button state.
                mSelectedFromAccount = data.getParcelableExtra("SelectAccountActivity.EXTRA_SELECTED_ACCOUNT");
                refreshFromAccountButton();
            }
        }
    }

    /**
     * Builds the review screen's request and labels only when both checks pass. Nothing is sent
     * from here; ReviewConfirmationActivity receives the request.
     */
    @OnClick
    public void onButtonTopUpClicked()
    {
        boolean NoErrorPresent = true;

        // The non-short-circuit "|" runs both validations, so both error labels update even when
        // the first check fails.
        if (!validateMobileNumber() | !validateAmount())
        {
            NoErrorPresent = false;
        }

        if (NoErrorPresent)
        {
            // The number is sent as typed, while the review value below keeps digits only. The
            // network id and account number come from objects the enabled-button rule required to
            // be non-null.
            DoMobileTopUpRequest request = new DoMobileTopUpRequest(mEditTextMobileNumber.getText().toString(),
                                                                    mSelectedAmount,
                                                                    mSelectedNetwork.getId(),
                                                                    mSelectedFromAccount.getAccountNumber()
            );

            Bundle ri = new Bundle();
            ri.putParcelable(ReviewConfirmationActivity.EXTRA_REQUEST, request);
            ri.putString(ReviewConfirmationActivity.EXTRA_CALLING_ACTIVITY, MobileTopupActivity.class.getName());
            ri.putString(ReviewConfirmationActivity.EXTRA_MENU_ACTIVITY, MainActivity.class.getName());

            // Field names and values are paired by index, in the same four-item order: from,
            // number, network, amount.
            ArrayList<String> listFieldName = new ArrayList<>();
            listFieldName.add(getString(R.string.review_mobile_top_up_from));
            listFieldName.add(getString(R.string.review_mobile_top_up_mobile_number));
            listFieldName.add(getString(R.string.review_mobile_top_up_network));
            listFieldName.add(getString(R.string.review_mobile_top_up_amount));
            ri.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_NAME, listFieldName);

            ArrayList<String> listFieldValue = new ArrayList<>();
            listFieldValue.add(
                    String.format("%s - %s", mSelectedFromAccount.getName(), mSelectedFromAccount.getLast4Digits()));
            // A number with spaces, such as "087 123 4567", is shown as "0871234567".
            listFieldValue.add(mEditTextMobileNumber.getText().toString().replaceAll("[^0-9]", ""));

            listFieldValue.add(mSelectedNetwork.getDescription());
            listFieldValue.add(MoneyFormatter.formatCurrency(mSelectedAmount));
            ri.putStringArrayList(ReviewConfirmationActivity.EXTRA_FIELD_VALUES, listFieldValue);

            ri.putInt(ReviewConfirmationActivity.EXTRA_TITLE_REVIEW_RES_ID,
                      R.string.title_review_mobile_top);
            ri.putInt(ReviewConfirmationActivity.EXTRA_TITLE_PERFORMING_RES_ID,
                      R.string.title_review_perform_mobile_top);
            ri.putInt(ReviewConfirmationActivity.EXTRA_TITLE_SUCCESS_RES_ID,
                      R.string.title_review_mobile_top_success);
            ri.putInt(ReviewConfirmationActivity.EXTRA_TITLE_FAIL_RES_ID,
                      R.string.title_review_mobile_top_failure);
            ri.putInt(ReviewConfirmationActivity.EXTRA_ACTION_BUTTON_RES_ID,
                      R.string.review_mobile_top_up_action_button);
            ri.putInt(ReviewConfirmationActivity.EXTRA_ALERT_MESSAGE_RES_ID,
                      R.string.review_mobile_top_up_alert_message);
            ri.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_TITLE_RES_ID,
                      R.string.review_mobile_top_up_success_message_title);


            ri.putInt(ReviewConfirmationActivity.EXTRA_SUCCESS_MESSAGE_RES_ID,
                      R.string.full_string);


            ri.putInt(ReviewConfirmationActivity.EXTRA_FAIL_MESSAGE_RES_ID,
                      R.string.review_mobile_top_up_failure_message_title);
            ri.putInt(ReviewConfirmationActivity.EXTRA_REPEAT_BUTTON_RES_ID,
                      R.string.review_mobile_top_up_repeat_action_button);

            ri.putBoolean(ReviewConfirmationActivity.EXTRA_IS_CALLED_BY_TRANSFER, false);

            Intent intent = new Intent(getContext(), ReviewConfirmationActivity.class);
            intent.putExtras(ri);

            // Request code 0 matches no constant here. The returned result is acted on only
            // through the clear-form extra check in onActivityResult.
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Logs the interaction, then opens the system contact picker restricted to phone numbers; the
     * pick is handled under RESULT_SELECT_CONTACT.
     */
    @OnClick
    public void onContactsButtonClicked()
    {
        AnalyticsTracker.getInstance()
                .trackInteraction(getString(R.string.analytics_button_add_mobile_contact),
                                  getString(R.string.analytics_placement_centre_right));
        Intent contactsIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        contactsIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(contactsIntent, RESULT_SELECT_CONTACT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_mobile_topup, container, false);
    }


    /**
     * Second step of the loading chain. Once networks arrive, the form is complete, so the spinner
     * hides and the root view becomes visible.
     */
    @Subscribe
    public void onMobileTopUpsNetworksListEvent(MobileTopUpsNetworksListEvent responseEvent)
    {
        // The cast assumes the event's list is an ArrayList, which the @State field type needs.
        mMobileTopupsNetworkList = (ArrayList<MobileNetwork>) responseEvent.getMobileTopUpsNetworkList();
        setUpNetworkSelector();
        mProgressBar.setVisibility(View.GONE);
        mContainerRoot.setVisibility(View.VISIBLE);
    }

    /**
     * First step of the loading chain. It stores the amounts and default, builds the amount
     * selector, then starts the networks fetch.
     */
    @Subscribe
    public void onMobileTopupAmountsResponseEvent(MobileTopupAmountsResponseEvent responseEvent)
    {
        mTopUpAmountList = (ArrayList<String>) responseEvent.getMobileTopUpAmountsResponse().getAmounts();
        mDefaultAmount = responseEvent.getMobileTopUpAmountsResponse().getDefaultAmount();
        // The default is preselected so the amount is never empty after loading.
        mSelectedAmount = mDefaultAmount;
        setUpAmountSelector();
        mClickToSelectEditTextAmount.setText(String.format("€%s", mSelectedAmount));

        // Now that we have Top up amounts, lets fetch Mobile networks
        MobileTopUpService.fetchMobileNetworks(AnalyticsTracker.getInstance().getPrefixedPage(),
                                               AnalyticsTracker.getInstance()
                                                       .buildSourceAction(getString(R.string.analytics_mobile_top_up),
                                                                          getString(R.string.analytics_step1)
                                               ),
                                               9274);
    }

    /**
     * Recomputes the button state on return to the screen, since edits or selections may have
     * changed while it was hidden.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        Analytics2.INSTANCE.logScreenView(this.getActivity(),
                                          Analytics2.ScreenName.MOBILE_TOPUP,
                                          Analytics2.ScreenClass.PAYMENTS_AND_TRANSFERS
        );
        updateTopUpButtonState();
    }

    /**
     * Tablets show SelectAccountFragment as a dialog without an activity result. Phones start
     * SelectAccountActivity and read the account back in onActivityResult.
     */
    @OnClick
    public void onSelectFromAccountClicked()
    {
        Logger.log(this, "FromAccountClicked");

        if (getPtsbActivity().isTablet())
        {
            SelectAccountFragment saf = SelectAccountFragment.newInstance(
                    true, true, null, SelectAccountFragment.ServiceType.MOBILE_TOP_UP,
                    null, null, null);
            saf.show(getActivity().getSupportFragmentManager(), "Tablet_Select_From_Account");
        }
        else
        {
            Intent i = new Intent(getContext(), SelectAccountActivity.class);
            i.putExtra("SelectAccountActivity.EXTRA_SERVICE_TYPE", SelectAccountFragment.ServiceType.MOBILE_TOP_UP);
            startActivityForResult(i, RESULT_CHOOSE_FROM_ACCOUNT);
        }

        AnalyticsTracker.getInstance()
                .trackPageView(AnalyticsTracker.joinNonNull(getString(R.string.analytics_mobile_top_up),
                                                            getString(R.string.analytics_from)
                               ),
                               getString(R.string.analytics_section_payments),
                               getString(R.string.analytics_contenttype_payment),
                               getString(R.string.analytics_categorylevel1_mobile_top_up)
                );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        SwrveSDKBase.event(getString(R.string.swrve_event_mobile_top_up));


        if (savedInstanceState == null)
        {
            MobileTopUpService.fetchMobileTopUpAmounts(AnalyticsTracker.getInstance().getPrefixedPage(),
                                                       AnalyticsTracker.getInstance()
                                                               .buildSourceAction(getString(R.string.analytics_mobile_top_up),
                                                                                  getString(R.string.analytics_step1)
                                                               ),
                                                       9273);

        }
        else
        {
            // The network list is set last in the loading chain, so a non-empty list means both
            // lists were loaded. Otherwise the form stays hidden and only the spinner is removed.
            if ((mMobileTopupsNetworkList != null) && (mMobileTopupsNetworkList.size() > 0))
            {
                setUpAmountSelector();
                setUpNetworkSelector();
                mContainerRoot.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }

        // Only afterTextChanged does work: every edit re-runs the enable check so the button
        // follows the number field.
        mEditTextMobileNumber.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                updateTopUpButtonState();
            }
        });

        // Runs on both fresh and restored paths; the null error messages of a fresh view hide both
        // labels.
        refreshFromAccountButton();
        showMobileNumberError(mErrorMessageNumber);
        showAmountError(mErrorMessageAmount);
        updateTopUpButtonState();
    }
}
