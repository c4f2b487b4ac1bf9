/*
 * Runs the first step of a password change. It checks a new password against five rules as it is
 * typed, shows a valid or invalid icon for each rule, and enables Continue only when all five
 * pass. onViewCreated binds every view, disables Continue, attaches the click handler and a
 * TextWatcher, and registers a back callback that logs analytics and navigates up. The watcher
 * calls the public static update helpers, and each of these forwards to a private setter that
 * toggles one icon pair. Continue shows the spinner, logs analytics and navigates to step two with
 * the typed password as its argument. The view fields are set only in onViewCreated, and the view
 * helpers throw an uninitialized-property exception if they run before then.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.features.passwordchange.ui.views.PasswordMaskEditText;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

import java.util.EnumMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordStepOneFragment extends EventBusFragment {
  /**
   * The password input; its text is read again only when Continue is clicked.
   */
  private PasswordMaskEditText viewNewPassword;
  
  /**
   * Each rule has a valid and invalid icon pair, and every setter below shows one icon of the pair
   * and hides the other.
   */
  private ImageView viewPasswordLengthValid;
  
  private ImageView viewPasswordLengthInvalid;
  
  private ImageView viewLowerCaseValid;
  
  private ImageView viewLowerCaseInvalid;
  
  private ImageView viewUpperCaseValid;
  
  private ImageView viewUpperCaseInvalid;
  
  private ImageView viewNumberValid;
  
  private ImageView viewNumberInvalid;
  
  private ImageView viewIdenticalCharactersValid;
  
  private ImageView viewIdenticalCharactersInvalid;
  
  /**
   * The whole wrapper is both the click target for Continue and the view that gets enabled or
   * disabled.
   */
  private RelativeLayout rlChangePasswordButtonWrapped;
  
  private ProgressBar pbLoginSpinner;
  
  private TextView tvContinueLabel;
  
  /**
   * Swaps the continue label for the spinner.
   */
  private static final void applyLoadingState(ChangePasswordStepOneFragment fragment, boolean isLoading) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    TextView textView = fragment.tvContinueLabel;
    if (textView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tvContinueLabel");
      throw null;
    } 
    // GONE, not INVISIBLE, so whichever of the label and the spinner is hidden takes up no space.
    textView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    ProgressBar progressBar = fragment.pbLoginSpinner;
    if (progressBar == null) {
      Intrinsics.throwUninitializedPropertyAccessException("pbLoginSpinner");
      throw null;
    } 
    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
  }
  
  /**
   * Click handler for Continue. It sets the loading state and logs analytics first, then passes
   * the current text to actionToStepTwo as a String. String.valueOf gives the text "null" if
   * getText() returns null.
   */
  private static final void onContinueClicked(ChangePasswordStepOneFragment fragment, View view, View clickedView) {
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullParameter(view, "$view");
    fragment.setLoadingState(true);
    fragment.submitAnalytics(true);
    ChangePasswordStepOneFragmentDirections.Companion companion = ChangePasswordStepOneFragmentDirections.Companion;
    PasswordMaskEditText passwordMaskEditText = fragment.viewNewPassword;
    if (passwordMaskEditText != null) {
      NavDirections navDirections = companion.actionToStepTwo(String.valueOf(passwordMaskEditText.getText()));
      // Navigation uses the fragment root view captured when the listener was attached, not the
      // clicked view.
      Navigation.findNavController(view).navigate(navDirections);
      return;
    } 
    Intrinsics.throwUninitializedPropertyAccessException("viewNewPassword");
    throw null;
  }
  
  private final void setContinueButtonEnabled(boolean enabled) {
    RelativeLayout relativeLayout = this.rlChangePasswordButtonWrapped;
    if (relativeLayout != null) {
      relativeLayout.setEnabled(enabled);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("rlChangePasswordButtonWrapped");
      throw null;
    } 
  }
  
  /**
   * Unlike the other rule setters, the flag here marks a failure. So true shows the invalid icon
   * and hides the valid one.
   */
  private final void setIdenticalCharactersState(boolean hasIdenticalCharacters) {
    View view = this.viewIdenticalCharactersValid;
    if (view != null) {
      view.setVisibility(hasIdenticalCharacters ? View.GONE : View.VISIBLE);
      view = this.viewIdenticalCharactersInvalid;
      if (view != null) {
        view.setVisibility(hasIdenticalCharacters ? View.VISIBLE : View.GONE);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("viewIdenticalCharactersInvalid");
        throw null;
      } 
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("viewIdenticalCharactersValid");
      throw null;
    } 
  }
  
  private final void setLoadingState(boolean isLoading) {
    // Posts the visibility change to the host activity's UI thread, so the views are updated there
    // whichever thread calls this.
    this.mActivity.runOnUiThread(() -> applyLoadingState(this, isLoading));
  }
  
  /**
   * The same pattern is used by setNumberState, setPasswordLengthState and setUpperCaseState: true
   * shows the valid icon and false shows the invalid one.
   */
  private final void setLowerCaseState(boolean hasLowerCase) {
    View view = this.viewLowerCaseValid;
    if (view != null) {
      view.setVisibility(hasLowerCase ? View.VISIBLE : View.GONE);
      view = this.viewLowerCaseInvalid;
      if (view != null) {
        view.setVisibility(hasLowerCase ? View.GONE : View.VISIBLE);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("viewLowerCaseInvalid");
        throw null;
      } 
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("viewLowerCaseValid");
      throw null;
    } 
  }
  
  private final void setNumberState(boolean hasNumber) {
    View view = this.viewNumberValid;
    if (view != null) {
      view.setVisibility(hasNumber ? View.VISIBLE : View.GONE);
      view = this.viewNumberInvalid;
      if (view != null) {
        view.setVisibility(hasNumber ? View.GONE : View.VISIBLE);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("viewNumberInvalid");
        throw null;
      } 
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("viewNumberValid");
      throw null;
    } 
  }
  
  private final void setPasswordLengthState(boolean isLengthValid) {
    View view = this.viewPasswordLengthValid;
    if (view != null) {
      view.setVisibility(isLengthValid ? View.VISIBLE : View.GONE);
      view = this.viewPasswordLengthInvalid;
      if (view != null) {
        view.setVisibility(isLengthValid ? View.GONE : View.VISIBLE);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("viewPasswordLengthInvalid");
        throw null;
      } 
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("viewPasswordLengthValid");
      throw null;
    } 
  }
  
  private final void setUpperCaseState(boolean hasUpperCase) {
    View view = this.viewUpperCaseValid;
    if (view != null) {
      view.setVisibility(hasUpperCase ? View.VISIBLE : View.GONE);
      view = this.viewUpperCaseInvalid;
      if (view != null) {
        view.setVisibility(hasUpperCase ? View.GONE : View.VISIBLE);
      } else {
        Intrinsics.throwUninitializedPropertyAccessException("viewUpperCaseInvalid");
        throw null;
      } 
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("viewUpperCaseValid");
      throw null;
    } 
  }
  
  /**
   * Logs a SECURITY_INTERACTION event whose SELECT value is the CONTINUE label when
   * isContinuePress is true, and the BACK label otherwise.
   */
  private final void submitAnalytics(boolean isContinuePress) {
    EnumMap<Analytics2.Param, String> enumMap = new EnumMap<Analytics2.Param, String>(Analytics2.Param.class);
    Analytics2.Param param = Analytics2.Param.SELECT;
    int resId;
    if (isContinuePress) {
      resId = Analytics2.ButtonAction.CONTINUE.getResId();
    } else {
      resId = Analytics2.ButtonAction.BACK.getResId();
    } 
    String str = getString(resId);
    Intrinsics.checkNotNullExpressionValue(str, "when (isContinuePress) {\u2026Val.BACK.resId)\n        }");
    enumMap.put(param, str);
    Analytics2.INSTANCE.logEvent(Analytics2.Interaction.SECURITY_INTERACTION, enumMap);
  }
  
  /**
   * The anonymous TextWatcher and back callback call these static forwarders. Each forwarder only
   * passes its flag to the matching private method.
   */
  public static final void updateContinueEnabled(ChangePasswordStepOneFragment fragment, boolean enabled) {
    fragment.setContinueButtonEnabled(enabled);
  }
  
  public static final void updateIdenticalCharacters(ChangePasswordStepOneFragment fragment, boolean hasIdenticalCharacters) {
    fragment.setIdenticalCharactersState(hasIdenticalCharacters);
  }
  
  public static final void updateLowerCase(ChangePasswordStepOneFragment fragment, boolean hasLowerCase) {
    fragment.setLowerCaseState(hasLowerCase);
  }
  
  public static final void updateNumber(ChangePasswordStepOneFragment fragment, boolean hasNumber) {
    fragment.setNumberState(hasNumber);
  }
  
  public static final void updatePasswordLength(ChangePasswordStepOneFragment fragment, boolean isLengthValid) {
    fragment.setPasswordLengthState(isLengthValid);
  }
  
  public static final void updateUpperCase(ChangePasswordStepOneFragment fragment, boolean hasUpperCase) {
    fragment.setUpperCaseState(hasUpperCase);
  }
  
  public static final void submitAnalyticsFor(ChangePasswordStepOneFragment fragment, boolean isContinuePress) {
    fragment.submitAnalytics(isContinuePress);
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    Intrinsics.checkNotNullParameter(menu, "menu");
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    // This callback runs only because onViewCreated calls setHasOptionsMenu(true).
    inflater.inflate(R.menu.fragment_password_change_close, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    super.onCreateView(inflater, container, bundle);
    // attachToRoot is false because the fragment container attaches the returned view itself.
    return inflater.inflate(R.layout.fragment_change_password_step_1, container, false);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    Analytics2 analyticsManager = Analytics2.INSTANCE;
    FragmentActivity fragmentActivity = requireActivity();
    Intrinsics.checkNotNullExpressionValue(fragmentActivity, "requireActivity()");
    // Logs a screen view each time the fragment resumes, so returning here from step two logs it
    // again.
    analyticsManager.logScreenView(fragmentActivity, Analytics2.ScreenName.CREATE_PASSWORD, Analytics2.ScreenClass.SECURITY);
  }
  
  @Override
  public void onViewCreated(View view, Bundle bundle) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, bundle);
    setHasOptionsMenu(true);
    // Registered with this fragment as lifecycle owner, so the callback is active only while the
    // fragment is started and is removed when it is destroyed. It logs the BACK analytics label
    // and then navigates up.
    requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
          @Override
          public void handleOnBackPressed() {
            ChangePasswordStepOneFragment.submitAnalyticsFor(ChangePasswordStepOneFragment.this, false);
            NavHostFragment.findNavController(ChangePasswordStepOneFragment.this).navigateUp();
          }
        });
    // Each lookup is checked for null before the cast, so a layout without one of these ids fails
    // here rather than on first use.
    View child = view.findViewById(R.id.iv_password_length_valid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_password_length_valid)");
    this.viewPasswordLengthValid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_length_invalid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_password_length_invalid)");
    this.viewPasswordLengthInvalid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_lower_case_valid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.i\u2026assword_lower_case_valid)");
    this.viewLowerCaseValid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_lower_case_invalid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.i\u2026sword_lower_case_invalid)");
    this.viewLowerCaseInvalid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_upper_case_valid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.i\u2026assword_upper_case_valid)");
    this.viewUpperCaseValid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_upper_case_invalid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.i\u2026sword_upper_case_invalid)");
    this.viewUpperCaseInvalid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_number_valid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_password_number_valid)");
    this.viewNumberValid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_number_invalid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.iv_password_number_invalid)");
    this.viewNumberInvalid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_identical_character_valid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.i\u2026dentical_character_valid)");
    this.viewIdenticalCharactersValid = (ImageView)child;
    child = view.findViewById(R.id.iv_password_identical_character_invalid);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.i\u2026ntical_character_invalid)");
    this.viewIdenticalCharactersInvalid = (ImageView)child;
    child = view.findViewById(R.id.rl_continue_button);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.rl_continue_button)");
    this.rlChangePasswordButtonWrapped = (RelativeLayout)child;
    child = view.findViewById(R.id.pb_progress_spinner);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.pb_progress_spinner)");
    this.pbLoginSpinner = (ProgressBar)child;
    child = view.findViewById(R.id.tv_continue_label);
    Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.tv_continue_label)");
    this.tvContinueLabel = (TextView)child;
    // Continue starts disabled and stays that way until a text change produces a password that
    // passes every rule.
    setContinueButtonEnabled(false);
    RelativeLayout relativeLayout = this.rlChangePasswordButtonWrapped;
    if (relativeLayout != null) {
      // The handler is attached before viewNewPassword is bound, but it reads that field only at
      // click time, when it is already set.
      relativeLayout.setOnClickListener(clickedView -> onContinueClicked(this, view, clickedView));
      child = view.findViewById(R.id.view_new_password);
      Intrinsics.checkNotNullExpressionValue(child, "view.findViewById(R.id.view_new_password)");
      this.viewNewPassword = (PasswordMaskEditText)child;
      PasswordMaskEditText passwordMaskEditText = this.viewNewPassword;
      if (passwordMaskEditText != null) {
        passwordMaskEditText.setup();
        EditText editText = this.viewNewPassword;
        if (editText != null) {
          // The visible-password variation shows characters as typed instead of as the platform's
          // password dots.
          editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          editText = this.viewNewPassword;
          if (editText != null) {
            editText.addTextChangedListener(new TextWatcher() {
                  @Override
                  public void afterTextChanged(Editable editable) {
                    String passwordText = String.valueOf(editable);
                    boolean isLengthValid;
                    // Length must be between 8 and 32 inclusive: 7 characters fails, 8 and 32
                    // pass, and 33 fails.
                    if (8 <= passwordText.length() && passwordText.length() < 33) {
                      isLengthValid = true;
                    } else {
                      isLengthValid = false;
                    } 
                    ChangePasswordStepOneFragment.updatePasswordLength(ChangePasswordStepOneFragment.this, isLengthValid);
                    int length = passwordText.length();
                    boolean hasUpperCase = false;
                    boolean hasLowerCase = false;
                    boolean hasNumber = false;
                    // A single pass sets each flag as soon as any character qualifies. The
                    // Character checks follow Unicode, so "É" counts as upper case.
                    for (int i = 0; i < length; i++) {
                      char character = passwordText.charAt(i);
                      if (Character.isDigit(character))
                        hasNumber = true; 
                      if (Character.isUpperCase(character))
                        hasUpperCase = true; 
                      if (Character.isLowerCase(character))
                        hasLowerCase = true; 
                    } 
                    // Matches any character repeated three or more times in a row
                    Pattern pattern = Pattern.compile("(.)\\1{2,}", Pattern.DOTALL);
                    Intrinsics.checkNotNullExpressionValue(pattern, "compile(\"(.)\\\\1{2,}\", Pattern.DOTALL)");
                    Matcher matcher = pattern.matcher(passwordText);
                    Intrinsics.checkNotNullExpressionValue(matcher, "p.matcher(passwordText)");
                    boolean hasIdenticalCharacters;
                    // An empty field also counts as failing this rule, so the invalid icon shows
                    // when there is no text. For example, "aab1Cdef" passes, while "aaab1Cde"
                    // fails because 'a' repeats three times.
                    if (matcher.find() || passwordText.length() == 0) {
                      hasIdenticalCharacters = true;
                    } else {
                      hasIdenticalCharacters = false;
                    } 
                    ChangePasswordStepOneFragment.updateUpperCase(ChangePasswordStepOneFragment.this, hasUpperCase);
                    ChangePasswordStepOneFragment.updateLowerCase(ChangePasswordStepOneFragment.this, hasLowerCase);
                    ChangePasswordStepOneFragment.updateNumber(ChangePasswordStepOneFragment.this, hasNumber);
                    ChangePasswordStepOneFragment.updateIdenticalCharacters(ChangePasswordStepOneFragment.this, hasIdenticalCharacters);
                    // Example: "Passw0rdX" has 9 characters, upper case P and X, lower case
                    // letters, the digit 0 and no run of three, so it enables Continue.
                    // "password1" fails only the upper-case rule, so Continue stays disabled.
                    boolean isValid = true;
                    if (!isLengthValid || !hasUpperCase || !hasLowerCase || !hasNumber || hasIdenticalCharacters)
                      isValid = false; 
                    ChangePasswordStepOneFragment.updateContinueEnabled(ChangePasswordStepOneFragment.this, isValid);
                  }
                  
                  @Override
                  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
                  
                  @Override
                  public void onTextChanged(CharSequence text, int start, int before, int count) {}
                });
            // Sets the step one title on the host activity's action bar once the views are bound
            // and the watcher is attached.
            ViewUtils.setActionBarTitle(this.mActivity.getSupportActionBar(), getString(R.string.change_password_step_1_navigation_title));
            return;
          } 
          Intrinsics.throwUninitializedPropertyAccessException("viewNewPassword");
          throw null;
        } 
        Intrinsics.throwUninitializedPropertyAccessException("viewNewPassword");
        throw null;
      } 
      Intrinsics.throwUninitializedPropertyAccessException("viewNewPassword");
      throw null;
    } 
    Intrinsics.throwUninitializedPropertyAccessException("rlChangePasswordButtonWrapped");
    throw null;
  }
}
