/*
 * Fills the fragment's three view fields and its string fields from a root view, and clears only
 * the view fields on unbind.
 */
package ie.calronia.ptsbandroid.ui.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

public class LoanApplicationFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, so a second unbind finds it null.
     */
    private LoanApplicationFragment target;

    public LoanApplicationFragment_ViewBinding(LoanApplicationFragment target, View source) {
        this.target = target;

        // Each required lookup fails with a message naming the quoted field if the id is missing
        // or the view has another type.
        target.mProgressBar = Utils.findRequiredViewAsType(source,
                R.id.loan_application_progress_bar, "field 'mProgressBar'",
                ProgressBar.class);

        target.mWebViewFrame = Utils.findRequiredViewAsType(source,
                R.id.loan_application_web_view_frame, "field 'mWebViewFrame'",
                FrameLayout.class);

        target.mFooterButton = Utils.findRequiredViewAsType(source,
                R.id.loan_application_footer_button, "field 'mFooterButton'",
                Button.class);

        // Strings are resolved once from the root view's context; the fragment later compares menu
        // titles and footer text against exactly these values.
        Resources resource = source.getContext().getResources();
        target.mApplyTitle = resource.getString(R.string.title_activity_loan_application);
        target.mDrawdownTitle = resource.getString(R.string.title_activity_loan_application_drawdown);
        target.mFooterButtonContinue = resource.getString(R.string.loan_application_footer_continue);
        target.mFooterButtonDone = resource.getString(R.string.loan_application_footer_done);
        target.mFooterButtonContinueDrawdown = resource.getString(R.string.loan_application_footer_continue_to_drawdown);
        target.mFooterButtonVerifyPpsn = resource.getString(R.string.loan_application_footer_verify_ppsn);
        target.mMenuItemCancel = resource.getString(R.string.action_cancel);
        target.mMenuItemDone = resource.getString(R.string.done);
        target.mMenuItemDownload = resource.getString(R.string.action_download);
        target.mVerificationTitle = resource.getString(R.string.ppsn_verification_title);
    }

    /**
     * Clears the bound views; the string fields keep their values.
     */
    @Override
    public void unbind() {
        LoanApplicationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call throws instead of clearing twice.
        this.target = null;

        target.mProgressBar = null;
        target.mWebViewFrame = null;
        target.mFooterButton = null;
    }
}
