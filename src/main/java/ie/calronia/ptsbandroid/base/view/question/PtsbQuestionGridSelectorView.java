package ie.calronia.ptsbandroid.base.view.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.gridlayout.widget.GridLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import ie.calronia.ptsbandroid.base.utils.TextFormatter;
import ie.calronia.ptsbandroid.base.view.PtsbTextView;
import ie.calronia.ptsbandroid.res.DimenRes;
import ie.calronia.ptsbandroid.res.IdRes;
import ie.calronia.ptsbandroid.res.LayoutIds;
import ie.calronia.ptsbandroid.model.NamedItem;

import java.util.ArrayList;

/**
 * Question view that lays out options as buttons in a grid. The tag on each button identifies its
 * option, and selectOption keeps at most one button selected.
 */
public class PtsbQuestionGridSelectorView extends PtsbQuestionBaseView {

	@BindDimen(DimenRes.inter_question_margin)
	int       mInterQuestionMargin;
	@BindDimen(DimenRes.grid_option_padding)
	int mPadding;

	@BindView(IdRes.grid)
	GridLayout mGrid;
	@BindView(IdRes.tv_footer)
	PtsbTextView     mTvFooter;
	@BindView(IdRes.btn_done)
	Button    mBtnDone;

	/**
	 * Grows with every addOption call and is never cleared here, so it lists every option ever
	 * added, in order.
	 */
	ArrayList<NamedItem> options = new ArrayList<>();
	OptionSelectListener listener;

	public PtsbQuestionGridSelectorView(Context context)
	{
		super(context);
		initView(null);
	}

	private void initView(AttributeSet attrs)
	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View v = inflater.inflate(LayoutIds.view_question_grid_selector, this, true);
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

		// Two columns by default. Set columns before adding options, because addOption reads the
		// column count once per option.
		mGrid.setColumnCount(2);
		mBtnOk.setVisibility(View.GONE);
	}

	public Button getDoneButton()
	{
		return mBtnDone;
	}

	public PtsbTextView getFooterTextView()
	{
		return mTvFooter;
	}

	public ArrayList<NamedItem> getQuestionOptions()
	{
		return options;
	}

	/**
	 * @return the tag of the selected option button, or null
	 */
	public String getSelectedOption()
	{
		// Returns the first selected button's tag. Selection is by tag, so options that share a
		// tag are selected together.
		for (int i = 0; i < mGrid.getChildCount(); i++)
		{
			if (mGrid.getChildAt(i) instanceof QuestionOptionButton)
			{
				Button button = (QuestionOptionButton) mGrid.getChildAt(i);
				if (button.isSelected())
				{
					return (String) button.getTag();
				}
			}
		}
		return null;
	}

	@Override
	public void setClickable(boolean clickable)
	{
		super.setClickable(clickable);
		mGrid.setClickable(clickable);
		// Children are updated too, because the click handler checks each button's own clickable
		// flag to block repeat taps.
		for (int i = 0; i < mGrid.getChildCount(); i++)
		{
			mGrid.getChildAt(i).setClickable(clickable);
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		mGrid.setEnabled(enabled);
		for (int i = 0; i < mGrid.getChildCount(); i++)
		{
			mGrid.getChildAt(i).setEnabled(enabled);
		}
	}

	public void setFooterVisibility(boolean visibility)
	{
		// The footer text and the Done button always show or hide together.
		mTvFooter.setVisibility(visibility ? View.VISIBLE : View.GONE);
		mBtnDone.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void setGridColumns(int columns)
	{
		mGrid.setColumnCount(columns);
	}

	/**
	 * Sets {@link OptionSelectListener}, which will notify the receiving class each time an option is
	 * selected.
	 */
	public void setOptionSelectListener(OptionSelectListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setProgressVisible(boolean progress)
	{
		super.setProgressVisible(progress);
		mGrid.setVisibility(progress ? View.GONE : View.VISIBLE);
	}

	/**
	 * Adds a {@link QuestionOptionButton} to the {@link #mGrid} layout with the given text.
	 *
	 * @param title    Unique identifier of option
	 * @return option button that was added
	 */
	public QuestionOptionButton addOption(final String title, String text)
	{
		// Duplicate titles are not rejected. Two buttons with the same tag would then be selected
		// together.
		options.add(new NamedItem(title, text));
		final QuestionOptionButton option = new QuestionOptionButton(getContext());

		option.setTag(title);
		option.setText(text);
		option.setPadding(mPadding, mPadding, mPadding, mPadding);
		option.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v)
			{
				// Ignores taps while options are locked by an earlier tap.
				if (!v.isEnabled() || !v.isClickable())
				{
					return;
				}
				// Locks every option until the listener has been told, so quick repeat taps cannot
				// notify it twice. With a listener, it is called 500 ms after the tap and options
				// unlock at 1000 ms.
				setClickable(false);
				final Button b = (QuestionOptionButton) v;

				final String tag = (String) b.getTag();
				// Don't select again if already selected
				if (!b.isSelected())
				{
					selectOption(tag);
				}

				if (listener != null)
				{
					// Notify the listener after a short delay
					postDelayed(new Runnable() {
						@Override
						public void run()
						{
							listener.onOptionSelected(PtsbQuestionGridSelectorView.this, tag);
							// Make options clickable again after a short delay
							postDelayed(new Runnable() {
								@Override
								public void run()
								{
									setClickable(true);
								}
							}, 500);
						}
					}, 500);
				}
				else
				{
					// Without a listener there is nothing to wait for, so options unlock at once.
					setClickable(true);
				}
			}
		});

		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.columnSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f);
		// The second weighted spec is set only when the grid has more than one column.
		if (mGrid.getColumnCount() > 1)
		{
			params.rowSpec = GridLayout.spec(Integer.MIN_VALUE, GridLayout.FILL, 1f);
		}
		// Width 0 with a weight lets the grid, not the text, decide the button's width.
		params.width = 0;
		params.rightMargin = mInterQuestionMargin;
		params.leftMargin = mInterQuestionMargin;
		params.topMargin = mInterQuestionMargin;
		params.bottomMargin = mInterQuestionMargin;

		option.setLayoutParams(params);
		mGrid.addView(option);

		return option;
	}

	/**
	 * Calls {@link #addOptionsWithLineMode(ArrayList, boolean)} with {@code useSingleLineMode = false}
	 */
	public void addOptions(ArrayList<NamedItem> options)
	{
		addOptionsWithLineMode(options, false);
	}


	/**
	 * For each {@link NamedItem} in {@code options}, adds an {@link QuestionOptionButton} to the
	 * option grid with tag = {@code namedItem.getTitle()}, and display text = {@code
	 * namedItem.getSubtitle()}
	 *
	 * @param options           Set of options that will be added
	 * @param useSingleLineMode If true, then {@link QuestionOptionButton#setSingleLine()} will be called,
	 *                          enforcing that all text is on a single line, and preventing text from
	 *                          wrapping.
	 */
	public void addOptionsWithLineMode(ArrayList<NamedItem> options, boolean useSingleLineMode)
	{
		for (NamedItem i : options)
		{
			// The title becomes the button's tag, and the subtitle is the text shown.
			QuestionOptionButton optionButtonView = addOption(i.getTitle(), i.getSubtitle());
			if (useSingleLineMode)
			{
				optionButtonView.setSingleLine();
			}
		}
	}

	/**
	 * <p>Selects the {@link QuestionOptionButton} with tag equal to {@code tag}.</p>
	 * <p>NOTE: Doesn't call {@link OptionSelectListener#onOptionSelected(PtsbQuestionBaseView, String)}</p>
	 */
	public void selectOption(String tag)
	{
		for (int i = 0; i < mGrid.getChildCount(); i++)
		{
			if (mGrid.getChildAt(i) instanceof QuestionOptionButton)
			{
				QuestionOptionButton b = (QuestionOptionButton) mGrid.getChildAt(i);
				// A null tag matches nothing, so every option is deselected.
				if (tag != null && tag.equals(b.getTag()))
				{
					b.setSelected(true);
					invalidate();
				}
				else
				{
					b.setSelected(false);
				}
			}
		}
		// Null or empty tags leave the OK button disabled.
		mBtnOk.setEnabled(!TextUtils.isEmpty(tag));
	}

	public void setFooterText(int stringRes, boolean linkify)
	{
		// Ids of 0 or below count as no footer, and the existing text is kept.
		if (stringRes <= 0)
		{
			return;
		}

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
				HtmlCompat.fromHtml(getContext().getResources().getString(stringRes),
						0));

		if (linkify)
		{
			TextFormatter.setLinkifiedText(mTvFooter, stringBuilder);
		}
		else
		{
			mTvFooter.setText(stringBuilder, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * Receives the view and the tag of the tapped option, including when it was already selected.
	 */
	public interface OptionSelectListener {
		void onOptionSelected(PtsbQuestionBaseView view, String tag);
	}
}
