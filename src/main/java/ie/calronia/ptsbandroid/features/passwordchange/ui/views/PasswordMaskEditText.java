/*
 * Keeps a text field masked and shows an eye icon as its right compound drawable; holding a touch
 * on that icon reveals the text, and lifting or cancelling the touch masks it again. setup must
 * run before the first touch, because it loads both icons and masks the text, and until then the
 * icons are null. showPassword and hidePassword each swap the right drawable and the
 * transformation method together. iconPressed ties an ACTION_DOWN on the icon to the later up or
 * cancel, and the listener is called only on an up that lands back inside the icon area.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.nearform.ptsb.business24.R;

public final class PasswordMaskEditText extends AppCompatEditText {

    public PasswordMaskEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Drawable showIcon;
    private Drawable hideIcon;
    private boolean iconPressed;

    private OnIconClickListener clickListener;
    /**
     * Pixels added on both sides of the icon area, so touches slightly outside the drawable still
     * count.
     */
    private final int iconTouchSlop = 50;

    private void showPassword() {
        Drawable[] pDrawable = getCompoundDrawables();
        //noinspection ConstantConditions
        setCompoundDrawablesWithIntrinsicBounds(pDrawable[0], pDrawable[1], hideIcon, pDrawable[3]);
        // The caret is moved to the end each time, so switching between masked and plain text
        // leaves the cursor after the last character.
        setSelection(getText().length());
        setTransformationMethod(null);
    }

    private void hidePassword() {
        Drawable[] pDrawable = getCompoundDrawables();
        //noinspection ConstantConditions
        setCompoundDrawablesWithIntrinsicBounds(pDrawable[0], pDrawable[1], showIcon, pDrawable[3]);
        setSelection(getText().length());
        setTransformationMethod(new PasswordTransformationMethod());
    }

    public void setup() {
        showIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_password_eye_on);
        hideIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_password_eye_off);

        hidePassword();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int iconActionableWidth = getWidth();
        // Example: getWidth() 600 and compound padding 80 give an edge of 520, so with the slop a
        // touch at x from 470 to 650 hits the icon.
        int iconLeftEdge = iconActionableWidth - getCompoundPaddingRight();
        int positionFromLeft = (int) event.getX();

        // The password stays visible while the icon at the right edge is held down
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true skips super.onTouchEvent, so a press on the icon does not also
                // move the cursor or open the keyboard.
                if (positionFromLeft + iconTouchSlop >= iconLeftEdge && positionFromLeft <= iconActionableWidth + iconTouchSlop) {
                    iconPressed = true;
                    showPassword();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // iconPressed is required so that an up without a matching down on the icon does
                // not count as a click.
                if (positionFromLeft + iconTouchSlop >= iconLeftEdge && positionFromLeft <= iconActionableWidth + iconTouchSlop && iconPressed) {
                    iconPressed = false;
                    if (clickListener != null) {
                        clickListener.onIconClick();
                    }
                    hidePassword();
                    return true;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // An ACTION_UP outside the icon area also arrives here through the fall-through,
                // so dragging off the icon still masks the text, but without calling the listener.
                if (iconPressed) {
                    iconPressed = false;
                    hidePassword();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    public interface OnIconClickListener {
        void onIconClick();
    }

    /**
     * sets listener to receive callbacks when the icon pressed
     */
    public void setIconClickListener(OnIconClickListener listener) {
        clickListener = listener;
    }
}
