/*
 * Shows one account's list of e-statements and downloads a chosen statement as a PDF. The
 * arguments supply the list, the account name and the info text. Tapping a row goes through a
 * storage-permission check and a confirm dialog, and onDialogResult with 0 starts the download
 * under request code 623. A progress notification with id 123 stays up until onResponseEvent
 * writes the response body to a public download file and swaps in a success or failure
 * notification. On success a bottom sheet appears whose button reopens the saved file, and
 * mRequestingDownload blocks new selections until a response or error for 623 arrives.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.api.services.StatementService;

import icepick.State;

import ie.calronia.api.models.EStatementDetail;
import ie.calronia.api.models.events.ApiErrorResponseReceivedEvent;
import ie.calronia.api.models.events.NetworkErrorResponseReceivedEvent;
import ie.calronia.api.models.events.ResponseEvent;
import ie.calronia.ptsbandroid.adapters.EStatementsViewListAdapter;
import ie.calronia.ptsbandroid.base.utils.DownloadWriter;
import ie.calronia.ptsbandroid.base.utils.Logger;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.ui.activities.EStatementsViewEStatementsActivity;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EStatementsViewEStatementsFragment extends EventBusFragment implements EStatementsViewListAdapter.OnStatementClickListener {

    /**
     * Built in setupRecyclerView over mDataSet and notified after a successful download so the
     * viewed flag is redrawn.
     */
    private EStatementsViewListAdapter adapter;

    /**
     * mBottomSheetContainerShowing tracks whether the sheet is faded in. mRequestingDownload is
     * true from startDownload until the 623 response or error arrives.
     */
    @State
    boolean mBottomSheetContainerShowing = false,
            mRequestingDownload = false;
    /**
     * mRequestedFileName is set in startDownload and reused both to write the file and, later, to
     * find it again from the bottom-sheet button.
     */
    @State
    String mRequestedFileName, mInfoText;
    /**
     * The statement last tapped: startDownload downloads it and the success path marks it viewed.
     */
    @State
    EStatementDetail mSelectedDetail;
    @State
    public String mAccountName;
    /**
     * Replaced by the arguments' list on a fresh start, where it may become null, which
     * onViewCreated then handles.
     */
    @State
    public ArrayList<EStatementDetail> mDataSet = new ArrayList<>();
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.main_container)
    RelativeLayout mContainerMain;
    @BindView(R.id.empty_list_container)
    RelativeLayout mContainerEmptyList;
    @BindView(R.id.fragment_view_estatements_bottom_sheet_container)
    RelativeLayout mBottomSheetContainer;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.header_title)
    TextView mTvHeaderTitle;

    /**
     * Formats the statement period into the file name as day, short month name and year joined by
     * underscores, with UK month names.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MMM_yyyy", Locale.UK);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_estatements_view_estatements, container, false);
    }

    public static EStatementsViewEStatementsFragment newInstance() {
        return new EStatementsViewEStatementsFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read only on a fresh start, because after recreation the @State fields
        // hold these values instead.
        if (savedInstanceState == null && getArguments() != null) {
            mDataSet = getArguments().getParcelableArrayList(EStatementsViewEStatementsActivity.EXTRA_ESTATEMENTS_LIST);
            mAccountName = getArguments().getString(EStatementsViewEStatementsActivity.EXTRA_ACCOUNT_NAME);
            mInfoText = getArguments().getString(EStatementsViewEStatementsActivity.EXTRA_INFO_TEXT);
        }

        // getParcelableArrayList returns null when the key is absent, so this falls back to an
        // empty list before the adapter uses it.
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }

        /* Check if list empty, show empty container if so. */
        if (mDataSet.isEmpty()) {
            mContainerMain.setVisibility(View.GONE);
            mContainerEmptyList.setVisibility(View.VISIBLE);
        }

        // The header text comes from a format string resource, with the account name as its
        // argument.
        mTvHeaderTitle.setText(String.format(getString(R.string.estatements_header_view_estatements), mAccountName));

        Logger.debug(this, "mDataset: " + mDataSet);

        setupRecyclerView();
        // Restores the bottom sheet's visibility by alpha only, matching the fades in
        // onResponseEvent and onBottomSheetButtonClicked.
        mBottomSheetContainer.setAlpha(mBottomSheetContainerShowing ? 1.0f : 0.0f);

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Statements";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id must match the "Statements" id used by every notification builder
            // below.
            NotificationChannel channel = new NotificationChannel("Statements", name, importance);

            NotificationManager notificationManager = getActivity().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void setupRecyclerView() {
        // Passing this fragment as the listener routes row taps to onStatementSelected.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EStatementsViewListAdapter(mDataSet, this, mInfoText);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(false);
    }

    @Override
    protected void handleApiErrorResponse(final ApiErrorResponseReceivedEvent event) {
        // Tells the activity whether this error came from the download request; other request
        // codes pass false.
        getPtsbActivity().setKillOnNetworkError(event.getRequestCode() == 623);
        // A failed download ends the request, so another statement can be chosen.
        if (event.getRequestCode() == 623) {
            mRequestingDownload = false;
        }
        super.handleApiErrorResponse(event);
    }

    @Override
    protected void handleNetworkErrorResponse(NetworkErrorResponseReceivedEvent event) {
        // Network failures on the download also release the lock, as API errors do above.
        if (event.getRequestCode() == 623) {
            mRequestingDownload = false;
        }
        super.handleNetworkErrorResponse(event);
    }

    @Override
    public void onStatementSelected(EStatementDetail detail) {
        // Taps are ignored while a download is in flight, before any analytics is sent, so only
        // one statement downloads at a time.
        if(mRequestingDownload){
            return;
        }
        AnalyticsTracker.getInstance().trackInteraction(
                getString(R.string.analytics_button_estatements_shareordownload),
                getString(R.string.analytics_placement_centre));


        // The choice is stored before the permission check, so it is kept even when the method
        // returns early without showing the dialog.
        mSelectedDetail = detail;
        if(!getPtsbActivity().hasStoragePermission(2)) {
            return;
        }
        showDownloadConfirmDialog();
    }

    private void startDownload(){
        mRequestingDownload = true;
        // Takes the last four characters of the account name for the file name, e.g. "Savings
        // 12345678" gives "5678".
        final String accountSuffix = mAccountName.substring(mAccountName.length() - 4, mAccountName.length());
        // Without a current period, the literal no_date takes the place of the formatted date in
        // the file name.
        mRequestedFileName = String.format(getString(R.string.estatements_view_pdf_filename), accountSuffix, mSelectedDetail.getCurrentPeriod() != null
                ?  dateFormat.format(mSelectedDetail.getCurrentPeriod())
                : "no_date");
        Toast.makeText(getContext(), getString(R.string.csv_download_toast_alert), Toast.LENGTH_SHORT).show();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());
        // setProgress(0, 0, true) shows an indeterminate bar. Id 123 lets the response handler
        // cancel or replace this notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Statements")
                .setContentTitle(getString(R.string.estatements_view_pdf_download_notificiation_title))
                .setContentText(getString(R.string.estatements_view_pdf_download_notificiation_body))
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(getContext(), R.color.primary))
                .setProgress(0, 0, true);

        Notification notification = builder.build();
        notificationManager.notify(123, notification);

        // Code 623 tags the request, so onResponseEvent and both error handlers act only on this
        // download's outcome.
        StatementService.downloadEStatement(
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_account)),
                AnalyticsTracker.getInstance().prefixSource(getString(R.string.analytics_estatements_pdf)),
                mSelectedDetail,
                623);

        // Made visible once the request is sent; onResponseEvent sets it back to INVISIBLE.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void onBottomSheetButtonClicked() {
        // Removes the success notification before the file is opened from here.
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(123);
        // A new writer pointed at the same file name as the save gives that file's Uri again.
        DownloadWriter downloadWriter = DownloadWriter.create(getContext());
        downloadWriter.setPublicDownloadFile(mRequestedFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(downloadWriter.getUri(), "application/pdf");
        // The read grant lets the viewer app open the Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The Uri is already on the intent, so the writer can be released before launching.
        downloadWriter.release();
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            InfoDialog infoDialog = InfoDialog.newInstanceWithButton(
                    getString(R.string.csv_app_missing_dialog_title),
                    getString(R.string.pdf_app_missing_dialog_message),
                    getString(R.string.ok), -1, true);
            infoDialog.show(getActivity().getSupportFragmentManager(), "TAG_INFO_DIALOG");
        } catch (Exception e){
            Logger.error(this, e.getMessage(), e);
        }
        // The sheet fades out whatever the launch outcome.
        mBottomSheetContainer.animate().alpha(0.0f).setDuration(500L).start();
        mBottomSheetContainerShowing = false;
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex i) {
        // Only index 2 triggers the write-storage permission request, the same value passed to
        // hasStoragePermission in onStatementSelected.
        if (i.getIndex() == 2) {
            getPtsbActivity().requestWriteStoragePermission();
        }
    }

    @Subscribe
    public void onResponseEvent(final ResponseEvent event) {
        // Only the download's response is handled; responses with other request codes are ignored
        // here.
        if(event.getRequestCode() == 623) {
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Clears the progress notification, and id 123 is then reused for the result
            // notification.
            manager.cancel(123);

            try {
                Uri uri = saveStreamAsPdf(event.getResponse().byteStream());
                // A null Uri means no file name was set. It is turned into an IOException so the
                // failure branch below runs.
                if(uri == null) {
                    throw new IOException();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NO_HISTORY keeps the viewer out of the activity history once it is left.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FLAG_IMMUTABLE stops the intent inside the PendingIntent from being changed by
                // whoever fires it.
                PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Statements")
                        .setContentTitle(getString(R.string.estatements_view_pdf_download_notificiation_title))
                        .setContentText(getString(R.string.estatements_view_pdf_download_success_notificiation_body))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(getContext(), R.color.primary))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

                Notification notification = builder.build();
                manager.notify(123, notification);

                // Reveals the bottom sheet, whose button opens the saved file.
                mBottomSheetContainer.animate().alpha(1.0f).setDuration(500L).start();
                mBottomSheetContainerShowing = true;
                // Marks the statement viewed and redraws the whole list so its row reflects the
                // change.
                mSelectedDetail.setHasBeenViewed(true);
                adapter.notifyDataSetChanged();
                AnalyticsTracker.getInstance()
                        .trackPageView(
                                getString(R.string.analytics_estatements_pdf),
                                getString(R.string.analytics_section_account),
                                getString(R.string.analytics_contenttype_registration),
                                getString(R.string.analytics_categorylevel1_estatements_registration));
            } catch (IOException e) {
                // Any IOException from reading, writing or the null-Uri check lands here. A
                // failure notification replaces the progress one, and a toast repeats the message.
                e.printStackTrace();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "Statements")
                        .setContentTitle(getString(R.string.estatements_view_pdf_download_notificiation_title))
                        .setContentText(getString(R.string.estatements_view_pdf_download_failed_notificiation_body))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(getContext(), R.color.primary))
                        .setAutoCancel(true);

                Notification notification = builder.build();
                manager.notify(123, notification);

                Toast.makeText(getContext(), getString(R.string.estatements_view_pdf_download_failed_notificiation_body), Toast.LENGTH_SHORT).show();
            }
            // Runs after success and after an IOException alike, releasing the lock and hiding the
            // progress bar.
            mRequestingDownload = false;
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Copies the whole response stream into a public download file named mRequestedFileName and
     * returns the writer's Uri for it.
     */
    private Uri saveStreamAsPdf(InputStream inputStream) throws IOException {
        // With no file name, the stream is closed and null is returned, which the caller treats as
        // a failure.
        if(mRequestedFileName == null || mRequestedFileName.isEmpty()) {
            inputStream.close();
            return null;
        }

        DownloadWriter downloadWriter = DownloadWriter.create(getContext());
        try {
            downloadWriter.setPublicDownloadFile(mRequestedFileName);
            OutputStream outputStream = downloadWriter.openOutputStream("application/pdf");

            try {
                // The buffer holds 1 MiB (1,048,576 bytes). Each pass writes only bytesRead bytes,
                // so the final partial chunk is written exactly.
                byte[] downloadedBytes = new byte[1024 * 1024];
                int bytesRead;

                while ((bytesRead = inputStream.read(downloadedBytes)) != -1) {
                    outputStream.write(downloadedBytes, 0, bytesRead);
                }
            } finally {
                // Output is closed even if a read or write throws, and before the Uri is fetched.
                outputStream.close();
            }

            Uri uri = downloadWriter.getUri();
            return uri;
        } finally {
            inputStream.close();
            downloadWriter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the account statements page view each time the fragment resumes.
        AnalyticsTracker
                .getInstance()
                .trackPageView(
                        getString(R.string.analytics_estatements_account),
                        getString(R.string.analytics_section_account),
                        getString(R.string.analytics_contenttype_registration),
                        getString(R.string.analytics_categorylevel1_estatements_registration));
    }

    public void showDownloadConfirmDialog(){
        // This is the confirmation step between tapping a statement and startDownload.
        ActionCancelDialog infoDialog = ActionCancelDialog.newInstance(
                getString(R.string.inactivity_alert_title),
                getString(R.string.estatements_view_pdf_message),
                getString(R.string.ok),
                getString(R.string.cancel),
                0);
        infoDialog.show(getActivity().getSupportFragmentManager(), "info_dialog");
    }

    public void onDialogResult(int which){
        // Only result 0 starts the download; any other value leaves mSelectedDetail set and does
        // nothing else.
        if(which == 0) {
            Logger.debug(this, "Result ok");
            startDownload();
        }
    }
}
