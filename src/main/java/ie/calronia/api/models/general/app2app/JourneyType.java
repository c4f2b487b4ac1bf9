package ie.calronia.api.models.general.app2app;

import java.util.LinkedHashMap;
import java.util.Map;

import l.a0.d.g_2;
import l.a0.d.l_2;
import l.c0.d_2;
import l.v.x;

/**
 * Each constant carries the wire value used to look it up; wire values must stay unique or a later
 * constant replaces an earlier one in the lookup map.
 */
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
        // Runs after every constant exists, so the map holds all of them in declaration order.
        JourneyType[] values = values();
        Map<String, JourneyType> container = new LinkedHashMap<>(d_2.b(x.a(values.length), 16));
        for (JourneyType element : values) {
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

    public static final class Companion {
        private Companion() {
        }

        /**
         * Exact, case-sensitive match, e.g. "pisp-preselected" gives PISP_PRESELECTED; any unknown
         * value throws IllegalStateException instead of returning null.
         */
        public final JourneyType fromValue(String value) {
            l_2.e(value, "value");
            JourneyType result = (JourneyType) JourneyType.mapping.get(value);
            if (result != null) {
                return result;
            }
            throw new IllegalStateException(l_2.k("Look up failed for ", getClass().getDeclaringClass()).toString());
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
