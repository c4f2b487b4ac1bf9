/*
 * Yes/no field that inflates its layout into itself and binds a label, a sub-header, two radio
 * buttons and an inline error line. User answers go to a single listener. The label's styled
 * colour is saved so that error colouring can be undone. setAnswer raises a suppression flag, so
 * programmatic changes stay silent. A user tap calls the listener once, with true for Yes and
 * false for No. The error line is hidden whenever its text is empty.
 */
package ie.calronia.ptsbandroid.base.view.field;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleRes;
import ie.calronia.ptsbandroid.res.StyleableRes;
import ie.calronia.ptsbandroid.res.IdRes;

/**
 * A view that contains a YesNo field.
 */
public class PtsbFieldYesNoView extends ConstraintLayout {

    @BindView(IdRes.rdgAnswer)
    RadioGroup mRdgAnswer;
    @BindView(IdRes.rdoYes)
    RadioButton mRdoYes;
    @BindView(IdRes.rdoNo)
    RadioButton mRdoNo;

    @BindView(IdRes.tvSubHeader)
    TextView mTvSubHeader;
    @BindView(IdRes.tvLabel)
    TextView mTvLabel;
    @BindView(IdRes.tvInlineError)
    TextView mTvInlineError;

    private OnAnswerChangedListener answerChangeListener;
    /**
     * This is true only while setAnswer runs, so the check-change callbacks it triggers are not
     * passed on.
     */
    private boolean suppressListener;

    private int unitTextColor;
    private int errorTextColor;

    public PtsbFieldYesNoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setupView(attributeSet);
    }

    private void setupView(AttributeSet attributeSet) {
        View inflate = LayoutInflater.from(getContext())
                .inflate(LayoutIds.fieldYesNoView, this, true);
        // With attachToRoot true, inflate returns this view, so this call binds this instance's
        // fields. It must run before any field is used.
        ButterKnife.bind(inflate);
        if (attributeSet != null) {
            // Attributes are read only when an attribute set is given. The label and error
            // appearances fall back to the default field styles.
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableRes.PtsbField);
            setLabel(typedArray.getText(StyleableRes.PtsbField_label));
            setErrorText(typedArray.getText(StyleableRes.PtsbField_errorText));

            mTvLabel.setTextAppearance(typedArray.getResourceId(StyleableRes.PtsbField_labelAppearance, StyleRes.TextAppearance_Ptsb_FieldLabel));
            mTvInlineError.setTextAppearance(typedArray.getResourceId(StyleableRes.PtsbField_errorAppearance, StyleRes.TextAppearance_Ptsb_FieldError));

            typedArray.recycle();
        }

        // This is read after the text appearance is applied, so the saved colour matches the
        // styled label that resetErrorState restores.
        unitTextColor = mTvLabel.getCurrentTextColor();
        errorTextColor = getResources().getColor(ColorRes.error, getContext().getTheme());

        mRdoYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking one button also sends the other button's callback a false. The
                // isChecked test stops that from firing a second event.
                if (answerChangeListener != null && isChecked && !suppressListener) {
                    answerChangeListener.onAnswerChanged(PtsbFieldYesNoView.this, true);
                }
            }
        });

        mRdoNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (answerChangeListener != null && isChecked && !suppressListener) {
                    answerChangeListener.onAnswerChanged(PtsbFieldYesNoView.this, false);
                }
            }
        });
    }

    /**
     * The result has three states: true, false, or null when neither button is checked.
     */
    public Boolean getAnswer() {
        if (mRdoYes.isChecked()) {
            return true;
        } else if (mRdoNo.isChecked()) {
            return false;
        } else {
            return null;
        }
    }

    public CharSequence getErrorText() {
        return mTvInlineError.getText();
    }

    public CharSequence getLabel() {
        return mTvLabel.getText();
    }

    public RadioGroup getRadioGroup() {
        return mRdgAnswer;
    }

    public void resetErrorState() {
        mTvLabel.setTextColor(unitTextColor);
        setErrorText(null);
    }

    /**
     * setChecked still runs the radio callbacks, which is why the flag surrounds these calls.
     * Passing null clears both buttons.
     */
    public void setAnswer(Boolean isYes) {
        suppressListener = true;
        if (isYes == null) {
            mRdoYes.setChecked(false);
            mRdoNo.setChecked(false);
        } else if (isYes) {
            mRdoYes.setChecked(true);
        } else {
            mRdoNo.setChecked(true);
        }
        suppressListener = false;
    }

    public void setAnswerChangeListener(OnAnswerChangedListener listener) {
        this.answerChangeListener = listener;
    }

    /**
     * Unlike setErrorText, this also switches the label and the error line to the error colour.
     */
    public void setErrorState(CharSequence errorText) {
        mTvLabel.setTextColor(errorTextColor);
        mTvInlineError.setTextColor(errorTextColor);
        setErrorText(errorText);
    }

    public void setErrorText(CharSequence errorText) {
        mTvInlineError.setText(errorText);
        // Empty or null text hides the error line entirely instead of leaving a blank gap.
        mTvInlineError.setVisibility(TextUtils.isEmpty(errorText) ? GONE : VISIBLE);
    }

    public void setLabel(int labelResource) {
        mTvLabel.setText(labelResource);
        mTvLabel.setVisibility(VISIBLE);
        // A screen reader hears the label followed by the choice, for example "Smoker Select:
        // Yes".
        mRdoYes.setContentDescription(getResources().getString(labelResource) + " Select: Yes");
        mRdoNo.setContentDescription(getResources().getString(labelResource) + " Select: No");
    }

    public void setSubHeader(int labelResource) {
        mTvSubHeader.setText(labelResource);
        mTvSubHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Zero or a negative id means no error, so the text is cleared and the line hidden.
     */
    public void setErrorText(int errorText) {
        mTvInlineError.setText(errorText <= 0 ? null : getResources().getText(errorText));
        mTvInlineError.setVisibility(errorText <= 0 ? GONE : VISIBLE);
    }

    public void setSubHeader(CharSequence label) {
        mTvSubHeader.setText(label);
        mTvSubHeader.setVisibility(View.VISIBLE);
    }

    public void setErrorState(int errorText) {
        mTvLabel.setTextColor(errorTextColor);
        mTvInlineError.setTextColor(errorTextColor);
        setErrorText(errorText);
    }

    public void setLabel(CharSequence label) {
        // An empty label is ignored, which keeps the previous label and content descriptions; the
        // resource overload has no such check.
        if (!TextUtils.isEmpty(label)) {
            mTvLabel.setText(label);
            mTvLabel.setVisibility(VISIBLE);
            mRdoYes.setContentDescription(label + " Select: Yes");
            mRdoNo.setContentDescription(label + " Select: No");
        }
    }

    /**
     * Listeners for the answer being changed.
     */
    public interface OnAnswerChangedListener {
        void onAnswerChanged(PtsbFieldYesNoView view, boolean isYes);
    }
}
