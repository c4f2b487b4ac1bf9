/*
 * Shows one credit application document (SECCI, ECCI or sanction) in
 * CreditApplicationDocumentFragment, set up from the five extras that launchActivity writes. The
 * document type decides the right-hand action label kept in mMenuItemTitle. That label in turn
 * decides what back does: with the cancel label back toggles a cached confirmation dialog, and
 * with the done label it goes home. While resumed, the activity listens on the event bus for
 * RESULT_API_ERROR, and a granted permission request makes every document fragment save its PDF.
 */
package ie.calronia.ptsbandroid.ui.activities.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.ViewUtils;
import app.bus.EventBus;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.application.CreditApplicationDocumentFragment;

public class CreditApplicationDocumentActivity extends CreditBaseActivity {

    /**
     * An event carrying this index sends the user to the home screen from onIntResultEvent.
     */
    public static final int RESULT_API_ERROR = 159;

    /**
     * Extra keys shared by launchActivity and onLoggedInCreate; any Intent built elsewhere must
     * use these names.
     */
    public static final String ARG_APPLICATION_TYPE = "arg_app_type";
    public static final String ARG_APPLICATION_ID = "arg_app_id";
    public static final String ARG_APPLICATION_DATA = "arg_app_data";
    public static final String ARG_DECISION_RESULT = "arg_decision";
    public static final String ARG_DOCUMENT_TYPE = "arg_doc_type";


    /**
     * Document kinds passed through ARG_DOCUMENT_TYPE. Only DOCUMENT_TYPE_SANCTION changes this
     * screen, turning the cancel action into done.
     */
    public static final int DOCUMENT_TYPE_SECCI = 1;
    public static final int DOCUMENT_TYPE_SANCTION = 2;
    public static final int DOCUMENT_TYPE_ECCI = 3;

    /**
     * Created on the first showCancelDialog call and reused afterwards, so its texts are fixed by
     * mApplicationType at that moment.
     */
    private AlertDialog mCancelDialog;
    /**
     * String resource id of the right-hand action label. onBackPressed compares it with
     * R.string.cancel to choose between the dialog and going home.
     */
    private int mMenuItemTitle;

    private int mApplicationType;
    private Bundle mApplicationData;

    public static void launchActivity(Context context, String applicationId, int applicationType,
                                      Bundle applicationData, int resultCode, int documentType) {
        Intent intent = new Intent(context, CreditApplicationDocumentActivity.class);
        intent.putExtra(ARG_APPLICATION_ID, applicationId);
        intent.putExtra(ARG_APPLICATION_TYPE, applicationType);
        intent.putExtra(ARG_APPLICATION_DATA, applicationData);
        intent.putExtra(ARG_DECISION_RESULT, resultCode);
        intent.putExtra(ARG_DOCUMENT_TYPE, documentType);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Example: for a SECCI document the label is cancel, so a first back press shows the
        // dialog and a second, while it is showing, dismisses it. For a sanction document back
        // goes straight home.
        if (mMenuItemTitle == R.string.cancel) {
            if (mCancelDialog != null && mCancelDialog.isShowing()) {
                mCancelDialog.dismiss();
            }
            else {
                showCancelDialog();
            }
        }
        else {
            PtsbBaseActivity.navigateToHomeScreen(this);
        }
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        if (event.getIndex() == RESULT_API_ERROR) {
            PtsbBaseActivity.navigateToHomeScreen(this);
        }
    }

    @Override
    protected void onLoggedInCreate(Bundle savedInstanceState) {

        // A missing decision or document type extra reads as 0. A document type of 0 is not
        // SANCTION, so the cancel label is used.
        int decisionResult = getIntent().getExtras().getInt(ARG_DECISION_RESULT);
        int documentType = getIntent().getExtras().getInt(ARG_DOCUMENT_TYPE);
        mApplicationType = getIntent().getExtras().getInt(ARG_APPLICATION_TYPE);
        mApplicationData = getIntent().getExtras().getBundle(ARG_APPLICATION_DATA);

        String applicationId = getIntent().getExtras().getString(ARG_APPLICATION_ID);
        Fragment fragment = CreditApplicationDocumentFragment.newInstance(applicationId, mApplicationType, mApplicationData,
            decisionResult, documentType);

        if (savedInstanceState == null) {
            setInitialFragment(fragment);
        }

        ViewUtils.setActionBarTitle(getSupportActionBar(), getString(
                mApplicationType == 2 ?
                        R.string.overdraft_application_page_title :
                        R.string.credit_card_application_page_title));
        setupDrawerWithHomeButton(HomeButtonState.BLANK);

        // Starts as cancel and switches to done only for the sanction document. It must be set
        // before showAppCancel, and onBackPressed reuses it.
        mMenuItemTitle = R.string.cancel;
        if (documentType == DOCUMENT_TYPE_SANCTION)
            mMenuItemTitle = R.string.nav_right_done;
        showAppCancel(true, mMenuItemTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Every document fragment saves its PDF once the first permission
            // is granted. A denial or an empty result from an interrupted request does nothing.
            // Other codes go to the superclass.
            case REQUEST_CODE_ASK_PERMISSIONS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment instanceof CreditApplicationDocumentFragment) {
                            ((CreditApplicationDocumentFragment) fragment).savePdfAndNotify();
                        }
                    }
                }
                break;
            }
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so RESULT_API_ERROR events are handled
        // only while this screen is in front.
        EventBus.getBus().register(this);
    }

    /**
     * Used by the dialog's negative button: closes the dialog, then leaves for the home screen.
     */
    private void dismissAndExit(DialogInterface dialog, int which) {
        dialog.dismiss();
        PtsbBaseActivity.navigateToHomeScreen(this);
    }

    @Override
    public void showCancelDialog() {
        if (mCancelDialog == null) {
            // Type 2 uses the overdraft texts and any other type uses the credit card texts. The
            // negative button abandons the flow through dismissAndExit, while the positive button
            // only closes the dialog and stays on the document.
            mCancelDialog = new AlertDialog.Builder(this)
                    .setTitle(mApplicationType == 2 ?
                            R.string.overdraft_decision_cancel_message_title :
                            R.string.credit_card_decision_cancel_message_title)
                    .setMessage(mApplicationType == 2 ?
                            R.string.overdraft_decision_cancel_message_body :
                            R.string.credit_card_decision_cancel_message_body_2)
                    .setNegativeButton(mApplicationType == 2 ?
                            R.string.overdraft_decision_cancel_message_cancel_button :
                            R.string.credit_card_decision_cancel_message_cancel_button, (dialog, which) -> {
                        dismissAndExit(dialog, which);
                    })
                    .setPositiveButton(mApplicationType == 2 ?
                            R.string.overdraft_decision_cancel_message_continue_button :
                            R.string.credit_card_decision_cancel_message_continue_button, (dialog, which) -> dialog.dismiss())
                    .create();
        }
        mCancelDialog.show();
    }

    /**
     * Puts the download drawable in the toolbar's navigation slot, in place of whatever home icon
     * was set before.
     */
    public void showDownloadIcon() {
        mToolbar.setNavigationIcon(R.drawable.ic_file_download);
    }
}
