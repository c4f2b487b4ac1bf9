package ie.calronia.ptsbandroid.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;

public class RegisterDeviceDisplayLinkedCardsFragment_ViewBinding implements Unbinder
{
	public RegisterDeviceDisplayLinkedCardsFragment_ViewBinding(final RegisterDeviceDisplayLinkedCardsFragment fragment, View view)
	{
		fragment.linkedCardsRecyclerView = c.d(view, R.id.LinkedCardsRecyclerview, "field 'linkedCardsRecyclerView'", RecyclerView.class);
		fragment.mProgressBar = c.d(view, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
		fragment.parentLayout = c.d(view, R.id.LinkedCardsLayout, "field 'parentLayout'", ConstraintLayout.class);
		View viewResult;
		viewResult = c.c(view, R.id.ContinueButton, "field 'mContinueButton' and method 'continueClicked'");
		fragment.mContinueButton = c.a(viewResult, R.id.ContinueButton, "field 'mContinueButton'", RelativeLayout.class);
		viewResult.setOnClickListener(new b()
		{
			@Override
			public void a(View v)
			{
				fragment.continueClicked();
			}
		});
	}

	/**
	 * unbind has no body, so the fields and click listener stay attached.
	 */
	@Override
	public void unbind()
	{
	}
}
