/*
 * Second step of the password change flow, where the user re-types the password chosen in step one
 * and submits it. The step-one password arrives through the navigation arguments: it is parsed
 * lazily through navArgs and stored in previousPassword in onViewCreated. A TextWatcher compares
 * each edit against that value, switching the valid and invalid icons and enabling the continue
 * button while they match. Pressing continue shows the spinner and calls
 * ChangePasswordApi.changePassword. Two Otto @Subscribe handlers clear the loading state later: a
 * ChangePasswordResponseEvent also moves on to step three, and a SelectableIndex event only clears
 * loading. View changes from those handlers are posted to the UI thread through mActivity.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavArgsLazy;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentKt;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.api.models.events.ChangePasswordResponseEvent;
import ie.calronia.api.models.requests.ChangePasswordRequest;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.features.passwordchange.ui.views.PasswordMaskEditText;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.fragments.EventBusFragment;

import app.api.services.ApiClient;
import app.api.services.ChangePasswordApi;

import java.util.EnumMap;
import java.util.Locale;

import kotlin.jvm.internal.Reflection;

public final class ChangePasswordStepTwoFragment extends EventBusFragment {
    /**
     * Field the user re-types into; its text, not previousPassword, is what onContinueClick sends
     * as the new password.
     */
    private PasswordMaskEditText reenterPasswordView;
    /**
     * validIcon and invalidIcon always end up with opposite visibility after updateReenterIcons
     * runs.
     */
    private ImageView validIcon;
    private ImageView invalidIcon;

    /**
     * Clickable wrapper around the continue label and spinner; its enabled state is set both by
     * the match check in the TextWatcher and by applyLoading.
     */
    private RelativeLayout continueButtonWrapper;
    private TextView continueLabel;
    private ProgressBar progressSpinner;
    /**
     * Taken from the view tree in onViewCreated and used by navigateTo; null until then.
     */
    private NavController navController;

    /**
     * Arguments are parsed when getValue is called. The provider throws IllegalStateException if
     * the fragment has no arguments bundle. ChangePasswordStepTwoFragmentArgs.fromBundle then
     * throws IllegalArgumentException if newPass is missing or null.
     */
    private final NavArgsLazy navArgs = new NavArgsLazy<ChangePasswordStepTwoFragmentArgs>(
            Reflection.getOrCreateKotlinClass(ChangePasswordStepTwoFragmentArgs.class),
            new ChangePasswordStepTwoFragmentArgumentsProvider(this)
    );

    /**
     * Set in onViewCreated before the TextWatcher is attached, so the watcher always finds it
     * assigned.
     */
    private String previousPassword;

    public ChangePasswordStepTwoFragment() {
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menu, "menu");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        inflater.inflate(R.menu.fragment_password_change_close, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_change_password_step_2, container, false);
    }

    @Subscribe
    public final void onIntResultEvent(@NonNull SelectableIndex event) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        setLoading(false);
    }

    @Subscribe
    public final void onChangePasswordResponse(@NonNull ChangePasswordResponseEvent event) {
        setLoading(false);
        NavDirections action = ChangePasswordStepTwoFragmentDirections.Companion.actionToStepThree();
        mActivity.runOnUiThread(() -> navigateTo(this, action));
    }

    @Override
    public void onResume() {
        // Logs a RE_ENTER_PASSWORD screen view each time the fragment resumes.
        super.onResume();
        Analytics2 inst = Analytics2.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        inst.logScreenView(
                requireActivity,
                Analytics2.ScreenName.RE_ENTER_PASSWORD,
                Analytics2.ScreenClass.SECURITY
        );
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Needed for onCreateOptionsMenu to be called and add the close menu.
        setHasOptionsMenu(true);

        // The callback is registered with this fragment as its lifecycle owner, so it is removed
        // when the fragment is destroyed. While active, back logs a BACK action and navigates up
        // in the nav graph instead of reaching the activity's default handling.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        submitAnalytics(false);
                        FragmentKt.findNavController(ChangePasswordStepTwoFragment.this).navigateUp();
                    }
                });

        // Reading the args here is what triggers the lazy parse, so a missing or null newPass
        // throws at this point, before any view is looked up.
        previousPassword = getArgs().getNewPass();

        View findViewById = view.findViewById(R.id.iv_password_reenter_valid);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.iv_password_reenter_valid)");
        validIcon = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.iv_password_reenter_invalid);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.i\u2026password_reenter_invalid)");
        invalidIcon = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.view_new_password);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.view_new_password)");
        reenterPasswordView = (PasswordMaskEditText) findViewById3;
        View findViewById4 = view.findViewById(R.id.rl_continue_button);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.rl_continue_button)");
        continueButtonWrapper = (RelativeLayout) findViewById4;
        View findViewById5 = view.findViewById(R.id.pb_progress_spinner);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.pb_progress_spinner)");
        progressSpinner = (ProgressBar) findViewById5;
        View findViewById6 = view.findViewById(R.id.tv_continue_label);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.tv_continue_label)");
        continueLabel = (TextView) findViewById6;
        // Each field just assigned is read back and null-checked; the trailing else branches throw
        // an uninitialized-property exception naming the field.
        PasswordMaskEditText passwordMaskEditText = reenterPasswordView;
        if (passwordMaskEditText != null) {
            passwordMaskEditText.setup();
            PasswordMaskEditText passwordMaskEditText2 = reenterPasswordView;
            if (passwordMaskEditText2 != null) {
                passwordMaskEditText2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                NavController findNavController = Navigation.findNavController(view);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findNavController, "findNavController(view)");
                navController = findNavController;
                // The button starts disabled; after this only the TextWatcher and applyLoading
                // change its enabled state.
                setContinueButtonEnabled(false);
                PasswordMaskEditText passwordMaskEditText3 = reenterPasswordView;
                if (passwordMaskEditText3 != null) {

                    final ChangePasswordStepTwoFragment thisFragment = this;
                    passwordMaskEditText3
                            .addTextChangedListener(new TextWatcher() {
                                // Runs after every edit, deletions included, and compares with
                                // exact, case-sensitive equality. For example, with
                                // previousPassword "abc", typing "ab" shows the invalid icon and
                                // disables continue. Typing the final "c" makes the strings equal,
                                // so the valid icon shows and continue is enabled.
                                public void afterTextChanged(@Nullable Editable s) {
                                    String typedText = String.valueOf(s);

                                    String str2 = previousPassword;
                                    // Throws, naming previousStepPass, only if previousPassword
                                    // was never assigned.
                                    if (str2 == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("previousStepPass");
                                        throw null;
                                    }

                                    boolean matches = kotlin.jvm.internal.Intrinsics.areEqual(typedText, str2);
                                    updateReenterIcons(matches);

                                    String str3 = previousPassword;

                                    if (str3 == null) {
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("previousStepPass");
                                        throw null;
                                    } else {
                                        setContinueButtonEnabled(kotlin.jvm.internal.Intrinsics.areEqual(typedText, str3));
                                    }
                                }

                                public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
                                }

                                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                                }
                            });
                    RelativeLayout relativeLayout = continueButtonWrapper;
                    if (relativeLayout != null) {
                        // A disabled view does not deliver clicks, so onContinueClick fires only
                        // while the wrapper is enabled.
                        relativeLayout.setOnClickListener((arg) -> thisFragment.onContinueClick(arg));
                        ViewUtils.setActionBarTitle(
                                mActivity.getSupportActionBar(),
                                getString(R.string.change_password_step_2_navigation_title)
                        );
                        return;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rlChangePasswordButtonWrapped");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewReenterPassword");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewReenterPassword");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewReenterPassword");
        throw null;
    }

    /**
     * Changes only the wrapper's enabled state; the label and spinner visibility are left to
     * applyLoading.
     */
    private void setContinueButtonEnabled(boolean enabled) {
        RelativeLayout relativeLayout = continueButtonWrapper;
        if (relativeLayout != null) {
            relativeLayout.setEnabled(enabled);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rlChangePasswordButtonWrapped");
            throw null;
        }
    }

    /**
     * Posts applyLoading to the UI thread, so it can be called both from click handlers and from
     * the bus handlers.
     */
    private void setLoading(boolean isLoading) {
        final ChangePasswordStepTwoFragment fragment = this;
        fragment.mActivity.runOnUiThread(() -> applyLoading(fragment, isLoading));
    }

    /**
     * matches true shows validIcon and hides invalidIcon; false does the reverse.
     */
    private void updateReenterIcons(boolean matches) {
        ImageView imageView = validIcon;
        if (imageView != null) {
            imageView.setVisibility(matches ? View.VISIBLE : View.GONE);
            ImageView imageView2 = invalidIcon;

            if (imageView2 != null) {
                imageView2.setVisibility(matches ? View.GONE : View.VISIBLE);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ivPasswordReenterInvalid");
                throw null;
            }
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("ivPasswordReenterValid");
            throw null;
        }
    }

    /**
     * Records which control was used on this screen: true for the continue button, false for a
     * back press. Each maps, under Param.SELECT, to the localized label from the matching
     * ButtonAction resource.
     */
    private void submitAnalytics(boolean isContinuePress) {
        EnumMap contentMap = new EnumMap(Analytics2.Param.class);
        Analytics2.Param key = Analytics2.Param.SELECT;
        String value;
        if (isContinuePress) {
            value = getString(Analytics2.ButtonAction.CONTINUE.getResId());
        } else {
            value = getString(Analytics2.ButtonAction.BACK.getResId());
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "when (isContinuePress) {\u2026Val.BACK.resId)\n        }");
        contentMap.put(key, value);

        Analytics2.INSTANCE.logEvent(Analytics2.Interaction.SECURITY_INTERACTION, contentMap);
    }

    /**
     * Returns null if onViewCreated has not yet run.
     */
    private NavController getNavController() {
        return navController;
    }

    /**
     * Casts the lazily parsed arguments; see navArgs for how a missing bundle or key fails.
     */
    public final ChangePasswordStepTwoFragmentArgs getArgs() {
        return (ChangePasswordStepTwoFragmentArgs) navArgs.getValue();
    }

    private void onContinueClick(View view) {
        setLoading(true);
        submitAnalytics(true);
        String deviceLanguage = Locale.getDefault().getDisplayLanguage();
        // Example: on a tablet whose OS release is "13", deviceType is "tablet" and deviceOS is
        // "Android 13".
        String deviceType = getPtsbActivity().isTablet() ? "tablet" : "mobile";
        String osRelease = android.os.Build.VERSION.RELEASE;
        String deviceOS = "Android " + osRelease + "";
        String defaultLocale = getPtsbActivity().getDefaultLocale();
        Context context = getContext();
        // getContext() is null once the fragment is detached; checkNotNull then throws before the
        // device id is read.
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        String externalDeviceIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PasswordMaskEditText viewReenterPassword = reenterPasswordView;
        if (viewReenterPassword != null) {

            String newPassword = String.valueOf(viewReenterPassword.getText());

            // The constructor takes these values by position, and most of them are Strings.
            // Swapping two of them, such as the language and the device type, would still compile
            // but send each value in the wrong field.
            ChangePasswordApi.changePassword(new ChangePasswordRequest(
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step1)),
                    AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_login_step2)),
                    android.os.Build.MANUFACTURER + ' ' + android.os.Build.MODEL + "; Android " + osRelease,
                    deviceLanguage,
                    deviceType,
                    deviceOS,
                    defaultLocale,
                    externalDeviceIdentifier,
                    ApiClient.getSessionManager().getUserId(),
                    ApiClient.getSessionManager().getSessionId(),
                    newPassword
            ));
            setLoading(true);
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewReenterPassword");
        throw null;
    }

    /**
     * Called from the runOnUiThread lambda in onChangePasswordResponse; it depends on
     * onViewCreated having set navController.
     */
    private static void navigateTo(ChangePasswordStepTwoFragment fragment, final NavDirections action) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(action, "action");
        fragment.getNavController().navigate(action);
    }

    /**
     * Runs on the UI thread through setLoading. While loading, the label is hidden, the spinner is
     * shown and the wrapper is disabled, which blocks repeat submits. When loading ends, each of
     * the three is reversed.
     */
    private static void applyLoading(ChangePasswordStepTwoFragment fragment, boolean isLoading) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
        TextView textView = fragment.continueLabel;
        if (textView != null) {
            textView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            ProgressBar progressBar = fragment.progressSpinner;
            if (progressBar != null) {
                progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                RelativeLayout relativeLayout = fragment.continueButtonWrapper;
                if (relativeLayout != null) {
                    relativeLayout.setEnabled(!isLoading);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rlChangePasswordButtonWrapped");
                    throw null;
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pbLoginSpinner");
                throw null;
            }
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("tvContinueLabel");
            throw null;
        }
    }

}
