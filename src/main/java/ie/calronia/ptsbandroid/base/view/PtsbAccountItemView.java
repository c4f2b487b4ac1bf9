/*
 * A compound account row. The constructor inflates a fixed layout into this ConstraintLayout,
 * binds its icon, title, link, item and message views, and sets a background. Setters then fill
 * those children. The item and message texts are made visible when they are set, and the link's
 * visibility and click handling are controlled separately.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbAccountItemView extends ConstraintLayout {
    /**
     * All five child views are assigned by the binding during init, so they are null until the
     * constructor has run.
     */
    @BindView(IdRes.ivAccountIcon)
    ImageView mIvIcon;
    @BindView(IdRes.tvTitle)
    TextView  mTvTitle;
    @BindView(IdRes.tvLink)
    TextView  mTvLink;
    @BindView(IdRes.tvItem)
    TextView  mTvItem;
    @BindView(IdRes.tvMessage)
    TextView  mTvMessage;

    public PtsbAccountItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's views under this view and returns
        // this view, so binding searches this view's children for the ids.
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(LayoutIds.accountItemView, this, true));
        setBackgroundResource(DrawableRes.accountItemBackground);
        if (attrs != null) {
            TypedArray a=getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            a.recycle();
        }
    }

    public CharSequence getTitle() {
        return mTvTitle.getText();
    }

    public void setLinkVisible(boolean visible) {
        // GONE rather than INVISIBLE lets the link stop taking layout space.
        mTvLink.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIcon(int id) {
        mIvIcon.setImageResource(id);
    }

    public void setItemText(CharSequence text) {
        // Text is set before the view is shown, so it never appears empty.
        mTvItem.setText(text);
        mTvItem.setVisibility(VISIBLE);
    }

    public void setLinkClickListener(View.OnClickListener listener) {
        mTvLink.setOnClickListener(listener);
    }

    public void setLinkText(int id) {
        mTvLink.setText(id);
    }

    public void setMessageText(int id) {
        // The string resource is parsed as HTML, so markup in it renders as styled text.
        mTvMessage.setText(Html.fromHtml(getContext().getString(id)));
        mTvMessage.setVisibility(VISIBLE);
    }

    public void setTitle(int id) {
        mTvTitle.setText(id);
    }
}
