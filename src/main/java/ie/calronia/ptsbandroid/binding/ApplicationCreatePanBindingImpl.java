/*
 * Wires the PAN entry screen's continue button and link text to the bound fragment. The
 * constructor pulls every view out of the inflated root into a 20-slot array, wraps two click
 * listeners that report ids 1 and 2, and calls invalidateAll to schedule the first bind.
 * executeBindings then attaches those listeners, and each later click goes through onPositionClick
 * to whichever fragment setFragment last stored. pendingFlags is a bit set shared by the setters
 * and executeBindings and is read and written only under the object's lock.
 */
package ie.calronia.ptsbandroid.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbButton;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.features.application.account.ui.fragment.ApplicationPANFragment;
import ie.calronia.ptsbandroid.listeners.PositionClickListener;

public class ApplicationCreatePanBindingImpl extends ApplicationCreatePanBinding implements PositionClickListener.PositionClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each layout view id to its slot in the bindings array; slots 0 to 2 (root layout,
        // link text, continue button) are absent because mapBindings finds those views by their
        // binding tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_header, 4);
        sViewsWithIds.put(R.id.tv_label, 5);
        sViewsWithIds.put(R.id.et_PAN_Digit_1, 6);
        sViewsWithIds.put(R.id.et_PAN_Digit_2, 7);
        sViewsWithIds.put(R.id.et_PAN_Digit_3, 8);
        sViewsWithIds.put(R.id.et_PAN_Digit_4, 9);
        sViewsWithIds.put(R.id.et_PAN_Digit_5, 10);
        sViewsWithIds.put(R.id.et_PAN_Digit_6, 11);
        sViewsWithIds.put(R.id.tv_error, 12);
        sViewsWithIds.put(R.id.container_checks, 13);
        sViewsWithIds.put(R.id.iv_point_1, 14);
        sViewsWithIds.put(R.id.tv_text_1, 15);
        sViewsWithIds.put(R.id.iv_point_2, 16);
        sViewsWithIds.put(R.id.tv_text_2, 17);
        sViewsWithIds.put(R.id.iv_point_3, 18);
        sViewsWithIds.put(R.id.tv_text_3, 19);
    }

    private final View.OnClickListener changePanListener;
    private final View.OnClickListener continueListener;

    /**
     * Bit 0x2 means the click listeners must be attached and bit 0x1 that the fragment changed;
     * zero means nothing is pending.
     */
    private long pendingFlags = -1;

    public ApplicationCreatePanBindingImpl(
            DataBindingComponent bindingComponent, View root) {
        // 20 is the array size, one more than the highest slot, 19, used in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ApplicationCreatePanBindingImpl(
            DataBindingComponent bindingComponent,
            View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PtsbButton) bindings[2]
                , (android.widget.TableLayout) bindings[13]
                , (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[7]
                , (android.widget.EditText) bindings[8]
                , (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[10]
                , (android.widget.EditText) bindings[11]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[18]
                , (ConstraintLayout) bindings[0]
                , (PtsbTextView) bindings[1]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[3]
        );
        // Clears the binding tags on the three tag-found views once they are mapped.
        this.continueButton.setTag(null);
        this.rootLayout.setTag(null);
        this.linkText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // The second argument is the id passed back to onPositionClick, where it selects the
        // fragment method.
        this.changePanListener = new PositionClickListener(this, 1);
        this.continueListener = new PositionClickListener(this, 2);
        this.invalidateAll();

    }

    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so any pending 0x1 bit is dropped and only the listener
                // bit remains.
                pendingFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }

    @Override
    public final void onPositionClick(int positionClickId, View view) {
        // The fragment is read at click time, so a fragment set after the listeners were attached
        // is still the one called.
        final ApplicationPANFragment fragment = mFragment;
        final boolean fragmentJavaLangObjectNull = (fragment) != null;



        // For example, tapping linkText fires changePanListener with id 1 and calls
        // onClickChangePAN; any other id does nothing.
        switch(positionClickId) {
            case 1:
            {




                if (fragmentJavaLangObjectNull) {
                    fragment.onClickChangePAN();
                }
                break;
            }
            case 2:
            {




                if (fragmentJavaLangObjectNull) {
                    fragment.onClickContinue();
                }
                break;
            }
        }
    }


    /**
     * The layout's only variable, fragment, has the id 1 (as notifyPropertyChanged in setFragment).
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            // A value that is not an ApplicationPANFragment throws ClassCastException; null passes
            // the cast and clears the fragment.
            setFragment((ApplicationPANFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding has no observable fields, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock means a flag another thread sets after this point
            // waits for the next rebind instead of being lost.
            dirtyFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        // After invalidateAll the flags are 2, so both listeners are attached; after only
        // setFragment they are 1, and nothing is done because clicks already read mFragment.
        if ((dirtyFlags & 0x2L) != 0) {
            this.continueButton.setOnClickListener(this.continueListener);
            this.linkText.setOnClickListener(this.changePanListener);
        }
    }

    @Override
    public void setFragment(ApplicationPANFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // ORing keeps a 0x2 bit that is still waiting, so calling setFragment before the first
            // bind does not cancel listener setup.
            pendingFlags |= 0x1L;
        }
        // property id of the bound fragment
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
