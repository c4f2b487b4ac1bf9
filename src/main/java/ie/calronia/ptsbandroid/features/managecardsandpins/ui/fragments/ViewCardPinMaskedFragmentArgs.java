/*
 * Carries the one required Card argument for the masked card PIN screen through a navigation
 * Bundle. Companion.fromBundle reads the "selectedCard" key and throws if the key is missing, if
 * the stored value is null, or if Card is neither Parcelable nor Serializable. The static
 * fromBundle only delegates to it. Equality, hashing and the string form all depend on the wrapped
 * card alone.
 */
package ie.calronia.ptsbandroid.features.managecardsandpins.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import ie.calronia.api.models.Card;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewCardPinMaskedFragmentArgs implements NavArgs {
  public static final Companion Companion = new Companion(null);
  
  private final Card selectedCard;
  
  /**
   * A null card is rejected here, so getSelectedCard and hashCode can rely on the field never
   * being null.
   */
  public ViewCardPinMaskedFragmentArgs(Card selectedCard) {
    Intrinsics.checkNotNullParameter(selectedCard, "selectedCard");
    this.selectedCard = selectedCard;
  }
  
  public static final ViewCardPinMaskedFragmentArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }
  
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof ViewCardPinMaskedFragmentArgs))
      return false; 
    // Two instances are equal exactly when their cards are equal, which matches hashCode using the
    // card's hash alone.
    return Intrinsics.areEqual(this.selectedCard, ((ViewCardPinMaskedFragmentArgs)other).selectedCard);
  }
  
  public final Card getSelectedCard() {
    return this.selectedCard;
  }
  
  @Override
  public int hashCode() {
    return this.selectedCard.hashCode();
  }
  
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("ViewCardPinMaskedFragmentArgs(selectedCard=");
    stringBuilder.append(this.selectedCard);
    stringBuilder.append(')');
    return stringBuilder.toString();
  }
  
  public static final class Companion {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
    public final ViewCardPinMaskedFragmentArgs fromBundle(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set before reading so that the bundle can unpack the app's Card class
      // when get is called.
      bundle.setClassLoader(ViewCardPinMaskedFragmentArgs.class.getClassLoader());
      if (!bundle.containsKey("selectedCard"))
        throw new IllegalArgumentException("Required argument \"selectedCard\" is missing and does not have an android:defaultValue"); 
      // The check is made on the Card class, not on the stored value, so it gives the same result
      // on every call. If it fails, an UnsupportedOperationException is thrown even when the key
      // is present.
      if (Parcelable.class.isAssignableFrom(Card.class) || Serializable.class.isAssignableFrom(Card.class)) {
        Card card = (Card)bundle.get("selectedCard");
        if (card != null)
          return new ViewCardPinMaskedFragmentArgs(card); 
        throw new IllegalArgumentException("Argument \"selectedCard\" is marked as non-null but was passed a null value.");
      } 
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(Card.class.getName());
      stringBuilder.append(" must implement Parcelable or Serializable or must be an Enum.");
      throw new UnsupportedOperationException(stringBuilder.toString());
    }
  }
}
