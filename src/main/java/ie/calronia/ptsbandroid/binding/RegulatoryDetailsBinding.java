/*
 * Declares the typed view fields of the regulatory-details data binding and the entry points that
 * inflate its layout. inflate with no component delegates to the four-argument form, using the
 * default binding component. That form asks the data binding library to inflate
 * fragment_application_regulatory_details and returns the binding it creates, cast to this type. A
 * concrete subclass supplies the views through the protected constructor, so the constructor's
 * parameter order is the contract that subclass must follow.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView;

    public abstract class RegulatoryDetailsBinding extends ViewDataBinding {
        @NonNull
        public final PtsbButton buttonContinue;
        @NonNull
        public final PtsbFieldDropDownSelectorView ddCountryTaxResidence;
        @NonNull
        public final PtsbFieldDropDownSelectorView ddMonthlyLodgements;
        @NonNull
        public final PtsbFieldDropDownSelectorView ddReasonForOpening;
        @NonNull
        public final PtsbFieldDropDownSelectorView ddSourceOfFunds;
        @NonNull
        public final PtsbFieldEditView etOtherTaxNumber;
        @NonNull
        public final PtsbFieldEditView etUsTaxpayer;
        /**
         * Found by R.id.ll_non_ie_us_tax_residency.
         */
        @NonNull
        public final LinearLayout nonIeUsTaxResidencyLayout;
        /**
         * Same view as the layout root, which the subclass takes from slot 0 of its mapped array.
         */
        @NonNull
        public final ConstraintLayout rootLayout;
        @NonNull
        public final PtsbFieldYesNoView vNonIeUsResidence;
        @NonNull
        public final PtsbFieldYesNoView vUsResident;
        /**
         * Takes fourteen views but stores eleven; the three TextViews are accepted and dropped.
         * Several parameters share a type, so a swapped argument in the subclass compiles and
         * silently stores the wrong view. _localFieldCount is the number of observable fields the
         * subclass tracks.
         */
        protected RegulatoryDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , PtsbButton buttonContinue, PtsbFieldDropDownSelectorView countryTaxResidenceDropDown,
            PtsbFieldDropDownSelectorView monthlyLodgementsDropDown,
            PtsbFieldDropDownSelectorView reasonForOpeningDropDown,
            PtsbFieldDropDownSelectorView sourceOfFundsDropDown,
            PtsbFieldEditView otherTaxNumberEdit, PtsbFieldEditView usTaxpayerEdit,
            LinearLayout nonIeUsTaxResidencyLayout, ConstraintLayout rootLayout,
            TextView regulatoryQuestionsLodgementsMessage, TextView regulatoryQuestionsMessage,
            TextView regulatoryQuestionsTitle, PtsbFieldYesNoView nonIeUsResidenceYesNo,
            PtsbFieldYesNoView usResidentYesNo) {
            // The base class keeps the root and the component; the view fields are assigned only
            // after it returns.
            super(_bindingComponent, _root, _localFieldCount);
            this.buttonContinue = buttonContinue;
            this.ddCountryTaxResidence = countryTaxResidenceDropDown;
            this.ddMonthlyLodgements = monthlyLodgementsDropDown;
            this.ddReasonForOpening = reasonForOpeningDropDown;
            this.ddSourceOfFunds = sourceOfFundsDropDown;
            this.etOtherTaxNumber = otherTaxNumberEdit;
            this.etUsTaxpayer = usTaxpayerEdit;
            this.nonIeUsTaxResidencyLayout = nonIeUsTaxResidencyLayout;
            this.rootLayout = rootLayout;
            this.vNonIeUsResidence = nonIeUsResidenceYesNo;
            this.vUsResident = usResidentYesNo;
        }

        @NonNull
        public static RegulatoryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
            // Passes the library's default component, which may be null.
            return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
        }
        /**
         * Marked deprecated; the component is passed through to inflateInternal untouched.
         */
        @Deprecated
        @NonNull
        public static RegulatoryDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
            // The layout ID decides which binding the library creates, and the cast holds as long
            // as that binding is a subclass of this type.
            return (RegulatoryDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_application_regulatory_details, root, attachToRoot, component);
        }
    }
