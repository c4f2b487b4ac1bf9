/*
 * Looks up the grid selector's grid, footer text and done button by id and writes each straight
 * into the view's package-visible fields. It also loads the margin and padding sizes the view
 * uses.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import androidx.gridlayout.widget.GridLayout;

import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionGridSelectorView_ViewBinding extends PtsbQuestionBaseView_ViewBinding
{
	public PtsbQuestionGridSelectorView_ViewBinding(PtsbQuestionGridSelectorView target, View source)
	{
		super(target, source);

		target.mGrid = Utils.findRequiredViewAsType(source, IdRes.grid, "field 'mGrid'",
				GridLayout.class);
		target.mTvFooter = Utils.findRequiredViewAsType(source, IdRes.tv_footer, "field 'mTvFooter'",
				PtsbTextView.class);
		target.mBtnDone = Utils.findRequiredViewAsType(source, IdRes.btn_done, "field 'mBtnDone'", Button.class);
		// Dimensions are resolved to whole pixels for the current display density, so the grid
		// code receives pixel values ready to use.
		Resources res = source.getContext().getResources();
		target.mInterQuestionMargin = res.getDimensionPixelSize(DimenRes.inter_question_margin);
		target.mPadding = res.getDimensionPixelSize(DimenRes.grid_option_padding);
	}
}
