/*
 * Displays the terms and conditions text supplied through newInstance and reports the user's
 * choice by posting a SelectableIndex on the app's event bus: 43 for agree and -1 for cancel. The
 * fragment takes no other action on either choice.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import app.bus.EventBus;

import icepick.State;

import ie.calronia.ptsbandroid.events.SelectableIndex;

public class EStatementsTermsAndConditionsFragment extends PtsbActivityFragment {
    /**
     * Bundle key under which newInstance stores the terms text and from which onViewCreated reads
     * it back.
     */
    protected final static String ARG_TERMS_TEXT = "arg_terms_text";

    @State
    String mTermsText;

    @BindView(R.id.estatements_tc_textview)
    TextView mTvTermsConditions;

    public static EStatementsTermsAndConditionsFragment newInstance(String terms) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_TERMS_TEXT, terms);
        EStatementsTermsAndConditionsFragment frgmt = new EStatementsTermsAndConditionsFragment();
        frgmt.setArguments(arguments);
        return frgmt;
    }

    @OnClick
    public void onButtonAgreeClicked() {
        EventBus.getBus().post(new SelectableIndex(43));
    }

    @OnClick
    public void onButtonCancelClicked() {
        EventBus.getBus().post(new SelectableIndex(-1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_estatements_terms_and_conditions,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read only on first creation; after that the @State field is used. A
        // missing key gives empty text, but the arguments bundle itself must have been set, as
        // newInstance does.
        if (savedInstanceState == null) {
            mTermsText = getArguments().getString(ARG_TERMS_TEXT, "");
        }

        mTvTermsConditions.setText(mTermsText);
    }
}
