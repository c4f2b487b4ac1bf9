/*
 * Shows a single-button alert or error dialog whose content travels in fragment arguments. The
 * static factories pack an icon type, title, message, optional button label, result code and
 * cancelable flag. On first creation onCreateDialog reads these into @State fields and falls back
 * to unknown-error strings for a missing title or message. It then picks the icon and default
 * button label by IconType. Closing the dialog by its button or by cancelling posts
 * SelectableIndex with the result code. A static isShowing flag, raised in show and cleared in
 * onDismiss, makes show do nothing while another instance is up.
 */
package ie.calronia.ptsbandroid.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import icepick.State;

import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.api.models.responses.ValidationError;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.fragments.PtsbActivityFragment;

import java.util.List;

public class AlertErrorDialog extends PtsbActivityFragment {

    /**
     * Static, so shared by every instance in the process; only the show override below raises it.
     */
    private static boolean isShowing;//so only one instance on this dialog can be open at a given time.

    @State AlertErrorDialog.IconType mIcon;
    @State String mTitle;
    @State String mMessage;
    @State String mActionButtonText;
    @State int mResultCode = 0;
    @State boolean mCancelable;

    /**
     * A cancel reports the same mResultCode as the button, so subscribers cannot tell the two
     * apart.
     */
    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        EventBus.getBus().post(new SelectableIndex(mResultCode));
    }

    private void onPositiveClicked(DialogInterface dialog, int whichButton) {
        EventBus.getBus().post(new SelectableIndex(mResultCode));
    }

    /**
     * A null error leaves title and message unset, and the unknown-error strings are used. A
     * non-null error without validation errors leaves the message unset. Only the
     * first message is shown.
     */
    public static AlertErrorDialog newInstanceFromError(IconType icon,
                                                        ErrorData error, int resultCode) {
        Bundle args = new Bundle();
        args.putSerializable("arg_icon", icon);

        if (null != error) {
            args.putString("arg_title", error.getHeaderTitle());

            //show only first validation error
            List<ValidationError> errors = error.getValidationErrors();
            if (errors != null && !errors.isEmpty()) {
                args.putString("arg_message", errors.get(0).getMessage());
            }
        }

        args.putInt("arg_resultcode", resultCode);

        AlertErrorDialog fragment = new AlertErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstanceFromError but also stores the cancelable choice.
     */
    public static AlertErrorDialog newInstanceFromErrorCancelable(IconType icon,
                                                                  ErrorData error,
                                                                  int resultCode, boolean cancelable) {
        Bundle args = new Bundle();
        args.putSerializable("arg_icon", icon);

        if (null != error) {
            args.putString("arg_title", error.getHeaderTitle());

            //show only first validation error
            List<ValidationError> errors = error.getValidationErrors();
            if (errors != null && !errors.isEmpty()) {
                args.putString("arg_message", errors.get(0).getMessage());
            }
        }

        args.putBoolean("cancelable", cancelable);

        args.putInt("arg_resultcode", resultCode);

        AlertErrorDialog fragment = new AlertErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no result code, so onCreateDialog reads the default -1 and the dialog stays
     * cancelable.
     */
    public static AlertErrorDialog newInstance(IconType icon, String title,
                                               String message) {
        Bundle args = new Bundle();
        args.putSerializable("arg_icon", icon);
        args.putString("arg_title", title);
        args.putString("arg_message", message);

        AlertErrorDialog fragment = new AlertErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like newInstance but with an explicit result code; cancelable still defaults to true.
     */
    public static AlertErrorDialog newInstanceWithCode(IconType icon,
                                                       String title, String message, int resultCode) {
        Bundle args = new Bundle();
        args.putSerializable("arg_icon", icon);
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putInt("arg_resultcode", resultCode);

        AlertErrorDialog fragment = new AlertErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static AlertErrorDialog newInstanceWithCodeCancelable(IconType icon,
                                                                 String title, String message,
                                                                 int resultCode, boolean cancelable) {
        Bundle args = new Bundle();
        args.putSerializable("arg_icon", icon);
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putInt("arg_resultcode", resultCode);
        args.putBoolean("cancelable", cancelable);

        AlertErrorDialog fragment = new AlertErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that sets a button label, which replaces the OK or Close default.
     */
    public static AlertErrorDialog newInstanceWithAction(IconType icon,
                                                         String title, String message,
                                                         String actionButton, int resultCode, boolean cancelable) {
        Bundle args = new Bundle();
        args.putSerializable("arg_icon", icon);
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putString("arg_action_button", actionButton);
        args.putInt("arg_resultcode", resultCode);
        args.putBoolean("cancelable", cancelable);

        AlertErrorDialog fragment = new AlertErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the icon and default button label in onCreateDialog; stored in the args as a
     * Serializable.
     */
    public enum IconType {
        ALERT, ERROR
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Pull data off bundle unless recreated
        if (mTitle == null && mMessage == null && getArguments() != null) {
            mIcon = (IconType) getArguments().getSerializable("arg_icon");
            // Defaults to -1 when the factory stored no code, as with newInstance.
            mResultCode = getArguments().getInt("arg_resultcode", -1);
            mTitle = getArguments().getString("arg_title");
            mMessage = getArguments().getString("arg_message");
            mActionButtonText = getArguments().getString("arg_action_button");
            // Defaults to true for factories that omit the key.
            mCancelable = getArguments().getBoolean("cancelable", true);

            getArguments().remove("arg_icon");
            getArguments().remove("arg_resultcode");
            getArguments().remove("arg_title");
            getArguments().remove("arg_message");
        }

        // Setup defaults if null
        if (mTitle == null) {
            mTitle = getString(R.string.unknown_error_title);
        }

        if (mMessage == null) {
            mMessage = getString(R.string.unknown_error_message);
        }

        int iconRes;
        int textRes;

        // Example: ERROR gives the error icon and a Close label; ALERT or a null icon gives the
        // warning icon and OK.
        if (mIcon == IconType.ERROR) {
            iconRes = R.drawable.ic_dialog_error;
            textRes = R.string.close;
        } else {
            iconRes = R.drawable.ic_dialog_warning;
            textRes = R.string.ok;
        }

        // Build the dialog
        Dialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(
            false)
            .setIcon(iconRes)
            .setTitle(mTitle)
            .setMessage(mMessage)
            .setPositiveButton(mActionButtonText == null ? getResources()
                .getString(textRes) : mActionButtonText, (d, w) ->
                onPositiveClicked(d, w))
            .create();

        // The builder's setCancelable(false) is followed here by the fragment flag, which governs
        // back-press dismissal, while setCanceledOnTouchOutside handles outside taps.
        setCancelable(mCancelable);

        dialog.setCanceledOnTouchOutside(mCancelable);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        // Cleared before super, so the next show call on any instance can proceed.
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The lookup can return null, and the title then keeps its default line handling;
        // otherwise long titles wrap.
        TextView titleView = (TextView) getDialog().findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setSingleLine(false);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // While one instance is up, a second show is dropped without error, so that instance never
        // appears and posts nothing.
        if(!isShowing) {
            super.show(manager, tag);
            // Raised only after super.show has been asked to add the fragment, and cleared again
            // in onDismiss.
            isShowing = true;
        }
    }

}
