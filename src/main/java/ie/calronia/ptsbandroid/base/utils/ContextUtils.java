/*
 * Provides two context helpers: one fetches the support fragment manager from an
 * AppCompatActivity, the other turns the theme's preferred list item height into whole pixels.
 */
package ie.calronia.ptsbandroid.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

public abstract class ContextUtils {

	/**
	 * Returns null for a null context or any context that is not an AppCompatActivity, so callers
	 * must check the result.
	 */
	public static FragmentManager getFragmentManager(Context context) {
		if (context != null && context instanceof AppCompatActivity) {
			return ((AppCompatActivity) context).getSupportFragmentManager();
		}
		return null;
	}

	public static int getListPreferredItemHeight(Context context) {
		final TypedValue typedValue = new TypedValue();

		DisplayMetrics displayMetrics = new DisplayMetrics();


		// Resolve the theme's list item height and convert it using the display metrics
		context.getTheme().resolveAttribute(
				android.R.attr.listPreferredItemHeight, typedValue, true);
		WindowManager windowManager =
				(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = windowManager.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		// The dimension is converted to pixels using the metrics' density and rounded. For
		// example, 64dp at density 2.0 gives 128.
		return Math.round(TypedValue.complexToDimension(
				typedValue.data, displayMetrics));
	}
}
