/*
 * RelativeLayout whose measured height is never less than its content's natural height.
 */
package ie.calronia.ptsbandroid.base.view;

import android.content.Context;
import android.widget.RelativeLayout;

public class WrapHeightRelativeLayout extends RelativeLayout {
    public WrapHeightRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unconstrained, this measures the content's natural height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        int firstHeight = getMeasuredHeight();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // If the parent's spec squeezes the layout below its natural height, it is measured again
        // unconstrained. For example, a natural height of 300 under an at-most 200 spec ends at
        // 300.
        int actualHeight = getMeasuredHeight();

        if (actualHeight < firstHeight)
            super.onMeasure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
    }
}
