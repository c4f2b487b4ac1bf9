package ie.calronia.ptsbandroid.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import icepick.Icepick;
import icepick.State;

import ie.calronia.ptsbandroid.events.SelectableIndex;

/**
 * An informational alert with one button. Pressing it posts mResultCode on the EventBus.
 */
public class InfoDialog extends DialogFragment {
    @State String mTitle;
    @State String mMessage;
    @State int mResultCode = 0;
    @State String mButtonText;
    @State boolean mCancelable;
    /**
     * This listener is not saved as state, so it is null after the fragment is recreated until set
     * again.
     */
    DialogInterface.OnDismissListener dismissListener;

    private void onButtonClicked(DialogInterface dialog, int which) {
        // The code is -1 when the dialog was built with newInstance.
        EventBus.getBus().post(new SelectableIndex(mResultCode));
    }

    /**
     * Create an instance of the dialog fragment.
     *
     * @param title The dialog's title.
     * @param message The dialog's message.
     */
    public static InfoDialog newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);

        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Create an instance of the dialog fragment, and customise the cancel button
     * text and the result code posted when it is pressed.
     *
     * @param title        The dialog's title.
     * @param message      The dialog's message.
     * @param cancelBtn    The dialog's cancellation button text.
     * @param resultCode   the result code posted when the button is pressed.
     * @param cancelable   Whether or not the dialog can be cancelled.
     */
    public static InfoDialog newInstanceWithButton(String title, String message,
                                                   String cancelBtn, int resultCode,
                                                   boolean cancelable) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putString("arg_cancel_button", cancelBtn);
        args.putInt("arg_resultcode", resultCode);
        args.putBoolean("cancelable", cancelable);

        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // State is restored first, so restored fields win over the arguments in the check below.
        Icepick.restoreInstanceState(this, savedInstanceState);

        if (null != getArguments() && null == mTitle && null == mMessage) {
            mTitle = getArguments().getString("arg_title");
            mMessage = getArguments().getString("arg_message");
            // Defaults: the button reads the ok string, the result code is -1, and the dialog is
            // cancellable. Only title and message are removed from the arguments.
            mButtonText = getArguments().getString("arg_cancel_button",
                    getString(R.string.ok));
            mResultCode = getArguments().getInt("arg_resultcode", -1);
            mCancelable = getArguments().getBoolean("cancelable", true);
            getArguments().remove("arg_title");
            getArguments().remove("arg_message");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.ic_info_alert);
        builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        builder.setPositiveButton(mButtonText, this::onButtonClicked);
        builder.setOnDismissListener(dismissListener);
        Dialog dialog = builder.create();
        setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);

        return dialog;
    }

    /**
     * The listener is called after the base class dismiss handling and receives the fragment's
     * current dialog.
     */
    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != dismissListener) {
            dismissListener.onDismiss(getDialog());
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override public void onStart() {
        super.onStart();

        TextView title =( TextView ) getDialog().findViewById(android.R.id.title);
        if(null != title) {
            title.setSingleLine(false);
        }
    }

    /**
     * Adds this dialog in a Fragment transaction that is committed allowing state loss;
     * a failing transaction is logged.
     *
     * @param fm {@link FragmentManager}
     * @param tag key
     */
    @Override public void show(FragmentManager fm, String tag) {
        // If the transaction throws IllegalStateException, it is logged and the dialog is not
        // shown.
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            timber.log.Timber.e(e, "Dialog transaction failed: %s", e.getMessage());
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
