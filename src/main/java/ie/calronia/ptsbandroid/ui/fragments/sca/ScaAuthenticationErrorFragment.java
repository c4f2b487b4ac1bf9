/*
 * Shows an authentication error and reports the user's choice back to whoever started the hosting
 * activity. onViewCreated reads "HeaderTitle", "Message" and "Id" from the arguments. These are
 * the same keys that ScaConsentInfoLoadingFragment puts on its error intent. The id decides which
 * header and message are shown. Try again finishes with RESULT_OK and cancel with RESULT_CANCELED,
 * which are the two codes that ScaConsentInfoLoadingFragment.onActivityResult checks for request
 * 1.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

public class ScaAuthenticationErrorFragment extends PtsbBaseFragment {

    @BindView(R.id.AuthenticateErrorHeader) TextView errorHeader;
    @BindView(R.id.AuthenticateErrorMessage) TextView errorMessage;
    /**
     * The empty defaults are replaced from the arguments every time onViewCreated runs.
     */
    @State String header = "";
    @State String message = "";
    @State String id = "";

    public void setCallingActivityName(String callingActivityName) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sca_authentication_error, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Bound to R.id.TryAgainButton by the binding class. The result intent carries no extras; the
     * result code alone signals the choice.
     */
    @OnClick
    public void tryAgainButtonClicked() {
        Intent resultSignalIntent = new Intent();
        mActivity.setResult(Activity.RESULT_OK, resultSignalIntent);
        mActivity.finish();
    }

    /**
     * Bound to R.id.CancelButton. RESULT_CANCELED leads the loading fragment to finish its
     * activity and log out.
     */
    @OnClick
    public void cancelButtonClicked() {
        Intent resultSignalIntent = new Intent();
        mActivity.setResult(Activity.RESULT_CANCELED, resultSignalIntent);
        mActivity.finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
        header = getArguments().getString("HeaderTitle");
        message = getArguments().getString("Message");
        // get returns the extra as an Object, and String.valueOf turns it into text. For example,
        // the int 7412 becomes "7412". A missing Id becomes "null" and falls to the default case.
        id = String.valueOf(getArguments().get("Id"));
        // The server message is set first. The cases for 7413 and default then overwrite it with a
        // fixed text.
        errorMessage.setText(message);
        switch (id) {
            // Only 7410 shows the header sent by the server.
            case "7410":
                errorHeader.setText(header);
                break;
            case "7411":
                errorHeader.setText(getString(R.string.psd2_sca_authenticate_header));
                break;
            case "7412":
                errorHeader.setText(getString(R.string.alert_server_error_title));
                // Phone numbers in the server message become tappable links.
                Linkify.addLinks(errorMessage, Linkify.PHONE_NUMBERS);
                break;
            case "7413":
                errorHeader.setText(getString(R.string.psd2_error_alert_mag_title));
                errorMessage.setText(getString(R.string.psd2_error_alert_mag_request_error_message));
                break;
            default:
                errorHeader.setText(getString(R.string.psd2_error_alert_mag_title));
                errorMessage.setText(getString(R.string.psd2_error_alert_mag_request_error_message));
                break;
        }
    }
}
