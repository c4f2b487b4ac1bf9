/*
 * Shows the strong-authentication prompt described by a JSON payload that arrives in the fragment
 * arguments under "sca_payload". onCreateView parses that payload before the layout is inflated.
 * onViewCreated, which runs afterwards, uses the parsed payload to choose the icon, header and
 * action-bar title, and shows the payload's message. The continue tap passes the same payload text
 * and the calling activity name on to ScaPanEntryActivity.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import icepick.State;

import ie.calronia.ptsbandroid.helpers.ViewUtils;
import ie.calronia.ptsbandroid.ui.activities.sca.ScaPanEntryActivity;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ScaAuthenticateFragment extends PtsbBaseFragment {

    /**
     * Set through setCallingActivityName and marked for Icepick state saving. It is forwarded
     * unchanged to the next activity.
     */
    @State String callingActivityName;
    @BindView(R.id.AuthenticateImage) ImageView authImage;
    @BindView(R.id.AuthenticateHeader) TextView authHeader;
    @BindView(R.id.AuthenticateMessage) TextView authMessage;
    /**
     * Parsed in onCreateView. If parsing fails it keeps its previous value, which is null on first
     * creation.
     */
    private JSONObject scaPayload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        try {
            // A malformed string throws JSONException, which is only printed. Inflation still goes
            // ahead.
            scaPayload = new JSONObject(args.getString("sca_payload"));
        } catch(JSONException e) {
            e.printStackTrace();
        }

        return inflater.inflate(R.layout.fragment_sca_authenticate, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * No ids are given here. The binding class attaches this method to R.id.ContinueButton.
     */
    @OnClick
    public void continueButtonClicked() {
        Intent startScaPanEntryActivityIntent = new Intent(mActivity, ScaPanEntryActivity.class);
        startScaPanEntryActivityIntent.putExtra("calling_activity_name", callingActivityName);
        // The payload is sent on as JSON text, because an Intent extra cannot carry a JSONObject
        // directly.
        startScaPanEntryActivityIntent.putExtra("sca_payload", scaPayload.toString());
        startActivity(startScaPanEntryActivityIntent);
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
        try {
            // If PaymentIconRequired is true, the payment icon and titles are used; otherwise the
            // generic question icon and titles are used. If the key is missing, getBoolean throws,
            // and the catch skips all four updates, including the message.
            if (scaPayload.getBoolean("PaymentIconRequired")) {
                authImage.setBackgroundResource(R.drawable.ic_authenticate_payment);
                authHeader.setText(getString(R.string.psd2_sca_authenticate_payment_header));
                ViewUtils.setActionBarTitle(mActivity.getSupportActionBar(), getString(R.string.psd2_sca_authenticate_payment_title));
            } else {
                authImage.setBackgroundResource(R.drawable.ic_question_large);
                authHeader.setText(getString(R.string.psd2_sca_authenticate_header));
                ViewUtils.setActionBarTitle(mActivity.getSupportActionBar(), getString(R.string.psd2_sca_authenticate_title));
            }
            // Message_Template is shown exactly as the payload gives it.
            authMessage.setText(scaPayload.getString("Message_Template"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setHasOptionsMenu(false);
    }

    public void setCallingActivityName(String callingActivityName) {
        this.callingActivityName = callingActivityName;
    }

}
