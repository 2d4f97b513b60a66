/*
 * Tells VersionUtils.getVersionString which parts of a version to print and how to render the
 * type. SimpleStyle is a fixed set of four flags whose type text is the enum's printable name.
 */
package com.pellarix.common.versioning;

/**
 * Controls the format of printing. Very display oriented.
 */
public interface VersionStyle {

    public boolean showMajor();

    public boolean showMinor();

    public boolean showPatch();

    public boolean showType();

    public String convertType(Version.Type type);

    public static class SimpleStyle implements VersionStyle {

        private final boolean mShowMajor;
        private final boolean mShowMinor;
        private final boolean mShowPatch;
        private final boolean mShowType;

        /**
         * The flags are final, so one instance can be shared. getVersionString reads them in the
         * order major, minor, patch, type when it places separators.
         */
        public SimpleStyle(boolean showMajor, boolean showMinor, boolean showPatch, boolean showType) {
            this.mShowMajor = showMajor;
            this.mShowMinor = showMinor;
            this.mShowPatch = showPatch;
            this.mShowType = showType;
        }

        @Override
        public boolean showMajor() {
            return mShowMajor;
        }

        @Override
        public boolean showMinor() {
            return mShowMinor;
        }

        @Override
        public boolean showPatch() {
            return mShowPatch;
        }

        @Override
        public boolean showType() {
            return mShowType;
        }

        /**
         * A null type throws NullPointerException here, since getPrintableName is called on it.
         */
        @Override
        public String convertType(Version.Type type) {
            return type.getPrintableName();
        }

        /**
         * Example: new SimpleStyle(true, true, false, true) prints "<SimpleStyle: showMajor=true,
         * showMinor=true, showPatch=false, showType=>true".
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("<SimpleStyle: showMajor=").append(showMajor());
            builder.append(", showMinor=").append(showMinor());
            builder.append(", showPatch=").append(showPatch());
            builder.append(", showType=>");
            builder.append(showType());
            return builder.toString();
        }
    }
}
