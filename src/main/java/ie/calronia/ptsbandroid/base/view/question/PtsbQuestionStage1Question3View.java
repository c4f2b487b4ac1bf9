/*
 * Question view with two edit fields and one drop-down selector field, inflated from its layout
 * and exposed through getters. It reads no XML attributes. After binding its own fields, it calls
 * the base class's bindViews.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbQuestionStage1Question3View extends PtsbQuestionBaseView {
	@BindView(IdRes.card_number_field)
	PtsbFieldEditView mCardNumberField;
	@BindView(IdRes.institution_field)
	PtsbFieldDropDownSelectorView mInstitutionField;
	@BindView(IdRes.balance_field)
	PtsbFieldEditView      mBalanceField;

	public PtsbQuestionStage1Question3View(Context context)
	{
		super(context);
	    initView(null);
 	}

	/**
	 * Protected and called from the constructor, so a subclass override would run before that
	 * subclass's own field initializers.
	 */
	protected void initView(AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(LayoutIds.view_question_stage1_question3, this, true);
		ButterKnife.bind(v);

		// Comes after inflation and binding, so the layout already exists when it runs.
		super.bindViews();
	  }

	public PtsbFieldEditView getBalanceField(){  return mBalanceField; }
	public PtsbFieldEditView getCardNumberField(){ return mCardNumberField; }
	public PtsbFieldDropDownSelectorView getInstitutionField(){ return mInstitutionField; }
  }
