package com.pellarix.common.versioning;

/**
 * Creates {@link Version} instances.
 */
public final class VersionFactory {

    private VersionFactory() {
        // prevent instantiation
    }

    /**
     * Creates a version.
     * @param major major version
     * @param minor minor version
     * @param patch patch version
     * @param type version type
     * @return the new version
     */
    public static Version createVersion(int major, int minor, int patch, Version.Type type) {
        // Values are stored as given. None is range-checked, and type is not checked for null.
        SimpleVersion v = new SimpleVersion();
        v.setMajor(major);
        v.setMinor(minor);
        v.setPatch(patch);
        v.setType(type);
        return v;
    }

    public static Version createVersion(int major, int minor, Version.Type type) {
        return createVersion(major, minor, 0, type);
    }

    /**
     * Patch defaults to 0 and type to FINAL.
     */
    public static Version createVersion(int major, int minor) {
        return createVersion(major, minor, 0, Version.Type.FINAL);
    }
}
