/*
 * Acts as a zero-argument Kotlin function that returns a fragment's arguments Bundle. It serves as
 * the supplier for NavArgsLazy, and throws IllegalStateException when the fragment has no
 * arguments.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the fragment's arguments, failing when there are none.
 */
public final class ArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {

  /**
   * Arguments are read at each invoke, not at construction, so arguments set after this provider
   * is built are still seen.
   */
  final Fragment fragment;

  @Override
  public final Bundle invoke() {
    var arguments = fragment.getArguments();
    if (arguments == null) {
      throw new IllegalStateException("Fragment " + fragment + " has null arguments");
    }
    return arguments;
  }

  public ArgumentsProvider(
      Fragment receiver
  ) {
    // The 0 passed to Lambda is the arity, matching the no-parameter Function0.
    super(0);
    this.fragment = receiver;
  }
}
