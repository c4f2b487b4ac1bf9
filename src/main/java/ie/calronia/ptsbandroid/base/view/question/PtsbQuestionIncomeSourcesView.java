/*
 * Inflates a layout of eight edit fields, binds them to this view's fields and exposes each one
 * through its own getter, leaving reading and checking of the values to callers. When attributes
 * are supplied to initView, the android:text value becomes the question text. Fields are filled
 * during the constructor, so the getters return the bound views as soon as the view exists.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbQuestionIncomeSourcesView extends PtsbQuestionBaseView {

	@BindView(IdRes.social_welfare_field)
	PtsbFieldEditView mSocialWelfareField;
	@BindView(IdRes.second_job_field)
	PtsbFieldEditView mSecondJobField;
	@BindView(IdRes.rental_income_field)
	PtsbFieldEditView mRentalIncomeField;
	@BindView(IdRes.pension_field)
	PtsbFieldEditView mPensionField;
	@BindView(IdRes.maintenance_field)
	PtsbFieldEditView mMaintenanceField;
	@BindView(IdRes.remuneration_field)
	PtsbFieldEditView mRemunerationField;
	@BindView(IdRes.other_self_employed_field)
	PtsbFieldEditView mOtherSelfEmployedField;
	@BindView(IdRes.other_paye_field)
	PtsbFieldEditView mOtherPayeField;

	public PtsbQuestionIncomeSourcesView(Context context)
	{
		super(context);
		initView(null, context);
	}

	private void initView(AttributeSet attrs, Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating with attachToRoot true adds the layout under this view and returns this view,
		// so the binding that follows targets this class's eight fields.
		View v = inflater.inflate(LayoutIds.view_question_income_sources, this, true);
		ButterKnife.bind(v);

		if (attrs != null)
		{
			final int[] attributes = new int[] {
					android.R.attr.text,
			};
			TypedArray ta = getContext().obtainStyledAttributes(attrs, attributes);
			CharSequence text = ta.getText(0);
			setQuestionText(text);

			// Recycling returns the TypedArray to a shared pool, so it must come after getText,
			// and the array must not be touched afterwards.
			ta.recycle();
		}
	}

	public PtsbFieldEditView getMaintenanceField()
	{
		return mMaintenanceField;
	}

	public PtsbFieldEditView getOtherPayeField()
	{
		return mOtherPayeField;
	}

	public PtsbFieldEditView getOtherSelfEmployedField()
	{
		return mOtherSelfEmployedField;
	}

	public PtsbFieldEditView getPensionField()
	{
		return mPensionField;
	}

	public PtsbFieldEditView getRemunerationField()
	{
		return mRemunerationField;
	}

	public PtsbFieldEditView getRentalIncomeField()
	{
		return mRentalIncomeField;
	}

	public PtsbFieldEditView getSecondJobField()
	{
		return mSecondJobField;
	}

	public PtsbFieldEditView getSocialWelfareField()
	{
		return mSocialWelfareField;
	}
}
