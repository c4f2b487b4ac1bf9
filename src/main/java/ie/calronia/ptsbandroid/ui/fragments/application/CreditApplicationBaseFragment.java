/*
 * Shared base for the credit card and overdraft application screens. It keeps the application id,
 * decision result, type, extra data, pending link and next activity across recreation with
 * Icepick. It answers bus events from the credit application service by opening the decision
 * screen, an error dialog, two-factor auth, the error activity or a session refresh. Progress is a
 * counter: each request raises it, any answer clears it, and updateProgressViews swaps the layouts
 * to match. intResult takes dialog results: code 1 is the one showLeavingAppDialog passes and
 * opens mUrl, while code 2 is the one showErrorDialog passes and logs out.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.CreditApplicationService;
import app.bus.EventBus;

import icepick.Icepick;
import icepick.State;

import ie.calronia.api.models.EligibleAccount;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.CreditApplicationPreCheckEvent;
import ie.calronia.api.models.events.CreditCardApplicationEvent;
import ie.calronia.api.models.responses.CurrentCreditCardApplicationResponse;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.OverdraftPreCheckResponse;
import ie.calronia.ptsbandroid.helpers.stores.EligibleAccountStore;
import ie.calronia.ptsbandroid.events.SessionHolder;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.NetworkUtils;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationDecisionActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCard2FactorAuthActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditCardErrorActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

import java.util.List;

public class CreditApplicationBaseFragment extends EventBusFragment
{
  @BindView(R.id.main_container)
  ViewGroup mMainLayout;

  @BindView(R.id.progress_layout)
  ViewGroup mProgressLayout;

  @BindView(R.id.progress_bar)
  View mProgressBar;

  @BindView(R.id.credit_card_button_ok)
  View mOkButton;

  /**
   * Number of requests waiting for an answer; any value above zero shows the progress layout and
   * disables the OK button. It is saved with the state, so a recreated fragment shows progress
   * again.
   */
  @State
  int mShowProgressCount = 0;

  /**
   * Together with mDecisionResult, this decides hasResumableApplication and what
   * launchDecisionScreen sends.
   */
  @State
  String mApplicationId;

  @State
  int mDecisionResult;

  @State
  int mApplicationType;

  @State
  Bundle mApplicationData;

  /**
   * Link waiting for the leave-app confirmation; a subclass sets it on a link click, and intResult
   * case 1 opens and clears it.
   */
  @State
  String mUrl;

  /**
   * Passed to the two-factor auth activity when a pre-check asks for a second factor.
   */
  @State
  String mNextActivity;

  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // State is restored here, before the view exists. onViewCreated only reads the arguments when
    // there is no saved state, so the restored application id, decision, type and data are kept.
    Icepick.restoreInstanceState(this, savedInstanceState);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState)
  {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState)
  {
    // Arguments are read only on first creation, so after recreation they can't overwrite values
    // that were restored or changed by events. The fields are set before super.onViewCreated, so
    // subclass code that runs after its own super call already sees them.
    if (savedInstanceState == null && getArguments() != null)
    {
      mApplicationId = getArguments().getString("arg_applicationId");
      mDecisionResult = getArguments().getInt("arg_decisionResult");
      // Without a type argument the screen acts as a credit card application.
      mApplicationType = getArguments().getInt("arg_applicationType", CreditBaseActivity.APPLICATION_TYPE_CREDIT_CARD);
      mApplicationData = getArguments().getBundle("arg_applicationData");
    }

    super.onViewCreated(view, savedInstanceState);
  }

  @Subscribe
  public void onCreditCardApplicationEvent(CreditCardApplicationEvent event)
  {
    // Only request code 2 is handled here, the code trackCreditCardRetry and trackOverdraftRetry
    // send. Marking the event handled keeps any later check of isAlreadyHandled from acting on it
    // again.
    if (!event.isAlreadyHandled() && event.getRequestCode() == 2)
    {
      event.setAlreadyHandled(true);

      // This resets the counter to zero, so every outstanding request is treated as finished by
      // this one answer.
      setProgressShowing(false);

      if (event.getResponse() != null && event.getResponse().canResumeApplication())
      {
        mApplicationId = event.getResponse().getApplicationId();
        mDecisionResult = event.getResponse().getDecisionResult();

        if (getApplicationType() == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT)
        {
          mApplicationData = new Bundle();
          // The display name comes from EligibleAccountStore, which storeEligibleAccounts fills
          // from overdraft pre-check responses. It goes into the data bundle that
          // launchDecisionScreen forwards.
          String accountName = EligibleAccountStore.getInstance().findDisplayName(((CurrentCreditCardApplicationResponse) event.getResponse()).getAccountNumber());
          mApplicationData.putString("data_accountName", accountName);

          // Without the account name the application can't be resumed.
          if (accountName == null)
          {
            new AlertDialog.Builder(getContext())
              .setIcon(R.drawable.ic_dialog_error)
              .setMessage(R.string.overdraft_error_unresumeable_application)
              .setNegativeButton(R.string.ok, (dialogInterface, i) ->
              {
                onApplicationDataMissingDismissed(dialogInterface, i);
              }).setCancelable(false)
              .create().show();
            return;
          }
        }

        // Resume the application at the decision screen.
        launchDecisionScreen(mApplicationId, mDecisionResult);
        return;
      }

      // Reached when there is no response or it can't be resumed; a SessionHolder is posted
      // instead.
      postApplicationRefreshEvent();
    }
  }

  /**
   * Starts the decision activity with the given id and decision, the current type and
   * mApplicationData. For credit cards the data is whatever came from the arguments, and it can be
   * null.
   */
  protected void launchDecisionScreen(String applicationId, int decisionResult)
  {
    Intent creditCardDecisionIntent = new Intent(getPtsbActivity(), CreditApplicationDecisionActivity.class);
    creditCardDecisionIntent.putExtra("extra_applicationId", applicationId);
    creditCardDecisionIntent.putExtra("extra_decisionResult", decisionResult);
    creditCardDecisionIntent.putExtra("extra_application_type", getApplicationType());
    creditCardDecisionIntent.putExtra("extra_application_data", mApplicationData);
    startActivity(creditCardDecisionIntent);
  }

  private boolean hasResumableApplication()
  {
    // Both parts are needed: an id "A1" with decision 1 gives false, and so does an empty id with
    // decision 3. A false result leads to a refresh or a retry instead of resuming.
    return (!TextUtils.isEmpty(mApplicationId) && mDecisionResult > 1);
  }

  protected void postApplicationRefreshEvent()
  {
    EventBus.getBus().post(new SessionHolder());
  }

  protected void setApplicationType(int applicationType)
  {
    mApplicationType = applicationType;
  }

  protected int getApplicationType()
  {
    return mApplicationType;
  }

  protected void setNextActivity(String nextActivity)
  {
    mNextActivity = nextActivity;
  }

  protected String getNextActivity()
  {
    return mNextActivity;
  }

  protected void trackMissingPreCheckFailure()
  {
    // Sends a credit pre-check with request code 20001. The progress counter is left as it is.
    CreditApplicationService.fetchCreditPreCheck("MP-not-set", "MP-not-set", null, 20001);
  }

  protected void trackPreCheckFailure()
  {
    CreditApplicationService.fetchOverdraftPreCheck("MP-not-set", "MP-not-set", null, 20001);
  }

  protected void trackCreditCardRetry()
  {
    // Fetches the current credit card application with request code 2 and counts one pending
    // request; onCreditCardApplicationEvent filters on that code and clears the counter.
    CreditApplicationService.fetchCurrentCreditCardApplication("MP-not-set", "MP-not-set", 2);
    setProgressShowing(true);
  }

  protected void trackOverdraftRetry()
  {
    CreditApplicationService.fetchCurrentOverdraftApplication("MP-not-set", "MP-not-set", 2);
    setProgressShowing(true);
  }

  /**
   * Checks run in a fixed order, and the blocks don't exclude each other, so one event can match
   * more than one, for example a dialog for 8070 and then the 200 branch. Any match marks the
   * event handled. An event that no branch handles is forwarded as an
   * ApiErrorResponseReceivedEvent that carries the given error value.
   */
  protected void handlePreCheckError(final CreditApplicationPreCheckEvent event, final int error)
  {
    if (event.isAlreadyHandled())
    {
      return;
    }

    ErrorData errorData = null;

    // Error data from the error response comes first; the pre-check response's data is used only
    // when there is no error response.
    if (event.getErrorResponse() != null)
    {
      errorData = event.getErrorResponse().getData();
    }
    else if (event.getPreCheckResponse() != null)
    {
      errorData = event.getPreCheckResponse().getData();
    }

    if (errorData != null && errorData.containsValidationError(8070))
    {
      event.setAlreadyHandled(true);

      // Shown through showErrorDialog with request code 2, which intResult turns into a logout.
      showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(8070).getMessage());
    }
    else if (errorData != null && errorData.containsValidationError(8071))
    {
      event.setAlreadyHandled(true);

      showErrorDialog(errorData.getHeaderTitle(), errorData.getValidationError(8071).getMessage());
    }
    else if (errorData != null && errorData.containsValidationError(7401))
    {
      // Application not found
      event.setAlreadyHandled(true);

      // The dialog can't be cancelled, so the user has to press OK, which sends them to the home
      // screen. An empty server message is replaced with a fixed text.
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
        .setIcon(R.drawable.ic_dialog_error)
        .setTitle(errorData.getHeaderTitle())
        .setMessage(errorData.getValidationError(7401).getMessage().isEmpty() ? "Application not found" : errorData.getValidationError(7401).getMessage())
        .setNegativeButton(R.string.ok, (dialogInterface, i) ->
        {
          onApplicationNotFoundDismissed(dialogInterface, i);
        }).setCancelable(false);

      builder.create().show();
    }

    if (event.getResponseCode() == 200 && event.getPreCheckResponse() != null)
    {
      // A successful pre-check, or one carrying 6335, stores the overdraft accounts first, so that
      // a later resume can look up the account name. It then resumes the application or posts a
      // refresh.
      if (event.getPreCheckResponse().containsValidationError(6335) || event.getPreCheckResponse().hasCorrectResponse())
      {
        event.setAlreadyHandled(true);

        storeEligibleAccounts(event);

        if (hasResumableApplication())
        {
          // Resume the application at the decision screen.
          launchDecisionScreen(mApplicationId, mDecisionResult);
        }
        else
        {
          postApplicationRefreshEvent();
        }
      }
      else if ((event.getPreCheckResponse() != null && event.getPreCheckResponse().getTwoFactorChallengeRequired() != null && event.getPreCheckResponse().getTwoFactorChallengeRequired())
        || event.getPreCheckResponse().containsValidationError(6336))
      {
        event.setAlreadyHandled(true);

        if (getActivity() != null)
        {
          CreditCard2FactorAuthActivity.launchActivity(getActivity(), mNextActivity, mApplicationType);
          // Passing zero for both animations makes the switch to the auth screen appear without a
          // transition.
          getActivity().overridePendingTransition(0, 0);
        }
      }
    }

    if (event.getResponseCode() == 422 && errorData != null && errorData.containsValidationError(5113))
    {
      event.setAlreadyHandled(true);

      // A 422 with 5113 hands the mobile-number check to the host activity.
      getPtsbActivity().checkMobileNumberRegistered();
    }

    if (event.getResponseCode() == 400 && errorData != null)
    {
      if (errorData.containsValidationError(5372))
      {
        event.setAlreadyHandled(true);

        CreditCardErrorActivity.launchErrorActivity(getActivity(), errorData.getHeaderTitle(), errorData.getValidationError(5372).getMessage());
      }
      else if (errorData.containsValidationError(5373))
      {
        event.setAlreadyHandled(true);

        // Same choice as in the 200 branch, but with no stored accounts it falls back to a credit
        // card retry, which shows progress.
        if (hasResumableApplication())
        {
          // Resume the application at the decision screen.
          launchDecisionScreen(mApplicationId, mDecisionResult);
        }
        else
        {
          trackCreditCardRetry();
        }
      }
      else if (errorData.containsValidationError(5873))
      {
        event.setAlreadyHandled(true);

        // Unlike 5373, this first stores the overdraft accounts and then falls back to an
        // overdraft retry.
        storeEligibleAccounts(event);

        if (hasResumableApplication())
        {
          // Resume the application at the decision screen.
          launchDecisionScreen(mApplicationId, mDecisionResult);
        }
        else
        {
          trackOverdraftRetry();
        }
      }
    }

    if (!event.isAlreadyHandled())
    {
      // Passes on the response headers and the caller's error value, so a generic handler can deal
      // with an error these branches don't recognise.
      EventBus.getBus().post(new ApiErrorResponseReceivedEvent(
        event.getErrorResponse(), event.getResponseCode(), event.getResponse().headers(), error));
    }
  }

  private void onApplicationNotFoundDismissed(DialogInterface dialogInterface, int i)
  {
    dialogInterface.dismiss();

    PtsbBaseActivity.navigateToHomeScreen(getPtsbActivity());
  }

  private void onApplicationDataMissingDismissed(DialogInterface dialogInterface, int i)
  {
    dialogInterface.dismiss();

    PtsbBaseActivity.navigateToHomeScreen(getPtsbActivity());
  }

  private void showErrorDialog(String title, String message)
  {
    // Request code 2 and this fragment's tag go with the dialog; code 2 is the logout case in
    // intResult.
    DialogLauncher.showInfoDialog(mActivity.getSupportFragmentManager(), title, message, null, 2, getTag());
  }

  protected void storeEligibleAccounts(final CreditApplicationPreCheckEvent event)
  {
    // Only an OverdraftPreCheckResponse carries eligible accounts; any other type leaves the store
    // as it was.
    if (event.getPreCheckResponse() instanceof OverdraftPreCheckResponse)
    {
      // Only the Overdraft flows provide this information.
      final List<EligibleAccount> eligibleAccounts = ((OverdraftPreCheckResponse) event.getPreCheckResponse()).getEligibleAccounts();
      EligibleAccountStore.getInstance().setAccounts(eligibleAccounts);
    }
  }

  /**
   * Showing adds one and hiding goes straight back to zero: two retries followed by one answer
   * leave the count at 0, and progress is hidden.
   */
  protected void setProgressShowing(final boolean showing)
  {
    if (showing)
    {
      mShowProgressCount++;
    }
    else
    {
      mShowProgressCount = 0;
    }
    updateProgressViews();
  }

  public boolean isProgressShowing()
  {
    return mShowProgressCount > 0;
  }

  void updateProgressViews()
  {
    if (mMainLayout != null && mProgressLayout != null)
    {
      // Show the progress at once, hide it after a short delay.
      mMainLayout.postDelayed(this::updateProgressVisibility, mShowProgressCount > 0 ? 0 : 500);
    }

    // The progress bar and the OK button change at once, with no delay.
    if(mProgressBar != null)
    {
      mProgressBar.setVisibility(mShowProgressCount > 0 ? View.VISIBLE : View.GONE);
    }

    if(mOkButton != null)
    {
      mOkButton.setEnabled(mShowProgressCount <= 0);
    }
  }

  private void updateProgressVisibility()
  {
    mMainLayout.setVisibility(mShowProgressCount > 0 ? View.GONE : View.VISIBLE);
    mProgressLayout.setVisibility(mShowProgressCount > 0 ? View.VISIBLE : View.GONE);
  }

  public void intResult(int i)
  {
    switch (i)
    {
      case 1:
        if (mUrl != null && mUrl.toLowerCase().endsWith(".pdf"))
        {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), intent);
        }
        else
        {
          if (mUrl != null && !mUrl.startsWith("http"))
          {
            mUrl = "http://" + mUrl;
          }

          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          NetworkUtils.startBrowserIntentSafely(getContext(), getPtsbActivity().getSupportFragmentManager(), intent);
        }

        // Cleared so that a later result with code 1 can't open the same link again.
        mUrl = null;
        break;
      case 2:
        mActivity.logout();
        break;
    }
  }

  public static void showLeavingAppDialog(PtsbBaseActivity activity, String url)
  {
    // The match ignores case, and it only changes the dialog message; request code 1 leads to
    // intResult opening mUrl.
    final boolean isAffiliateWebsite = url != null && url.toLowerCase().contains("examplebank.example");

    DialogFragment dialog = ActionCancelDialog.newInstance(null,
      isAffiliateWebsite
        ?  activity.getString(R.string.dialog_webview_link_click_message)
        :  activity.getString(R.string.leave_ptsb_app),
        activity.getString(R.string.ok), activity.getString(R.string.cancel), 1);

    // Checking the tag keeps a second dialog from stacking on one that is already shown.
    if (dialog != null && activity.getSupportFragmentManager().findFragmentByTag("action_alert") == null)
    {
      dialog.show(activity.getSupportFragmentManager(), "action_alert");
    }
  }
}
