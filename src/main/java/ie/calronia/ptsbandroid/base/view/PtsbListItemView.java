/*
 * A horizontal list row with an icon, a name and a check mark, inflated and bound in init. It
 * implements Checkable: setChecked records the state, and the check image follows it when the row
 * is checkable. setIconsEnabled shows or hides the icon, and the other setters fill or style the
 * name.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.DrawableRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbListItemView extends LinearLayout implements Checkable {
    private static final int layoutRes = LayoutIds.listItemView;
    @BindView(IdRes.ivListIcon)
    ImageView mIvIcon;
    @BindView(IdRes.ivCheck)
    ImageView mIvCheck;
    @BindView(IdRes.tvName)
    TextView mTvName;
    /**
     * checked is stored even when the row is not checkable, so isChecked reflects setChecked calls
     * either way.
     */
    boolean checked;
    boolean checkable;
    boolean iconsEnabled;

    public PtsbListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflate adds the layout's views under this row before binding looks up their ids.
        View.inflate(getContext(), layoutRes, this);
        ButterKnife.bind(this);
        // The same padding is applied above and below; left and right padding are 0.
        int px = getResources().getDimensionPixelSize(DimenRes.listItemVerticalPadding);
        setPadding(0, px, 0, px);
        setOrientation(HORIZONTAL);
    }

    public void setNameTextSize(int unit, float size) {
        mTvName.setTextSize(unit, size);
    }

    public Drawable getIcon() {
        return mIvIcon.getDrawable();
    }

    public String getName() {
        return mTvName.getText().toString();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
        // Turning checkable on shows the check icon at once, whatever checked is; turning it off
        // clears the image.
        if (checkable)
            mIvCheck.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableRes.checkIcon));
        else mIvCheck.setImageDrawable(null);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // When the row is not checkable the image is left as it is; after setCheckable(false),
        // setChecked(true) changes only the field.
        if (checkable) {
            mIvCheck.setImageDrawable(checked ? ContextCompat.getDrawable(getContext(), DrawableRes.checkIcon) : null);
            invalidate();
        }
    }

    public void setIcon(Drawable res) {
        mIvIcon.setImageDrawable(res);
    }

    public void setIconsEnabled(boolean enabled) {
        iconsEnabled = enabled;
        if (iconsEnabled) {
            mIvIcon.setVisibility(VISIBLE);
        } else {
            // GONE lets the name take the icon's space.
            mIvIcon.setVisibility(GONE);
        }
    }

    public void setName(String text) {
        mTvName.setText(text);
    }

    public void setTextColor(int color) {
        mTvName.setTextColor(color);
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the check image follows the new value.
        setChecked(!isChecked());
    }
}
