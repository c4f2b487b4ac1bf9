/*
 * Holds the single required navigation argument of the unblock PIN screen, a Card stored under
 * "selectedCard". fromBundle, whether called statically or through the companion, validates a
 * Bundle built by the directions classes and unpacks it. NavArgsLazy in UnblockCardPinFragment
 * builds this class through that static method. Equality, hashing and text use only the card.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ie.calronia.api.models.Card;

import java.io.Serializable;
import java.util.Objects;

public final class UnblockCardPinFragmentArgs implements NavArgs {

  public static final Companion companion = new Companion();

  private final Card selectedCard;

  public UnblockCardPinFragmentArgs(
      Card selectedCard
  ) {
    this.selectedCard = selectedCard;
  }

  @NonNull
  public final Card getSelectedCard() {
    return selectedCard;
  }

  @NonNull
  public static final UnblockCardPinFragmentArgs fromBundle(
      @NonNull
      Bundle bundle
  ) {
    // A static entry point is kept so callers, including NavArgsLazy's reflective lookup, find
    // fromBundle on the class itself.
    return companion.fromBundle(bundle);
  }

  @Override
  public boolean equals(
      Object other
  ) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof UnblockCardPinFragmentArgs)) {
      return false;
    }

    var that = (UnblockCardPinFragmentArgs) other;
    if (!Objects.equals(selectedCard, that.selectedCard)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // A non-null card is guaranteed only when the object is built through fromBundle; the
    // constructor itself does no check.
    return selectedCard.hashCode();
  }

  @NonNull
  @Override
  public String toString() {
    return "UnblockCardPinFragmentArgs" + "(selectedCard=" + selectedCard + ")";
  }

  public static final class Companion {

    private Companion() {
    }

    @NonNull
    public final UnblockCardPinFragmentArgs fromBundle(
        @NonNull
        Bundle bundle
    ) {
      // Gives the Bundle the app's class loader so it can rebuild Card from parcelled data, for
      // example after the process is recreated.
      bundle.setClassLoader(UnblockCardPinFragmentArgs.class.getClassLoader());
      Card selectedCard;
      // Three failures are possible: a missing key or a null value throws
      // IllegalArgumentException, and a Card that is neither Parcelable nor Serializable throws
      // UnsupportedOperationException.
      if (bundle.containsKey("selectedCard")) {
        if (Parcelable.class.isAssignableFrom(Card.class) || Serializable.class.isAssignableFrom(
            Card.class)) {
          // bundle.get returns Object; a value of another type under this key fails at the cast
          // with ClassCastException.
          selectedCard = (Card) bundle.get("selectedCard");
          if (selectedCard == null) {
            throw new IllegalArgumentException(
                "Argument \"selectedCard\" is marked as non-null "
                    + "but was passed a null value."
            );
          }
        } else {
          throw new UnsupportedOperationException(
              Card.class.getName() + " must implement "
                  + "Parcelable or Serializable or must be an Enum."
          );
        }
      } else {
        throw new IllegalArgumentException(
            "Required argument \"selectedCard\" is missing and "
                + "does not have an android:defaultValue"
        );
      }

      return new UnblockCardPinFragmentArgs(selectedCard);
    }
  }
}
