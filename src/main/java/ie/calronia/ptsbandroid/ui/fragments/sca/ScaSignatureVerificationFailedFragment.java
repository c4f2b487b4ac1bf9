/*
 * Shows an error header and message taken from the fragment's arguments, falling back to default
 * strings when both are absent. Tapping Done leaves for the main screen. The binding class fills
 * the text view fields from the layout before onViewCreated uses them.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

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

import ie.calronia.ptsbandroid.ui.activities.MainActivity;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

public class ScaSignatureVerificationFailedFragment extends PtsbBaseFragment {

    public void setCallingActivityName(String callingActivityName) {
    }

    @BindView(R.id.ValidationErrorHeader)
    TextView errorHeader;

    @BindView(R.id.ValidationErrorMessage)
    TextView errorMessage;

    /**
     * Saved with Icepick, but onCreateView overwrites both from the arguments each time the view
     * is built.
     */
    @State
    String header = "";
    @State
    String message = "";

    public ScaSignatureVerificationFailedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Read under the keys HeaderTitle and Message; a missing key gives null.
        header = args.getString("HeaderTitle");
        message = args.getString("Message");
        return inflater.inflate(R.layout.fragment_sca_signature_verification_failed, container, false);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setHeaderTitle(String title) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
        // Defaults apply only when both are null. If just one is null, its TextView gets null text
        // and shows empty.
        if (header == null && message == null) {
            showDefaultError();
        } else {
            errorHeader.setText(header);
            errorMessage.setText(message);
        }

        // On phones, phone numbers in the message become tappable
        if(!getPtsbActivity().isTablet()){
            Linkify.addLinks(errorMessage, Linkify.PHONE_NUMBERS);
        }
    }

    private void showDefaultError() {
        errorHeader.setText(getString(R.string.psd2_error_alert_mag_title));
        errorMessage.setText(getString(R.string.psd2_error_alert_mag_request_error_message));
    }

    @OnClick
    public void doneButtonClicked() {
        // MainActivity starts in a new task and the host activity is finished, so Back does not
        // lead back to this error screen.
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        mActivity.finish();
    }
}
