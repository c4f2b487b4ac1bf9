/*
 * Attaches the credit card application fragment to its inflated layout. The parent binding runs
 * first, and then the stage header, the two recycler views, the question counter, the view
 * switcher and the up and down buttons are stored in the fragment's fields. Clicks on the up and
 * down buttons reach clickUp and clickDown through debouncing listeners. The constructor also
 * loads four slide animations and two pixel dimensions into the fragment, so the fragment can use
 * them as soon as binding returns.
 */
package ie.calronia.ptsbandroid.ui.fragments.application;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.base.view.PtsbImageButton;
import ie.calronia.ptsbandroid.base.view.PtsbStageView;

public class CreditCardApplicationFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public CreditCardApplicationFragment_ViewBinding(final CreditCardApplicationFragment target, View source) {
        // The parent binding must run first so the base fragment's fields are set before this
        // subclass's fields are.
        super(target, source);

        target.mVStageHeader = Utils.findRequiredViewAsType(source, R.id.vStageHeader, "field 'mVStageHeader'", PtsbStageView.class);
        target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.vRecyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
        target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.vRecyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
        target.mTvQuestionCount = Utils.findRequiredViewAsType(source, R.id.question_count, "field 'mTvQuestionCount'", TextView.class);
        target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.vViewFlipper, "field 'mViewSwitcher'", ViewSwitcher.class);
        View view;
        // A required lookup throws if the id is missing. The description string names both the
        // field and the click method so that any failure message points at them.
        view = Utils.findRequiredView(source, R.id.button_up, "field 'mBtnUp' and method 'clickUp'");
        target.mBtnUp = Utils.castView(view, R.id.button_up, "field 'mBtnUp'", PtsbImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.button_down, "field 'mBtnDown' and method 'clickDown'");
        target.mBtnDown = Utils.castView(view, R.id.button_down, "field 'mBtnDown'", PtsbImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDown();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();

        // The previous step pairs slide_in_right with slide_out_left, and the next step pairs
        // slide_in_left with slide_out_right.
        target.mPrevStepInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        target.mPrevStepOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        target.mNextStepInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        target.mNextStepOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

        // getDimensionPixelSize rounds the dimension to whole pixels, so both fields hold integer
        // pixel counts.
        target.mMargin = res.getDimensionPixelSize(R.dimen.credit_card_margin_content);
        target.mButtonsClearance = res.getDimensionPixelSize(R.dimen.credit_card_button_bar_clearance);
    }
}
