/*
 * Shows the settings and security screen: the saved user number, a masked mobile number, a row
 * that opens password change and a link that offers a call to change the mobile number.
 * onViewCreated finds the views, fills the labels and wires the two click handlers, which are
 * static helpers that take the fragment. The mobile number comes from the application's mobile
 * info, and when it is missing, an error text replaces it. Each tap logs a security interaction to
 * Analytics2, and onResume logs the screen view.
 */
package ie.calronia.ptsbandroid.features.quicklogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.nearform.ptsb.business24.BuildConfig;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.utils.SecurePreferences;
import ie.calronia.ptsbandroid.features.passwordchange.ui.activities.ChangePasswordActivity;
import ie.calronia.ptsbandroid.helpers.DialogLauncher;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.tracking.Analytics2;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

import java.util.EnumMap;
import java.util.Map;

public final class SettingsAndSecurityFragment extends PtsbBaseFragment {

    private ConstraintLayout containerPasswordChange;
    private TextView tvO24NumberLabel;
    private TextView tvPhoneNumberLabel;
    private TextView tvPhoneNumberChange;
    private final String userNumberKey = "userNumber";
    private final String encryptionKey = "SECURE_PREFERENCES_KEY_PLACEHOLDER";
    private final String preferencesName = "my-preferences";

    private String getSavedUserNumber() {
        // The user number is read from SecurePreferences under this name and key each time the
        // view is built. If nothing was stored, the label shows no number.
        SecurePreferences savedPrefs = new SecurePreferences(mActivity, preferencesName, encryptionKey, true);
        return savedPrefs.getString(userNumberKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_settings_security, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics2 analyticsManager = Analytics2.INSTANCE;
        FragmentActivity activity = requireActivity();
        analyticsManager.logScreenView(activity, Analytics2.ScreenName.SETTINGS_AND_SECURITY, Analytics2.ScreenClass.SECURITY);
    }

    private static void openChangePassword(SettingsAndSecurityFragment fragment, View view) {
        Map<Analytics2.Param, String> params = new EnumMap<>(Analytics2.Param.class);
        // The analytics event is sent before the password change activity starts, so it is logged
        // even if the user goes back straight away.
        params.put(Analytics2.Param.SELECT, fragment.getString(Analytics2.ButtonAction.RESET_CREATE_PASSWORD.getResId()));

        Analytics2.INSTANCE.logEvent(Analytics2.Interaction.SECURITY_INTERACTION, params);
        fragment.startActivity(new Intent(fragment.getActivity(), ChangePasswordActivity.class));
    }

    private static void showCallToChangeDialog(SettingsAndSecurityFragment fragment, View view) {
        // Which number the dialog offers depends on the build flavour: the business24 flavour uses
        // its own support number, and every other flavour uses the international one.
        final String phoneNumber = BuildConfig.FLAVOR.equals("business24") ?
                fragment.getString(R.string.forgot_password_dialog_phone_number_b24) :
                fragment.getString(R.string.phone_psd2_sca_o24_international);

        DialogLauncher.showDiallerDialog(
                fragment.mActivity.getSupportFragmentManager(),
                fragment.getString(R.string.settings_and_security_dialog_call_to_change_title),
                fragment.getString(R.string.settings_and_security_dialog_call_to_change_body),
                phoneNumber,
                null,
                null,
                fragment.tag
        );

        Map<Analytics2.Param, String> params = new EnumMap<>(Analytics2.Param.class);
        params.put(Analytics2.Param.SELECT, fragment.getString(Analytics2.ButtonAction.CALL_TO_CHANGE.getResId()));

        Analytics2.INSTANCE.logEvent(Analytics2.Interaction.SECURITY_INTERACTION, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        containerPasswordChange = view.findViewById(R.id.cl_change_password);
        containerPasswordChange.setOnClickListener(v -> openChangePassword(this, v));

        // Populate user number
        tvO24NumberLabel = view.findViewById(R.id.tv_settings_o24_number_label);
        tvO24NumberLabel.setText(getSavedUserNumber());

        // Populate phone number
        tvPhoneNumberLabel = view.findViewById(R.id.tv_settings_mobile_number_label);
        tvPhoneNumberChange = view.findViewById(R.id.tv_change_mobile_number);
        tvPhoneNumberChange.setOnClickListener(v -> showCallToChangeDialog(this, v));

        // Both the mobile info and its number must be present; otherwise the label shows the error
        // text in red and the change link is hidden.
        if (getPtsbActivity().getPtsbApplication().getMobileInfo() != null
            && getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber() != null) {

            final String mobileNumber = getPtsbActivity().getPtsbApplication().getMobileInfo().getMobileNumber();
            String maskedPhoneNumber = "";

            // Only the last four digits stay visible. For example, "0123456789" becomes
            // "XXXXXXXXX6789". A number shorter than six characters leaves the label empty.
            if (mobileNumber.length() >= 6){
                maskedPhoneNumber = "XXXXXXXXX" + mobileNumber.substring(mobileNumber.length() - 4);
            }

            tvPhoneNumberLabel.setText(maskedPhoneNumber);
        } else {
            tvPhoneNumberLabel.setText(getString(R.string.settings_and_security_mobile_number_unable_to_retrieve));
            tvPhoneNumberLabel.setTextColor(getResources().getColor(R.color.settings_security_error_red, requireContext().getTheme()));
            tvPhoneNumberChange.setVisibility(View.GONE);
        }

        // Setup toolbar
        ViewUtils.setActionBarTitle(mActivity.getSupportActionBar(),"Settings and Security");
    }
}
