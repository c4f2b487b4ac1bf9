/*
 * Question view that inflates a layout holding one edit field and two drop-down selector fields.
 * It binds them to its own fields and hands them out through getters, so callers work with the
 * fields directly. Question text can come from the android:text attribute.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbQuestionEmploymentDetailsView extends PtsbQuestionBaseView {

	@BindView(IdRes.employer_field)
	PtsbFieldEditView      mEmployerField;
	@BindView(IdRes.role_field)
	PtsbFieldDropDownSelectorView mRoleField;
	@BindView(IdRes.industry_field)
	PtsbFieldDropDownSelectorView mIndustryField;

	public PtsbQuestionEmploymentDetailsView(Context context)
	{
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// attachToRoot is true, so the layout's children are added under this view and the
		// returned view is this view itself; that is why binding v fills this class's fields.
		View v = inflater.inflate(LayoutIds.view_question_employment_details, this, true);
		ButterKnife.bind(v);

		if (attrs != null)
		{
			final int[] attributes = new int[] {
					android.R.attr.text,
			};
			TypedArray ta = getContext().obtainStyledAttributes(attrs, attributes);

			CharSequence text = ta.getText(0);
			setQuestionText(text);

			ta.recycle();
		}
	}

	public PtsbFieldEditView getEmployerField()
	{
		return mEmployerField;
	}

	public PtsbFieldDropDownSelectorView getIndustryField()
	{
		return mIndustryField;
	}

	public PtsbFieldDropDownSelectorView getRoleField()
	{
		return mRoleField;
	}
}
