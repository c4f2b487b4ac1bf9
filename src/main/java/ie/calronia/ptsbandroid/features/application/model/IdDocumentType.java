/*
 * Lists the identity document kinds the app handles and maps the string codes from
 * FinIdentityDocumentType onto them. isCardFormat splits the kinds into card-sized documents and
 * full passports, and the Companion factory turns a code into a constant.
 */
package ie.calronia.ptsbandroid.features.application.model;

import ie.calronia.api.models.general.finacle.FinIdentityDocumentType;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Identity document types supported
 */
public enum IdDocumentType {
  /**
   * Irish driver's license
   */
  ID_TYPE_IRISH_LICENCE(),
  /**
   * UK driver's license
   */
  ID_TYPE_UK_LICENCE(),
  /**
   * Passport card
   */
  ID_TYPE_PASSPORT_CARD(),
  /**
   * Regular passport
   */
  ID_TYPE_PASSPORT();

  /**
   * Shared factory instance; callers reach fromFinCode through it.
   */
  public static final IdDocumentTypeFactory Companion = new IdDocumentTypeFactory(null);

  /**
   * Checks if this document type has the "card" format
   */
  public final boolean isCardFormat() {
    // Starts as true, so the three licence and card cases fall through unchanged and only
    // ID_TYPE_PASSPORT sets false.
    boolean isCard = true;
    switch (this) {
      case ID_TYPE_IRISH_LICENCE:
      case ID_TYPE_UK_LICENCE:
      case ID_TYPE_PASSPORT_CARD:
        break;
      case ID_TYPE_PASSPORT:
        isCard = false;
        break;
      default:
        // Unreachable while the enum has exactly these four constants.
        throw new NoWhenBranchMatchedException();
    }
    return isCard;
  }

  public static final class IdDocumentTypeFactory {
    private IdDocumentTypeFactory() {
    }

    /**
     * Checks finCode against each of the four codes in turn and returns the first match; a code
     * matching none yields null, so callers must handle a null result.
     */
    public final IdDocumentType fromFinCode(String finCode) {
      FinIdentityDocumentType.Companion companion = FinIdentityDocumentType.Companion;
      if (Intrinsics.areEqual(finCode, companion.getID_TYPE_IRISH_LICENCE())) {
        return IdDocumentType.ID_TYPE_IRISH_LICENCE;
      } else if (Intrinsics.areEqual(finCode, companion.getID_TYPE_UK_LICENCE())) {
        return IdDocumentType.ID_TYPE_UK_LICENCE;
      } else if (Intrinsics.areEqual(finCode, companion.getID_TYPE_PASSPORT_CARD())) {
        return IdDocumentType.ID_TYPE_PASSPORT_CARD;
      } else {
        return Intrinsics.areEqual(finCode, companion.getID_TYPE_PASSPORT()) ? IdDocumentType.ID_TYPE_PASSPORT : null;
      }
    }

    /**
     * Delegates to the private constructor; the marker argument is ignored.
     */
    public IdDocumentTypeFactory(DefaultConstructorMarker marker) {
      this();
    }
  }
}
