/*
 * Supplies the document-limit fragment's arguments Bundle to its lazy argument reader, and fails
 * fast when that bundle is missing.
 */
package ie.calronia.ptsbandroid.features.application.account.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplicationDocumentLimitFragmentArgsProvider extends Lambda<Bundle> implements Function0<Bundle> {
  final Fragment $fragment;

  @Override
  public final Bundle invoke() {
    // A null bundle throws IllegalStateException naming the fragment instead of returning
    // defaults, so callers must always navigate here with arguments.
    Bundle arguments = this.$fragment.getArguments();
    if (arguments == null) {
      StringBuilder builder = new StringBuilder();
      String prefix = "Fragment ";
      String message = builder.append(prefix).append(this.$fragment).append(" has null arguments").toString();
      throw new IllegalStateException(message);
    } else {
      return arguments;
    }
  }

  public ApplicationDocumentLimitFragmentArgsProvider(Fragment $fragment) {
    super(0);
    this.$fragment = $fragment;
  }
}
