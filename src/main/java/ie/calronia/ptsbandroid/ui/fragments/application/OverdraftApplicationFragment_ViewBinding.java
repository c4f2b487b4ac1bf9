/*
 * Fills the overdraft fragment's fields: the stage header, both lists, the counter text and the
 * view switcher. It also binds the up and down buttons to clickUp and clickDown, and loads four
 * slide animations and two pixel dimensions. Each required lookup fails if a view is missing or
 * has the wrong type.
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

public class OverdraftApplicationFragment_ViewBinding extends CreditApplicationBaseFragment_ViewBinding {
    public OverdraftApplicationFragment_ViewBinding(final OverdraftApplicationFragment target, View source) {
        super(target, source);

        target.mVStageHeader = Utils.findRequiredViewAsType(source, R.id.vStageHeader, "field 'mVStageHeader'", PtsbStageView.class);
        target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.vRecyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
        target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.vRecyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
        target.mTvQuestionCount = Utils.findRequiredViewAsType(source, R.id.question_count, "field 'mTvQuestionCount'", TextView.class);
        target.mViewSwitcher = Utils.findRequiredViewAsType(source, R.id.vViewFlipper, "field 'mViewSwitcher'", ViewSwitcher.class);

        View view;

        // The view is looked up once, cast for the field, and the same instance gets the click
        // listener.
        view = Utils.findRequiredView(source, R.id.button_up, "field 'mBtnUp' and method 'clickUp'");
        target.mBtnUp = Utils.castView(view, R.id.button_up, "field 'mBtnUp'", PtsbImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickUp();
            }
        });

        view = Utils.findRequiredView(source, R.id.button_down, "field 'mBtnDown' and method 'clickDown'");
        target.mBtnDown = Utils.castView(view, R.id.button_down, "field 'mBtnDown'", PtsbImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickDown();
            }
        });

        // loadAnimation returns a new Animation on each call, so the durations and listeners the
        // fragment sets apply only to this fragment's instances.
        Context context = source.getContext();
        Resources res = context.getResources();
        // Each resource pairing matches the fragment's @BindAnim declarations: the previous-step
        // in-animation is slide_in_right and the next-step in-animation is slide_in_left.
        target.mPrevStepInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        target.mPrevStepOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
        target.mNextStepInAnim = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        target.mNextStepOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);

        // getDimensionPixelSize converts the dimension resources to whole pixels for the two int
        // fields.
        target.mMargin = res.getDimensionPixelSize(R.dimen.credit_card_margin_content);
        target.mButtonsClearance = res.getDimensionPixelSize(R.dimen.credit_card_button_bar_clearance);
    }
}
