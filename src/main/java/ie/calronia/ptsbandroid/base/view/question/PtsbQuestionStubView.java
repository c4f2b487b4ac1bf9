/*
 * Question view whose body is a ViewStub; setStubLayout chooses the stub's layout and inflates it
 * in place.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbQuestionStubView extends PtsbQuestionBaseView {


	@BindView(IdRes.view_stub)
	ViewStub mViewStub;


	public PtsbQuestionStubView(Context context)
	{
		super(context);

		initView(null);
	}

	private void initView(AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(LayoutIds.view_question_stub, this, true);
		ButterKnife.bind(v);
	}

	public void setStubLayout(int layoutId)
	{
		mViewStub.setLayoutResource(layoutId);
		// Inflating removes the stub from its parent, so a second call on the same view throws;
		// the layout resource must be set before this call.
		mViewStub.inflate();
	}
}
