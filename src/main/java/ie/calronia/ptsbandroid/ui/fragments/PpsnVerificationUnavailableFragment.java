/*
 * Shows a fixed message screen built from the unavailable strings and points the user to the
 * branch locator. onViewCreated sets the header image and texts, joins the body and address
 * strings with the address part under a sans-serif span, and wires the branch-locator button to
 * BranchLocatorMapActivity. The cancel menu item asks PpsnVerificationActivity for its error
 * dialog, as on the instant and manual screens.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nearform.ptsb.business24.R;

import androidx.appcompat.content.res.AppCompatResources;

import ie.calronia.ptsbandroid.typeface.TypefaceSpan;
import ie.calronia.ptsbandroid.ui.activities.BranchLocatorMapActivity;
import ie.calronia.ptsbandroid.ui.activities.PpsnVerificationActivity;

public class PpsnVerificationUnavailableFragment extends EventBusFragment {
    // -------------------------------------------------------------------------
    // Member Variables
    // -------------------------------------------------------------------------
    @BindView(R.id.ppsn_verification_alt_image) ImageView mIvHeader;

    @BindView(R.id.ppsn_verification_alt_header) TextView mTvHeader;

    @BindView(R.id.ppsn_verification_alt_sub_header) TextView mTvSubHeader;

    @BindView(R.id.ppsn_verification_alt_body) TextView mTvBody;

    @BindView(R.id.ppsn_verification_branch_locator_button_container) RelativeLayout mRlBranchLocatorButtonContainer;


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ppsn_verification_alt, container, false);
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
        // Cancel is matched by its title text; any exception from the cast or the call is printed
        // and the item is still consumed.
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

        mIvHeader.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_ppsn_verification_unavailable));

        mTvHeader.setText(getString(R.string.ppsn_verification_unavailable_header));
        mTvSubHeader.setText(getString(R.string.ppsn_verification_unavailable_sub_header));

        String bodyString = getString(R.string.ppsn_verification_unavailable_body);

        // The body and address are joined by a blank line so that the span below can start where
        // the body ends.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(bodyString);
        ssb.append("\n\n");
        String address = getString(R.string.ppsn_verification_address);
        ssb.append(address);
        // The span runs from the end of the body to the end of the text, covering the blank line
        // and the address. A 40-character body and a 30-character address give 40 to 72, the
        // builder's full length. SPAN_EXCLUSIVE_INCLUSIVE also extends the span over any text
        // later appended at the end.
        ssb.setSpan(new TypefaceSpan("sans-serif", 0), bodyString.length(), bodyString.length() + address.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvBody.setText(ssb, TextView.BufferType.SPANNABLE);

        mRlBranchLocatorButtonContainer.setOnClickListener((__) -> openBranchLocator(__));
    }

    /**
     * Starts the map as a new activity, leaving this fragment in place underneath.
     */
    private void openBranchLocator(View __) {

        Intent intent = new Intent(getActivity(), BranchLocatorMapActivity.class);
        // The host activity's class name is sent under a literal key, so the map screen can only
        // read it through that exact string.
        intent.putExtra("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME", getActivity().getClass().getName());
        startActivity(intent);
    }

}
