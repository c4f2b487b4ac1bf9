/*
 * Binds the linked cards fragment's recycler view, layout, progress bar and continue button, and
 * routes clicks on the button through DebouncingOnClickListener to continueClicked. It keeps the
 * fragment and the button's view so that unbind can clear every bound field and detach the
 * listener.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;

public class RegisterDeviceDisplayLinkedCardsFragment_ViewBinding implements Unbinder
{
	private RegisterDeviceDisplayLinkedCardsFragment target;
	private View continueButtonView;

	public RegisterDeviceDisplayLinkedCardsFragment_ViewBinding(final RegisterDeviceDisplayLinkedCardsFragment fragment, View view)
	{
		this.target = fragment;
		fragment.linkedCardsRecyclerView = Utils.findRequiredViewAsType(view, R.id.LinkedCardsRecyclerview, "field 'linkedCardsRecyclerView'", RecyclerView.class);
		fragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
		fragment.parentLayout = Utils.findRequiredViewAsType(view, R.id.LinkedCardsLayout, "field 'parentLayout'", ConstraintLayout.class);
		View viewResult;
		// ContinueButton is both the mContinueButton field and the click target, so one lookup
		// serves the cast and the listener.
		viewResult = Utils.findRequiredView(view, R.id.ContinueButton, "field 'mContinueButton' and method 'continueClicked'");
		fragment.mContinueButton = Utils.castView(viewResult, R.id.ContinueButton, "field 'mContinueButton'", RelativeLayout.class);
		continueButtonView = viewResult;
		viewResult.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				fragment.continueClicked();
			}
		});
	}

	/**
	 * unbind clears the bound fields and detaches the click listener.
	 */
	@Override
	public void unbind()
	{
		RegisterDeviceDisplayLinkedCardsFragment fragment = this.target;
		// A second unbind returns here, because the first call clears target.
		if (fragment == null)
		{
			return;
		}
		this.target = null;
		fragment.linkedCardsRecyclerView = null;
		fragment.mProgressBar = null;
		fragment.parentLayout = null;
		fragment.mContinueButton = null;
		continueButtonView.setOnClickListener(null);
		continueButtonView = null;
	}
}
