package com.pellarix.common.versioning;

/**
 * <p>Classes implementing this interface permit themselves to be versionable at development time.</p>
 * <p>
 * A version format of major.minor.patch type (patch and type are optional) should be employed for maximum compatibility.</p>
 * <p>
 * Note that there is no mechanism for checking if classes implementing this interface actually have a reference to the
 * {@link Version} instance they return as it is valid to version a package as a whole.</p>
 */
public interface MTLVersionable {

  /**
   * Returns the version of the code implementing it.
   * @return version of code
   */
  public Version getVersion();
}
