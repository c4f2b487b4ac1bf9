/*
 * Builds a data binding for a summary layout by passing its views to the ApplicationSummaryBinding
 * constructor. A static table maps each view ID to a slot, and mapBindings walks the view tree and
 * fills a 71-slot array from that table. The private constructor then casts each slot to the type
 * the matching super parameter expects. With no variables and no observed fields, binding reduces
 * to a dirty flag: invalidateAll sets it, requestRebind schedules a pass, executeBindings clears
 * it and hasPendingBindings reports it, each flag access under the object's lock.
 */
package ie.calronia.ptsbandroid.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

public class SummaryBinding extends ApplicationSummaryBinding {
    /**
     * Null because the layout has no included layouts, so mapBindings creates no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view's resource ID to its index in the bindings array; entries use 1 to 70, and index
     * 0 is not listed here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each number here is the index the private constructor reads with bindings[...];
        // renumbering an entry without changing that index hands the superclass the wrong view or
        // fails its cast.
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.tv_summary_header, 2);
        sViewsWithIds.put(R.id.tv_summary_subheader, 3);
        sViewsWithIds.put(R.id.tv_label_personal_details_header, 4);
        sViewsWithIds.put(R.id.tv_label_personal_details_title_title, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_label_personal_details_firstname_title, 7);
        sViewsWithIds.put(R.id.tv_firstname, 8);
        sViewsWithIds.put(R.id.tv_label_personal_details_middlename_title, 9);
        sViewsWithIds.put(R.id.tv_middlename, 10);
        sViewsWithIds.put(R.id.tv_label_personal_details_lastname_title, 11);
        sViewsWithIds.put(R.id.tv_lastname, 12);
        sViewsWithIds.put(R.id.tv_label_personal_details_gender_title, 13);
        sViewsWithIds.put(R.id.tv_gender, 14);
        sViewsWithIds.put(R.id.tv_label_personal_details_dob_title, 15);
        sViewsWithIds.put(R.id.tv_dob, 16);
        sViewsWithIds.put(R.id.tv_label_contact_details_header, 17);
        sViewsWithIds.put(R.id.tv_label_email, 18);
        sViewsWithIds.put(R.id.tv_email, 19);
        sViewsWithIds.put(R.id.tvEditEmail, 20);
        sViewsWithIds.put(R.id.tv_label_contact_details_phone_title, 21);
        sViewsWithIds.put(R.id.tv_mobile, 22);
        sViewsWithIds.put(R.id.tv_label_summary_address_header, 23);
        sViewsWithIds.put(R.id.tv_address, 24);
        sViewsWithIds.put(R.id.tv_label_branch_header, 25);
        sViewsWithIds.put(R.id.tv_label_summary_branch_county_header, 26);
        sViewsWithIds.put(R.id.tv_branch_county, 27);
        sViewsWithIds.put(R.id.tv_label_summary_branch_name_header, 28);
        sViewsWithIds.put(R.id.tv_branch_name, 29);
        sViewsWithIds.put(R.id.tvAdditional, 30);
        sViewsWithIds.put(R.id.tvEditAdditional, 31);
        sViewsWithIds.put(R.id.tv_label_additional_questions_country, 32);
        sViewsWithIds.put(R.id.tv_country_of_birth, 33);
        sViewsWithIds.put(R.id.tv_label_additional_questions_nationality, 34);
        sViewsWithIds.put(R.id.tv_nationality, 35);
        sViewsWithIds.put(R.id.tv_label_additional_questions_mothers_name, 36);
        sViewsWithIds.put(R.id.tv_mothers_maiden_name, 37);
        sViewsWithIds.put(R.id.tv_label_additional_questions_marital_status, 38);
        sViewsWithIds.put(R.id.tv_marital_status, 39);
        sViewsWithIds.put(R.id.tv_label_summary_dependent_children, 40);
        sViewsWithIds.put(R.id.tv_dependent_children, 41);
        sViewsWithIds.put(R.id.tv_label_summary_related_party, 42);
        sViewsWithIds.put(R.id.tv_related_party_answer, 43);
        sViewsWithIds.put(R.id.tv_label_additional_questions_residential_status, 44);
        sViewsWithIds.put(R.id.tv_residential_status, 45);
        sViewsWithIds.put(R.id.tv_label_additional_questions_employment_status, 46);
        sViewsWithIds.put(R.id.tv_employment_status, 47);
        sViewsWithIds.put(R.id.tv_occupation_title, 48);
        sViewsWithIds.put(R.id.tv_occupation, 49);
        sViewsWithIds.put(R.id.tv_industry_title, 50);
        sViewsWithIds.put(R.id.tv_industry, 51);
        sViewsWithIds.put(R.id.tvRegulatory, 52);
        sViewsWithIds.put(R.id.tvEditRegulatory, 53);
        sViewsWithIds.put(R.id.tv_label_regulatory_questions_source_founds, 54);
        sViewsWithIds.put(R.id.tv_source_funds, 55);
        sViewsWithIds.put(R.id.tv_label_regulatory_questions_monthly_lodgements, 56);
        sViewsWithIds.put(R.id.tv_monthly_lodgements, 57);
        sViewsWithIds.put(R.id.tv_label_regulatory_questions_reason_of_opening, 58);
        sViewsWithIds.put(R.id.tv_reason_of_opening, 59);
        sViewsWithIds.put(R.id.tv_label_regulatory_questions_us_citizen, 60);
        sViewsWithIds.put(R.id.tv_us_resident, 61);
        sViewsWithIds.put(R.id.tv_us_tin_title, 62);
        sViewsWithIds.put(R.id.tv_us_tin, 63);
        sViewsWithIds.put(R.id.tv_label_regulatory_questions_non_irish_non_us_tax, 64);
        sViewsWithIds.put(R.id.tv_tax_residency, 65);
        sViewsWithIds.put(R.id.tv_other_country_tax_residency_title, 66);
        sViewsWithIds.put(R.id.tv_other_country_tax_residency, 67);
        sViewsWithIds.put(R.id.tv_other_tax_id_title, 68);
        sViewsWithIds.put(R.id.tv_other_tax_id, 69);
        // This highest index, 70, is why the public constructor asks mapBindings for 71 slots.
        sViewsWithIds.put(R.id.buttonContinue, 70);
    }

    /**
     * The bindings array is built inside the this(...) argument because a delegating constructor
     * call must come first, which leaves no room for a statement before it.
     */
    public SummaryBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 71 is the array length: one slot for each index from 0 to 70.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow the super constructor's parameter order, and each index must point at
     * a view of the cast type; a mismatch throws ClassCastException or binds the wrong view. For
     * example, indices 31, 20 and 53 (tvEditAdditional, tvEditEmail, tvEditRegulatory) are cast to
     * plain TextView, while most detail views are PtsbTextView.
     */
    private SummaryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 after root is the number of locally observed fields, which matches onFieldChange
        // returning false; bindings[0] is not in the ID table and is passed as the
        // ConstraintLayout.
        super(bindingComponent, root, 0
            , (ie.calronia.ptsbandroid.base.view.PtsbButton) bindings[70]
            , (ie.calronia.ptsbandroid.base.view.ConstraintProgressBar) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[30]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[24]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[27]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[29]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[33]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[41]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[16]
            , (TextView) bindings[31]
            , (TextView) bindings[20]
            , (TextView) bindings[53]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[19]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[47]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[8]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[14]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[51]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[50]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[32]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[46]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[38]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[36]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[34]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[44]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[25]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[17]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[21]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[18]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[15]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[7]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[13]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[4]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[11]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[9]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[5]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[56]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[64]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[58]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[54]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[60]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[23]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[26]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[28]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[40]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[42]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[12]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[39]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[10]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[22]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[57]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[37]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[35]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[49]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[48]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[67]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[66]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[69]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[68]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[59]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[52]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[43]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[45]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[55]

            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[65]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[6]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[61]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[63]
            , (ie.calronia.ptsbandroid.base.view.PtsbTextView) bindings[62]
            );
        // rootLayout is set by the superclass; its tag is cleared once mapping is done, and
        // setRootTag then records this binding on the root view.
        rootLayout.setTag(null);
        // invalidateAll() sets mDirtyFlags to 2 and then calls requestRebind(), so construction ends with a non-zero flag
        // value.
        setRootTag(root);
        invalidateAll();
    }


    /**
     * Runs in the pass that requestRebind schedules; the layout has no variables, so there are no
     * view updates to make and the only work is clearing the flag.
     */
    @Override
    protected void executeBindings() {
        // The lock on this is the same one invalidateAll and hasPendingBindings take, so the flag
        // is never read while it is half-updated.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * True from the end of construction until the first executeBindings pass, since the
     * constructor leaves the flag at 2; after that only another invalidateAll makes it true again.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag value to exactly 2, replacing any earlier bits rather than adding to them, and
     * only then calls requestRebind().
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 2;
        }

        // Runs after the lock is released, so scheduling the pass does not hold this object's
        // monitor.
        requestRebind();
    }

    /**
     * Every variable ID is turned down with false, which tells the caller nothing was set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * No observable is registered, since the local field count is 0, so no field change ever asks
     * for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * This initialiser runs after the super constructor returns and before the constructor body.
     * invalidateAll() then replaces the value with 2, so the all-ones value is never seen once construction
     * has finished.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
