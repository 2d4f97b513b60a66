package com.pellarix.common.versioning;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Version utils. Includes the ability to parse version strings. See {@link Version}.
 */
public final class VersionUtils {

    private static final String SEPARATOR = ".";
    private static final Map<String, Version.Type> VERSION_TYPE_STRINGS;
    private static final Pattern PATTERN_VERSION;
    private static final Pattern PATTERN_VERSION_NUMBER;

    static {

        // TreeMap keeps the keys sorted, so the list of valid types and the pattern alternation
        // come out in a fixed order. Keys are case-sensitive: "Beta" is accepted, "bEta" is not.
        VERSION_TYPE_STRINGS = new TreeMap<String, Version.Type>();
        VERSION_TYPE_STRINGS.put("a", Version.Type.ALPHA);
        VERSION_TYPE_STRINGS.put("ALPHA", Version.Type.ALPHA);
        VERSION_TYPE_STRINGS.put("Alpha", Version.Type.ALPHA);
        VERSION_TYPE_STRINGS.put("A", Version.Type.ALPHA);
        VERSION_TYPE_STRINGS.put("alpha", Version.Type.ALPHA);
        VERSION_TYPE_STRINGS.put("b", Version.Type.BETA);
        VERSION_TYPE_STRINGS.put("BETA", Version.Type.BETA);
        VERSION_TYPE_STRINGS.put("Beta", Version.Type.BETA);
        VERSION_TYPE_STRINGS.put("B", Version.Type.BETA);
        VERSION_TYPE_STRINGS.put("beta", Version.Type.BETA);
        VERSION_TYPE_STRINGS.put("DEV", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("DEVELOPMENT", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("d", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("development", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("dev", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("Dev", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("Development", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("D", Version.Type.DEVELOPMENT);
        VERSION_TYPE_STRINGS.put("final", Version.Type.FINAL);
        VERSION_TYPE_STRINGS.put("Final", Version.Type.FINAL);
        VERSION_TYPE_STRINGS.put("FINAL", Version.Type.FINAL);
        VERSION_TYPE_STRINGS.put("f", Version.Type.FINAL);
        VERSION_TYPE_STRINGS.put("F", Version.Type.FINAL);
        // This must come after the map is filled, since the pattern is built from its keys.
        PATTERN_VERSION = buildVersionPattern();
        PATTERN_VERSION_NUMBER = Pattern.compile("^(\\d+)(?:\\.(\\d+))?(?:\\.(\\d+))?.*");
    }

    private VersionUtils() {
        // prevent instantiation
    }

    /**
     *
     * @param version version to format
     * @param showMajor true to show the major number. A period will seperate it between minor. Must be true if minor is true
     * @param showMinor true to show the minor number. Must be true if patch is true
     * @param showPatch true to show the patch, only permitted if minor and major are shown
     * @param showType true to include a space and then the type, eg FINAL
     * @return formatted version. Will not include any text aside from version numbers and types
     */
    public static String getVersionString(Version version, boolean showMajor, boolean showMinor, boolean showPatch, boolean showType) {
        // The flags are not checked against one another. See getVersionString for how they
        // combine.
        VersionStyle defaultStyle = new VersionStyle.SimpleStyle(showMajor, showMinor, showPatch, showType);
        return getVersionString(version, defaultStyle);
    }

    /**
     * Formats the version according to the given style.
     * @param version version to format
     * @param versionStyle which parts to show and how to print the type
     * @return formatted version
     */
    public static String getVersionString(Version version, VersionStyle versionStyle) {
        StringBuilder versBuilder = new StringBuilder();
        if (versionStyle.showMajor()) {
            versBuilder.append(Integer.toString(version.getMajorVersion()));
            // A separator follows a number only if a later part is shown: a period before another
            // number, a space before the type. Example: 1.3.4 BETA with major, minor and type
            // shown prints "1.3 BETA".
            if (versionStyle.showMinor() || versionStyle.showPatch()) {
                versBuilder.append(SEPARATOR);
            } else if (versionStyle.showType()) {
                versBuilder.append(" ");
            }
        }

        if (versionStyle.showMinor()) {
            versBuilder.append(Integer.toString(version.getMinorVersion()));
            if (versionStyle.showPatch()) {
                versBuilder.append(SEPARATOR);
            } else if (versionStyle.showType()) {
                versBuilder.append(" ");
            }
        }
        if (versionStyle.showPatch()) {
            versBuilder.append(Integer.toString(version.getPatchVersion()));
            if (versionStyle.showType()) {
                versBuilder.append(" ");
            }
        }
        if (versionStyle.showType()) {
            versBuilder.append(versionStyle.convertType(version.getType()));
        }
        return versBuilder.toString();
    }

    /**
     * Parses the given string into a version. Version strings must be valid.
     *
     * Supported formats are:
     * <ul>
     * <li>major.minor</li>
     * <li>major</li>
     * <li>major.minor.patch</li>
     * <li>major.minor.patch type</li>
     * </ul>
     *
     * If no type is explicitly defined, type is assumed to be FINAL.
     *
     * @param versionString string to parse, must be of a valid version format.
     * @return Parsed version
     * @throws VersionFormatException if the version cannot be parsed
     * @deprecated Please use {@link #parseVersion(java.lang.String)} instead.
     */
    @Deprecated
    public static Version parseOVTVersion(String versionString) throws VersionFormatException {
        return parseVersion(versionString);
    }

    /**
     * Parses the given string into a version type.
     *
     * If you wish to parse a whole version, please use {@link #parseVersion(java.lang.String)} instead.
     *
     * @param verType version type text, empty for FINAL
     * @return the type for the String passed in
     * @throws VersionFormatException if the given version type cannot be successfully parsed.
     */
    public static Version.Type parseVersionType(String verType) throws VersionFormatException {
        // parse type
        Version.Type t;
        // An empty string means FINAL. parseVersion calls this only with a non-null group.
        if (verType.length() == 0) {
            t = Version.Type.FINAL;
        } else {
            // The lookup is exact and case-sensitive.
            t = VERSION_TYPE_STRINGS.get(verType);
            if (t == null) {
                throw new VersionFormatException("Version type '" + verType + "' is invalid! " +
                        "Valid version types " +
                        "are: " + VERSION_TYPE_STRINGS.keySet().toString());
            }
        }
        return t;
    }

    /**
     * Parses the provided version string.
     *
     * @param versionString Version string to parse
     * @return Version
     * @throws VersionFormatException if the version cannot be parsed
     */
    public static Version parseVersion(String versionString) throws VersionFormatException {
        SimpleVersion v = new SimpleVersion();
        // Leading, trailing and in-between whitespace is allowed, so "1.3a" and " 1.3.4 BETA "
        // both match. Group 2 is null when no type is given.
        Matcher m = PATTERN_VERSION.matcher(versionString);
        if (m.matches()) {
            String verNum = m.group(1);
            String verType = m.group(2);

            Matcher numMatch = PATTERN_VERSION_NUMBER.matcher(verNum);
            // verNum is already dot-separated digits from group 1, so this always matches. Minor
            // and patch stay 0 when they are absent.
            if (numMatch.matches()) {
                String major = numMatch.group(1);
                // A number beyond int range makes parseInt throw NumberFormatException, not
                // VersionFormatException.
                v.setMajor(Integer.parseInt(major));
                String minor = numMatch.group(2);
                if (minor != null) {
                    v.setMinor(Integer.parseInt(minor));
                }
                String patch = numMatch.group(3);
                if (patch != null) {
                    v.setPatch(Integer.parseInt(patch));
                }
                if (verType != null) {
                    v.setType(parseVersionType(verType));
                } else {
                    v.setType(Version.Type.FINAL);
                }
                return v;
            } else {
                throw new VersionFormatException("Version number '" + verNum + "' is invalid!");
            }
        } else {
            throw new VersionFormatException("Version '" + versionString + "' is invalid! " +
                    "Versions must include one or more period seperated numbers and an optional version type from " +
                    "the following list: " + VERSION_TYPE_STRINGS.keySet().toString());
        }
    }

    public static void main(String[] args) throws VersionFormatException {
        String unParsed = "1.3";
        Version v = parseVersion(unParsed);
        System.out.println(unParsed + " parsed as " + v.toString());
        unParsed = "1.3.4 BETA";
        v = parseVersion(unParsed);
        System.out.println(unParsed + " parsed as " + v.toString());
        unParsed = "1.3.2.1 ALPHA";
        v = parseVersion(unParsed);
        System.out.println(unParsed + " parsed as " + v.toString());
        unParsed = "1.3a";
        v = parseVersion(unParsed);
        System.out.println(unParsed + " parsed as " + v.toString());
        unParsed = "1";
        v = parseVersion(unParsed);
        System.out.println(unParsed + " parsed as " + v.toString());
        unParsed = "0.1 DEV";
        v = parseVersion(unParsed);
        System.out.println(unParsed + " parsed as " + v.toString());
        unParsed = "1.0 FINAL";
        v = parseVersion(unParsed);
        System.out.println(unParsed + " parsed as " + v.toString());
    }

    /**
     * Keys are joined with '|' unescaped, so a new key containing regex metacharacters would be
     * read as regex. The order of alternatives does not change the result: the whole string must
     * match, and the engine backtracks into longer keys such as "alpha" after "a" fails.
     */
    private static Pattern buildVersionPattern() {
        StringBuilder sb = new StringBuilder();
        for (String s : VERSION_TYPE_STRINGS.keySet()) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(s);
        }

        // Group 1 is the dotted number and group 2 the optional type.
        return Pattern.compile(
                "^\\s*"
                + "(\\d+(?:\\.\\d+)*)"
                + "\\s*"
                + '(' + sb.toString() + ")?"
                + "\\s*$");
    }

    /**
     * Thrown when a version string cannot be parsed.
     */
    public static class VersionFormatException extends Exception {

        public VersionFormatException(String s) {
            super(s);
        }

        public VersionFormatException(String s, Throwable cause) {
            super(s, cause);
        }
    }
}
