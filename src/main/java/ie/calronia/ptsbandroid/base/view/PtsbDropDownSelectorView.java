/*
 * A selector field that shows a chosen value in an edit text, with a caret and a progress spinner,
 * and asks a listener to show a picker when the caret or text is tapped. mState drives the look:
 * applyState switches the visibility of the spinner and caret, the enabled state and the hint for
 * idle, loading and error. While loading, the real hint is kept in mStoreHint so it can be
 * restored on return to idle. The picker opens only in the idle state, and the view disables
 * itself for 600 ms afterwards to absorb repeated taps.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import icepick.State;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.StringRes;

public class PtsbDropDownSelectorView extends ConstraintLayout {
    // 0 = idle, 1 = loading, 2 = error
    @State
    int        mState;
    @State
    CharSequence mStoreHint;
    @BindString(StringRes.drop_down_loading_hint)
    String     mLoadingHint;
    @BindString(StringRes.drop_down_error_hint)
    String     mErrorHint;
    /**
     * Hint colour the edit text had after inflation, captured in init so applyDefaultStyle can
     * return to it.
     */
    private int hintColor;
    private int loadingHintColor;
    @BindView(IdRes.ivCaret)
    ImageView mCaret;
    @BindView(IdRes.progress)
    ProgressBar mProgress;
    @BindView(IdRes.editText)
    EditText mEditText;
    /**
     * Selected key and value, written by setKeyValue.
     */
    String           key;
    String           value;
    ShowPickerListener showPickerListener;

    public PtsbDropDownSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(LayoutIds.dropDownSelectorView, this, true));
        // This must run after binding, because mEditText is null until then.
        hintColor = mEditText.getCurrentHintTextColor();
        loadingHintColor = getResources().getColor(ColorRes.selectorLoadingHint, getContext().getTheme());
        // Stops the framework from saving and restoring the edit text's own state, so its text is
        // not restored separately from this view's fields.
        mEditText.setSaveEnabled(false);
    }

    private void showPicker() {
        // All three must hold: a listener is set, the state is idle (0), and the view is enabled.
        // Disabling before the callback makes a second tap within 600 ms fail the isEnabled check.
        if (showPickerListener != null && mState == 0 && isEnabled()) {
            setEnabled(false);
            showPickerListener.onShowPicker(this);
            // The delayed runnable calls setEnabled(true) after 600 ms, which also re-enables
            // every child.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setEnabled(true);
                }
            }, 600);
        }
    }

    /**
     * The binding class attaches this to the caret's click listener; both click methods share the
     * guards in showPicker.
     */
    @OnClick
    public void clickArrow() {
        showPicker();
    }

    /**
     * Attached to the edit text's click listener by the binding class.
     */
    @OnClick
    public void clickEdit() {
        showPicker();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return  value;
    }

    /**
     * Restores the hint colour captured in init and the default background.
     */
    public void applyDefaultStyle() {
        mEditText.setHintTextColor(hintColor);
        mEditText.setBackgroundResource(DrawableRes.selectorDefaultBackground);
    }

    public void applyLoadingStyle() {
        mEditText.setHintTextColor(loadingHintColor);
        mEditText.setBackgroundResource(DrawableRes.selectorLoadingBackground);
    }

    /**
     * update decides whether the enabled state changes too; setState passes true. Loading (1)
     * saves the current hint in mStoreHint before replacing it, and idle (0) puts mStoreHint back,
     * so a hint such as Choose account gives way to the loading hint and returns when state 0 is
     * applied. Error (2) hides both caret and spinner. Any other value is stored in mState but
     * changes nothing visible.
     */
    public void applyState(int newState, boolean update) {
        mState = newState;
        switch (newState) {
            case 1:
                mProgress.setVisibility(VISIBLE);
                mCaret.setVisibility(INVISIBLE);
                if (update)
                    setEnabled(false);
                mStoreHint = mEditText.getHint();
                mEditText.setHint(mLoadingHint);
                break;
            case 0:
                mProgress.setVisibility(GONE);
                mCaret.setVisibility(VISIBLE);
                if (update)
                    setEnabled(true);
                mEditText.setHint(mStoreHint);
                break;
            case 2:
                mProgress.setVisibility(GONE);
                mCaret.setVisibility(GONE);
                if (update)
                    setEnabled(false);
                mEditText.setHint(mErrorHint);
                break;
        }
    }

    public void setKeyValue(String key, String value) {
        this.key = key;
        this.value = value;
        mEditText.setText(value);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Propagates to every direct child so the children respond the same as the container.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(clickable);
        }
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
        if (!TextUtils.isEmpty(contentDescription)) {
            // The edit text gets a prefixed description; an empty or null description leaves the
            // child's description unchanged.
            mEditText.setContentDescription("Selected " + contentDescription);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setHint(int resid) {
        // While loading, the edit text shows the loading hint, so the new hint is only stored and
        // appears when the state returns to idle; otherwise it is shown at once and read back into
        // mStoreHint.
        switch (mState) {
            case 1:
                this.mStoreHint = getResources().getString(resid);
                break;
            default:
                mEditText.setHint(resid);
                this.mStoreHint = mEditText.getHint();
                break;
        }
    }

    /**
     * Without a listener, showPicker does nothing.
     */
    public void setOnShowPicker(ShowPickerListener showPickerListener) {
        this.showPickerListener = showPickerListener;
    }

    public void setState(int state) {
        applyState(state, true);
    }

    /**
     * Same split as the resource-id overload, for a CharSequence.
     */
    public void setHint(CharSequence hint) {
        switch (mState) {
            case 1:
                this.mStoreHint = hint;
                break;
            default:
                mEditText.setHint(hint);
                this.mStoreHint = mEditText.getHint();
                break;
        }
    }

    /**
     * Receives this selector view as v when the picker should open.
     */
    public interface ShowPickerListener {
        void onShowPicker(View v);
    }
}
