/*
 * Fills the target view's font size and text color from resources when ButterKnife binds it. No
 * views are bound, so unbind has nothing to release.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import ie.calronia.ptsbandroid.res.ColorRes;
import ie.calronia.ptsbandroid.res.DimenRes;

public class PtsbTickableCharacterView_ViewBinding implements Unbinder {
    /**
     * Binding through a View only takes that view's Context and delegates to the resource-based
     * constructor.
     */
    @Deprecated
    public PtsbTickableCharacterView_ViewBinding(PtsbTickableCharacterView target, View source) {
        this(target, source.getContext());
    }

    public PtsbTickableCharacterView_ViewBinding(PtsbTickableCharacterView target, Context context) {
        Resources res = context.getResources();
        target.mTextColor = ContextCompat.getColor(context, ColorRes.character_text);
        // getDimensionPixelSize rounds the dimension to whole pixels for the integer field.
        target.mFontSize = res.getDimensionPixelSize(DimenRes.character_font_size);
    }

    @Override
    public void unbind() {
    }
}
