/*
 * Enumerates journey types, each bound to a lowercase wire string, and resolves a string back to
 * its constant through a map built once when the enum class initializes. The static fromValue
 * delegates to the Companion, which throws for unknown input instead of returning null.
 */
package ie.calronia.api.models.general.app2app;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public enum JourneyType {
    AISP("aisp"),
    AISP_AUTH("aisp-auth"),
    PISP("pisp"),
    PISP_PRESELECTED("pisp-preselected"),
    CISP("cisp");

    public static final Companion Companion = new Companion(null);
    private static final Map<String, JourneyType> mapping;
    private final String value;

    static {
        JourneyType[] values = values();
        // All enum constants exist before this block runs, so values() is complete; the map
        // capacity is sized from the constant count and kept at 16 or more.
        Map<String, JourneyType> container = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(values.length), 16));
        for (JourneyType element : values) {
            // Keys are the wire strings, so lookup is case-sensitive: "pisp-preselected" finds
            // PISP_PRESELECTED, but "PISP" finds nothing.
            container.put(element.getValue(), element);
        }
        mapping = container;
    }

    JourneyType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static JourneyType fromValue(String value) {
        return Companion.fromValue(value);
    }

    public static final class Companion {
        private Companion() {
        }

        public final JourneyType fromValue(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            JourneyType result = JourneyType.mapping.get(value);
            if (result != null) {
                return result;
            }
            // An unknown value throws IllegalStateException naming the enum class, not the value
            // that failed.
            throw new IllegalStateException(Intrinsics.stringPlus("Look up failed for ", getClass().getDeclaringClass()).toString());
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
