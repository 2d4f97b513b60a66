/*
 * Returns fixed build identification strings: a build number, which can be prefixed by a branch
 * number, a build type and a build date.
 */
package com.pellarix.buildidentification.master;

public final class BuildIdentificationCommon
{
    private static final String BUILD_NUMBER = "111111111";
    private static final String BRANCH_NUMBER = "222222222";
    private static final String BUILD_TYPE = "BuildTypeString";
    private static final String BUILD_DATE = "BuildDateString";

    private BuildIdentificationCommon()
    {
    }

    public static String getBuildNumber()
    {
        return getBuildNumber(true);
    }

    public static String getBuildNumber(final boolean includeBranchNumber)
    {
        String displayNumber;

        // The branch prefix is added only when it is requested and the branch number is not "0".
        // With these constants, true gives "222222222.111111111" and false gives "111111111".
        if (includeBranchNumber && (!"0".equals(BRANCH_NUMBER)))
        {
            displayNumber = BRANCH_NUMBER + '.' + BUILD_NUMBER;
        }
        else
        {
            displayNumber = BUILD_NUMBER;
        }

        return displayNumber;
    }

    public static String getBuildType()
    {
        return BUILD_TYPE;
    }

    public static String getBuildDate()
    {
        return BUILD_DATE;
    }
}
