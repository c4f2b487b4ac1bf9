/*
 * Button-like frame wrapping an inflated layout with two labels, set from XML attributes or the
 * setText methods. It keeps its own click listener instead of handing it to View. It fires that
 * listener from touch and key dispatch: a touch released inside the bounds, or a release of the
 * center or Enter key. Both dispatch overrides still pass the event on to the children afterwards.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleableRes;
import ie.calronia.ptsbandroid.res.IdRes;

/**
 * 含有两个 TextView
 */
public class TwoLabelButton extends FrameLayout implements View.OnClickListener {

    @BindView(IdRes.text_view_1)
    TextView mTextView1;
    @BindView(IdRes.text_view_2)
    TextView mTextView2;
    /**
     * Set only through setOnClickListener; while null, touches and keys fire nothing.
     */
    private View.OnClickListener clickListener;

    public TwoLabelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so the layout's root is added with this frame's default layout
        // params.
        this.addView(LayoutInflater.from(context).inflate(LayoutIds.two_label_button, null));
        // Binding and attribute reading are skipped in the layout editor, so the preview shows
        // only the inflated layout.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.TwoLabelButton);
            int count = array.getIndexCount();
            boolean isOneLine = false;
            // getIndexCount covers only attributes actually set in XML, so a label left unset
            // keeps the layout's text.
            for (int i = 0; i < count; i++) {
                int attr = array.getIndex(i);
                if (attr == StyleableRes.TwoLabelButton_firstLabel) {
                    mTextView1.setText(array.getString(attr));
                } else if (attr == StyleableRes.TwoLabelButton_secondLabel) {
                    mTextView2.setText(array.getString(attr));
                } else if (attr == StyleableRes.TwoLabelButton_oneLine) {
                    isOneLine = array.getBoolean(attr, false);
                }
            }
            array.recycle();

            if (isOneLine) {
                //超出部分在末尾显示省略号
                mTextView1.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            // The listener fires on key release, not press, matching the touch path, which fires
            // on ACTION_UP.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (clickListener != null)
                    clickListener.onClick(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // An ACTION_UP inside this view's bounds fires the stored listener. The event is then
        // dispatched as usual.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null && event.getX() >= 0 && event.getY() >= 0
                    && event.getX() < getWidth() && event.getY() < getHeight())
                clickListener.onClick(this);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The superclass is not called, so View never registers this listener or becomes clickable
        // through it; the dispatch overrides are its only callers.
        this.clickListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * mTextView1 is set only by the ButterKnife binding in the constructor, which edit mode skips.
     */
    public void setText1(String text){
        mTextView1.setText(text);
    }

    public void setText2(String text){
        mTextView2.setText(text);
    }
}
