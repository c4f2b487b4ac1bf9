package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.ui.activities.PtsbBaseActivity;
import ie.calronia.ptsbandroid.ui.fragments.PtsbBaseFragment;

/**
 * Success screen shown once the PAN digits of an SCA request were accepted. Done ends the session
 * and returns home, the same way back does on the hosting activity.
 */
public class ScaAuthenticationCompleteFragment extends PtsbBaseFragment {

    public ScaAuthenticationCompleteFragment() {
        // Required empty public constructor
    }

    /**
     * The name passed in is ignored and nothing is stored.
     */
    public void setCallingActivityName(String callingActivityName) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sca_authentication_complete, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(false);
    }

    /**
     * Bound to DoneButton by the generated binding class. Logs out, opens the home screen and
     * finishes the hosting activity, so back does not return to this screen.
     */
    @OnClick(R.id.DoneButton)
    public void doneButtonPressed() {
        mActivity.logout();
        PtsbBaseActivity.navigateToHomeScreen(mActivity);
        mActivity.finish();
    }
}
