/*
 * Factory functions for FinAddress: one builds an address whose optional parts are all null, and
 * the other copies an SMAddress field by field.
 */
package ie.calronia.api.models.general.finacle;

import ie.calronia.api.models.general.servicemesh.SMAddress;

import kotlin.jvm.internal.Intrinsics;

public final class FinAddressKt {
    public static final FinAddress FinAddress() {
        return new FinAddress(null, null, null, null, null, null, null, null);
    }

    public static final FinAddress FinAddress(SMAddress address) {
        Intrinsics.checkNotNullParameter(address, "address");
        return new FinAddress(address.getAddressLine1(), address.getAddressLine2(), address.getAddressLine3(), address.getAddressLine4(), address.getAddressLine5(), address.getUnibanksCountyCode(), address.getEircode(), address.getCounty());
    }
}
