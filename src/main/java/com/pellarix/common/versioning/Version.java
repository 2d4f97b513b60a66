package com.pellarix.common.versioning;

/**
 * <p>Version details for a class.</p>
 * <p>
 * Version numbers have the form &lt;major&gt;.&lt;minor&gt;.&lt;patch&gt;&nbsp;&lt;type&gt; where type is one of
 * development, alpha, beta or final.</p>
 * <p>
 * Patch and type may be omitted making the version string for something with a major of 15 and a minor of 3 <code>15.3</code></p>
 * <p>
 * Sorting versions is provided by the {@link Comparable} interface, comparing major, minor, patch and then type.</p>
 */
public interface Version extends Comparable<Version> {

    /**
     * Declaration order is the sort order, because compareTo uses ordinal(): DEVELOPMENT < ALPHA <
     * BETA < FINAL. Reordering the constants changes how versions sort.
     */
    public enum Type {

        /**
         * Development version.
         */
        DEVELOPMENT("DEVELOPMENT"),
        /**
         * Alpha Version.
         */
        ALPHA("ALPHA"),
        /**
         * Beta version.
         */
        BETA("BETA"),
        /**
         * Final.
         */
        FINAL("FINAL");

        private String mName;

        Type(String name) {
            mName = name;
        }

        /**
         * Each printable name is also a parse key in VersionUtils, so a printed type parses back
         * to the same constant.
         */
        public String getPrintableName() {
            return mName;
        }
    }

    /**
     * Major version figure.
     * @return version number should be a positive whole number
     */
    public int getMajorVersion();

    /**
     * Minor version figure.
     * @return version number should be a positive whole number
     */
    public int getMinorVersion();

    /**
     * Patch version figure.
     * @return version number should be a positive whole number
     */
    public int getPatchVersion();

    /**
     * Returns the type of software version that this is.
     * @return type of version, should not be null
     */
    public Type getType();
}
