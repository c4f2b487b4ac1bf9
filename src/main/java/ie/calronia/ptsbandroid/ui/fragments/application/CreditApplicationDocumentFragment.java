/*
 * Shows a credit application document as a PDF after polling the service until the document is
 * ready, then lets the user continue, go home, cancel, or save the PDF to public downloads with a
 * notification. onViewCreated reads the arguments, sends the first request and derives a behaviour
 * code from the document type and decision result. That code drives the button label, progress
 * text, click target, cancel handling and toolbar changes. Results arrive through Otto
 * subscriptions: a not-ready validation error schedules another request, while a document event
 * decodes the Base64 content into a cache file for the viewer. The decoded bytes in pdfBytes
 * double as the document-loaded flag for cancel and back handling.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.CreditCardApplicationService;

import icepick.State;

import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.DocumentEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.ptsbandroid.base.utils.DownloadWriter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.base.view.PtsbPdfViewer;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.toggle.ToggleState;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationDocumentActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditApplicationNextStepsActivity;
import ie.calronia.ptsbandroid.ui.activities.application.CreditBaseActivity;
import ie.calronia.ptsbandroid.ui.activities.application.OverdraftApplyActivity;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CreditApplicationDocumentFragment extends CreditApplicationBaseFragment {

    /**
     * Code shared by hasStoragePermission and the SelectableIndex event, so a permission prompt
     * and its follow-up can be matched to the PDF download.
     */
    private static final int PERMISSION_FOR_PDF_DOWNLOAD = 3;
    /**
     * Polling stops once more than this many milliseconds have passed since startPolling recorded
     * mPollingStartTime; POLL_INTERVAL is also in milliseconds.
     */
    private static final long REQUEST_TIMEOUT = 60000;
    private static final long POLL_INTERVAL = 10000;

    /**
     * Behaviour codes are chosen once in onViewCreated; a decision result outside 2 to 8 leaves
     * BEHAVIOUR_UNDEFINED, which gets the done label and sends the button to the home screen.
     */
    private static final int BEHAVIOUR_UNDEFINED = 0;
    private static final int BEHAVIOUR_CONTINUE = 1;
    private static final int BEHAVIOUR_CANCEL_CONTINUE = 2;
    private static final int BEHAVIOUR_CANCEL_ONLY = 3;
    private static final int BEHAVIOUR_CONTINUE_CANCEL = 4;
    private static final int BEHAVIOUR_SANCTION_LETTER = 5;
    private static final int BEHAVIOUR_CONTINUE_OVERDRAFT = 6;

    @State int mBehaviourConfig;

    @State int mDecisionResult;
    @State int mDocumentType;
    @BindView(R.id.credit_card_button_ok) View mBtnOk;
    @BindView(R.id.credit_card_button_text) TextView mBtnText;
    @BindView(R.id.v_secci) PtsbPdfViewer mSecciViewer;
    @BindView(R.id.progress_message) TextView mTvProgressMessage;
    @State String mApplicationId;
    @State String mPdfFilename;
    /**
     * Wall-clock time of the latest startPolling call; the API error handler measures elapsed
     * polling time from it.
     */
    @State long mPollingStartTime;

    /**
     * Cache copy of the decoded PDF, given to the viewer and deleted in onDestroy; null until a
     * document with content arrives.
     */
    File pdfFile;
    /**
     * Decoded document bytes; null until onDocumentEvent receives content. Once set, the back item
     * shows its confirmation dialog, and cancel goes straight home for cancel-only and
     * continue-cancel.
     */
    private byte[] pdfBytes;

    public CreditApplicationDocumentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_credit_card_document, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These keys must match the ones newInstance writes.
        mApplicationId = getArguments().getString("arg_app_id");
        mApplicationType = getArguments().getInt("arg_app_type");
        mDecisionResult = getArguments().getInt("arg_decision");
        mDocumentType = getArguments().getInt("arg_doc_type");
        mApplicationData = getArguments().getBundle("arg_app_data");

        // The first document request goes out before the behaviour code and labels are set; its
        // result comes back later through the bus handlers.
        startPolling();

        mBehaviourConfig = BEHAVIOUR_UNDEFINED;
        // Document type 2 selects the sanction-letter behaviour whatever the decision. Otherwise
        // the decision result picks it: decision 3 on an overdraft application gives
        // BEHAVIOUR_CONTINUE_OVERDRAFT, and on any other type it gives BEHAVIOUR_CONTINUE.
        if (mDocumentType == 2) {
            mBehaviourConfig = BEHAVIOUR_SANCTION_LETTER;
        } else {
            switch (mDecisionResult) {
                case 2:
                    mBehaviourConfig = BEHAVIOUR_CONTINUE_CANCEL;
                    break;
                case 3:
                    if (mApplicationType == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
                        mBehaviourConfig = BEHAVIOUR_CONTINUE_OVERDRAFT;
                    } else {
                        mBehaviourConfig = BEHAVIOUR_CONTINUE;
                    }
                    break;
                case 4:
                    mBehaviourConfig = BEHAVIOUR_CANCEL_CONTINUE;
                    break;
                case 5:
                    mBehaviourConfig = BEHAVIOUR_CANCEL_CONTINUE;
                    break;
                case 6:
                    mBehaviourConfig = BEHAVIOUR_CANCEL_CONTINUE;
                    break;
                case 7:
                    mBehaviourConfig = BEHAVIOUR_CANCEL_ONLY;
                    break;
                case 8:
                    mBehaviourConfig = BEHAVIOUR_CANCEL_ONLY;
                    break;
            }
        }

        // Only the three behaviours that lead onward get the continue label; sanction letter,
        // cancel-only, continue-cancel and undefined get done.
        if (mBehaviourConfig == BEHAVIOUR_CONTINUE || mBehaviourConfig == BEHAVIOUR_CONTINUE_OVERDRAFT || mBehaviourConfig == BEHAVIOUR_CANCEL_CONTINUE) {
            mBtnText.setText(R.string.credit_card_secci_continue);
        } else {
            mBtnText.setText(R.string.credit_card_secci_done);
        }

        // The wait message depends first on the sanction-letter behaviour, then on the application
        // type.
        if (mBehaviourConfig == BEHAVIOUR_SANCTION_LETTER) {
            mTvProgressMessage.setText(R.string.credit_card_sanction_letter_wait_message);
        } else if (mApplicationType == CreditBaseActivity.APPLICATION_TYPE_OVERDRAFT) {
            mTvProgressMessage.setText(R.string.overdraft_ecci_wait_message);
        } else {
            mTvProgressMessage.setText(R.string.credit_card_secci_wait_message);
        }
    }

    /**
     * Shows progress and resets the polling clock before the request, so the timeout in
     * onApiErrorResponseReceivedEvent counts from this call.
     */
    private void startPolling() {
        setProgressShowing(true);
        mPollingStartTime = System.currentTimeMillis();
        requestDocument();
    }

    @OnClick(R.id.credit_card_button_ok)
    public void onClick() {
        // Cancel-continue and continue open next steps with the application id, type, decision and
        // data. Continue-overdraft opens the overdraft apply screen with its own extra keys. Every
        // other behaviour, including continue-cancel, returns to the home screen.
        if (mBehaviourConfig == BEHAVIOUR_CANCEL_CONTINUE || mBehaviourConfig == BEHAVIOUR_CONTINUE) {
            Intent intent = new Intent(getActivity(), CreditApplicationNextStepsActivity.class);
            intent.putExtra("CreditCardNextSteps.applicationId", mApplicationId);
            intent.putExtra("CreditCardNextSteps.applicationType", getApplicationType());
            intent.putExtra("CreditCardNextStepsActivity.decisionResult", mDecisionResult);
            intent.putExtra("extra_application_data", mApplicationData);
            startActivity(intent);
        } else if (mBehaviourConfig == BEHAVIOUR_CONTINUE_OVERDRAFT) {
            Intent intent = new Intent(getActivity(), OverdraftApplyActivity.class);
            intent.putExtra("extra_applicationId", mApplicationId);
            intent.putExtra("extra_decisionResult", mDecisionResult);
            intent.putExtra("extra_application_data", mApplicationData);
            startActivity(intent);
        } else {
            PtsbBaseActivity.navigateToHomeScreen(getActivity());
        }
    }

    @Override
    protected void handleNetworkErrorResponse(NetworkErrorResponseReceivedEvent networkErrorResponseReceivedEvent) {
        // The already-handled flag lets only the first handler that sees the event show the error
        // dialog.
        if (!networkErrorResponseReceivedEvent.isAlreadyHandled()) {
            networkErrorResponseReceivedEvent.setAlreadyHandled(true);
            AlertErrorDialog dialog = AlertErrorDialog.newInstanceWithCodeCancelable(AlertErrorDialog.IconType.ALERT, getString(R.string.network_connection_error_title), getString(R.string.network_connection_error_message), 0x9f, false);
            dialog.show(getPtsbActivity().getSupportFragmentManager(), "error_dialog");
        }
    }

    @Subscribe
    public void onApiErrorResponseReceivedEvent(ApiErrorResponseReceivedEvent apiErrorResponseReceivedEvent) {
        ErrorData errorData = apiErrorResponseReceivedEvent.getErrorData();
        // 7405: the document is not ready yet, so poll again until the timeout elapses
        if (errorData != null && apiErrorResponseReceivedEvent.getErrorData().containsValidationError(7405)) {
            // Worked example: at a timeElapsed of 61000 the 60000 timeout is exceeded, so progress
            // hides and the event stays unhandled. At 3000, nextDelay is 7000. At 12000, nextDelay
            // is -2000, which is clamped to 0 so the next request is posted at once.
            int timeElapsed = (int) (System.currentTimeMillis() - mPollingStartTime);
            if (timeElapsed > REQUEST_TIMEOUT) {
                setProgressShowing(false);
            } else {
                // Marked handled so subscribers that check the flag skip this expected not-ready
                // error.
                apiErrorResponseReceivedEvent.setAlreadyHandled(true);

                int nextDelay = (int) (POLL_INTERVAL - timeElapsed);

                if (nextDelay < 0) {
                    nextDelay = 0;
                }
                // Posting to the view's handler runs the next request on the main thread after the
                // delay.
                getView().postDelayed(pollRunnable, nextDelay);
            }
        } else {
            // Any other error, including one with no error data, ends the wait with progress
            // hidden.
            setProgressShowing(false);
        }
    }

    /**
     * Kept in a field so each retry posts the same runnable, which calls requestDocument again.
     */
    Runnable pollRunnable = () -> requestDocument();

    private void requestDocument() {
        // Request code 2 tags this call; onDocumentEvent ignores document events with any other
        // code.
        CreditCardApplicationService.requestDocument("MP-not-set", "MP-not-set", mApplicationId, mDocumentType, 2);
    }

    @Subscribe
    public void onDocumentEvent(DocumentEvent documentEvent) {
        if (documentEvent.getRequestCode() == 2) {
            setProgressShowing(false);
            // The server-provided document name becomes both the cache file name and, later, the
            // public download name.
            mPdfFilename = documentEvent.getDocumentResponse().getDocumentName();
            if (documentEvent.getDocumentResponse().getContent() != null) {
                // Content arrives as Base64 text and is decoded with default flags into raw PDF
                // bytes.
                pdfBytes = Base64.decode(documentEvent.getDocumentResponse().getContent(), Base64.DEFAULT);
                pdfFile = new File(this.getContext().getCacheDir(), mPdfFilename);
                // Any leftover file with the same name is removed before the new bytes are
                // written.
                if (pdfFile.exists()) {
                    pdfFile.delete();
                }
                try (FileOutputStream fileOutputStream = new FileOutputStream(pdfFile)) {
                    fileOutputStream.write(pdfBytes);
                    fileOutputStream.close();
                    // The viewer gets the file only after the write succeeds. On an IOException
                    // the stack trace is printed and nothing is shown, while pdfBytes stays set.
                    showDocument();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // With no content nothing is shown, and pdfBytes keeps its previous value, which
                // is null on a first response.
                Logger.e("PTSB", "Pdf Content is null!");
            }
        }
    }


    @Subscribe
    public void onCancelEventReceived(ToggleState event) {
        // A disabled toggle signals a cancel request; setting it back to enabled makes this
        // handler act on it only once.
        if (!event.isEnabled()) {
            event.setEnabled(true);
            // Sanction letters always go home. Cancel-only and continue-cancel go home only once
            // the document has loaded, which matches the done label that showDocument sets. Every
            // other case asks the host activity for its cancel dialog.
            if (mBehaviourConfig == BEHAVIOUR_SANCTION_LETTER
                    || ((mBehaviourConfig == BEHAVIOUR_CANCEL_ONLY || mBehaviourConfig == BEHAVIOUR_CONTINUE_CANCEL) && pdfBytes != null)) {
                PtsbBaseActivity.navigateToHomeScreen(getActivity());
            } else {
                // The cast assumes the host is a CreditApplicationDocumentActivity; a detached
                // fragment gets null here and does nothing.
                CreditApplicationDocumentActivity activity = (CreditApplicationDocumentActivity) getActivity();
                if (activity != null) {
                    activity.showCancelDialog();
                }
            }
        }
    }


    /**
     * Builds the fragment with the argument keys that onViewCreated reads; the application data
     * bundle is passed on to the next screen.
     */
    public static CreditApplicationDocumentFragment newInstance(String appId, int applicationType, Bundle applicationData, int decisionResult, int documentType) {

        Bundle args = new Bundle();
        args.putString("arg_app_id", appId);
        args.putInt("arg_app_type", applicationType);
        args.putBundle("arg_app_data", applicationData);
        args.putInt("arg_decision", decisionResult);
        args.putInt("arg_doc_type", documentType);
        CreditApplicationDocumentFragment fragment = new CreditApplicationDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that menu selections, including the home item, reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is always consumed. Only when a document has loaded does it ask for
        // confirmation, and confirming saves the PDF through the permission check.
        if (item.getItemId() == android.R.id.home) {
            if (pdfBytes != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setPositiveButton(getText(R.string.ok), this::onLeaveConfirmed)
                        .setNegativeButton(getText(R.string.cancel), (importentDialog, which) -> importentDialog.dismiss())
                        .setTitle(getString(R.string.loan_application_download_alert_title))
                        .setMessage(getString(R.string.loan_application_download_alert_message));
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onLeaveConfirmed(DialogInterface dialog, int which) {
        getPdfFileIfPermitted();
    }

    @Override
    public void onDestroy() {
        // The renderer is closed before its cache file is deleted.
        if (mSecciViewer != null) {
            mSecciViewer.closeRenderer();
        }
        if (pdfFile != null) {
            pdfFile.delete();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex event) {
        // Only the index matching PERMISSION_FOR_PDF_DOWNLOAD triggers the write-storage
        // permission request.
        if (event.getIndex() == PERMISSION_FOR_PDF_DOWNLOAD) {
            getPtsbActivity().requestWriteStoragePermission();
        }
    }

    private void showDocument() {
        CreditApplicationDocumentActivity activity = (CreditApplicationDocumentActivity) getActivity();
        if (activity != null) {
            // Once a document is showing, the host shows its download icon. For cancel-only and
            // continue-cancel, the right navigation item is relabelled done, matching the
            // direct-home path in onCancelEventReceived.
            activity.showDownloadIcon();
            if (mBehaviourConfig == BEHAVIOUR_CANCEL_ONLY || mBehaviourConfig == BEHAVIOUR_CONTINUE_CANCEL) {
                activity.changeAppCancel(R.string.nav_right_done);
            }
        }
        mSecciViewer.setPdfFile(pdfFile);
    }

    /**
     * Writes pdfBytes under mPdfFilename to public downloads through DownloadWriter. It then posts
     * a notification whose tap opens the saved file in a PDF viewer with read permission granted.
     * It returns null on every path, an IOException skips the notification without a message, and
     * the writer is released in finally either way.
     */
    public File savePdfAndNotify() {
        DownloadWriter writer = DownloadWriter.create(getContext());
        try {
            writer.setPublicDownloadFile(mPdfFilename);
            OutputStream fileOutputStream = writer.openOutputStream("application/pdf");
            fileOutputStream.write(pdfBytes);

            fileOutputStream.flush();
            fileOutputStream.close();

            Intent theIntent = new Intent(Intent.ACTION_VIEW);
            theIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            theIntent.setDataAndType(writer.getUri(), "application/pdf");
            // FLAG_IMMUTABLE stops whoever fires the pending intent from altering the wrapped view
            // intent.
            PendingIntent pending = PendingIntent.getActivity(getContext(), 0, theIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());

            // Notification channels exist from Android 8.0; creating a channel with an existing id
            // keeps the existing channel, so this can run on each save.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "Documents";
                String channelName = "Documents";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                NotificationManager manager = getActivity().getSystemService(NotificationManager.class);
                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Documents");
            builder.setContentText(getString(R.string.loan_application_download_success));
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(ContextCompat.getColor(getContext(), R.color.primary));
            builder.setContentIntent(pending);
            builder.setAutoCancel(true);
            // A fixed notification id means a later save replaces the earlier notification instead
            // of adding another.
            notificationManager.notify(0x1c1f, builder.build());
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns null without saving when the activity reports no storage permission for this request
     * code; otherwise saves and returns the result of savePdfAndNotify.
     */
    private File getPdfFileIfPermitted() {
        if (!getPtsbActivity().hasStoragePermission(PERMISSION_FOR_PDF_DOWNLOAD)) {
            return null;
        }
        return savePdfAndNotify();
    }

}
