/*
 * Runs the PPSN document verification step for term loan, credit card and overdraft applications.
 * It starts from an instant-verification fragment that gets the launching intent's extras. From
 * there the user picks a document in a picker dialog. The chosen file is converted (png/jpg/jpeg
 * re-encoded as JPEG, anything else copied to a temporary URI), validated, and handed to an upload
 * fragment. showDocumentPickerMenu must run before onUploadReady, because it records the document
 * key the upload fragment receives. When the upload reports back, onUploadSuccessResponse opens
 * the loan or credit decision screen for the verification type, flagged as success or failure.
 */
package ie.calronia.ptsbandroid.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;

import androidx.fragment.app.FragmentTransaction;

import com.nearform.ptsb.business24.R;

import app.api.services.PpsnDocumentApi;

import ie.calronia.ptsbandroid.base.utils.BitmapUriProvider;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationPpsnDecisionActivity;
import ie.calronia.ptsbandroid.ui.dialogs.PpsnDocumentPickerMenuFragment;
import ie.calronia.ptsbandroid.ui.fragments.PpsnVerificationAltFragment;
import ie.calronia.ptsbandroid.ui.fragments.PpsnVerificationInstantFragment;
import ie.calronia.ptsbandroid.ui.fragments.PpsnVerificationUploadFragment;

import java.io.FileNotFoundException;

public class PpsnVerificationActivity extends LoggedInRedirectActivity implements PpsnDocumentPickerMenuFragment.OnUploadReadyListener, PpsnVerificationUploadFragment.OnUploadSuccessListener {
    /**
     * One of the VERIFICATION_TYPE_* values read from the intent, defaulting to 0 (term loans)
     * when the extra is absent. It selects the upload type, the back behaviour and which decision
     * screen opens after the upload.
     */
    private int mVerificationType;
    /**
     * Decision code from the intent, forwarded to the credit decision screen. On a successful
     * credit card or overdraft upload, 5 is rewritten to 3 and 6 to 4 first.
     */
    private int mDecisionResult;
    private String mApplicationId;
    private Bundle mApplicationData;
    /**
     * Document key chosen by the caller of showDocumentPickerMenu and passed to the upload
     * fragment in onUploadReady. It is 0 until that method runs.
     */
    private int mDocumentKey;

    /**
     * Intent extra keys read in onLoggedInCreate; callers must use these to pass the application
     * details in.
     */
    public static final String EXTRA_APPLICATION_ID = "PpsnVerificationActivity.applicationId";
    public static final String EXTRA_DECISION_RESULT = "PpsnVerificationActivity.decisionResult";
    public static final String EXTRA_VERIFICATION_TYPE = "PpsnVerificationActivity.verificationType";

    public static final String EXTRA_APPLICATION_DATA = "PpsnVerificationActivity.applicationData";

    public static final int VERIFICATION_TYPE_TERM_LOANS = 0;
    public static final int VERIFICATION_TYPE_CREDIT_CARD = 1;
    public static final int VERIFICATION_TYPE_OVERDRAFT = 2;

    /**
     * Maps the verification type to the upload type given to the upload fragment, for example
     * overdraft (2) gives 2. Any value outside the three constants falls back to 0.
     */
    private int getUploadType() {
        switch (mVerificationType) {
            case VERIFICATION_TYPE_CREDIT_CARD:
                return 1;
            case VERIFICATION_TYPE_OVERDRAFT:
                return 2;
            case VERIFICATION_TYPE_TERM_LOANS:
            default:
                return 0;
        }
    }

    /**
     * Used when the camera permission is denied and shouldShowRequestPermissionRationale returns
     * false. The only way forward it offers is the system settings screen.
     */
    private void showPermissionDeniedDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.ppsn_verification_capture_permission_denied_alert_header);
        // The body string holds HTML, so it is passed through Html.fromHtml to render its markup
        // as formatting rather than as literal tags.
        builder.setMessage(Html.fromHtml(getString(R.string.ppsn_verification_capture_permission_denied_alert_body_html)));
        builder.setPositiveButton(R.string.ppsn_verification_capture_permission_denied_alert_option_open_settings, this::openSettings);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Negative action of the cancel-flow dialog in showErrorDialog. It leaves the verification
     * flow for the home screen instead of just closing the dialog.
     */
    private void navigateHomeOnCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
        PtsbBaseActivity.navigateToHomeScreen(PpsnVerificationActivity.this);
    }

    /**
     * Opens the device's general Settings screen rather than this app's own details page, so the
     * user has to find the permission from there.
     */
    private void openSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;

        // Looked up by the same tag used when onUploadReady adds the upload fragment; a different
        // tag would make this branch never match.
        PpsnVerificationUploadFragment uploadFragment = (PpsnVerificationUploadFragment) getSupportFragmentManager().findFragmentByTag("PpsnVerificationUploadFragment");
        if (uploadFragment != null && uploadFragment.isVisible()) {
            // A failed upload goes back one step if it can be retried and closes the screen if
            // not. An upload still in progress is cancelled before going back. handled is set in
            // this branch, so the base back handling does not run afterwards.
            handled = true;
            if (uploadFragment.getUploadFailed()) {
                if (uploadFragment.getCanRetry()) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
            } else {
                // The upload is cancelled before the pop, so the request is stopped before the
                // upload fragment leaves the back stack.
                PpsnDocumentApi.cancelUpload();
                getSupportFragmentManager().popBackStack();
            }
        }

        // The root fragment is found by its class name as tag. The upload branch above may already
        // have set handled, and this check still runs afterwards.
        PpsnVerificationInstantFragment rootFragment = (PpsnVerificationInstantFragment) getSupportFragmentManager().findFragmentByTag(PpsnVerificationInstantFragment.class.getName());
        if (rootFragment != null && rootFragment.isVisible()) {
            // For credit card and overdraft, the screen simply closes. For term loans it navigates
            // home, and because handled stays false there, the base back handling also runs after
            // that.
            if (mVerificationType != VERIFICATION_TYPE_TERM_LOANS) {
                handled = true;
                finish();
            } else {
                PtsbBaseActivity.navigateToHomeScreen(this);
            }
        }

        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {
        // The fragment is built each time but installed only on a fresh start. After recreation
        // the fragment manager restores the existing one.
        PpsnVerificationInstantFragment fragment = new PpsnVerificationInstantFragment();

        if (savedInstanceState == null) {
            fragment.setArguments(getIntent().getExtras());
            setInitialFragment(fragment);
        }

        setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        ViewUtils.setActionBarTitle(getSupportActionBar(), getResources().getString(R.string.ppsn_verification_title));

        // The fields are re-read from the launching intent on every creation, so they come back
        // after recreation without saved state. mDocumentKey is not part of this.
        if (getIntent().getExtras() != null) {
            mVerificationType = getIntent().getIntExtra(EXTRA_VERIFICATION_TYPE, 0);
            mApplicationId = getIntent().getStringExtra(EXTRA_APPLICATION_ID);
            mDecisionResult = getIntent().getIntExtra(EXTRA_DECISION_RESULT, 0);
            mApplicationData = getIntent().getBundleExtra(EXTRA_APPLICATION_DATA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PpsnDocumentPickerMenuFragment menuFragment = (PpsnDocumentPickerMenuFragment) getSupportFragmentManager().findFragmentByTag("ppsn_document_picker_menu_fragment_tag");

        switch (requestCode) {
            case 1976:
                // An empty grantResults array matches neither branch, so nothing happens and the
                // picker stays open.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (menuFragment != null) {
                        menuFragment.startCaptureActivity();
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // A true rationale means the user denied but can be asked again. The picker is
                    // dismissed and the alternative verification fragment replaces the body on the
                    // back stack, committed allowing state loss because this callback can arrive
                    // before the activity is resumed.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        menuFragment.dismissAllowingStateLoss();

                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.container_body, new PpsnVerificationAltFragment());
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    } else {
                        showPermissionDeniedDialog();
                    }
                }
        }
    }

    @Override
    public void onUploadReady(Uri imageUri) {
        // Starts as true and is cleared only on the non-image path. The upload fragment uses it to
        // tell an image from another document.
        boolean isImage = true;

        String mimeType = BitmapUriProvider.getMimeType(this, imageUri);
        Uri uploadUri = null;
        if (mimeType == null) {
            showErrorDialog(false);
            return;
        } else if (mimeType.contains("png") || mimeType.contains("jpg") || mimeType.contains("jpeg")) {
            Bitmap bitmapImage = BitmapUriProvider.decodeBitmap(this, imageUri);
            uploadUri = BitmapUriProvider.compressToUri(this, bitmapImage, Bitmap.CompressFormat.JPEG);
        } else {
            try {
                isImage = false;

                uploadUri = BitmapUriProvider.copyToTempUri(this, imageUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showErrorDialog(false);
                return;
            }
        }

        // Validation receives the original MIME type even when the content was re-encoded to JPEG.
        // A failure shows the invalid-file dialog and no upload fragment is added.
        boolean isValid = BitmapUriProvider.validateUpload(this, mimeType, uploadUri);

        if (!isValid) {
            showErrorDialog(false);
            return;
        }

        // The listener is set so that this activity receives onUploadSuccessResponse. The tag on
        // the replace below must stay in step with the lookup in onBackPressed.
        PpsnVerificationUploadFragment uploadFragment = PpsnVerificationUploadFragment.newInstance(isImage, mDocumentKey, uploadUri, getUploadType());
        uploadFragment.setUploadListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, uploadFragment, "PpsnVerificationUploadFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onUploadSuccessResponse(boolean isSuccessCode) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (isSuccessCode) {
            if (mVerificationType == VERIFICATION_TYPE_TERM_LOANS) {
                // For term loans, default preferences record that the flow has moved from
                // verification to decision, and the loan-approved flag is set to "Y". The stored
                // isBrokenFlow value is forwarded to the decision screen.
                preferences.edit().putBoolean("ppsnVerificationActivity", false).putBoolean("ppsnDecisionActivity", true).apply();
                getPtsbApplication().setLoanApprovedFlag("Y");

                boolean isBrokenFlow = preferences.getBoolean("isBrokenFlow", false);

                Intent intent = new Intent(this, LoanApplicationPpsnDecisionActivity.class);
                intent.putExtra("LoanApplicationPpsnDecisionActivity.isSuccessScreen", true);
                intent.putExtra("LoanApplicationPpsnDecisionActivity.isBrokenFlow", isBrokenFlow);
                startActivity(intent);
            } else if (mVerificationType == VERIFICATION_TYPE_CREDIT_CARD) {
                Intent intent = new Intent(this, CreditApplicationPpsnDecisionActivity.class);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.isSuccessScreen", true);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationId", mApplicationId);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationType", 1);

                // For example, a decision result of 5 is sent as 3 and 6 as 4, while any other
                // value passes unchanged. The field itself is overwritten, so later calls see the
                // mapped value.
                if (mDecisionResult == 5) {
                    mDecisionResult = 3;
                } else if (mDecisionResult == 6) {
                    mDecisionResult = 4;
                }

                intent.putExtra("CreditApplicationPpsnDecisionActivity.decisionResult", mDecisionResult);
                startActivity(intent);
            } else if (mVerificationType == VERIFICATION_TYPE_OVERDRAFT) {
                Intent intent = new Intent(this, CreditApplicationPpsnDecisionActivity.class);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.isSuccessScreen", true);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationId", mApplicationId);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationType", 2);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationData", mApplicationData);

                if (mDecisionResult == 5) {
                    mDecisionResult = 3;
                } else if (mDecisionResult == 6) {
                    mDecisionResult = 4;
                }

                intent.putExtra("CreditApplicationPpsnDecisionActivity.decisionResult", mDecisionResult);
                startActivity(intent);
            }
        } else {
            // The failure path forwards mDecisionResult without the 5/6 remapping done on success.
            if (mVerificationType == VERIFICATION_TYPE_TERM_LOANS) {
                Intent intent = new Intent(this, LoanApplicationPpsnDecisionActivity.class);
                intent.putExtra("LoanApplicationPpsnDecisionActivity.isSuccessScreen", false);
                startActivity(intent);
            } else if (mVerificationType == VERIFICATION_TYPE_CREDIT_CARD) {
                Intent intent = new Intent(this, CreditApplicationPpsnDecisionActivity.class);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.isSuccessScreen", false);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationId", mApplicationId);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationType", 1);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.decisionResult", mDecisionResult);
                startActivity(intent);
            } else if (mVerificationType == VERIFICATION_TYPE_OVERDRAFT) {
                Intent intent = new Intent(this, CreditApplicationPpsnDecisionActivity.class);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.isSuccessScreen", false);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationId", mApplicationId);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationType", 2);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.decisionResult", mDecisionResult);
                intent.putExtra("CreditApplicationPpsnDecisionActivity.applicationData", mApplicationData);
                startActivity(intent);
            }
        }
    }

    /**
     * Switches the toolbar home button between BACK and BLANK. Fragments can call it with false
     * while going back should not be offered, for example during an upload.
     */
    public void setBackAvailability(boolean isActive) {
        if (!isActive) {
            setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BLANK);
        } else {
            setupDrawerWithHomeButton(PtsbBaseActivity.HomeButtonState.BACK);
        }
    }

    public void showDocumentPickerMenu(int documentKey) {
        // Stored before the picker opens so that onUploadReady, reached through the picker's
        // listener, can pass it to the upload fragment.
        mDocumentKey = documentKey;

        PpsnDocumentPickerMenuFragment documentPicker = PpsnDocumentPickerMenuFragment.newInstance();
        // The tag is the one onRequestPermissionsResult uses to find this picker again after a
        // permission prompt.
        documentPicker.show(getSupportFragmentManager(), "ppsn_document_picker_menu_fragment_tag");
        documentPicker.setUploadListener(this);
    }

    /**
     * With true, it shows a confirm-leave dialog whose cancel option goes home and whose continue
     * option only dismisses. With false, it shows the invalid-file notice that onUploadReady uses
     * for every rejected file.
     */
    public void showErrorDialog(boolean cancelFlow) {
        Dialog dialog;

        if (cancelFlow) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.ppsn_verification_cancel_alert_header));
            builder.setMessage(getString(R.string.ppsn_verification_cancel_alert_body_v2));
            builder.setNegativeButton(getString(R.string.ppsn_verification_cancel_alert_option_cancel), this::navigateHomeOnCancel);
            builder.setPositiveButton(getString(R.string.ppsn_verification_cancel_alert_option_continue), (dialog1, which) -> dialog1.dismiss());
            dialog = builder.create();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.ppsn_verification_invalid_file_alert_header));
            builder.setMessage(getString(R.string.ppsn_verification_invalid_file_alert_body));
            builder.setPositiveButton(getString(R.string.ok), (dialog12, which) -> dialog12.dismiss());
            dialog = builder.create();
        }

        dialog.show();
    }
}
