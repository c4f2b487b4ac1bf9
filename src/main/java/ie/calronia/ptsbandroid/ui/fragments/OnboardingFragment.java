/*
 * Shows one onboarding screen whose top text, icon, bottom text and call button are each shown or
 * hidden in onResume, depending on which of the fragment's content fields are set. When only the
 * top text is present, a centered text-only layout is used instead. Tapping the button opens a
 * confirmation dialog tagged with a fixed request code. While resumed, the fragment listens on the
 * event bus, and when a SelectableIndex with that code arrives it posts the support number as a
 * FlagStringHolder. Views are bound in onViewCreated, so they are ready before onResume reads
 * them.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nearform.ptsb.business24.R;
import com.squareup.otto.Subscribe;

import app.bus.EventBus;

import ie.calronia.ptsbandroid.events.FlagStringHolder;
import ie.calronia.ptsbandroid.events.SelectableIndex;
import ie.calronia.ptsbandroid.ui.dialogs.ActionCancelDialog;

public class OnboardingFragment extends Fragment {
    @BindView(R.id.onboarding_icon)
    ImageView mIvIcon;
    @BindView(R.id.onboarding_button)
    RelativeLayout mBtn;
    @BindView(R.id.onboarding_bottom_text)
    TextView mTvBottomText;
    @BindView(R.id.onboarding_button_text)
    TextView mTvBtnText;
    @BindView(R.id.onboarding_top_text)
    TextView mTvTopText;
    @BindView(R.id.onboarding_top_text_centered)
    TextView mTvTopTextCentered;


    /**
     * Resource ids default to -1; onResume treats any value of zero or below as unset and hides
     * the matching view.
     */
    private int bottomTextResId = -1;
    private int buttonTextResId = -1;
    private int iconResId = -1;

    private Spanned topSpannedText;

    private String supportPhoneNumber;

    /**
     * Opens the call-support dialog. Its fifth argument, 496, must equal the index checked in
     * onIntResultEvent, or the confirmed choice is ignored.
     */
    @OnClick(R.id.onboarding_button)
    public void onButtonClicked() {

        String dialogTag = "onboard_call_dialog";

        // check so duplicate dialogs don't stack up
        if(getFragmentManager().findFragmentByTag(dialogTag) == null) {
            ActionCancelDialog.newInstance(
                    getString(R.string.onboard_messagedialog_header),
                    String.format(getString(R.string.onboard_messagedialog_body_cstr), supportPhoneNumber),
                    getString(R.string.call_support),
                    getString(R.string.cancel),
                    496)
                    .show(getActivity().getSupportFragmentManager(), dialogTag);
        }
    }

    private void postDialSupportEvent() {
        // With no number set, nothing is posted, so confirming the dialog has no effect in that
        // case.
        if (supportPhoneNumber != null)
            EventBus.getBus().post(new FlagStringHolder(supportPhoneNumber));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding, parent, false);
    }

    @Subscribe
    public void onIntResultEvent(SelectableIndex result) {
        // 496 identifies the result of the onboarding call dialog
        if (result.getIndex() == 496) {
            postDialSupportEvent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so bus events such as the dialog
        // result are only delivered while the fragment is resumed.
        EventBus.getBus().register(this);

        // mTvTopTextCentered is bound as optional and may be null in layouts without it. For
        // example, top text set with all three ids left at -1 shows only the centered text and
        // hides every other view.
        if (mTvTopTextCentered != null && topSpannedText != null && iconResId <= 0 && bottomTextResId <= 0 && buttonTextResId <= 0) {
            mTvTopTextCentered.setVisibility(View.VISIBLE);
            mTvTopTextCentered.setText(topSpannedText);
            mTvTopText.setVisibility(View.GONE);
            mIvIcon.setVisibility(View.GONE);
            mTvBottomText.setVisibility(View.GONE);
            mBtn.setVisibility(View.GONE);
            return;
        }

        if (topSpannedText != null) {
            mTvTopText.setVisibility(View.VISIBLE);
            mTvTopText.setText(topSpannedText);
        } else {
            mTvTopText.setVisibility(View.GONE);
        }

        if (iconResId > 0) {
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageResource(iconResId);
        } else {
            mIvIcon.setVisibility(View.GONE);
        }

        if (bottomTextResId > 0) {
            mTvBottomText.setVisibility(View.VISIBLE);
            mTvBottomText.setText(bottomTextResId);
        } else {
            mTvBottomText.setVisibility(View.GONE);
        }

        if (buttonTextResId > 0) {
            mBtn.setVisibility(View.VISIBLE);
            mTvBtnText.setText(buttonTextResId);
        } else {
            mBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
    }
}
