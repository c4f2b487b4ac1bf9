/*
 * Shows the closing screen of an account application, choosing its icon, header, body and button
 * text from the result kind passed in the navigation arguments. onCreateView sets the binding
 * first, then configureUIForResult writes into its views, then the continue button is wired. The
 * header greets the applicant by first name, taken from the shared FinApplicationForm instance.
 * Where the name comes from depends on whether the form's details are locked. Back presses are
 * swallowed for the life of the view, and whatever the result, the button leads to the home
 * screen.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavArgsLazy;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.general.finacle.FinMainApplicant;
import ie.calronia.ptsbandroid.binding.FragmentResultBinding;
import ie.calronia.ptsbandroid.features.application.model.FinApplicationForm;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class ApplicationResultFragment extends ApplicationBaseFragment {

  /**
   * Result kinds this screen can show; when the bundle has no "result" key, the args fall back to
   * UNSUCCESSFUL.
   */
  public enum Result {
    UNSUCCESSFUL, REFERRED, ERROR
  }

  /**
   * Builds the args from the fragment's argument bundle on first getValue and reuses them after
   * that; the supplier throws IllegalStateException if the fragment has no arguments.
   */
  private final NavArgsLazy<ApplicationResultFragmentArgs> argsDelegate = new NavArgsLazy<>(
      Reflection.getOrCreateKotlinClass(ApplicationResultFragmentArgs.class), new Function0<Bundle>() {
    @Override
    public final Bundle invoke() {
      Bundle arguments = ApplicationResultFragment.this.getArguments();
      if (arguments != null) {
        return arguments;
      } else {
        throw new IllegalStateException("Fragment " + ApplicationResultFragment.this + " has null arguments");
      }
    }
  });

  /**
   * Null until onCreateView inflates it; getBinding checks for null with Intrinsics.checkNotNull,
   * so a read before inflation fails there.
   */
  private FragmentResultBinding _binding;

  private final ApplicationResultFragmentArgs getArgs() {
    return argsDelegate.getValue();
  }

  /**
   * Empty string when the bundle had no "errorText"; only the ERROR case shows it.
   */
  protected final String getErrorText() {
    return getArgs().getErrorText();
  }

  private final FragmentResultBinding getBinding() {
    FragmentResultBinding binding = _binding;
    Intrinsics.checkNotNull(binding);
    return binding;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    _binding = FragmentResultBinding.inflate(inflater, container, false);
    // Registering against the view lifecycle owner ties the callback to this view, so it is
    // dropped when the view is destroyed.
    this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
      // Consumes back presses so the result screen cannot be left with the back button.
      @Override
      public void handleOnBackPressed() {
      }
    });
    // Must follow the binding assignment above, because every branch writes into binding views.
    this.configureUIForResult();
    this.getBinding().continueButton.setOnClickListener((view) -> {
      PtsbBaseActivity.navigateToHomeScreen(this.requireActivity());
    });
    return this.getBinding().getRoot();
  }

  private final void configureUIForResult() {
    switch (this.getArgs().getResult()) {
      case REFERRED:
        this.getBinding().imageView.setImageResource(R.drawable.ic_tick_circle);
        String firstName;
        // With details locked, the name is read from the form itself, which is asserted non-null.
        // Otherwise it comes from the form's applicant, and stays null if the form or applicant is
        // missing.
        if (FinApplicationForm.Companion.getInstance().isDetailsLocked()) {
          FinApplicationForm form = FinApplicationForm.Companion.getInstance();
          Intrinsics.checkNotNull(form);
          firstName = form.getFirstName();
        } else {
          firstName = null;
          FinApplicationForm form = FinApplicationForm.Companion.getInstance();
          if (form != null) {
            FinMainApplicant applicant = form.getApplicant();
            if (applicant != null) {
              firstName = applicant.getFirstName();
            }
          }
        }

        TextView referredHeader = this.getBinding().headerText;
        // The formatted string is parsed as HTML with flag 0, so markup in the resource is shown
        // as styled text.
        Spanned referredHeaderText = Html.fromHtml(this.getString(R.string.account_application_result_referred_header, new Object[]{firstName}), 0);
        referredHeader.setText(referredHeaderText);
        this.getBinding().bodyText.setText(this.getString(R.string.account_application_result_referred_text));
        this.getBinding().continueButton.setText(R.string.account_application_result_btn_close);
        break;
      case UNSUCCESSFUL:
        this.getBinding().imageView.setImageResource(R.drawable.ic_alert_circle);
        TextView unsuccessfulHeader = this.getBinding().headerText;
        FinApplicationForm headerForm = FinApplicationForm.Companion.getInstance();
        Intrinsics.checkNotNull(headerForm);
        // Unlike REFERRED, this branch always reads the name from the form, asserting the form is
        // non-null.
        String unsuccessfulHeaderText = this.getString(R.string.account_application_result_unsuccessful_header, new Object[]{headerForm.getFirstName()});
        unsuccessfulHeader.setText(Html.fromHtml(unsuccessfulHeaderText, 0));
        TextView unsuccessfulBody = this.getBinding().bodyText;
        FinApplicationForm applicationForm = FinApplicationForm.Companion.getInstance();
        Intrinsics.checkNotNull(applicationForm);
        String bodyText;
        // Locked details select the body text with "ec" in its resource name; otherwise the
        // standard unsuccessful text is used.
        if (applicationForm.isDetailsLocked()) {
          bodyText = this.getString(R.string.account_application_ec_result_unsuccessful_text);
        } else {
          bodyText = this.getString(R.string.account_application_result_unsuccessful_text);
        }

        unsuccessfulBody.setText(bodyText);
        this.getBinding().continueButton.setText(R.string.account_application_result_btn_close);
        break;
      case ERROR:
        this.getBinding().imageView.setImageResource(R.drawable.ic_alert_circle);
        this.getBinding().headerText.setText(this.getString(R.string.account_application_ec_cannot_progress_title));
        // Shows the caller-supplied error text, which may be empty when none was passed.
        this.getBinding().bodyText.setText(this.getErrorText());
        this.getBinding().continueButton.setText(R.string.account_application_exit_application_button);
        break;
      // Leaves the layout's own defaults in place.
      default:
        break;
    }

  }
}
