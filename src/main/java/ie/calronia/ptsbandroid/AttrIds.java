package ie.calronia.ptsbandroid;

import com.nearform.ptsb.business24.R;

/**
 * Attribute sets read with obtainStyledAttributes by the custom views, each the app R styleable
 * of that view. The views read the attributes by index, so each styleable must list them in the
 * order given here.
 */
public final class AttrIds {

    /**
     * TextViewFlowLayout: 0 horizontalSpacing, 1 verticalSpacing (dimensions).
     */
    public static final int[] flowLayoutAttrs = R.styleable.TextViewFlowLayout;

    /**
     * TextViewFlowLayout.FlowLayoutParams: 0 hasTrailingLine (boolean), 1 separatorWidth
     * (dimension).
     */
    public static final int[] flowLayoutParamsAttrs = R.styleable.TextViewFlowLayout_Layout;

    /**
     * ToggleTextSubTextView: 0 sub text, 1 main text (strings).
     */
    public static final int[] toggleTextSubTextAttrs = R.styleable.ToggleTextSubTextView;

    /**
     * TitleSubtitleChevronClickableView: 0 isDown (boolean), 1 subtitle (string), 2 subtitle size
     * (dimension), 3 title (string), 4 title size (dimension).
     */
    public static final int[] titleSubtitleChevronAttrs = R.styleable.TitleSubtitleChevronClickableView;

    /**
     * AddressSearchListItemView: 0 initial text (string).
     */
    public static final int[] addressSearchListItemAttrs = R.styleable.AddressSearchListItemView;
}
