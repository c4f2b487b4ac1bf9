/*
 * Drives a collapsing welcome header through static state. setState inflates one of four layouts
 * into the shared container and fades it in. refresh re-applies the scroll-driven transform for
 * the current state. Each animate method turns the app bar offset into a percentage of its total
 * scroll range and a scale factor, then moves, scales and fades the icon and texts with
 * zero-duration animations so they follow the scroll at once. setState and refresh use the
 * container and app bar directly, so these must be non-null first. Per-state runnables are posted
 * to a main-looper Handler.
 */
package ie.calronia.ptsbandroid.presenters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.nearform.ptsb.business24.R;

import ie.calronia.ptsbandroid.models.RateParams;

public class WelcomeHeader {

	@SuppressLint("StaticFieldLeak")
	private static Context context;
	@SuppressLint("StaticFieldLeak")
	private static ViewGroup container;
	@SuppressLint("StaticFieldLeak")
	private static ImageView welcomeIcon;
	@SuppressLint("StaticFieldLeak")
	private static TextView topText;
	@SuppressLint("StaticFieldLeak")
	private static TextView bottomText;
	@SuppressLint("StaticFieldLeak")
	private static TextView buttonText;

	/**
	 * -1 matches no layout, so the first setState with any other value counts as a change and
	 * fades in.
	 */
	private static int state = -1;

	@SuppressLint("StaticFieldLeak")
	private static AppBarLayout appBar;
	/**
	 * Zero means not yet measured; showState clears it so the next scroll reads the range of the
	 * new layout.
	 */
	private static int totalScrollRange;
	/**
	 * The last offset seen, which refresh reuses to redraw without a new scroll event.
	 */
	private static float scrollOffset;
	private static float alphaFactor;
	private static AppBarLayout.OnOffsetChangedListener offsetListener;

	private static RateParams computeAnimationValues(AppBarLayout appBarLayout, float verticalOffset) {
		// lazy-init if not assigned
		if (totalScrollRange == 0)
			totalScrollRange = appBarLayout.getTotalScrollRange();

		// sanity check
		if (totalScrollRange == 0)
			return null;

		scrollOffset = verticalOffset;

		// Worked example: a range of 200 and an offset of -100 give rate 50, shrink 15 and base
		// 0.85, so views are at 85% size at half collapse and 70% when fully collapsed.
		float rate = Math.abs(scrollOffset) * 100 / totalScrollRange;
		float shrinkPercent = rate * 0.3f;
		float baseAmount = 1.0f - (shrinkPercent / 100.0f);

		return new RateParams(alphaFactor, rate, baseAmount);
	}

	private static void animateDefault(AppBarLayout appBarLayout, float verticalOffset) {
		RateParams computed = computeAnimationValues(appBarLayout, verticalOffset);
		if (computed == null) return;

		float rate = computed.weightedRate;
		float baseAmount = computed.baseAmount;

		welcomeIcon.animate()
		        .alpha(1f)
		        .translationY(-rate)
		        .scaleX(baseAmount)
		        .scaleY(baseAmount)
		        .setDuration(0);

		// The text moves a third further than the icon, e.g. 50 becomes about 66.7.
		rate += rate / 3;
		if (topText != null) {
			topText.animate()
			        .alpha(1f)
			        .translationY(-rate)
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		}
	}

	private static void showState(int myState) {
		// Removes the previous layout and detaches offsetListener before inflating, so the
		// container holds only one state's views.
		totalScrollRange = 0;
		container.removeAllViews();
		appBar.removeOnOffsetChangedListener(offsetListener);

		state = myState;
		LayoutInflater inflater = LayoutInflater.from(context);

		int id = 0;
		switch (state) {
			case 0:
				id = R.layout.welcome_container_logged_in;
				break;
			case 1:
				id = R.layout.welcome_container_logged_out;
				break;
			case 2:
				id = R.layout.welcome_container_with_message;
				break;
			case 3:
				id = R.layout.welcome_container_default;
				break;
		}

		// For a state outside 0 to 3 nothing is inflated, and the view fields keep their earlier
		// values.
		if (id != 0) {
			View child = inflater.inflate(id, container, true);
			welcomeIcon = (ImageView) child.findViewById(R.id.welcome_icon);
			topText = (TextView) child.findViewById(R.id.welcome_top_text);
			bottomText = (TextView) child.findViewById(R.id.welcome_bottom_text);
			buttonText = (TextView) child.findViewById(R.id.welcome_text_button);
		}

		Runnable myRunnable = stateRunnables.get(myState);
		if (myRunnable != null) handler.post(myRunnable); // runs later from the handler's message queue
	}

	public static void refresh() {
		// Unknown states are ignored, and the stored app bar and offset are reused.
		switch (state) {
			case 0:
				animateLoggedIn(appBar, scrollOffset);
				break;
			case 1:
				animateLoggedOut(appBar, scrollOffset);
				break;
			case 2:
				animateWithMessage(appBar, scrollOffset);
				break;
			case 3:
				animateDefault(appBar, scrollOffset);
				break;
		}
	}

	private static void animateLoggedOut(AppBarLayout appBarLayout, float verticalOffset) {
		RateParams computed = computeAnimationValues(appBarLayout, verticalOffset);
		if (computed == null) return;

		float rate = computed.weightedRate;
		float rateFraction = computed.rateFraction;
		float baseAmount = computed.baseAmount;

		if (welcomeIcon != null) {
			welcomeIcon.animate()
			        .alpha(1f)
			        .translationY(-rate)
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		}

		// The top text rises a third further than the icon and the bottom text half as far, so the
		// lines spread apart while collapsing.
		float shiftedRate = rate / 3f + rate;
		if (topText != null) {
			topText.animate()
			        .alpha(1f)
			        .translationY(-shiftedRate)
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		}

		if (bottomText != null) {
			bottomText.animate()
			        .alpha(1f - rateFraction)
			        .translationY(-rate / 2f)
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		}
	}

	private static void animateLoggedIn(AppBarLayout appBarLayout, float verticalOffset) {
		RateParams computed = computeAnimationValues(appBarLayout, verticalOffset);
		if (computed == null) return;

		float rate = computed.weightedRate;
		float rateFraction = computed.rateFraction;
		float baseAmount = computed.baseAmount;

		// In this state the icon stays at a fixed one-pixel offset and only scales, while the top
		// and button texts fade out.
		welcomeIcon.animate()
		        .alpha(1f)
		        .translationY(1)
		        .scaleX(baseAmount)
		        .scaleY(baseAmount)
		        .setDuration(0);

		topText.animate()
		        .alpha(1f - rateFraction)
		        .translationY(-rate / 2f)
		        .scaleX(baseAmount)
		        .scaleY(baseAmount)
		        .setDuration(0);

		float shiftedRate = rate + rate / 3f;
		if (bottomText != null) {
			// The bottom text keeps full size and opacity and rises fastest, by four thirds of the
			// rate.
			bottomText.animate()
			        .alpha(1f)
			        .translationY(-shiftedRate)
			        .scaleX(1f)
			        .scaleY(1f)
			        .setDuration(0);
		}

		if (buttonText != null) {
			buttonText.animate()
			        .alpha(1f - rateFraction)
			        .translationY(-rate)
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		}
	}

	private static void animateWithMessage(AppBarLayout appBarLayout, float verticalOffset) {
		RateParams computed = computeAnimationValues(appBarLayout, verticalOffset);
		if (computed == null) return;

		float rate = computed.weightedRate;
		float rateFraction = computed.rateFraction;
		float baseAmount = computed.baseAmount;

		// The icon moves down by a tenth of the rate, unlike in the other states.
		welcomeIcon.animate()
		        .alpha(1f)
		        .translationY(rate / 10f)
		        .scaleX(baseAmount)
		        .scaleY(baseAmount)
		        .setDuration(0);

		// With a bottom or button text present, the top text fades and moves half the rate; on its
		// own it stays opaque and rises by four thirds of the rate.
		if (bottomText != null || buttonText != null) {
			topText.animate()
			        .alpha(1f - rateFraction)
			        .translationY(-rate / 2f)
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		} else {
			topText.animate()
			        .alpha(1f)
			        .translationY(-(rate / 3f + rate))
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		}

		if (bottomText != null) {
			bottomText.animate()
			        .alpha(1f)
			        .translationY(-rate)
			        .scaleX(1f)
			        .scaleY(1f)
			        .setDuration(0);
		}

		if (buttonText != null) {
			buttonText.animate()
			        .alpha(1f - rateFraction)
			        .translationY(-rate)
			        .scaleX(baseAmount)
			        .scaleY(baseAmount)
			        .setDuration(0);
		}
	}

	public static void setState(int state) {
		int previousState = WelcomeHeader.state;
		// Only a real state change hides the container at once and fades it back in over 250 ms;
		// re-applying the same state swaps layouts without a fade.
		if (previousState != state) {
			container.animate()
			        .alpha(0f)
			        .setDuration(0)
			        .start();
		}

		showState(state);

		// Every found view is made visible, whatever the layout sets as its default.
		if (welcomeIcon != null) welcomeIcon.setVisibility(View.VISIBLE);
		if (topText != null) topText.setVisibility(View.VISIBLE);
		if (bottomText != null) bottomText.setVisibility(View.VISIBLE);
		if (buttonText != null) buttonText.setVisibility(View.VISIBLE);

		if (previousState != state) {
			container.animate()
			        .alpha(1f)
			        .setDuration(250)
			        .start();
		}
	}

	/**
	 * Bound to the main looper, so queued state runnables run on the UI thread after showState
	 * returns.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Maps a state number to an optional runnable that showState posts after inflating; get
	 * returns null for states with no entry.
	 */
	private static SparseArray<Runnable> stateRunnables = new SparseArray<>();

}
