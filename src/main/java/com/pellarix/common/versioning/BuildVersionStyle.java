/*
 * Formats versions as plain numbers for build strings. Major and minor are always shown, patch
 * only by the WITH_PATCH instance, and type never. getBuildString picks one of the two shared
 * instances, so a zero patch is left out.
 */
package com.pellarix.common.versioning;

public class BuildVersionStyle implements VersionStyle {
    private final boolean mShowPatch;

    public static final VersionStyle WITH_PATCH = new BuildVersionStyle(true);
    public static final VersionStyle WITHOUT_PATCH = new BuildVersionStyle(false);

    private BuildVersionStyle(boolean showPatch) {
        mShowPatch = showPatch;
    }

    @Override
    public boolean showMajor() {
        return true;
    }

    @Override
    public boolean showMinor() {
        return true;
    }

    @Override
    public boolean showPatch() {
        return mShowPatch;
    }

    @Override
    public boolean showType() {
        return false;
    }

    /**
     * getVersionString only calls convertType when showType is true, and this style never reaches
     * that case.
     */
    @Override
    public String convertType(Version.Type type) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * For example, 2.4.0 is formatted with WITHOUT_PATCH as "2.4", while 2.4.1 is formatted with
     * WITH_PATCH as "2.4.1".
     */
    public static String getBuildString(Version buildVersion) {
        String s = null;
        if (buildVersion.getPatchVersion() == 0) {
            s = VersionUtils.getVersionString(buildVersion, WITHOUT_PATCH);
        } else {
            s = VersionUtils.getVersionString(buildVersion, WITH_PATCH);
        }
        return s;
    }
}
