/*
 * Holds a mutable major, minor, patch and type, which VersionFactory and VersionUtils.parseVersion
 * fill in through package-private setters. A new instance reads 0.0.0 FINAL. Equality and hashing
 * use all four fields, and ordering compares them in that same order.
 */
package com.pellarix.common.versioning;

/**
 * Basic version implementation. Used by {@link VersionUtils#parseVersion(java.lang.String)}
 */
class SimpleVersion implements Version {

  /**
   * Major version.
   */
  private int mMajor = 0;
  /**
   * Minor version.
   */
  private int mMinor;
  /**
   * Patch version.
   */
  private int mPatch;
  /**
   * Type.
   */
  private Version.Type mType;

  /**
   * mMinor is not set here, so as an int field it keeps its default of 0.
   */
  SimpleVersion() {
    mMajor = 0;
    mPatch = 0;
    mType = Version.Type.FINAL;
  }

  public int getMajorVersion() {
    return mMajor;
  }

  public int getMinorVersion() {
    return mMinor;
  }

  public int getPatchVersion() {
    return mPatch;
  }

  public Type getType() {
    return mType;
  }

  void setMajor(int major) {
    this.mMajor = major;
  }

  void setMinor(int minor) {
    this.mMinor = minor;
  }

  void setPatch(int patch) {
    this.mPatch = patch;
  }

  void setType(Type type) {
    this.mType = type;
  }

  @Override
  public boolean equals(Object obj) {
    // Only another SimpleVersion can be equal to this one. A different Version implementation with
    // the same numbers is not equal, even though compareTo may return 0 for it.
    if (obj != null && getClass().equals(obj.getClass())) {

      SimpleVersion other = (SimpleVersion) obj;
      if (mMajor != other.mMajor) {
        return false;
      }
      if (mMinor != other.mMinor) {
        return false;
      }
      if (mPatch != other.mPatch) {
        return false;
      }
      if (mType != other.mType) {
        return false;
      }
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    int hash = 7;
    hash = 71 * hash + mMajor;
    hash = 71 * hash + mMinor;
    hash = 71 * hash + mPatch;
    hash = 71 * hash + (mType != null ? mType.hashCode() : 0);
    return hash;
  }

  @Override
  public String toString() {
    return "{[SimpleVersion] Major:" + mMajor +
            " Minor:" + mMinor +
            " Patch:" + mPatch +
            " Type:" + mType + "}";
  }

  @Override
  public int compareTo(Version o) {
    // Each step subtracts, so 1.3 compared with 1.5 gives -2. Type compares by enum ordinal, so
    // DEVELOPMENT < ALPHA < BETA < FINAL and 1.0 BETA sorts before 1.0 FINAL.
    int compare = this.getMajorVersion() - o.getMajorVersion();
    if (compare == 0) {
      compare = this.getMinorVersion() - o.getMinorVersion();
      if (compare == 0) {
        compare = this.getPatchVersion() - o.getPatchVersion();
        if (compare == 0) {
          compare = this.getType().ordinal() - o.getType().ordinal();
        }
      }
    }
    return compare;
  }
}
