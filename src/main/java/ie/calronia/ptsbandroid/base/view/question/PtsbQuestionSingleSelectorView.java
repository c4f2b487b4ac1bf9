/*
 * Question view wrapping a single drop-down selector field. It inflates its layout, binds the
 * selector and returns it from getSelector, so callers work with the selector directly.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.view.field.PtsbFieldDropDownSelectorView;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

public class PtsbQuestionSingleSelectorView extends PtsbQuestionBaseView {

	@BindView(IdRes.v_selector)
	PtsbFieldDropDownSelectorView mVSelector;

	public PtsbQuestionSingleSelectorView(Context context)
	{
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// attachToRoot true makes the inflated view this view, so binding it fills mVSelector.
		View v = inflater.inflate(LayoutIds.view_question_single_selector, this, true);
		ButterKnife.bind(v);

		if (attrs != null)
		{
			final int[] attributes = new int[] {
					android.R.attr.text,
			};
			TypedArray ta = getContext().obtainStyledAttributes(attrs, attributes);

			CharSequence text = ta.getText(0);
			// Only the android:text attribute is read, and it becomes the question text.
			setQuestionText(text);

			ta.recycle();
		}
	}

	public PtsbFieldDropDownSelectorView getSelector()
	{
		return mVSelector;
	}
}
