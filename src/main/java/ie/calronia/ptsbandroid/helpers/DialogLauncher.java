package ie.calronia.ptsbandroid.helpers;

import androidx.fragment.app.FragmentManager;

import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;
import ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog;
import ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog;
import ie.calronia.ptsbandroid.ui.dialogs.InfoDialog;

/**
 * Helpers to create and show dialogs with specific features.
 *
 * @see ie.calronia.ptsbandroid.ui.dialogs.AlertErrorDialog
 * @see ie.calronia.ptsbandroid.ui.dialogs.DiallerDialog
 * @see ie.calronia.ptsbandroid.ui.dialogs.InfoDialog
 */

public class DialogLauncher {
    /**
     * Modal that requires the user to make a decision or cancel.
     *
     * @param manager       fragment manager
     * @param title         modal title
     * @param message       modal message
     * @param acceptTitle   title of accept button
     * @param cancelTitle   title of cancel button
     * @param id            context id to respond to result
     * @param tag           fragment tag
     */
    public static void showActionCancelDialog(FragmentManager manager, String title, String message, String acceptTitle, String cancelTitle, int id, String tag) {
        // Each helper builds the dialog and then shows it on the given manager under the given
        // tag; id is passed through unchanged.
        ActionCancelDialog dialog = ActionCancelDialog.newInstance(
            title,
            message,
            acceptTitle,
            cancelTitle,
            id
        );
        dialog.show(
            manager,
            tag
        );
    }

    /**
     * Modal which displays one or more lines of error message.
     *
     * @param manager       fragment manager
     * @param title         modal title
     * @param message       modal message
     * @param id            context id to respond to result
     * @param tag           fragment tag
     */
    public static void showAlertErrorDialog(FragmentManager manager, AlertErrorDialog.IconType iconType, String title, String message, int id, String tag) {
        // The final argument false is passed to the cancelable variant of the factory.
        AlertErrorDialog dialog = AlertErrorDialog.newInstanceWithCodeCancelable(
            iconType,
            title,
            message,
            id,
            false
        );
        dialog.show(
            manager,
            tag
        );
    }

    /**
     * Modal that requires user to respond, in order to make a call with phone number displayed in the dialog.
     *
     * @param manager   fragment manager
     * @param title     modal title
     * @param message   modal message
     * @param callNumber    number to be phoned
     * @param acceptText    button text to activate the call
     * @param declineText   button text to exit without calling
     * @param tag        fragment tag
     */
    public static void showDiallerDialog(FragmentManager manager, String title, String message, String callNumber, String acceptText, String declineText, String tag) {
        DiallerDialog dialog = DiallerDialog.newInstance(
            title,
            message,
            callNumber,
            acceptText,
            declineText
        );
        dialog.show(
            manager,
            tag
        );
    }

    /**
     * Same as showDiallerDialog, but requestCode and resultCode are forwarded unchanged to the
     * dialog.
     */
    public static void showDiallerDialogExtended(FragmentManager manager, String title, String message, String callNumber, String acceptText, String declineText, String tag, int requestCode, int resultCode) {
        DiallerDialog dialog = DiallerDialog.newInstanceWithCallResultCode(
            title,
            message,
            callNumber,
            acceptText,
            declineText,
            requestCode,
            resultCode
        );
        dialog.show(
            manager,
            tag
        );
    }

    /**
     * Modal consisting of text and one button to close.
     *
     * @param manager       fragment manager
     * @param title         modal title
     * @param message       modal message
     * @param buttonText    button to close the modal
     * @param id            context id to respond to result
     * @param tag           fragment tag
     */
    public static void showInfoDialog(FragmentManager manager, String title, String message, String buttonText, int id, String tag) {
        // As with the error dialog, the last argument passed is false.
        InfoDialog dialog = InfoDialog.newInstanceWithButton(
            title,
            message,
            buttonText,
            id,
            false
        );
        dialog.show(
            manager,
            tag
        );
    }
}
