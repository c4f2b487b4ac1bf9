/*
 * Stand-in for the Kofax Mobile Capture SDK (not served by any registry): a message a capture
 * experience draws over the camera preview. Only the members this app calls, plus the drawing the
 * stand-in's experiences use.
 */
package com.kofax.kmc.kui.uicontrols.captureanimations;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A line of text, optionally led by icons, on a filled box. Without a position the box is centred
 * on the capture frame; without a size it is fitted to its content.
 */
public class CaptureMessage {

    /**
     * Which way the text runs on the screen.
     */
    public enum KUIMessageOrientation {
        /**
         * Along the width of a portrait screen, the only way the stand-in draws.
         */
        PORTRAIT
    }

    private String message;
    /**
     * Pixels; 0 draws at 16sp.
     */
    private int textSize;
    private int textColor = Color.WHITE;
    private int backgroundColor = 0x80000000;
    private boolean visible = true;
    private int posX = -1;
    private int posY = -1;
    private int width;
    private int height;
    private KUIMessageOrientation orientation = KUIMessageOrientation.PORTRAIT;
    private Drawable[] messageIcons;

    public CaptureMessage(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param textSize the text size in pixels
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    /**
     * Left edge of the message box, in the capture view's pixels.
     */
    public void setPosX(int posX) {
        this.posX = posX;
    }

    /**
     * Top edge of the message box, in the capture view's pixels.
     */
    public void setPosY(int posY) {
        this.posY = posY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(KUIMessageOrientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Icons drawn in a row before the text; null for none.
     */
    public void setMessageIcons(Drawable[] messageIcons) {
        this.messageIcons = messageIcons;
    }

    /**
     * Draws the message for a capture frame.
     *
     * @param metrics the screen's metrics, for the default text size
     */
    void draw(Canvas canvas, RectF frame, Paint paint, DisplayMetrics metrics) {
        if (!visible || message == null) {
            return;
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize > 0 ? textSize : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        final float textHeight = fontMetrics.descent - fontMetrics.ascent;

        float iconsWidth = 0;
        float iconsHeight = 0;
        if (messageIcons != null) {
            for (Drawable icon : messageIcons) {
                if (icon != null) {
                    iconsWidth += Math.max(0, icon.getIntrinsicWidth());
                    iconsHeight = Math.max(iconsHeight, icon.getIntrinsicHeight());
                }
            }
        }
        final float contentWidth = iconsWidth + paint.measureText(message);
        final float contentHeight = Math.max(textHeight, iconsHeight);
        final float padding = textHeight / 4;
        final float boxWidth = width > 0 ? width : contentWidth + 2 * padding;
        final float boxHeight = height > 0 ? height : contentHeight + 2 * padding;
        final float left = posX >= 0 ? posX : frame.centerX() - boxWidth / 2;
        final float top = posY >= 0 ? posY : frame.centerY() - boxHeight / 2;

        paint.setColor(backgroundColor);
        canvas.drawRect(left, top, left + boxWidth, top + boxHeight, paint);

        float x = left + (boxWidth - contentWidth) / 2;
        final float centerY = top + boxHeight / 2;
        if (messageIcons != null) {
            for (Drawable icon : messageIcons) {
                if (icon != null) {
                    final int iconWidth = Math.max(0, icon.getIntrinsicWidth());
                    final int iconHeight = Math.max(0, icon.getIntrinsicHeight());
                    icon.setBounds((int) x, (int) (centerY - iconHeight / 2f), (int) x + iconWidth, (int) (centerY + iconHeight / 2f));
                    icon.draw(canvas);
                    x += iconWidth;
                }
            }
        }
        paint.setColor(textColor);
        canvas.drawText(message, x, centerY - (fontMetrics.ascent + fontMetrics.descent) / 2, paint);
    }
}
