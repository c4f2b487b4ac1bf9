/*
 * Lets NavArgsLazy read a fragment's arguments bundle when the arguments are first needed, and
 * throws if the fragment has no arguments.
 */
package ie.calronia.ptsbandroid.features.app2app.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the arguments bundle of a fragment.
 *
 */
public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
	final Fragment fragment;

	/**
	 * Invoke.
	 *
	 * @return A Bundle given to the fragment
	 */
	@NonNull
	@Override
	public final Bundle invoke() {
		Bundle arguments = this.fragment.getArguments();
		// Fails with the fragment's description so a missing arguments bundle is reported where it
		// is first read.
		if (arguments == null) {
			throw new IllegalStateException(
					"Fragment " + this.fragment + " has null arguments");
		} else {
			return arguments;
		}
	}

	public ArgumentsProvider(Fragment fragment) {
		// An arity of 0 matches Function0: invoke takes no arguments.
		super(0);
		this.fragment = fragment;
	}
}
