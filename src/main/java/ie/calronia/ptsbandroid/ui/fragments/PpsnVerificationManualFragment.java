/*
 * Lists documents the user can provide for manual checking and offers two ways to continue.
 * newInstance stores the names in the argument bundle, and onViewCreated reads them back and
 * inflates one ticked TextView per name into the document container. The add button asks
 * PpsnVerificationActivity for its document picker with key 8. The other-ways button pushes
 * PpsnVerificationAltFragment onto the back stack. The cancel menu and back availability work as
 * on the instant screen.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.activities.PpsnVerificationActivity;

import java.util.ArrayList;

public class PpsnVerificationManualFragment extends EventBusFragment {

    // -------------------------------------------------------------------------
    // Member Variables
    // -------------------------------------------------------------------------
    @BindView(R.id.ppsn_verification_manual_document_container) LinearLayout mLlDocumentContainer;

    @BindView(R.id.ppsn_verification_manual_add_document_button_container) RelativeLayout mRlAddDocumentButtonContainer;

    @BindView(R.id.ppsn_verification_manual_other_ways_button_container) RelativeLayout mRlOtherWaysButtonContainer;

    /**
     * Starts empty so that a fresh instance reads its arguments; it is then replaced by the
     * bundle's list, which is null if that key was never set.
     */
    private ArrayList<String> manualDocuments = new ArrayList<>();
    /**
     * Saved in onCreateView so that onViewCreated can inflate the document rows.
     */
    private LayoutInflater layoutInflater;


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------
    public static PpsnVerificationManualFragment newInstance(ArrayList<String> documentNames) {
        PpsnVerificationManualFragment fragment = new PpsnVerificationManualFragment();

        Bundle args = new Bundle();
        args.putStringArrayList("arg_manual_documents", documentNames);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        return inflater.inflate(R.layout.fragment_ppsn_verification_manual, container, false);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_ppsn_verification, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cancel is matched by its title text; a failed cast or any other exception is printed and
        // the item still counts as handled.
        if (item.getTitle().equals(getString(R.string.action_cancel))) {
            try {
                ((PpsnVerificationActivity)getActivity()).showErrorDialog(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            ((PpsnVerificationActivity)getActivity()).setBackAvailability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Arguments are read when there is no saved state or the list is still empty. This relies on newInstance having
        // been used, since getArguments() is dereferenced directly.
        if (savedInstanceState == null || manualDocuments == null || manualDocuments.isEmpty()) {
            Bundle args = getArguments();
            manualDocuments = args.getStringArrayList("arg_manual_documents");
        }

        // A null list, from arguments that lack the key, leaves the container empty.
        if (manualDocuments != null) {
            for (String documentName : manualDocuments) {
                // Rows are added to the container inflated for this view, so when the view is
                // recreated after returning from the back stack, the old rows do not carry over.
                TextView tv = (TextView) layoutInflater.inflate(R.layout.ppsn_manual_document_text_view, mLlDocumentContainer, false);
                tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ppsn_verification_manual_tick), null, null, null);
                tv.setText(documentName);
                mLlDocumentContainer.addView(tv);
            }
        }

        mRlAddDocumentButtonContainer.setOnClickListener((__) -> openDocumentPicker(__));
        mRlOtherWaysButtonContainer.setOnClickListener((__) -> openOtherWays(__));
    }

    private void openDocumentPicker(View __) {
        PpsnVerificationActivity activity = (PpsnVerificationActivity) getActivity();
        if (activity != null) {
            // 8 is the same key the instant screen uses to set documents aside for this screen.
            activity.showDocumentPickerMenu(8);
        }
    }

    private void openOtherWays(View __) {

        FragmentTransaction supFrag = getActivity().getSupportFragmentManager().beginTransaction();

        Fragment frag = new PpsnVerificationAltFragment();
        // With addToBackStack, back returns here, and onViewCreated then rebuilds the rows from
        // manualDocuments.
        supFrag.replace(R.id.container_body, frag);
        supFrag.addToBackStack(null);
        supFrag.commit();
    }
}
