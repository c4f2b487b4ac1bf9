package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import ie.calronia.ptsbandroid.base.view.PtsbSpinner;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.IdRes;

/**
 * Base view for a question with a question text and an OK button.
 */
public abstract class PtsbQuestionBaseView extends ConstraintLayout {

    /**
     * The stage this question is part of.
     */
    int stage;

    /**
     * The specific question id for the view
     */
    int question;

    /**
     * Width cap in pixels, set by the binding from a dimension resource.
     */
    @BindDimen(DimenRes.questionMaxWidth)
    int mMaxWidth;

    @BindView(IdRes.tvQuestionText)
    TextView mTvQuestionText;

    @BindView(IdRes.btnOk)
    Button mBtnOk;

    /**
     * Optional in the layout and null when it is absent, hence the check in setProgressVisible.
     */
    @BindView(IdRes.questionProgress)
    PtsbSpinner mQuestionProgress;

    OnOkClickListener clickListener;

    OnQuestionAnswerChangeListener answerChangeListener;

    public PtsbQuestionBaseView(Context context) {
        super(context);
        // This runs before a subclass inflates its layout. The subclass's ButterKnife.bind later
        // assigns these fields again.
        bindViews();
    }

    /**
     * Called by bind view.
     */
    @OnClick(IdRes.btnOk)
    public void clickOk() {
        // Does nothing until a listener is set.
        if (clickListener != null) {
            clickListener.onOkClicked(this);
        }
    }

    /**
     * Gets the specific question id for the view
     */
    public int getQuestion() {
        return question;
    }

    /**
     * Gets the stage this question is part of.
     */
    public int getStage() {
        return stage;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let parent do measuring first.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Check if measured with is larger than maximum.
        if (width > mMaxWidth) {
            // Manually set our width to the maximum value.
            int correctedWidthSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
            // Measures again with an EXACTLY spec so that children lay out within the cap. For
            // example, a measured width of 900 with a maximum of 600 is measured again at exactly
            // 600.
            super.onMeasure(correctedWidthSpec, heightMeasureSpec);
        }
    }

    protected void hideKeyboard(View currentFocus) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // currentFocus must not be null, because its window token is read.
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    protected void bindViews() {
        // The spinner and the maximum width are not looked up here; only the binding sets them.
        mTvQuestionText = findViewById(IdRes.tvQuestionText);
        mBtnOk = findViewById(IdRes.btnOk);
    }

    public boolean isOkEnabled() {
        return mBtnOk.isEnabled();
    }

    /**
     * Call to notify a listener that the answer has changed.
     */
    protected void notifyAnswerChanged() {
        if (answerChangeListener != null) {
            answerChangeListener.onAnswerChanged(this);
        }
    }

    public void setAnswerChangeListener(OnQuestionAnswerChangeListener listener) {
        this.answerChangeListener = listener;
    }

    public void setClickListener(OnOkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOkEnabled(boolean enabled) {
        mBtnOk.setEnabled(enabled);
    }

    public void setOkText(int res) {
        mBtnOk.setText(res);
        // Keeps the resource text's own casing instead of the button style's capitals.
        mBtnOk.setAllCaps(false);
    }

    /**
     * Sets the specific question id for the view
     */
    public void setQuestion(int question) {
        this.question = question;
    }

    public void setQuestionText(int textId) {
        mTvQuestionText.setText(textId);
    }

    /**
     * Sets the stage this question is part of.
     */
    public void setStage(int stage) {
        this.stage = stage;
    }

    protected void setProgressVisible(boolean visible) {
        if (mQuestionProgress != null) {
            mQuestionProgress.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setQuestionText(CharSequence text) {
        mTvQuestionText.setText(text);
    }

    /**
     * Interface for click listener.
     */
    public interface OnOkClickListener {
        void onOkClicked(PtsbQuestionBaseView view);
    }

    /**
     * Interface for answer change listener.
     */
    public interface OnQuestionAnswerChangeListener {
        /**
         * Called when the answer changes.
         *
         * @param view the view that called the listener.
         */
        void onAnswerChanged(PtsbQuestionBaseView view);
    }
}
