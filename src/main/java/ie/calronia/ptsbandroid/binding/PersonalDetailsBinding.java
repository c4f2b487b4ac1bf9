/*
 * Binds the personal-details form layout to typed fields: the title and gender drop-downs, the
 * first, middle and last name and date-of-birth edit fields, and the continue button. inflate
 * creates the tree and passes its root to bind. bind finds eight views in order and constructs the
 * binding when all of them exist; otherwise it throws a NullPointerException naming the missing
 * id. The header text view is required by bind but not kept, and the root ConstraintLayout is
 * reachable only through getRoot.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;

public final class PersonalDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PtsbButton continueButton;

    @NonNull
    public final PtsbFieldEditView applicationPersonalDob;

    @NonNull
    public final PtsbFieldEditView applicationPersonalFirstname;

    @NonNull
    public final PtsbFieldDropDownSelectorView applicationPersonalGender;

    @NonNull
    public final PtsbFieldEditView applicationPersonalLastname;

    /**
     * Bound from R.id.application_personal_middlename, so unlike its neighbours this field's name
     * does not follow its id.
     */
    @NonNull
    public final PtsbFieldEditView middleNameField;

    @NonNull
    public final PtsbFieldDropDownSelectorView applicationPersonalTitle;

    /**
     * The parameter order differs from the field order: the button comes after the six inputs.
     * Parameter names also map to differently named fields, for example buttonContinue to
     * continueButton and inputMiddlename to middleNameField. layout and tvHeader are accepted but
     * not stored.
     */
    private PersonalDetailsBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull PtsbFieldEditView inputDob,
                                   @NonNull PtsbFieldEditView inputFirstname,
                                   @NonNull PtsbFieldDropDownSelectorView inputGender,
                                   @NonNull PtsbFieldEditView inputLastname,
                                   @NonNull PtsbFieldEditView inputMiddlename,
                                   @NonNull PtsbFieldDropDownSelectorView inputTitle,
                                   @NonNull PtsbButton buttonContinue,
                                   @NonNull ConstraintLayout layout, @NonNull TextView tvHeader) {
        this.rootView = rootView;
        this.continueButton = buttonContinue;
        this.applicationPersonalDob = inputDob;
        this.applicationPersonalFirstname = inputFirstname;
        this.applicationPersonalGender = inputGender;
        this.applicationPersonalLastname = inputLastname;
        this.middleNameField = inputMiddlename;
        this.applicationPersonalTitle = inputTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so bind sees the layout's root; parent must be non-null when
        // attachToParent is true, since addView is then called on it.
        View root = inflater.inflate(R.layout.fragment_application_personal_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PersonalDetailsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // A break leaves the labelled block for the throw below; if the date-of-birth field were
        // absent, the first lookup breaks and the message names application_personal_dob without
        // the rest being checked.
        missingId: {
            id = R.id.application_personal_dob;
            PtsbFieldEditView inputDob = rootView.findViewById(id);
            if (inputDob == null) {
                break missingId;
            }

            id = R.id.application_personal_firstname;
            PtsbFieldEditView inputFirstname = rootView.findViewById(id);
            if (inputFirstname == null) {
                break missingId;
            }

            id = R.id.application_personal_gender;
            PtsbFieldDropDownSelectorView inputGender = rootView.findViewById(id);
            if (inputGender == null) {
                break missingId;
            }

            id = R.id.application_personal_lastname;
            PtsbFieldEditView inputLastname = rootView.findViewById(id);
            if (inputLastname == null) {
                break missingId;
            }

            id = R.id.application_personal_middlename;
            PtsbFieldEditView inputMiddlename = rootView.findViewById(id);
            if (inputMiddlename == null) {
                break missingId;
            }

            id = R.id.application_personal_title;
            PtsbFieldDropDownSelectorView inputTitle = rootView.findViewById(id);
            if (inputTitle == null) {
                break missingId;
            }

            // This id is written in camel case, unlike the other ids here, so the constant must
            // change with any rename in the layout.
            id = R.id.buttonContinue;
            PtsbButton buttonContinue = rootView.findViewById(id);
            if (buttonContinue == null) {
                break missingId;
            }

            // The root doubles as layout with no lookup; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            ConstraintLayout layout = (ConstraintLayout) rootView;

            id = R.id.tv_personal_details_header;
            TextView tvHeader = rootView.findViewById(id);
            if (tvHeader == null) {
                break missingId;
            }

            return new PersonalDetailsBinding((ConstraintLayout) rootView, inputDob,
                    inputFirstname, inputGender, inputLastname, inputMiddlename, inputTitle,
                    buttonContinue, layout, tvHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
