/*
 * A button used as a question option. It sets its own background and text colour when constructed
 * and shows white text while selected. When deselected it goes back to the option text colour.
 * While it is disabled or not clickable it consumes touch events without acting on them. A
 * single-line label is cut in the middle instead of at the end.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DrawableRes;

public class QuestionOptionButton extends AppCompatButton {
    public QuestionOptionButton(Context context) {
        super(context);

        applyStyle();
    }

    private void applyStyle() {
        setBackgroundResource(DrawableRes.optionButtonBackground);
        setTextColor(ContextCompat.getColor(getContext(), ColorRes.optionButtonText));

        // Keeps option labels in the letter case they were given instead of the all-caps form a
        // button style may apply.
        setAllCaps(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Swallow touches while disabled or not clickable
        if (!isEnabled() || !isClickable())
            return true;

        return super.onTouchEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Deselecting reloads the same colour resource that applyStyle sets, so a deselected
        // button matches its freshly created look.
        if (selected)
            setTextColor(Color.WHITE);
        else
            setTextColor(ContextCompat.getColor(getContext(), ColorRes.optionButtonText));
    }

    @Override
    public void setSingleLine() {
        setSingleLine(true);

        // Middle ellipsizing keeps both the start and the end of a long label visible on the
        // single line.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }
}
