/*
 * Builds navigation actions from the manage cards screen, each carrying the selected Card. The
 * shared Directions instance has two factory methods that return private NavDirections types: one
 * for the masked PIN view and one for PIN unblocking. Each action names a navigation graph action
 * id and packs the card into a Bundle under "selectedCard", the key the destination's args class
 * reads back. Equality and hashing depend only on the card.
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

public final class ManageCardsAndPinsFragmentDirections {

  /**
   * Directions has a private constructor, so this shared instance is the only way to reach the
   * factory methods.
   */
  public static final Directions directions = new Directions();

  private static final class ActionToViewCardPinMaskedFromManage implements NavDirections {

    private final Card selectedCard;

    public ActionToViewCardPinMaskedFromManage(
        Card selectedCard
    ) {
      this.selectedCard = selectedCard;
    }

    @Override
    public Bundle getArguments() {
      var result = new Bundle();
      // The check is made on the Card class, not on the runtime object, so every call takes the
      // same branch. Parcelable wins when Card implements both interfaces.
      if (Parcelable.class.isAssignableFrom(Card.class)) {
        result.putParcelable("selectedCard", selectedCard);
      } else if (Serializable.class.isAssignableFrom(Card.class)) {
        // The cast through Object compiles whatever Card's static type is, and this line is
        // reached only when the class check above has passed.
        result.putSerializable("selectedCard", (Serializable) (Object) selectedCard);
      } else {
        // The failure surfaces when the NavController asks for arguments, not when the action is
        // built.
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
        Object other // NOSONAR
    ) {
      if (this == other) {
        return true;
      }
      if (!(other instanceof ActionToViewCardPinMaskedFromManage)) {
        return false;
      }

      var that = (ActionToViewCardPinMaskedFromManage) other;
      // Objects.equals accepts a null card on either side.
      if (!Objects.equals(selectedCard, that.selectedCard)) {
        return false;
      }
      return true;
    }

    @Override
    public int getActionId() {
      // The id must match an action leaving the manage cards destination in the navigation graph.
      return R.id.action_destManageCardsAndPinsFragment_to_destViewCardPinMaskedFragment;
    }

    @Override
    public int hashCode() {
      // Relies on a non-null card, as the @NonNull factory parameters require; it stays consistent
      // with equals, which compares only the card.
      return selectedCard.hashCode();
    }

    @Override
    public String toString() {
      return "ActionDestManageCardsAndPinsFragmentToDestViewCardPinMaskedFragment"
              + "(selectedCard=" + selectedCard + ")";
    }
  }

  /**
   * Carries the card to the unblock screen, where UnblockCardPinFragmentArgs.fromBundle reads it
   * back under the same "selectedCard" key.
   */
  private static final class ActionToUnblockCardPinFromManage implements NavDirections {

    private final Card selectedCard;

    public ActionToUnblockCardPinFromManage(
        Card selectedCard
    ) {
      this.selectedCard = selectedCard;
    }

    @Override
    public Bundle getArguments() {
      var result = new Bundle();
      // Same class-level Parcelable-first choice as the masked PIN action.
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
      if (!(other instanceof ActionToUnblockCardPinFromManage)) {
        return false;
      }

      var that = (ActionToUnblockCardPinFromManage) other;
      if (!Objects.equals(selectedCard, that.selectedCard)) {
        return false;
      }
      return true;
    }

    @Override
    public int getActionId() {
      // The id must match the graph action from the manage cards destination to the unblock
      // destination.
      return R.id.action_destManageCardsAndPinsFragment_to_destUnblockCardPinFragment;
    }

    @Override
    public int hashCode() {
      return selectedCard.hashCode();
    }

    @Override
    public String toString() {
      return "ActionDestManageCardsAndPinsFragmentToDestUnblockCardPinFragment"
              + "(selectedCard=" + selectedCard + ")";
    }
  }

  public static final class Directions {

    private Directions() {
    }

    @NonNull
    public final NavDirections actionToViewCardPinMaskedFromManage(
        @NonNull
        Card selectedCard
    ) {
      // Wraps the card as given; the Bundle is built later, when the NavController calls
      // getArguments.
      return new ActionToViewCardPinMaskedFromManage(selectedCard);
    }

    @NonNull
    public final NavDirections actionToUnblockCardPinFromManage(
        @NonNull
        Card selectedCard
    ) {
      // Like the method above, this only wraps the card; no Bundle is built until navigation.
      return new ActionToUnblockCardPinFromManage(selectedCard);
    }
  }
}
