package text;

/**
 * String joining for building URLs and toString texts; each method returns the joined string.
 */
public final class Strings {

    /** Appends value then suffix to sb. */
    public static String concat(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatString(StringBuilder sb, String value, String suffix) {
        return concat(sb, value, suffix);
    }

    public static String concatInt(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
