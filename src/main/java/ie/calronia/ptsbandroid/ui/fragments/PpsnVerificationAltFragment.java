/*
 * Shows the alternative ways to verify a PPSN: a fixed header image and text, a body of
 * instructions followed by an address in a separate typeface, and a button that opens the branch
 * locator. It adds a menu whose cancel item asks the host PpsnVerificationActivity to show its
 * error dialog. On view creation it tells that host that back is available. Both host calls cast
 * getActivity() inside try blocks, so under another host they only print a stack trace.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class PpsnVerificationAltFragment extends EventBusFragment {

    @BindView(R.id.ppsn_verification_alt_image) ImageView mIvHeader;
    @BindView(R.id.ppsn_verification_alt_body) TextView mTvBody;
    @BindView(R.id.ppsn_verification_alt_header) TextView mTvHeader;
    @BindView(R.id.ppsn_verification_alt_sub_header) TextView mTvSubHeader;
    @BindView(R.id.ppsn_verification_branch_locator_button_container) RelativeLayout mRlBranchLocatorButtonContainer;

    /**
     * Takes a View so it fits View.OnClickListener as a method reference. The extra key is that
     * literal text, so the receiving side must read the same string.
     */
    private void openBranchLocator(View view) {
        Intent branchLocatorIntent = new Intent(getActivity(), BranchLocatorMapActivity.class);
        branchLocatorIntent.putExtra("BranchLocatorMapActivity.EXTRA_CALLING_ACTIVITY_NAME", getActivity().getClass().getName());
        startActivity(branchLocatorIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment's onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_ppsn_verification, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ppsn_verification_alt, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel item is matched by its title text, not by its id.
        if (item.getTitle().equals(getString(R.string.action_cancel))) {
            try {
                ((PpsnVerificationActivity) getActivity()).showErrorDialog(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            ((PpsnVerificationActivity) getActivity()).setBackAvailability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mIvHeader.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_ppsn_verification_other_ways));
        mTvHeader.setText(getString(R.string.ppsn_verification_other_ways_header));
        // The sub-header is not used on this screen.
        mTvSubHeader.setVisibility(View.GONE);

        String part1 = getString(R.string.ppsn_verification_other_ways_body);
        String address = getString(R.string.ppsn_verification_address);

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(part1);
        spannable.append("\n\n");
        spannable.append(address);

        // The span starts right after part1 and runs through the two newlines and the address.
        // With a 10-character part1 and a 20-character address it covers 10 to 32.
        // EXCLUSIVE_INCLUSIVE means text later appended at the end would take the same typeface.
        spannable.setSpan(new TypefaceSpan("sans-serif", 0), part1.length(), part1.length() + address.length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mTvBody.setText(spannable, TextView.BufferType.SPANNABLE);

        mRlBranchLocatorButtonContainer.setOnClickListener(this::openBranchLocator);
    }
}
