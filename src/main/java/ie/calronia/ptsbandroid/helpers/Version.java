package ie.calronia.ptsbandroid.helpers;

/**
 * A dotted version number such as an Android release ("8.1.0", "14"), compared part by part as
 * numbers: "10" is newer than "9.1", and missing parts count as 0, so "8.1" equals "8.1.0". Any
 * part that does not start with digits (or a null or empty version) counts as 0; trailing
 * non-digits such as the "b" of "12b" are ignored.
 */
public class Version implements Comparable<Version> {

    private final String version;
    private final int[] parts;

    public Version(String version) {
        this.version = version;
        if (version == null || version.trim().isEmpty()) {
            parts = new int[0];
            return;
        }
        String[] sections = version.trim().split("\\.");
        parts = new int[sections.length];
        for (int i = 0; i < sections.length; i++) {
            parts[i] = leadingNumber(sections[i]);
        }
    }

    private static int leadingNumber(String section) {
        int end = 0;
        while (end < section.length() && Character.isDigit(section.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(section.substring(0, end));
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return mine < theirs ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && compareTo((Version) o) == 0;
    }

    @Override
    public int hashCode() {
        // Trailing zero parts are left out so that equal versions hash alike.
        int last = parts.length;
        while (last > 0 && parts[last - 1] == 0) {
            last--;
        }
        int result = 1;
        for (int i = 0; i < last; i++) {
            result = 31 * result + parts[i];
        }
        return result;
    }

    /**
     * The version as it was given.
     */
    @Override
    public String toString() {
        return version;
    }
}
