/*
 * Holds typed references to the views of the additional-details form layout: a button, eight
 * drop-down selectors, an edit field, a yes/no field, an icon, a container and the root
 * ConstraintLayout. The class is abstract, so instances come only from the inflate methods, which
 * hand the layout id to ViewDataBinding.inflateInternal. The object that call returns is therefore
 * a concrete subclass, which passes the views it found up through the protected constructor. The
 * three-argument inflate fills in DataBindingUtil's default component and delegates to the
 * four-argument overload, so both paths inflate the same layout.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView;

/**
 * The wrapper for the {@link R.layout#fragment_application_additional_details}
 * layout file.
 */
public abstract class AdditionalDetailsBinding extends ViewDataBinding {
    @NonNull
    public final PtsbButton button;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddCountryOfBirth;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddDependentChildren;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddEmploymentStatus;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddIndustry;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddMaritalStatus;

    @NonNull
    public final PtsbFieldEditView etMothersName;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddNationality;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddOccupation;

    @NonNull
    public final PtsbFieldDropDownSelectorView ddResidentialStatus;

    @NonNull
    public final PtsbFieldYesNoView tvRelatedPartyAnswer;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Use {@link #inflate} to obtain an instance of this class.
     */
    protected AdditionalDetailsBinding(Object component, View view, int localFieldCount,
                                       PtsbButton button,
                                       PtsbFieldDropDownSelectorView ddCountryOfBirth,
                                       PtsbFieldDropDownSelectorView ddDependentChildren,
                                       PtsbFieldDropDownSelectorView ddEmploymentStatus,
                                       PtsbFieldDropDownSelectorView ddIndustry,
                                       PtsbFieldDropDownSelectorView ddMaritalStatus,
                                       PtsbFieldDropDownSelectorView ddNationality,
                                       PtsbFieldDropDownSelectorView ddOccupation,
                                       PtsbFieldDropDownSelectorView ddResidentialStatus,
                                       PtsbFieldEditView etMothersName,
                                       ImageView icon, LinearLayout container,
                                       ConstraintLayout rootLayout, TextView tvHeader,
                                       TextView tvSubheader, PtsbFieldYesNoView tvRelatedPartyAnswer) {
        // ViewDataBinding keeps the component and root view and uses localFieldCount to size the
        // slots it keeps for observed fields.
        super(component, view, localFieldCount);
        // The parameter order differs from the field order. etMothersName follows
        // ddResidentialStatus, and tvRelatedPartyAnswer comes last, after tvHeader and tvSubheader.
        // Subclasses must pass arguments in parameter order. tvHeader and tvSubheader are accepted
        // but not kept.
        this.button = button;
        this.ddCountryOfBirth = ddCountryOfBirth;
        this.ddDependentChildren = ddDependentChildren;
        this.ddEmploymentStatus = ddEmploymentStatus;
        this.ddIndustry = ddIndustry;
        this.ddMaritalStatus = ddMaritalStatus;
        this.ddNationality = ddNationality;
        this.ddOccupation = ddOccupation;
        this.ddResidentialStatus = ddResidentialStatus;
        this.etMothersName = etMothersName;
        this.icon = icon;
        this.container = container;
        this.rootLayout = rootLayout;
        this.tvRelatedPartyAnswer = tvRelatedPartyAnswer;
    }

    @NonNull
    public static AdditionalDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Resolves the component from DataBindingUtil at call time, so callers of this overload
        // never pass one themselves.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Still public but deprecated; component may be null and is passed through unchanged to
     * inflateInternal.
     */
    @NonNull
    @Deprecated
    public static AdditionalDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component){
        // inflateInternal inflates the layout into root, attaching only when attachToRoot is true,
        // and returns the binding for that layout, cast to this type through its generic return.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_application_additional_details, root, attachToRoot, component);
    }
}
