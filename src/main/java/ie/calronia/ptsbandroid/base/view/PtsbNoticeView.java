/*
 * A notice box holding a title and a message. init inflates a fixed layout, binds both text views
 * and four padding dimensions, applies a background and the padding, and when built from XML reads
 * the notice title and text attributes. Both constructors go through init; the code-only one
 * passes no attributes. Setters accept either string resource ids or text, and getTextView exposes
 * the message view for further setup.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.StyleableRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.DimenRes;

public class PtsbNoticeView extends ConstraintLayout {
    @BindView(IdRes.tvTitle)
    TextView     mTvTitle;
    @BindView(IdRes.tvMessage)
    PtsbTextView mTvMessage;
    /**
     * Padding values in pixels; they are filled during binding, which is why setPadding in init
     * comes after the bind call.
     */
    @BindDimen(DimenRes.noticePaddingBottom)
    int mPaddBottom;
    @BindDimen(DimenRes.noticePaddingLeft)
    int mPaddLeft;
    @BindDimen(DimenRes.noticePaddingRight)
    int mPaddRight;
    @BindDimen(DimenRes.noticePaddingTop)
    int mPaddTop;

    public PtsbNoticeView(Context context) {
        super(context);
        // With no attributes, only the layout, background and padding are applied.
        init(null);
    }

    private void init(AttributeSet attrs) {
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(LayoutIds.noticeView, this, true));
        setBackgroundResource(DrawableRes.noticeBackground);
        // This runs after the superclass constructor, so it replaces any padding given through XML
        // attributes.
        setPadding(mPaddLeft, mPaddTop, mPaddRight, mPaddBottom);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableRes.PtsbNoticeView, 0, 0);
            // getString gives null for an absent attribute, which clears that text view.
            setTitle(a.getString(StyleableRes.PtsbNoticeView_noticeTitle));
            setText(a.getString(StyleableRes.PtsbNoticeView_noticeText));
            a.recycle();
        }
    }

    public PtsbTextView getTextView() {
        return mTvMessage;
    }

    public void setText(int resId) {
        mTvMessage.setText(resId);
    }

    public void setTitle(int resId) {
        mTvTitle.setText(resId);
    }

    public void setText(CharSequence charSequence) {
        mTvMessage.setText(charSequence);
    }

    public void setTitle(CharSequence charSequence) {
        mTvTitle.setText(charSequence);
    }

    public PtsbNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
}
