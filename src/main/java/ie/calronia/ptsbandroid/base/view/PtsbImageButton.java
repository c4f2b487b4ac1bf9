/*
 * An image button that dims its background to alpha 168 of 255 when disabled and restores full
 * opacity when enabled.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class PtsbImageButton extends AppCompatImageButton {
    public PtsbImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha changes only on a real change of enabled state and only when a background exists.
        if (isEnabled() != enabled && getBackground() != null)
            getBackground().setAlpha(enabled ? 255 : 168);
        super.setEnabled(enabled);
    }
}
