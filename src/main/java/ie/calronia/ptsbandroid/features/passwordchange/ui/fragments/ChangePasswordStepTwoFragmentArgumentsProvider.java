/*
 * Supplies the fragment's arguments Bundle to the NavArgsLazy in ChangePasswordStepTwoFragment.
 * invoke returns getArguments() unchanged, or throws IllegalStateException naming the fragment
 * when it has no arguments.
 */
package ie.calronia.ptsbandroid.features.passwordchange.ui.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ChangePasswordStepTwoFragmentArgumentsProvider extends Lambda<Bundle> implements Function0<Bundle> {
    final Fragment fragment;

    public ChangePasswordStepTwoFragmentArgumentsProvider(Fragment fragment) {
        // Arity 0, because invoke takes no parameters.
        super(0);
        this.fragment = fragment;
    }

    @NotNull
    @Override
    public final Bundle invoke() {
        Bundle arguments = this.fragment.getArguments();

        if (arguments != null) {
            return arguments;
        } else {
            throw new IllegalStateException(
                    "Fragment " + this.fragment + " has null arguments");
        }
    }
}
