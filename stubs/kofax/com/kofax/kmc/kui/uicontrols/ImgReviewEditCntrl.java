/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): the control that shows a
 * captured image for review. Only the members this app calls. Showing an SDK image is a licensed
 * feature and the stand-in's licence check refuses every licence, so setImage ends at that check
 * with a KmcException and the control stays empty.
 */
package com.kofax.kmc.kui.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kofax.kmc.ken.engines.data.Image;
import com.kofax.kmc.kut.utilities.Licensing;
import com.kofax.kmc.kut.utilities.error.KmcException;

/**
 * Shows one image, fitted into the control.
 */
public class ImgReviewEditCntrl extends ImageView {
    private Image image;

    public ImgReviewEditCntrl(Context context) {
        this(context, null);
    }

    public ImgReviewEditCntrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Shows the image, after the licence check.
     *
     * @throws KmcException when the SDK's licence is refused (always, in the stand-in)
     */
    public void setImage(Image image) throws KmcException {
        Licensing.requireLicense("image review");
        this.image = image;
        setImageBitmap(image == null ? null : image.getImageBitmap());
    }

    /**
     * @return the image on show, or null while none is
     */
    public Image getImage() {
        return image;
    }
}
