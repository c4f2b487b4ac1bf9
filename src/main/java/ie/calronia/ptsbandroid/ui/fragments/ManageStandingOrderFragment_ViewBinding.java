/*
 * Connects ManageStandingOrderFragment to its inflated layout. Each bound view is looked up in the
 * source view and assigned to the matching fragment field. The save and delete views get click
 * listeners that call saveButtonClick and deleteButtonClick, and three strings are read from
 * resources. All of this happens in the constructor.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class ManageStandingOrderFragment_ViewBinding implements Unbinder
{
    public ManageStandingOrderFragment_ViewBinding(ManageStandingOrderFragment target, View source)
    {
        // Each required lookup throws an exception naming the field when the id is missing or the
        // view has another type, so layout mismatches show up at bind time.
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_regular_payment_amount, "field 'mEtAmount'", EditText.class);
        target.mEtNextPaymentDate = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_next_payment_date, "field 'mEtNextPaymentDate'", EditText.class);
        target.mLlAmount = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_regular_payment_amount_container, "field 'mLlAmount'", LinearLayout.class);
        target.mLlNextPaymentDate = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_next_payment_date_container, "field 'mLlNextPaymentDate'", LinearLayout.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mDummyFocuser = Utils.findRequiredViewAsType(source, R.id.dummy_focuser, "field 'mDummyFocuser'", RelativeLayout.class);
        target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.root_scroll_view, "field 'mSvRoot'", ScrollView.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.textViewError, "field 'mTvError'", TextView.class);
        target.mTvFrequency = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_frequency, "field 'mTvFrequency'", TextView.class);
        target.mTvPayeeDetails = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_payee_details, "field 'mTvPayeeDetails'", TextView.class);
        target.mTvPayeeRef = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_payee_ref, "field 'mTvPayeeRef'", TextView.class);
        target.mTvPayingFromAccount = Utils.findRequiredViewAsType(source, R.id.manage_standingorder_paying_from_account, "field 'mTvPayingFromAccount'", TextView.class);

        // The save view is found once and used both as the field and as the click source. The
        // description names both, for the error message.
        View saveButtonView = Utils.findRequiredView(source, R.id.button_save, "field 'mButtonSave' and method 'saveButtonClick'");
        target.mButtonSave = Utils.castView(saveButtonView, R.id.button_save, "field 'mButtonSave'", RelativeLayout.class);

        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap runs saveButtonClick once.
        saveButtonView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.saveButtonClick();
            }
        });

        View deleteButtonView = Utils.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete' and method 'deleteButtonClick'");
        // Bound as a ViewGroup, which lets updateDeleteButtonVisibility disable its children too.
        target.mButtonDelete = Utils.castView(deleteButtonView, R.id.button_delete, "field 'mButtonDelete'", ViewGroup.class);

        deleteButtonView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.deleteButtonClick();
            }
        });

        // The strings come from the source view's context, so they follow its current
        // configuration.
        Resources res = source.getContext().getResources();

        target.mEmptyField = res.getString(R.string.default_empty_field);
        target.mErrAmountGreaterThanZero = res.getString(R.string.error_amount_greater_than_zero);
        target.mErrInvalidAmount = res.getString(R.string.error_invalid_amount);
    }

    /**
     * unbind is empty, so the fragment fields keep their references after unbinding.
     */
    @Override
    public void unbind()
    {
    }
}
