package com.pellarix.buildidentification;

/**
 * Build identification of the common source.
 *
 */
public final class BuildIdentificationCommon
{
  private static final String BUILD_NUMBER = "51";

  private static final String BRANCH_NUMBER = "0";

  private static final String BUILD_TYPE = "";

  private static final String BUILD_DATE = "2010/05/06 19:30";

  private BuildIdentificationCommon()
  {
    
  }

  /**
   * provides build number with branch number.
   * @return the BuildNumber
   */
  public static String getBuildNumber()
  {
    // This no-argument form is the one looked up reflectively.
    return getBuildNumber(true);
  }
  /**
   * provides build number with or without branch number.
   * @param withBranch annotate output with branch information
   * @return the BuildNumber
   */
  public static String getBuildNumber(boolean withBranch)
  {
    // The branch prefix is added only when requested and the branch is not "0". For example,
    // branch "2" with build "51" gives "2.51".
    if (withBranch && !BRANCH_NUMBER.equals("0"))
    {
      //this is branch
      return BRANCH_NUMBER + '.' + BUILD_NUMBER;
    }
    else
    {
      return BUILD_NUMBER;
    }
  }

  /**
   * provides build type for the build.
   * @return the BuildType.
   */
  public static String getBuildType()
  {
    return BUILD_TYPE;
  }

  /**
   * provides build date when this was built.
   * @return build date
   */
  public static String getBuildDate()
  {
    return BUILD_DATE;
  }
}
