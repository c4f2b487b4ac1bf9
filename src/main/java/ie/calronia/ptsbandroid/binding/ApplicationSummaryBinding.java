/*
 * Gives typed access to the views of the fragment_application_summary layout, so screen code can
 * fill in the applicant's answers and wire the continue and edit controls without looking views up
 * by id. A binding is made only through the static inflate methods, which let
 * ViewDataBinding.inflateInternal inflate the layout and build the concrete subclass. That
 * subclass passes the inflated views to the protected constructor, which stores them in final
 * fields. The references are fixed from then on and point into the single view tree whose root is
 * getRoot().
 */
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
	 * The three edit controls are typed as plain TextView rather than PtsbTextView, so only the
	 * standard TextView API is reachable through these fields.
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

	/**
	 * Label views are held next to their value views, so a caller can reach a label and its value
	 * separately, for example to change the visibility of each.
	 */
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
	 * Receives every view handed over by the generated subclass, in the order of that subclass's
	 * call. Only the views that have a matching field are kept; the others are taken as parameters
	 * but stored nowhere here. Adding or removing a parameter changes this signature, which every
	 * subclass call must then match.
	 */
	protected ApplicationSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
			PtsbButton btnContinue, ConstraintProgressBar progressTop, ConstraintLayout rootLayout,
			PtsbTextView tvAdditional, PtsbTextView tvAddress, PtsbTextView tvBranchCounty,
			PtsbTextView tvBranchName, PtsbTextView tvCountryOfBirth,
			PtsbTextView tvNoOfDependents, PtsbTextView tvDateOfBirth, TextView btnEditAdditional,
			TextView btnEditEmail, TextView btnEditRegulatory, PtsbTextView tvEmail,
			PtsbTextView tvEmploymentStatus, PtsbTextView tvFirstName, PtsbTextView tvGender,
			PtsbTextView tvIndustry, PtsbTextView labelIndustry,
			PtsbTextView tvLabelAdditionalQuestionsCountry,
			PtsbTextView tvLabelAdditionalQuestionsEmploymentStatus,
			PtsbTextView tvLabelAdditionalQuestionsMaritalStatus,
			PtsbTextView tvLabelAdditionalQuestionsMothersName,
			PtsbTextView tvLabelAdditionalQuestionsNationality,
			PtsbTextView tvLabelAdditionalQuestionsResidentialStatus, PtsbTextView labelBranch,
			PtsbTextView tvLabelContactDetailsHeader, PtsbTextView tvLabelContactDetailsPhoneTitle,
			PtsbTextView tvLabelEmail, PtsbTextView tvLabelPersonalDetailsDobTitle,
			PtsbTextView tvLabelPersonalDetailsFirstnameTitle,
			PtsbTextView tvLabelPersonalDetailsGenderTitle,
			PtsbTextView tvLabelPersonalDetailsHeader,
			PtsbTextView tvLabelPersonalDetailsLastnameTitle,
			PtsbTextView tvLabelPersonalDetailsMiddlenameTitle,
			PtsbTextView tvLabelPersonalDetailsTitleTitle,
			PtsbTextView tvLabelRegulatoryQuestionsMonthlyLodgements,
			PtsbTextView tvLabelRegulatoryQuestionsNonIrishNonUsTax,
			PtsbTextView tvLabelRegulatoryQuestionsReasonOfOpening,
			PtsbTextView tvLabelRegulatoryQuestionsSourceFounds,
			PtsbTextView tvLabelRegulatoryQuestionsUsCitizen,
			PtsbTextView tvLabelSummaryAddressHeader, PtsbTextView labelBranchCounty,
			PtsbTextView labelBranchName, PtsbTextView tvLabelSummaryDependentChildren,
			PtsbTextView labelRelatedSeniorParty, PtsbTextView tvLastName,
			PtsbTextView tvMaritalStatus, PtsbTextView tvMiddleName, PtsbTextView tvPhoneNumber,
			PtsbTextView tvMonthlyLodgements, PtsbTextView tvMotherMaidenName,
			PtsbTextView tvNationality, PtsbTextView tvOccupation, PtsbTextView labelOccupation,
			PtsbTextView tvOtherCountry, PtsbTextView labelOtherCountry,
			PtsbTextView tvOtherCountryTaxId, PtsbTextView labelOtherCountryTaxId,
			PtsbTextView tvReasonForOpening, PtsbTextView tvRegulatory,
			PtsbTextView tvRelatedSeniorParty, PtsbTextView tvResidentialStatus,
			PtsbTextView tvSourceOfFunds, TextView tvSummaryHeader, TextView tvSummarySubheader,
			PtsbTextView tvNonIrishResident, PtsbTextView tvTitle, PtsbTextView tvUsCitizen,
			PtsbTextView tvUsTin, PtsbTextView labelUsTin) {
		// The base class is set up first with the binding component, the root view and the count
		// of observed local fields, before any view field is assigned.
		super(_bindingComponent, _root, _localFieldCount);
		// Each assignment copies the parameter of the same name into its final field, so the
		// fields must be set here and cannot change later.
		this.btnContinue = btnContinue;
		this.progressTop = progressTop;
		this.rootLayout = rootLayout;
		this.tvAddress = tvAddress;
		this.tvBranchCounty = tvBranchCounty;
		this.tvBranchName = tvBranchName;
		this.tvCountryOfBirth = tvCountryOfBirth;
		this.tvNoOfDependents = tvNoOfDependents;
		this.tvDateOfBirth = tvDateOfBirth;
		this.btnEditAdditional = btnEditAdditional;
		this.btnEditEmail = btnEditEmail;
		this.btnEditRegulatory = btnEditRegulatory;
		this.tvEmail = tvEmail;
		this.tvEmploymentStatus = tvEmploymentStatus;
		this.tvFirstName = tvFirstName;
		this.tvGender = tvGender;
		this.tvIndustry = tvIndustry;
		this.labelIndustry = labelIndustry;
		this.labelBranch = labelBranch;
		this.labelBranchCounty = labelBranchCounty;
		this.labelBranchName = labelBranchName;
		this.labelRelatedSeniorParty = labelRelatedSeniorParty;
		this.tvLastName = tvLastName;
		this.tvMaritalStatus = tvMaritalStatus;
		this.tvMiddleName = tvMiddleName;
		this.tvPhoneNumber = tvPhoneNumber;
		this.tvMonthlyLodgements = tvMonthlyLodgements;
		this.tvMotherMaidenName = tvMotherMaidenName;
		this.tvNationality = tvNationality;
		this.tvOccupation = tvOccupation;
		this.labelOccupation = labelOccupation;
		this.tvOtherCountry = tvOtherCountry;
		this.labelOtherCountry = labelOtherCountry;
		this.tvOtherCountryTaxId = tvOtherCountryTaxId;
		this.labelOtherCountryTaxId = labelOtherCountryTaxId;
		this.tvReasonForOpening = tvReasonForOpening;
		this.tvRelatedSeniorParty = tvRelatedSeniorParty;
		this.tvResidentialStatus = tvResidentialStatus;
		this.tvSourceOfFunds = tvSourceOfFunds;
		this.tvNonIrishResident = tvNonIrishResident;
		this.tvTitle = tvTitle;
		this.tvUsCitizen = tvUsCitizen;
		this.tvUsTin = tvUsTin;
		this.labelUsTin = labelUsTin;
	}

	/**
	 * This convenience overload uses the application-wide default binding component, set through
	 * DataBindingUtil.
	 */
	@NonNull
	public static ApplicationSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		// Delegates to the four-argument overload, so both entry points inflate the same way.
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflates with an explicit binding component, which may be null. It is marked deprecated yet
	 * still backs the overload above. With attachToRoot false, root only supplies layout
	 * parameters and the view is not added to it.
	 */
	@NonNull
	@Deprecated
	public static ApplicationSummaryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		// The cast holds because inflateInternal builds the binding class tied to
		// R.layout.fragment_application_summary.
		return (ApplicationSummaryBinding) ViewDataBinding.inflateInternal(inflater,
				R.layout.fragment_application_summary, root, attachToRoot, component);
	}
}
