/*
 * Shows a two-button confirmation dialog whose content travels in fragment arguments. Each static
 * factory packs title, message, button labels and a result code, plus optional analytics keys, a
 * cancelable flag or an icon flag, into a Bundle. On first creation onCreateDialog copies these
 * into @State fields, and on recreation it relies on those fields instead. The positive button
 * posts SelectableIndex with the result code and the negative one posts -1, so a subscriber tells
 * dialogs apart by code. Each button logs an analytics interaction only when its key is set.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import icepick.State;

import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.ui.fragments.PtsbActivityFragment;

public class ActionCancelDialog extends PtsbActivityFragment {
    @State String mTitle;
    @State String mMessage;
    @State String mActionButtonText;
    @State String mCancelButtonText;
    @State String mActionButtonAnalytics;
    @State String mCancelButtonAnalytics;
    @State boolean mCancelable;
    @State boolean mShowIcon = true;
    /**
     * The value the positive button reports; 0 when a factory's bundle lacks it.
     */
    @State int mResultCode = 0;


    /**
     * Posts first, then tracks; a null analytics key skips tracking.
     */
    private void onActionClicked(DialogInterface dialog, int which) {
        EventBus.getBus().post(new SelectableIndex(mResultCode));
        if (mActionButtonAnalytics != null) {
            AnalyticsTracker
                .getInstance()
                .trackInteraction(mActionButtonAnalytics, null);
        }
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        // -1 marks cancel; a dialog built with resultCode -1 would post the same value from both
        // buttons.
        EventBus.getBus().post(new SelectableIndex(-1));
        if (mCancelButtonAnalytics != null) {
            AnalyticsTracker
                .getInstance()
                .trackInteraction(mCancelButtonAnalytics, null);
        }
    }

    /**
     * Basic factory: no analytics keys, so neither button tracks; onCreateDialog's defaults make
     * it cancelable with the icon shown.
     */
    public static ActionCancelDialog newInstance(String title,
                                                 String message,
                                                 String actionButton,
                                                 String cancelButton, int resultCode) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putString("arg_action_button", actionButton);
        args.putString("arg_cancel_button", cancelButton);
        args.putInt("arg_resultcode", resultCode);

        ActionCancelDialog fragment = new ActionCancelDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance plus analytics keys; still cancelable and with the icon.
     */
    public static ActionCancelDialog newInstanceWithAnalytics(String title,
                                                              String message,
                                                              String actionButton,
                                                              String cancelButton, int resultCode,
                                                              String actionAnalytics,
                                                              String cancelAnalytics) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putString("arg_action_button", actionButton);
        args.putString("arg_cancel_button", cancelButton);
        args.putInt("arg_resultcode", resultCode);
        args.putString("arg_action_button_analytics", actionAnalytics);
        args.putString("arg_cancel_button_analytics", cancelAnalytics);

        ActionCancelDialog fragment = new ActionCancelDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the cancelable choice; the icon is still shown by default.
     */
    public static ActionCancelDialog newInstanceCancelable(String title,
                                                           String message,
                                                           String actionButton,
                                                           String cancelButton, int resultCode, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putString("arg_action_button", actionButton);
        args.putString("arg_cancel_button", cancelButton);
        args.putInt("arg_resultcode", resultCode);
        args.putBoolean("cancelable", cancelable);

        ActionCancelDialog fragment = new ActionCancelDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets both the cancelable and icon choices; no analytics keys are passed.
     */
    public static ActionCancelDialog newInstanceWithIcon(String title,
                                                         String message,
                                                         String actionButton,
                                                         String cancelButton,
                                                         int resultCode,
                                                         boolean cancelable,
                                                         boolean showIcon) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putString("arg_action_button", actionButton);
        args.putString("arg_cancel_button", cancelButton);
        args.putInt("arg_resultcode", resultCode);
        args.putBoolean("cancelable", cancelable);
        args.putBoolean("show_icon", showIcon);

        ActionCancelDialog fragment = new ActionCancelDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Pull data off bundle unless recreated
        if (getArguments() != null && savedInstanceState == null) {
            mTitle = getArguments().getString("arg_title");
            mMessage = getArguments().getString("arg_message");
            mActionButtonText = getArguments().getString("arg_action_button");
            mCancelButtonText = getArguments().getString("arg_cancel_button");
            // A missing key reads as 0.
            mResultCode = getArguments().getInt("arg_resultcode");
            // Only newInstanceWithAnalytics sets these keys; every other factory leaves both
            // fields null.
            mActionButtonAnalytics = getArguments().getString("arg_action_button_analytics");
            mCancelButtonAnalytics = getArguments().getString("arg_cancel_button_analytics");
            // Defaults to true, so factories that omit the key give a cancelable dialog. The
            // cancelable and show_icon keys are not removed below.
            mCancelable = getArguments().getBoolean("cancelable", true);
            mShowIcon = getArguments().getBoolean("show_icon", true);

            getArguments().remove("arg_title");
            getArguments().remove("arg_message");
            getArguments().remove("arg_action_button");
            getArguments().remove("arg_cancel_button");
            getArguments().remove("arg_resultcode");
            getArguments().remove("arg_action_button_analytics");
            getArguments().remove("arg_cancel_button_analytics");
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
            .setTitle(mTitle)
            .setMessage(mMessage)
            .setPositiveButton(mActionButtonText, (d, w) -> onActionClicked(d, w))
            .setNegativeButton(mCancelButtonText, (d, w) -> onCancelClicked(d, w));

        if(mShowIcon) {
            dialogBuilder.setIcon(R.drawable.ic_dialog_warning);
        }

        Dialog dialog = dialogBuilder.create();
        // The fragment flag governs back-press dismissal and the dialog flag governs outside taps;
        // both follow mCancelable.
        setCancelable(mCancelable);

        dialog.setCanceledOnTouchOutside(mCancelable);

        return dialog;

    }
    @Override
    public void onStart() {
        super.onStart();
        // The lookup can return null, in which case the title keeps its default line handling;
        // otherwise long titles are allowed to wrap.
        TextView titleView = (TextView) getDialog().findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
        }
    }
}
