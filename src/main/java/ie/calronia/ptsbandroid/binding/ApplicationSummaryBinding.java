package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;
import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;

/**
 * Binding class for the application summary
 */
public abstract class ApplicationSummaryBinding extends ViewDataBinding {

	/**
	 * Every view field is final, assigned once in the constructor and marked non-null, so callers
	 * can use them without null checks for the life of the binding.
	 */
	@NonNull
	public final PtsbButton btnContinue;

	@NonNull
	public final ConstraintProgressBar progressTop;

	@NonNull
	public final ConstraintLayout rootLayout;

	@NonNull
	public final PtsbTextView tvAddress;

	@NonNull
	public final PtsbTextView tvBranchCounty;

	@NonNull
	public final PtsbTextView tvBranchName;

	@NonNull
	public final PtsbTextView tvCountryOfBirth;

	@NonNull
	public final PtsbTextView tvNoOfDependents;

	@NonNull
	public final PtsbTextView tvDateOfBirth;

	/**
	 * The three labels are plain TextView, not PtsbTextView, so only TextView methods are
	 * available on them.
	 */
	@NonNull
	public final TextView btnEditAdditional;

	@NonNull
	public final TextView btnEditEmail;

	@NonNull
	public final TextView btnEditRegulatory;

	@NonNull
	public final PtsbTextView tvEmail;

	@NonNull
	public final PtsbTextView tvEmploymentStatus;

	@NonNull
	public final PtsbTextView tvFirstName;

	@NonNull
	public final PtsbTextView tvGender;

	@NonNull
	public final PtsbTextView tvIndustry;

	@NonNull
	public final PtsbTextView labelIndustry;

	@NonNull
	public final PtsbTextView labelBranch;

	@NonNull
	public final PtsbTextView labelBranchCounty;

	@NonNull
	public final PtsbTextView labelBranchName;

	@NonNull
	public final PtsbTextView labelRelatedSeniorParty;

	@NonNull
	public final PtsbTextView tvLastName;

	@NonNull
	public final PtsbTextView tvMaritalStatus;

	@NonNull
	public final PtsbTextView tvMiddleName;

	@NonNull
	public final PtsbTextView tvPhoneNumber;

	@NonNull
	public final PtsbTextView tvMonthlyLodgements;

	@NonNull
	public final PtsbTextView tvMotherMaidenName;

	@NonNull
	public final PtsbTextView tvNationality;

	@NonNull
	public final PtsbTextView tvOccupation;

	@NonNull
	public final PtsbTextView labelOccupation;

	@NonNull
	public final PtsbTextView tvOtherCountry;

	@NonNull
	public final PtsbTextView labelOtherCountry;

	@NonNull
	public final PtsbTextView tvOtherCountryTaxId;

	@NonNull
	public final PtsbTextView labelOtherCountryTaxId;

	@NonNull
	public final PtsbTextView tvReasonForOpening;

	@NonNull
	public final PtsbTextView tvRelatedSeniorParty;

	@NonNull
	public final PtsbTextView tvResidentialStatus;

	@NonNull
	public final PtsbTextView tvSourceOfFunds;

	@NonNull
	public final PtsbTextView tvNonIrishResident;

	@NonNull
	public final PtsbTextView tvTitle;

	@NonNull
	public final PtsbTextView tvUsCitizen;

	@NonNull
	public final PtsbTextView tvUsTin;

	@NonNull
	public final PtsbTextView labelUsTin;
	/**
	 * Views arrive in layout order, and the unused ones are taken but not stored. Order matters:
	 * swapping two PtsbTextView parameters still compiles but binds the wrong views.
	 */
	protected ApplicationSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
			PtsbButton summaryButton, ConstraintProgressBar summaryProgressBar,
			ConstraintLayout summaryRoot, PtsbTextView unusedValue1, PtsbTextView summaryValue1,
			PtsbTextView summaryValue2, PtsbTextView summaryValue3, PtsbTextView summaryValue4,
			PtsbTextView summaryValue5, PtsbTextView summaryValue6, TextView summaryLabel1,
			TextView summaryLabel2, TextView summaryLabel3, PtsbTextView summaryValue7,
			PtsbTextView summaryValue8, PtsbTextView summaryValue9, PtsbTextView summaryValue10,
			PtsbTextView summaryValue11, PtsbTextView summaryValue12, PtsbTextView unusedValue2,
			PtsbTextView unusedValue3, PtsbTextView unusedValue4, PtsbTextView unusedValue5,
			PtsbTextView unusedValue6, PtsbTextView unusedValue7, PtsbTextView summaryValue13,
			PtsbTextView unusedValue8, PtsbTextView unusedValue9, PtsbTextView unusedValue10,
			PtsbTextView unusedValue11, PtsbTextView unusedValue12, PtsbTextView unusedValue13,
			PtsbTextView unusedValue14, PtsbTextView unusedValue15, PtsbTextView unusedValue16,
			PtsbTextView unusedValue17, PtsbTextView unusedValue18, PtsbTextView unusedValue19,
			PtsbTextView unusedValue20, PtsbTextView unusedValue21, PtsbTextView unusedValue22,
			PtsbTextView unusedValue23, PtsbTextView summaryValue14, PtsbTextView summaryValue15,
			PtsbTextView unusedValue24, PtsbTextView summaryValue16, PtsbTextView summaryValue17,
			PtsbTextView summaryValue18, PtsbTextView summaryValue19, PtsbTextView summaryValue20,
			PtsbTextView summaryValue21, PtsbTextView summaryValue22, PtsbTextView summaryValue23,
			PtsbTextView summaryValue24, PtsbTextView summaryValue25, PtsbTextView summaryValue26,
			PtsbTextView summaryValue27, PtsbTextView summaryValue28, PtsbTextView summaryValue29,
			PtsbTextView summaryValue30, PtsbTextView unusedValue25, PtsbTextView summaryValue31,
			PtsbTextView summaryValue32, PtsbTextView summaryValue33, TextView unusedLabel1,
			TextView unusedLabel2, PtsbTextView summaryValue34, PtsbTextView summaryValue35,
			PtsbTextView summaryValue36, PtsbTextView summaryValue37, PtsbTextView summaryValue38) {
		// Passes the binding component, root view and local field count to the base binding before
		// any field is set.
		super(_bindingComponent, _root, _localFieldCount);
		this.btnContinue = summaryButton;
		this.progressTop = summaryProgressBar;
		this.rootLayout = summaryRoot;
		this.tvAddress = summaryValue1;
		this.tvBranchCounty = summaryValue2;
		this.tvBranchName = summaryValue3;
		this.tvCountryOfBirth = summaryValue4;
		this.tvNoOfDependents = summaryValue5;
		this.tvDateOfBirth = summaryValue6;
		this.btnEditAdditional = summaryLabel1;
		this.btnEditEmail = summaryLabel2;
		this.btnEditRegulatory = summaryLabel3;
		this.tvEmail = summaryValue7;
		this.tvEmploymentStatus = summaryValue8;
		this.tvFirstName = summaryValue9;
		this.tvGender = summaryValue10;
		this.tvIndustry = summaryValue11;
		this.labelIndustry = summaryValue12;
		this.labelBranch = summaryValue13;
		this.labelBranchCounty = summaryValue14;
		this.labelBranchName = summaryValue15;
		this.labelRelatedSeniorParty = summaryValue16;
		this.tvLastName = summaryValue17;
		this.tvMaritalStatus = summaryValue18;
		this.tvMiddleName = summaryValue19;
		this.tvPhoneNumber = summaryValue20;
		this.tvMonthlyLodgements = summaryValue21;
		this.tvMotherMaidenName = summaryValue22;
		this.tvNationality = summaryValue23;
		this.tvOccupation = summaryValue24;
		this.labelOccupation = summaryValue25;
		this.tvOtherCountry = summaryValue26;
		this.labelOtherCountry = summaryValue27;
		this.tvOtherCountryTaxId = summaryValue28;
		this.labelOtherCountryTaxId = summaryValue29;
		this.tvReasonForOpening = summaryValue30;
		this.tvRelatedSeniorParty = summaryValue31;
		this.tvResidentialStatus = summaryValue32;
		this.tvSourceOfFunds = summaryValue33;
		this.tvNonIrishResident = summaryValue34;
		this.tvTitle = summaryValue35;
		this.tvUsCitizen = summaryValue36;
		this.tvUsTin = summaryValue37;
		this.labelUsTin = summaryValue38;
	}

	/**
	 * Uses the default binding component. When attachToRoot is true, the inflated view is added to
	 * root.
	 */
	@NonNull
	public static ApplicationSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Takes an explicit binding component instead of the default one.
	 */
	@NonNull
	@Deprecated
	public static ApplicationSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The cast works only while fragment_application_summary produces this binding type.
		// Otherwise it throws ClassCastException.
		return (ApplicationSummaryBinding) ViewDataBinding.inflateInternal(inflater,
				R.layout.fragment_application_summary, root, attachToRoot, component);
	}
}
