/*
 * Binds the number selector's text view and two buttons, and wires each button's click to
 * clickDown or clickUp on the target.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ie.calronia.ptsbandroid.res.IdRes;

public class PtsbQuestionNumberSelectorView_ViewBinding extends PtsbQuestionBaseView_ViewBinding
{
	public PtsbQuestionNumberSelectorView_ViewBinding(final PtsbQuestionNumberSelectorView target,
			View source)
	{
		super(target, source);

		target.mTvNumber = Utils.findRequiredViewAsType(source, IdRes.tv_number, "field 'mTvNumber'", TextView.class);
		View view;
		// One lookup serves both the field and the listener, so the message names both; castView
		// then checks that the view is an ImageButton.
		view = Utils.findRequiredView(source, IdRes.btn_down, "field 'mBtnDown' and method 'clickDown'");
		target.mBtnDown = Utils.castView(view, IdRes.btn_down, "field 'mBtnDown'", ImageButton.class);
		// The debouncing listener drops clicks that arrive before its posted re-enable runs, so
		// two clicks dispatched together call clickDown once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.clickDown();
			}
		});
		view = Utils.findRequiredView(source, IdRes.btn_up, "field 'mBtnUp' and method 'clickUp'");
		target.mBtnUp = Utils.castView(view, IdRes.btn_up, "field 'mBtnUp'", ImageButton.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.clickUp();
			}
		});
	}
}
