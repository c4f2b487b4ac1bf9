/*
 * Binding for ScaPanEntryFragment, created by the ButterKnife.bind call in onCreateView. The
 * constructor assigns every @BindView field from the inflated layout and hooks the confirm button
 * to authenticateButtonClicked. unbind nulls the same fields and detaches the listener. The
 * fragment's delayed masking timer tests those nulled fields before touching the digit fields.
 */
package ie.calronia.ptsbandroid.ui.fragments.sca;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.ConstraintProgressBar;

public class ScaPanEntryFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind. Null afterwards marks the binding as released.
     */
    private ScaPanEntryFragment target;

    /**
     * Kept so unbind can remove the click listener even after the fragment's own button field is
     * cleared.
     */
    private View viewConfirmButton;

    public ScaPanEntryFragment_ViewBinding(ScaPanEntryFragment target, View source) {
        this.target = target;
        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type,
        // and the error names the field.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.ScaPanEntryLayout, "field 'mMainLayout'", ConstraintLayout.class);
        target.mDigitOneEditText = Utils.findRequiredViewAsType(source, R.id.PANDigitOneField, "field 'mDigitOneEditText'", EditText.class);
        target.mDigitTwoEditText = Utils.findRequiredViewAsType(source, R.id.PANDigitTwoField, "field 'mDigitTwoEditText'", EditText.class);
        target.mDigitThreeEditText = Utils.findRequiredViewAsType(source, R.id.PANDigitThreeField, "field 'mDigitThreeEditText'", EditText.class);
        target.mDigitOneErrorTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitOneError, "field 'mDigitOneErrorTextView'", TextView.class);
        target.mDigitTwoErrorTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitTwoError, "field 'mDigitTwoErrorTextView'", TextView.class);
        target.mDigitThreeErrorTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitThreeError, "field 'mDigitThreeErrorTextView'", TextView.class);
        target.mDigitOneTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitOneText, "field 'mDigitOneTextView'", TextView.class);
        target.mDigitTwoTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitTwoText, "field 'mDigitTwoTextView'", TextView.class);
        target.mDigitThreeTextView = Utils.findRequiredViewAsType(source, R.id.PANDigitThreeText, "field 'mDigitThreeTextView'", TextView.class);
        target.mTvLegal = Utils.findRequiredViewAsType(source, R.id.RegulatoryText, "field 'mTvLegal'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ConstraintProgressBar.class);
        // The confirm button is both a field and a click target, so it is looked up once as a
        // plain View and then cast to RelativeLayout.
        view = Utils.findRequiredView(source, R.id.sca_pan_entry_confirm_button, "field 'mAuthenticateButton' and method 'authenticateButtonClicked'");
        viewConfirmButton = view;
        target.mAuthenticateButton = Utils.castView(view, R.id.sca_pan_entry_confirm_button, "field 'mAuthenticateButton'", RelativeLayout.class);
        // DebouncingOnClickListener drops further clicks until a re-enable posted to the main
        // thread runs, so a fast double tap calls authenticateButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.authenticateButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and clearing this.target first makes repeated unbind calls do
        // nothing.
        ScaPanEntryFragment target = this.target;
        if (target == null) return;
        this.target = null;

        // After this the fragment's view fields are null, so fragment code still pending, such as
        // the masking timer in afterTextChanged, must check for null.
        target.mMainLayout = null;
        target.mDigitOneEditText = null;
        target.mDigitTwoEditText = null;
        target.mDigitThreeEditText = null;
        target.mDigitOneErrorTextView = null;
        target.mDigitTwoErrorTextView = null;
        target.mDigitThreeErrorTextView = null;
        target.mDigitOneTextView = null;
        target.mDigitTwoTextView = null;
        target.mDigitThreeTextView = null;
        target.mTvLegal = null;
        target.mProgressBar = null;
        target.mAuthenticateButton = null;

        // Removing the listener drops the button's reference to the anonymous listener and,
        // through it, to the fragment.
        viewConfirmButton.setOnClickListener(null);
        viewConfirmButton = null;
    }
}
