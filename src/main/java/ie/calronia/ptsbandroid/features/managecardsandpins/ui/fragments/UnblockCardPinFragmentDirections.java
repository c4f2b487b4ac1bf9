/*
 * Builds the single navigation action from the unblock PIN screen to the masked PIN screen. The
 * shared directions instance's actionToViewCardPinMasked wraps the card in a private
 * NavDirections. Its getArguments writes the card under "selectedCard", and its action id names
 * the graph edge. UnblockCardPinFragment calls it when a pin response reports SUCCESS.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.nearform.ptsb.business24.R;

import ie.calronia.api.models.Card;

import java.io.Serializable;
import java.util.Objects;

public final class UnblockCardPinFragmentDirections {

  public static final Directions directions = new Directions();

  private static final class ActionToViewCardPinMaskedFromUnblock implements NavDirections {

    private final Card selectedCard;

    public ActionToViewCardPinMaskedFromUnblock(
        Card selectedCard
    ) {
      this.selectedCard = selectedCard;
    }

    @Override
    public Bundle getArguments() {
      var result = new Bundle();
      // Same class-level Parcelable-first choice as the manage cards actions.
      if (Parcelable.class.isAssignableFrom(Card.class)) {
        result.putParcelable("selectedCard", selectedCard);
      } else if (Serializable.class.isAssignableFrom(Card.class)) {
        result.putSerializable("selectedCard", (Serializable) (Object) selectedCard);
      } else {
        throw new UnsupportedOperationException(
            Card.class.getName()
                + " must implement Parcelable or Serializable or must be an"
                + " Enum."
        );
      }
      return result;
    }

    @Override
    public boolean equals(
        Object other
    ) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof ActionToViewCardPinMaskedFromUnblock)) {
        return false;
      }

      var that = (ActionToViewCardPinMaskedFromUnblock) other;
      // Objects.equals accepts a null card on either side.
      if (!Objects.equals(selectedCard, that.selectedCard)) {
        return false;
      }
      return true;
    }

    @Override
    public int getActionId() {
      // Navigating with this id works only from the unblock destination; from any other
      // destination the NavController rejects the action.
      return R.id.action_destUnblockCardPinFragment_to_destViewCardPinMaskedFragment;
    }

    @Override
    public int hashCode() {
      // Relies on a non-null card, as the @NonNull factory parameter requires.
      return selectedCard.hashCode();
    }

    @Override
    public String toString() {
      return "ActionDestUnblockCardPinFragmentToDestViewCardPinMaskedFragment"
              + "(selectedCard=" + selectedCard + ")";
    }
  }

  public static final class Directions {

    private Directions() {
    }

    @NonNull
    public final NavDirections actionToViewCardPinMasked(
        @NonNull
        Card selectedCard
    ) {
      // Wraps the card as given; its Bundle is built only when navigation asks for arguments.
      return new ActionToViewCardPinMaskedFromUnblock(selectedCard);
    }
  }
}
