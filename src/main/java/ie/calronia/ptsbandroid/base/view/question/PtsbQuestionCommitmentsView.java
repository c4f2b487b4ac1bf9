/*
 * Question view with three PtsbFieldEditView fields, for maintenance, childcare and rent, below
 * the shared question text and OK button. It inflates its layout into itself, binds the fields,
 * and exposes each through a getter so callers can read or fill them.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldEditView;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

/**
 * A question view that contains the edit view fields.
 */
public class PtsbQuestionCommitmentsView extends PtsbQuestionBaseView {

    @BindView(IdRes.maintenanceField)
    PtsbFieldEditView mMaintenanceField;

    @BindView(IdRes.childcareField)
    PtsbFieldEditView mChildcareField;

    @BindView(IdRes.rentField)
    PtsbFieldEditView mRentField;

    public PtsbQuestionCommitmentsView(Context context) {
        super(context);
        // No attribute set is passed, so the question text is never read from XML here and callers
        // must set it afterwards.
        initView(null, context);
    }

    private void initView(AttributeSet attrs, Context context) {
        View inflate = LayoutInflater.from(getContext()).inflate(LayoutIds.questionCommitmentsView, this, true);
        // inflate attaches to this view and returns it, so binding fills this instance's fields,
        // including those of the base class.
        ButterKnife.bind(inflate);
        // Only android:text is read, at index 0 of the one-entry array, and it becomes the
        // question text.
        if (attrs != null) {
            int[] set = {
                    android.R.attr.text
            };
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, set);
            setQuestionText(typedArray.getText(0));
            typedArray.recycle();
        }
    }

    public PtsbFieldEditView getChildcareField() {
        return mChildcareField;
    }

    public PtsbFieldEditView getMaintenanceField() {
        return mMaintenanceField;
    }

    public PtsbFieldEditView getRentField() {
        return mRentField;
    }
}
