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
    /**
     * This is a data-binding class rather than a ViewBinding. Fields are filled by the concrete
     * subclass through the constructor, so no missing-id check happens in this file.
     */
    @NonNull
    public final PtsbButton btnContinue;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputAccountPurpose;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputEmploymentStatus;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputIncomeFrequency;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputIncomeSource;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputOccupation;

    @NonNull
    public final PtsbFieldEditView inputOccupationField;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputOwnershipStatus;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputSourceOfFunds;

    @NonNull
    public final PtsbFieldDropDownSelectorView inputStatus;

    @NonNull
    public final PtsbFieldYesNoView inputWorkInFinanceField;

    @NonNull
    public final ImageView ivDocumentStatus;

    @NonNull
    public final LinearLayout statusContainer;

    @NonNull
    public final ConstraintLayout vDocumentStatus;

    /**
     * Use {@link #inflate} to obtain an instance of this class.
     */
    protected AdditionalDetailsBinding(Object component, View view, int localFieldCount,
                                       PtsbButton btnContinue,
                                       PtsbFieldDropDownSelectorView inputAccountPurpose,
                                       PtsbFieldDropDownSelectorView inputEmploymentStatus,
                                       PtsbFieldDropDownSelectorView inputIncomeFrequency,
                                       PtsbFieldDropDownSelectorView inputIncomeSource,
                                       PtsbFieldDropDownSelectorView inputOccupation,
                                       PtsbFieldDropDownSelectorView inputOwnershipStatus,
                                       PtsbFieldDropDownSelectorView inputSourceOfFunds,
                                       PtsbFieldDropDownSelectorView inputStatus,
                                       PtsbFieldEditView inputOccupationField,
                                       ImageView ivDocumentStatus, LinearLayout statusContainer,
                                       ConstraintLayout vDocumentStatus, TextView tvHeader,
                                       TextView tvSubheader, PtsbFieldYesNoView inputWorkInFinanceField) {
        // localFieldCount is passed unchanged to ViewDataBinding, which uses it to track observed
        // fields.
        super(component, view, localFieldCount);
        // The parameter order differs from the field order. inputOccupationField follows
        // inputStatus, and inputWorkInFinanceField comes last, after tvHeader and tvSubheader.
        // Subclasses must pass arguments in parameter order. tvHeader and tvSubheader are accepted
        // but not kept.
        this.btnContinue = btnContinue;
        this.inputAccountPurpose = inputAccountPurpose;
        this.inputEmploymentStatus = inputEmploymentStatus;
        this.inputIncomeFrequency = inputIncomeFrequency;
        this.inputIncomeSource = inputIncomeSource;
        this.inputOccupation = inputOccupation;
        this.inputOwnershipStatus = inputOwnershipStatus;
        this.inputSourceOfFunds = inputSourceOfFunds;
        this.inputStatus = inputStatus;
        this.inputOccupationField = inputOccupationField;
        this.ivDocumentStatus = ivDocumentStatus;
        this.statusContainer = statusContainer;
        this.vDocumentStatus = vDocumentStatus;
        this.inputWorkInFinanceField = inputWorkInFinanceField;
    }

    /**
     * Uses the app-wide default component from DataBindingUtil, which is null unless one was set.
     */
    @NonNull
    public static AdditionalDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Unlike the ViewBinding classes here, attachToRoot goes straight to the inflater instead of
     * through addView. inflateInternal returns the concrete binding registered for
     * fragment_application_additional_details.
     */
    @NonNull
    @Deprecated
    public static AdditionalDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component){
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_application_additional_details, root, attachToRoot, component);
    }
}
