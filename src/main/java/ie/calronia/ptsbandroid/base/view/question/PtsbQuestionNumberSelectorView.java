/*
 * Holds an integer answer shown in a text view and changed by up and down buttons. Clicks go
 * through setNumber and then call notifyAnswerChanged; calling setNumber directly does not notify.
 * Button enablement is recomputed on every setNumber call.
 */
package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;

/**
 * <p>Question view that lets the user select a number by using up and down buttons.</p>
 * <p>The value is kept between 0 and the maximum.</p>
 */
public class PtsbQuestionNumberSelectorView extends PtsbQuestionBaseView {

	@BindView(IdRes.btn_down)
	ImageButton mBtnDown;
	@BindView(IdRes.btn_up)
	ImageButton mBtnUp;
	@BindView(IdRes.tv_number)
	TextView    mTvNumber;

	int value   = 0;
	int maximum = 99;

	public PtsbQuestionNumberSelectorView(Context context)
	{
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(LayoutIds.view_question_number_selector, this, true);
		ButterKnife.bind(v);

		if (attrs != null)
		{
			final int[] attributes = new int[] {
					android.R.attr.text,
			};
			TypedArray ta = getContext().obtainStyledAttributes(attrs, attributes);

			CharSequence text = ta.getText(0);
			setQuestionText(text);

			ta.recycle();
		}


		// Sets the initial display and disables the down button before any click.
		setNumber(0);
	}

	@OnClick(IdRes.btn_down)
	public void clickDown()
	{
		setNumber(getNumber() - 1);
		notifyAnswerChanged();
	}

	@OnClick(IdRes.btn_up)
	public void clickUp()
	{
		setNumber(getNumber() + 1);
		notifyAnswerChanged();
	}

	public int getMaximum()
	{
		return maximum;
	}

	public int getNumber()
	{
		return value;
	}

	/**
	 * Does not clamp value or refresh the buttons; both follow the new maximum only on the next
	 * setNumber.
	 */
	public void setMaximum(int max)
	{
		maximum = max;
	}

	public void setNumber(int n)
	{
		// An out-of-range value leaves value unchanged but still refreshes the buttons. For
		// example, at 0 clickDown asks for -1, which is ignored, yet notifyAnswerChanged still
		// runs.
		if (n >= 0 && n <= maximum)
		{
			value = n;
			mTvNumber.setText(Integer.toString(value));
		}

		mBtnDown.setEnabled(value != 0);
		mBtnUp.setEnabled(value < maximum);
	}
}
