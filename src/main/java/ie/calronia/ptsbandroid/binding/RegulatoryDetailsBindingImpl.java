/*
 * Connects the regulatory-details layout to RegulatoryDetailsBinding as a data binding that has no
 * variables and watches no fields. mapBindings collects the views into a 14-slot array, with the
 * root at slot 0 and the rest at the indexes listed in sViewsWithIds. The private constructor
 * passes them to the superclass in its parameter order. The only later state is mDirtyFlags:
 * invalidateAll sets it, hasPendingBindings tests it, and executeBindings zeroes it without
 * updating any view.
 */
package ie.calronia.ptsbandroid.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

    public class RegulatoryDetailsBindingImpl extends RegulatoryDetailsBinding {

        /**
         * No included layouts need resolving.
         */
        @Nullable
        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Slot numbers for each child ID; they run from 1 to 13 because slot 0 holds the root.
         */
        @Nullable
        private static final android.util.SparseIntArray sViewsWithIds;
        static {
            sIncludes = null;
            sViewsWithIds = new android.util.SparseIntArray();
            sViewsWithIds.put(R.id.tv_regulatory_questions_title, 1);
            sViewsWithIds.put(R.id.dd_source_of_funds, 2);
            sViewsWithIds.put(R.id.tv_regulatory_questions_lodgements_message, 3);
            sViewsWithIds.put(R.id.dd_monthly_lodgements, 4);
            sViewsWithIds.put(R.id.dd_reason_for_opening, 5);
            sViewsWithIds.put(R.id.tv_regulatory_questions_message, 6);
            sViewsWithIds.put(R.id.v_us_resident, 7);
            sViewsWithIds.put(R.id.et_us_taxpayer, 8);
            sViewsWithIds.put(R.id.v_non_ie_us_residence, 9);
            sViewsWithIds.put(R.id.ll_non_ie_us_tax_residency, 10);
            sViewsWithIds.put(R.id.dd_country_tax_residence, 11);
            sViewsWithIds.put(R.id.et_other_tax_number, 12);
            sViewsWithIds.put(R.id.buttonContinue, 13);
        }

        public RegulatoryDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
            // 14 is one past the highest index, 13, which belongs to R.id.buttonContinue; adding a
            // view means raising this count.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
        }
        private RegulatoryDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // Index and parameter must agree. bindings[11] is the view with
            // R.id.dd_country_tax_residence and fills the country-tax-residence dropdown, while
            // bindings[3], [6] and [1] are the three TextViews the superclass drops. The leading 0
            // says no observable fields are tracked.
            super(bindingComponent, root, 0
                , (ie.calronia.ptsbandroid.base.view.PtsbButton) bindings[13]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[11]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[4]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[5]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView) bindings[2]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView) bindings[12]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView) bindings[8]
                , (android.widget.LinearLayout) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView) bindings[9]
                , (ie.calronia.ptsbandroid.base.view.field.PtsbFieldYesNoView) bindings[7]
                );
            // Drops the root's plain tag after mapping, and setRootTag then ties this binding to
            // the root view.
            this.rootLayout.setTag(null);
            setRootTag(root);
            // Starts dirty so the first rebind pass runs executeBindings.
            invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                    // Sets a single pending bit; the value matters only as non-zero.
                    mDirtyFlags = 0x2L;
            }
            // Asks the library to schedule a rebind instead of binding immediately.
            requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            // Reads under the lock the writers use, so a flag written by invalidateAll is seen
            // here.
            synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void executeBindings() {
            synchronized(this) {
                // Nothing is bound to any view, so resetting the flag completes the pass.
                mDirtyFlags = 0;
            }
        }

        @Override
        public boolean setVariable(int variableId, @Nullable Object variable)  {
            // The layout declares no variables; any id is accepted and nothing is stored.
            boolean variableSet = true;
            return variableSet;
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            // No field was registered, so no change leads to a rebind.
            switch (localFieldId) {
            }
            return false;
        }

        // dirty flag
        private  long mDirtyFlags = 0xffffffffffffffffL;
    }
