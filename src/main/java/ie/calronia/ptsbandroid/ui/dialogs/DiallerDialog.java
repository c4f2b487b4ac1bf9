package ie.calronia.ptsbandroid.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nearform.ptsb.business24.R;
import com.swrve.sdk.SwrveSDKBase;

import app.bus.EventBus;

import icepick.State;

import ie.calronia.api.models.responses.ErrorData;
import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.events.StringFlagHolder;
import ie.calronia.ptsbandroid.helpers.AnalyticsTracker;
import ie.calronia.ptsbandroid.ui.fragments.PtsbActivityFragment;

/**
 * A dialog offering to call a phone number. Both buttons dismiss it and post a result on the
 * EventBus, so screens react through events rather than callbacks.
 */
public class DiallerDialog extends PtsbActivityFragment implements DialogInterface.OnDismissListener {
    /**
     * Every value is read from the arguments once in onCreateDialog; later calls rely on these
     * fields instead.
     */
    @State String mTitle;
    @State String mMessage;
    @State String mPhoneNumber;
    @State String mCallButtonAnalytics;
    @State String mCancelButtonAnalytics;
    /**
     * This initial 0 is replaced when arguments are read: -1 if the factory did not supply the
     * code.
     */
    @State int mResultCode = 0;
    @State int mCallButtonResultCode = 0;
    @State boolean mCancelable;

    @Override public void onDismiss(DialogInterface dialog) {

    }

    private void onCallButtonClicked(DialogInterface dialog, int which) {
        callPhoneNumber();
    }

    private void onCancelButtonClicked(DialogInterface dialog, int which) {
        cancelDialog();
    }

    /**
     * Create an instance of the dialog fragment using the values from a {@link ErrorData}
     * instance.
     *
     * @param d the ErrorData used to provide the title and the message.
     * @param phoneNumber The number to to be called.
     * @param callBtnTrackString String to use for analytics of call button.
     * @param cancelBtnTrackString String to use for analytics of cancel button.
     * @param resultCode the result code posted when the cancel button is pressed.
     * @param cancellable true to cancel the dialog when outside the window, and allow
     *                    onCancel events.
     */
    public static DiallerDialog fromErrorData(ErrorData d, String phoneNumber,
                                              String callBtnTrackString, String cancelBtnTrackString,
                                              int resultCode, boolean cancellable) {
        // Precondition: d must carry at least one validation error. Only the first error's message
        // is shown.
        Bundle args = new Bundle();
        args.putString("arg_title", d.getHeaderTitle());
        args.putString("arg_message", d.getValidationErrors().get(0).getMessage());
        args.putInt("arg_resultcode", resultCode);
        args.putBoolean("arg_cancellable", cancellable);
        args.putString("arg_phone_number", phoneNumber);
        args.putString("arg_cal_button_analytics", callBtnTrackString);
        args.putString("arg_cancel_button_analytics", cancelBtnTrackString);

        DiallerDialog fragment = new DiallerDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Create an instance of the dialog fragment.
     *
     * @param title The dialog's title.
     * @param message The dialog's message.
     * @param phoneNumber The number to to be called.
     * @param callBtnTrackString String to use for analytics of call button.
     * @param cancelBtnTrackString String to use for analytics of cancel button.
     */
    public static DiallerDialog newInstance(String title, String message, String phoneNumber,
                                            String callBtnTrackString, String cancelBtnTrackString) {
        // This factory sets no result codes and no cancellable flag, so cancel posts
        // SelectableIndex(-1) and the dialog stays cancellable.
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putString("arg_phone_number", phoneNumber);
        args.putString("arg_cal_button_analytics", callBtnTrackString);
        args.putString("arg_cancel_button_analytics", cancelBtnTrackString);

        DiallerDialog fragment = new DiallerDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Create an instance of the dialog fragment, and include a result code.
     *
     * @param title The dialog's title.
     * @param message The dialog's message.
     * @param phoneNumber The number to to be called.
     * @param callBtnTrackString String to use for analytics of call button.
     * @param cancelBtnTrackString String to use for analytics of cancel button.
     * @param resultCode the result code posted when the cancel button is pressed.
     */
    public static DiallerDialog newInstanceWithResultCode(String title, String message, String phoneNumber,
                                                          String callBtnTrackString, String cancelBtnTrackString,
                                                          int resultCode) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putInt("arg_resultcode", resultCode);
        args.putString("arg_phone_number", phoneNumber);
        args.putString("arg_cal_button_analytics", callBtnTrackString);
        args.putString("arg_cancel_button_analytics", cancelBtnTrackString);

        DiallerDialog fragment = new DiallerDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Create an instance of the dialog fragment, and include result codes for both buttons.
     *
     * @param title The dialog's title.
     * @param message The dialog's message.
     * @param phoneNumber The number to to be called.
     * @param callBtnTrackString String to use for analytics of call button.
     * @param cancelBtnTrackString String to use for analytics of cancel button.
     * @param resultCode the result code posted when the cancel button is pressed.
     * @param callResultCode the result code posted when the call button is pressed.
     */
    public static DiallerDialog newInstanceWithCallResultCode(String title, String message, String phoneNumber,
                                                              String callBtnTrackString, String cancelBtnTrackString,
                                                              int resultCode, int callResultCode) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putInt("arg_resultcode", resultCode);
        args.putInt("arg_call_resultcode", callResultCode);
        args.putString("arg_phone_number", phoneNumber);
        args.putString("arg_cal_button_analytics", callBtnTrackString);
        args.putString("arg_cancel_button_analytics", cancelBtnTrackString);

        DiallerDialog fragment = new DiallerDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Create an instance of the dialog fragment, explicitly setting whether it is
     * cancellable, and a result code.
     *
     * @param title The dialog's title.
     * @param message The dialog's message.
     * @param phoneNumber The number to to be called.
     * @param callBtnTrackString String to use for analytics of call button.
     * @param cancelBtnTrackString String to use for analytics of cancel button.
     * @param resultCode the result code posted when the cancel button is pressed.
     * @param cancellable true to cancel the dialog when outside the window, and allow
     *                    onCancel events.
     */
    public static DiallerDialog newInstanceCancellable(String title, String message, String phoneNumber,
                                                       String callBtnTrackString, String cancelBtnTrackString,
                                                       int resultCode, boolean cancellable) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_message", message);
        args.putInt("arg_resultcode", resultCode);
        args.putBoolean("arg_cancellable", cancellable);
        args.putString("arg_phone_number", phoneNumber);
        args.putString("arg_cal_button_analytics", callBtnTrackString);
        args.putString("arg_cancel_button_analytics", cancelBtnTrackString);

        DiallerDialog fragment = new DiallerDialog();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Cancelling by back press or outside touch always posts -1, not mResultCode.
     */
    @Override public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        dismiss();
        EventBus.getBus().post(new SelectableIndex(-1));
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The arguments are read only while both title and message are unset. They are then
        // removed, so a later call cannot overwrite values already held in the fields.
        if (null == mTitle && null == mMessage && null != getArguments()) {
            mTitle = getArguments().getString("arg_title");
            mMessage = getArguments().getString("arg_message");
            mPhoneNumber = getArguments().getString("arg_phone_number");
            mCallButtonAnalytics = getArguments().getString("arg_cal_button_analytics");
            mCancelButtonAnalytics = getArguments().getString("arg_cancel_button_analytics");
            // A missing key gives -1, and cancellable defaults to true. Only fromErrorData and
            // newInstanceCancellable put the cancellable flag.
            mResultCode = getArguments().getInt("arg_resultcode", -1);
            mCallButtonResultCode = getArguments().getInt("arg_call_resultcode", -1);
            mCancelable = getArguments().getBoolean("arg_cancellable", true);

            getArguments().remove("arg_title");
            getArguments().remove("arg_message");
            getArguments().remove("arg_phone_number");
            getArguments().remove("arg_cal_button_analytics");
            getArguments().remove("arg_cancel_button_analytics");
            getArguments().remove("arg_resultcode");
            getArguments().remove("arg_call_resultcode");
            getArguments().remove("arg_cancellable");
        }

        // Missing strings fall back to string resources, so the dialog never shows a null title,
        // message or button label.
        if (null == mTitle) {
            mTitle = getString(R.string.unknown_error_title);
        }
        if (null == mMessage) {
            mMessage = getString(R.string.unknown_error_message);
        }
        if (null == mCallButtonAnalytics) {
            mCallButtonAnalytics = getString(R.string.call_support);
        }
        if (null == mCancelButtonAnalytics) {
            mCancelButtonAnalytics = getString(R.string.close);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(mCancelable);
        builder.setIcon(R.drawable.ic_dialog_warning);
        builder.setTitle(mTitle);
        builder.setMessage(mMessage);
        // The analytics strings also serve as the button labels.
        builder.setPositiveButton(mCallButtonAnalytics, this::onCallButtonClicked);
        builder.setNegativeButton(mCancelButtonAnalytics, this::onCancelButtonClicked);
        Dialog dialog = builder.create();
        // Set on both the fragment and the dialog, so back press and an outside touch both follow
        // mCancelable.
        setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCancelable);

        return dialog;
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStart() {
        super.onStart();

        // This allows a long title to wrap. The lookup can return null, hence the guard.
        TextView title =( TextView ) getDialog().findViewById(android.R.id.title);
        if(null != title) {
            title.setSingleLine(false);
        }
    }

    public void callPhoneNumber() {
        if (null != mCallButtonAnalytics) {
            AnalyticsTracker.getInstance().trackInteraction(
                    mCallButtonAnalytics, getString(R.string.analytics_placement_centre));
        }

        // The dialog is dismissed before the events are posted. A result code of 999 posts a
        // single StringFlagHolder instead of the index and the number.
        dismiss();
        if (mCallButtonResultCode == 999) {
            EventBus.getBus().post(new StringFlagHolder(true, mPhoneNumber));
        } else {
            EventBus.getBus().post(new SelectableIndex(mCallButtonResultCode));
            EventBus.getBus().post(new FlagStringHolder(mPhoneNumber));
        }
        // mPhoneNumber must not be null here. The Swrve event fires only for the lost or stolen
        // card number.
        if (mPhoneNumber.equals(getString(R.string.help_information_lost_stolen_card_number))) {
            SwrveSDKBase.event(getString(R.string.swrve_event_help_and_information_lost_or_stolen_card_call));
        }
    }

    public void cancelDialog() {
        if (null != mCancelButtonAnalytics) {
            AnalyticsTracker.getInstance().trackInteraction(
                    mCancelButtonAnalytics, getString(R.string.analytics_placement_centre));
        }

        dismiss();
        // As in callPhoneNumber, 999 switches to a StringFlagHolder (false = cancelled) instead of
        // the index.
        if (mResultCode == 999) {
            EventBus.getBus().post(new StringFlagHolder(false, mPhoneNumber));
        } else {
            EventBus.getBus().post(new SelectableIndex(mResultCode));
        }

    }

    /**
     * Adds this dialog in a Fragment transaction that is committed allowing state loss.
     *
     * @param fm {@link FragmentManager}
     * @param tag key
     */
    @Override public void show(FragmentManager fm, String tag) {
        // Unlike show() on the base class, this does not throw once state is saved. A dialog added
        // then is not in the saved state and will not return after restoration.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
