/*
 * Decides whether the instant document route of the PPSN verification flow is offered and, when it
 * is, lists the acceptable documents as radio choices. When its view is created with no documents
 * held, it hides the content behind a spinner and asks FeatureStatusApi about DOCUMENT_UPLOAD. The
 * reply reaches onFeatureStatusResponseEvent, which either swaps in
 * PpsnVerificationUnavailableFragment or asks PpsnDocumentApi for the document list.
 * onPpsnVerificationAcceptableDocumentsEvent splits that list into radio choices and names for the
 * manual screen, and updateContent then builds the UI. Checking a radio button enables the add
 * button, which hands that document's key to the activity's picker, while the no-document button
 * opens PpsnVerificationManualFragment with the manual names.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import androidx.appcompat.content.res.AppCompatResources;

import app.api.services.FeatureStatusApi;
import app.api.services.PpsnDocumentApi;

import ie.calronia.api.models.AcceptableDocument;
import ie.calronia.api.models.FeatureStatus;
import ie.calronia.api.models.events.FeatureStatusResponseEvent;
import ie.calronia.api.models.events.PpsnVerificationAcceptableDocumentsEvent;
import ie.calronia.api.models.requests.FeatureStatusRequest;
import ie.calronia.ptsbandroid.base.utils.LinkClickMovementMethod;
import ie.calronia.ptsbandroid.ui.activities.PpsnVerificationActivity;
import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PpsnVerificationInstantFragment extends EventBusFragment {

    // -------------------------------------------------------------------------
    // Member Variables
    // -------------------------------------------------------------------------
    @BindView(R.id.ppsn_verification_instant_image) ImageView mIvHeader;

    @BindView(R.id.ppsn_verification_instant_header) TextView mTvHeader;

    @BindView(R.id.ppsn_verification_instant_sub_header) TextView mTvSubHeader;

    @BindView(R.id.ppsn_verification_instant_footer_title) TextView mTvFooterTitle;

    @BindView(R.id.ppsn_verification_instant_footer_body) TextView mTvFooterBody;

    @BindView(R.id.ppsn_verification_instant_root_container) ConstraintLayout mClRootContainer;

    @BindView(R.id.ppsn_verification_instant_document_spinner) ProgressBar mPbDocumentSpinner;

    @BindView(R.id.ppsn_verification_instant_document_radio_group) RadioGroup mDocumentRadioGroup;

    @BindView(R.id.ppsn_verification_add_document_button_container) RelativeLayout mAddDocumentButtonContainer;

    @BindView(R.id.ppsn_verification_instant_document_container) RelativeLayout mInstantDocumentContainer;

    @BindView(R.id.ppsn_verification_no_document_button_container) RelativeLayout mNoDocumentButtonContainer;

    /**
     * Documents offered as radio choices, kept in the order the server sent them. Position i here
     * must match child i of mDocumentRadioGroup, because openDocumentPickerForSelection turns a
     * child index back into an entry of this list.
     */
    private ArrayList<AcceptableDocument> acceptableDocuments = new ArrayList<>();
    /**
     * Display values of the documents set aside for the manual screen; this list is passed to
     * PpsnVerificationManualFragment.newInstance when the no-document button is tapped.
     */
    private ArrayList<String> manualDocumentValues = new ArrayList<>();
    private LayoutInflater layoutInflater;


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because updateContent inflates radio buttons later, from bus callbacks, after this
        // method has returned.
        layoutInflater = inflater;
        return inflater.inflate(R.layout.fragment_ppsn_verification_instant, container, false);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's cancel menu item is never inflated or dispatched to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_ppsn_verification, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel item is recognised by its title text rather than its id, so the menu item's
        // title must keep matching R.string.action_cancel.
        if (item.getTitle().equals(getString(R.string.action_cancel))) {
            // The cast assumes the host is PpsnVerificationActivity; any exception, including a
            // failed cast, is printed and the item still counts as handled.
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

        // The content stays hidden behind the spinner until updateContent(true) reveals it or the
        // fragment is replaced.
        mClRootContainer.setVisibility(View.GONE);
        mPbDocumentSpinner.setVisibility(View.VISIBLE);

        // Both lists belong to the fragment instance and outlive its view, so returning here from
        // the back stack renders them at once, with no feature or document request.
        if (acceptableDocuments != null && !acceptableDocuments.isEmpty()) {
            updateContent(true);
        } else {
            // Only the DOCUMENT_UPLOAD feature is queried, and nothing is returned here; the reply
            // is handled by onFeatureStatusResponseEvent.
            FeatureStatusApi.checkFeatureStatus("MP-not-set", "MP-not-set", "android_b24", "1.1",
                                                new FeatureStatusRequest(new int[] {FeatureStatus.Feature.DOCUMENT_UPLOAD.getValue()}),
                                                2949);
        }

        // The callback is tied to this view's lifecycle, and the isVisible check confines the
        // home navigation to while this screen is showing.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isVisible()) {
                    PtsbBaseActivity.navigateToHomeScreen(requireActivity());
                }
            }
        });
    }

    @Subscribe
    public void onFeatureStatusResponseEvent(FeatureStatusResponseEvent event) {
        // The status map is keyed by the feature's int value written as a string, so a value of 5
        // would be looked up as "5".
        String key = Integer.toString(FeatureStatus.Feature.DOCUMENT_UPLOAD.getValue());
        // When the key is absent, none of the branches runs, so the spinner stays up and the
        // content stays hidden.
        if (event.getFeatureStatusList().containsKey(key)) {
            // True continues to the document list, or straight to rendering if documents are
            // already held; false sends the user to the unavailable screen.
            if (event.getFeatureStatusList().get(key)) {
                if (acceptableDocuments.isEmpty()) {
                    // The result arrives in onPpsnVerificationAcceptableDocumentsEvent, which
                    // fills the lists and calls updateContent.
                    PpsnDocumentApi.fetchAcceptableDocuments("MP-not-set", "MP-not-set", 11811);
                } else {
                    updateContent(true);
                }
            } else {
                updateContent(false);
            }
        }
    }

    /**
     * Both lists are cleared before the server reply is split into them, so a repeated event
     * replaces the earlier contents instead of appending to them.
     */
    @Subscribe
    public void onPpsnVerificationAcceptableDocumentsEvent(PpsnVerificationAcceptableDocumentsEvent event) {
        acceptableDocuments.clear();
        manualDocumentValues.clear();
        List<AcceptableDocument> documentList = event.getAcceptableDocuments();
        // A missing or empty list means there is no instant route, and the fragment is swapped for
        // the unavailable one.
        if (documentList == null || documentList.size() == 0) {
            updateContent(false);
        } else {
            for (AcceptableDocument document : documentList) {
                // Key 8 marks documents that are listed on the manual verification screen
                if (document.getKey() == 8) {
                    manualDocumentValues.add(document.getValue());
                } else {
                    acceptableDocuments.add(document);
                }
            }

            // This is reached even when every document has key 8; then acceptableDocuments is
            // empty, no radio buttons are built and only the no-document button applies.
            updateContent(true);
        }
    }

    /**
     * Each new selection re-enables the add button and replaces its click listener with one that
     * captures the latest checkedId, so a tap always acts on the current choice.
     */
    private void onDocumentRadioChecked(RadioGroup radioGroup, int checkedId) {
        mAddDocumentButtonContainer.setClickable(true);
        mAddDocumentButtonContainer.setEnabled(true);
        mAddDocumentButtonContainer.setFocusable(true);

        mAddDocumentButtonContainer.setOnClickListener((__) -> openDocumentPickerForSelection(checkedId,__));
    }

    /**
     * With false, this fragment is replaced in container_body without a back-stack entry. With
     * true, the content is revealed, the texts and footer are filled in, the radio choices are
     * rebuilt and both buttons are wired.
     */
    private void updateContent(boolean isInstantAvailable) {
        if (!isInstantAvailable) {
            FragmentTransaction supFrag = getActivity().getSupportFragmentManager().beginTransaction();

            supFrag.replace(R.id.container_body, new PpsnVerificationUnavailableFragment());
            supFrag.commit();
        } else {
            mClRootContainer.setVisibility(View.VISIBLE);
            mPbDocumentSpinner.setVisibility(View.GONE);

            mIvHeader.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_ppsn_verification_instant));

            mTvHeader.setText(getString(R.string.ppsn_verification_instant_header));
            mTvSubHeader.setText(getString(R.string.ppsn_verification_instant_sub_header));
            mTvFooterTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_info_orange), null, null, null);
            // The footer HTML is stored as a spannable so that its links can be handled by the
            // movement method set below.
            mTvFooterBody.setText(Html.fromHtml(getString(R.string.ppsn_verification_information_footer_html)),TextView.BufferType.SPANNABLE);

            // A tapped footer link starts a support call instead of opening the url.
            mTvFooterBody.setMovementMethod(new LinkClickMovementMethod() {
                @Override
                public void onLinkClick(String url) {
                    String phoneNumber = null;
                    // "local" is tested first, so a url that contains both words dials the local
                    // number.
                    if (url.contains("local")) {
                        phoneNumber = getString(R.string.support_phone_number_ppsn_local);
                    } else if (url.contains("international")) {
                        phoneNumber = getString(R.string.support_phone_number_ppsn_international);
                    }
                    // A url that matches neither word does nothing.
                    if (phoneNumber != null) {
                        getPtsbActivity().callSupport(phoneNumber);
                    }
                }
            });

            if (acceptableDocuments.size() > 0) {
                // Clearing first stops a repeated call from doubling the buttons and keeps child
                // order equal to list order. With documents A, B and C the children are 0, 1 and
                // 2, so checking B maps back to index 1.
                mDocumentRadioGroup.removeAllViews();

                for (AcceptableDocument ad : acceptableDocuments) {
                    // Each button is inflated with attachToRoot false and then added, so it takes
                    // the group's layout params and sits at the next index.
                    RadioButton rb = (RadioButton) layoutInflater.inflate(R.layout.ppsn_radio_button, mDocumentRadioGroup, false);
                    rb.setText(ad.getValue());
                    mDocumentRadioGroup.addView(rb);
                }

                // The add button stays disabled until a radio button is checked;
                // onDocumentRadioChecked turns it back on.
                mAddDocumentButtonContainer.setClickable(false);
                mAddDocumentButtonContainer.setEnabled(false);
                mAddDocumentButtonContainer.setFocusable(false);
            }

            // The no-document button is shown only when the server sent at least one key-8
            // document.
            if (manualDocumentValues.size() > 0) {
                mNoDocumentButtonContainer.setVisibility(View.VISIBLE);
                mNoDocumentButtonContainer.setOnClickListener((__) -> openManualFragment(__));
            } else {
                mNoDocumentButtonContainer.setVisibility(View.GONE);
            }

            mDocumentRadioGroup.setOnCheckedChangeListener((RadioGroup, __)-> onDocumentRadioChecked(RadioGroup,__));
        }
    }

    /**
     * Turns the checked id into a document key. The view with that id is looked up in the
     * activity, its index in the radio group selects the entry in acceptableDocuments, and that
     * entry's key goes to the activity's picker.
     */
    private void openDocumentPickerForSelection(int mSelectedRadiobuttonId, View __) {

        View radioButton = getActivity().findViewById(mSelectedRadiobuttonId);
        int idx = mDocumentRadioGroup.indexOfChild(radioButton);
        int docKey = acceptableDocuments.get(idx).getKey();

        PpsnVerificationActivity activity = (PpsnVerificationActivity) getActivity();
        // The picker is shown only while an activity is attached.
        if (activity != null) {
            activity.showDocumentPickerMenu(docKey);
        }
    }

    /**
     * The transaction is added to the back stack, so back returns to this fragment, and
     * onViewCreated redraws it from the kept lists without a new request.
     */
    private void openManualFragment(View __) {

        FragmentTransaction supFrag = getActivity().getSupportFragmentManager().beginTransaction();

        Fragment frag = PpsnVerificationManualFragment.newInstance(manualDocumentValues);
        supFrag.replace(R.id.container_body, frag);
        supFrag.addToBackStack(null);
        supFrag.commit();
    }
}
