/*
 * Shows why a PAN check failed and then sends the user back to the main screen. onViewCreated
 * parses the JSON string in the "error_body" argument and puts the first entry of its "Errors"
 * array into the message view. For two known ids it also replaces the header text. The Done
 * handler starts MainActivity in a new task and finishes the hosting activity.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment to inform user that their PAN authentication has failed.
 */
public class ScaPanAuthenticationFailedFragment extends PtsbBaseFragment {

    public void setCallingActivityName(String callingActivityName) {
    }

    @BindView(R.id.AuthenticateErrorHeader)
    TextView errorHeader;

    @BindView(R.id.AuthenticateErrorMessage)
    TextView errorMessage;

    /**
     * Icepick-saved copies of the parsed message and id. They start empty and are set again each
     * time onViewCreated gets far enough through the arguments.
     */
    @State
    String message = "";

    @State
    String id = "";

    /**
     * The generated binding attaches this to the DoneButton view. NEW_TASK starts MainActivity,
     * and finish closes the hosting activity so Back does not return here.
     */
    @OnClick
    public void doneButtonClicked() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        mActivity.finish();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sca_pan_authentication_failed, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);

        try {
            // A malformed body, a missing "Errors" key or an empty array throws JSONException.
            // That is caught below, and the layout's default texts stay in place.
            JSONObject errorBody = new JSONObject(getArguments().getString("error_body"));

            JSONArray errors = errorBody.getJSONArray("Errors");
            JSONObject errorObject = errors.getJSONObject(0);
            message = errorObject.getString("Message");
            // get().toString() accepts the id as a JSON number or a string, so 6057 and "6057"
            // both become "6057" for the switch.
            id = errorObject.get("Id").toString();
            errorMessage.setText(message);

            // Error ids returned by the SCA service
            switch (id) {
                // 6057 only swaps in the failure title. 6466 also turns phone numbers in the
                // message into tappable links. Any other id keeps the layout's header.
                case "6057":
                    errorHeader.setText(getString(R.string.psd2_sca_failure_title));
                    break;
                case "6466":
                    errorHeader.setText(getString(R.string.psd2_sca_failure_title));
                    Linkify.addLinks(errorMessage, Linkify.PHONE_NUMBERS);
                    break;
                default:
                    // do nothing
                    break;
            }

        } catch (JSONException jsonObj) {
            // Parse failures are only logged. The screen stays up, and Done still works.
            jsonObj.printStackTrace();
        }
    }

    public void ignoreMessage(String message) {
    }
}
