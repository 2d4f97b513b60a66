package com.pellarix.buildidentification;

import com.pellarix.common.versioning.Version;
import com.pellarix.common.versioning.VersionFactory;
import com.pellarix.common.versioning.VersionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Obtain the Build Identification information from the available
 * BuildIdentification classes on the classpath.  The classes to look for
 * are listed in a resource file named KnownBuildIdentifications.txt
 * (one full classname per line); if that file is missing, a built-in
 * list of classnames is used instead.
 *
 */
public final class BuildIdentificationAccess
{
  /**
   * SimpleDateFormat keeps mutable state, so every format and parse locks on this instance. Build
   * date strings must match this pattern exactly.
   */
  private static final SimpleDateFormat BUILD_DATE_FORMAT = new SimpleDateFormat(
      "yyyy/MM/dd HH:mm",
      Locale.ENGLISH);
  private static final String RESOURCE_FILE_PATH = "KnownBuildIdentifications.txt";

  /**
   * A TreeSet drops duplicate names and keeps them sorted. It is never cleared, so names added at
   * runtime survive every later search.
   */
  private static final Set<String> POSSIBLE_BUILD_IDENTIFICATION_CLASSPATHS = new TreeSet<String>();
  /**
   * Null means the list must be rebuilt. It is guarded by the class lock. It is shared internally
   * and must not be modified; getAllKnownBuilds hands out a copy.
   */
  private static List<BuildIdentification> FOUND_BUILD_IDENTIFICATIONS;

  /** 
   * This prevent instantiation
   */
  private BuildIdentificationAccess()
  {
  }

  /**
   * Return the version string followed by the build date in brackets.
   *
   * @param bi build identification
   * @return version and date of the build identification
   */
  public static String getVersionDateComboString(BuildIdentification bi)
  {
    // String concatenation turns a missing part into the text "null", so a build with neither part
    // gives "null[null]".
    return getVersionString(bi) + '[' + getDateString(bi) + ']';
  }

  /**
   *  Obtain the build date in String format.  If no date is available,
   *  then null is returned.
   * @param bi the build identification
   * @return build date or null if no date is available
   */
  public static String getDateString(BuildIdentification bi)
  {
    final Date buildDate = bi.getBuildDate();
    if (buildDate == null)
    {
      return null;
    }
    final String dateString;
    synchronized (BUILD_DATE_FORMAT)
    {
      dateString = BUILD_DATE_FORMAT.format(buildDate);
    }
    return dateString;
  }

  /**
   * Obtain the version number in String format.  If no version information
   * is available, then null is returned.
   * @param bi object to get the version string from
   * @return version string or null if no version is available
   */
  public static String getVersionString(BuildIdentification bi)
  {
    final Version build = bi.getBuildNumber();
    if (build == null)
    {
      return null;
    }

    // The patch is shown only when nonzero, and the type only when it is not FINAL.
    final boolean showPatch = build.getPatchVersion() != 0;
    final boolean showType = build.getType() != Version.Type.FINAL;
    return VersionUtils.getVersionString(build, true, true, showPatch, showType);
  }

  /**
   * Return the known build identifications that are available on the classpath.
   *
   * @return list of available build identifications
   */
  public static List<BuildIdentification> getAvailableBuilds() throws BuildIdentificationAccessException
  {
    final List<BuildIdentification> availableBIs = new ArrayList<BuildIdentification>();
    final List<BuildIdentification> knownBIs = getKnownBuildIdentifications();
    for (BuildIdentification knownBI : knownBIs)
    {
      if (knownBI.isAvailableOnClasspath())
      {
        availableBIs.add(knownBI);
      }
    }
    return availableBIs;
  }

  /**
   * Return all known build identifications, whether available or not.
   *
   * @return list of all known build identifications
   */
  public static List<BuildIdentification> getAllKnownBuilds() throws BuildIdentificationAccessException
  {
    final List<BuildIdentification> allBIs = new ArrayList<BuildIdentification>();
    // A copy is returned so callers cannot change the cached list.
    allBIs.addAll(getKnownBuildIdentifications());
    return allBIs;
  }

  /**
   * Return the lines for every available BuildIdentification
   * version.
   * @return version lines for available BuildIdentifications
   * @throws BuildIdentificationAccessException
   */
  public static List<String> getAllAvailableVersionLines() throws BuildIdentificationAccessException
  {
    return getVersionLines(false);
  }

  /**
   * Return the lines for every known BuildIdentification version.
   * @return version lines for known BuildIdentifications
   * @throws BuildIdentificationAccessException
   */
  public static List<String> getAllKnownVersionLines() throws BuildIdentificationAccessException
  {
    return getVersionLines(true);
  }

  /**
   * Add in links from any URLs passed in as params even if they are not on
   * classpath yet.
   * @param buildIdentificationURLS the buildIdentification URL
   * @throws BuildIdentificationAccessException if any problem occurs reading input
   */
  public static synchronized void addBuildIdentifications(URL buildIdentificationURLS) throws BuildIdentificationAccessException
  {
    // The URL is read before any state changes. If reading fails, nothing is added and the current
    // cache stays valid.
    final List<String> newBIpaths = getClasspathsOfKnownBuildIdentifications(buildIdentificationURLS);
    addBuildIdentifications(newBIpaths);
  }

  /**
   * Add in links from any Strings passed which represent valid classnames.
   * @param buildIdentificationClassPaths collection of classpaths to add in
   */
  public static synchronized void addBuildIdentifications(Collection<String> buildIdentificationClassPaths)
  {
    // The cache is cleared before the set grows, both under the class lock. The next read then
    // searches again and includes the new names.
    FOUND_BUILD_IDENTIFICATIONS = null;
    POSSIBLE_BUILD_IDENTIFICATION_CLASSPATHS.addAll(buildIdentificationClassPaths);
  }

  /**
   * Main method in case we want to spit out all the build identifications via
   * system out.
   *
   * @param args command line arguments - not used
   */
  public static void main(String[] args)
  {
    System.out.println("The available versions (as Version - Date Strings): ");
    try
    {
      final List<String> allVersions = getAllKnownVersionLines();
      for (String version : allVersions)
      {
        System.out.println(version);
      }
    }
    catch (BuildIdentificationAccessException biae)
    {
      System.out.println("Problem accessing BuildIdentifications:");
      System.out.println(biae.getMessage() + " " + biae);
      biae.printStackTrace();
    }
  }

  /**
   * convert the date string to a date object.
   *
   * @param buildIdentificationDate the date
   * @return date object of same value represented by date String
   * @throws ParseException if the date string cannot be parsed
   */
  private static Date convertBuildIdentificationDate(String buildIdentificationDate) throws ParseException
  {
    final Date date;
    synchronized (BUILD_DATE_FORMAT)
    {
      date = BUILD_DATE_FORMAT.parse(buildIdentificationDate);
    }
    return date;
  }

  /**
   * gets a list of version lines.
   * @param includingOnesNotFound should the build identifications currently not preset be included?
   * @return list of version lines which explain the version.
   * @throws BuildIdentificationAccessException if problem occurs obtaining the BIs
   */
  private static List<String> getVersionLines(boolean includingOnesNotFound) throws
      BuildIdentificationAccessException
  {
    final List<String> versionLines = new ArrayList<String>();
    List<BuildIdentification> buildIdentificationsToReport;
    if (includingOnesNotFound)
    {
      buildIdentificationsToReport = getKnownBuildIdentifications();
    }
    else
    {
      buildIdentificationsToReport = getAvailableBuilds();
    }

    for (BuildIdentification bif : buildIdentificationsToReport)
    {
      final String versionLine;
      if (bif.isAvailableOnClasspath())
      {
        // An available entry shows its version and date even if it also carries an error message.
        versionLine = bif.getName() + " - " + getVersionDateComboString(bif);
      }
      else
      {
        // Unavailable entries show their error text instead, such as "Not on ClassPath".
        versionLine = bif.getName() + " - " + bif.getError();
      }
      versionLines.add(versionLine);
    }
    return versionLines;
  }

  /**
   * Convert the buildNumber string into a Version object.  The buildType
   * is a string token to parse out into one of the enumerated Type values.
   *
   * @param buildNumber  the build number
   * @param buildType    the build type
   * @return the built version object.
   */
  private static Version convertBuildIdentification(String buildNumber,
      String buildType) throws VersionUtils.VersionFormatException
  {

    // Only major, minor and patch are carried over from the parsed number. The type comes solely
    // from buildType.
    final Version buildLessType = VersionUtils.parseVersion(buildNumber);
    final Version.Type vt = VersionUtils.parseVersionType(buildType);

    final int major = buildLessType.getMajorVersion();
    final int minor = buildLessType.getMinorVersion();
    final int patch = buildLessType.getPatchVersion();
    return VersionFactory.createVersion(major, minor, patch, vt);
  }

  /**
   * Return the known BuildIdentifications, searching for them on first use
   * or after new classpaths have been added.
   *
   * @return all known BuildIdentifications
   */
  private static synchronized List<BuildIdentification> getKnownBuildIdentifications() throws BuildIdentificationAccessException
  {
    // If the search throws, the cache stays null and the next call searches again.
    if (FOUND_BUILD_IDENTIFICATIONS == null)
    {
      FOUND_BUILD_IDENTIFICATIONS = searchForBuildIdentifications();
    }
    return FOUND_BUILD_IDENTIFICATIONS;
  }

  /**
   * Access any available BuildIdentification from the classpath using the
   * ResourcePath to the file containing BuildIdentification full classpath names (one per line),
   * or the built-in list of classnames if that file is missing.
   *
   * @return all BuildIdentifications obtain from classpath
   */
  private static synchronized List<BuildIdentification> searchForBuildIdentifications() throws BuildIdentificationAccessException
  {
    final List<BuildIdentification> bifList = new ArrayList<BuildIdentification>();
    // With no leading slash, the name resolves relative to this class's package.
    final URL biURL = BuildIdentificationAccess.class.getResource(RESOURCE_FILE_PATH);
    if (biURL != null)
    {
      // When the file exists, the built-in list is not used. Lines are taken exactly as read, so a
      // line with stray spaces becomes a classname that is not found.
      final List<String> biClasspaths = getClasspathsOfKnownBuildIdentifications(biURL);
      for (String biClasspath : biClasspaths)
      {
        POSSIBLE_BUILD_IDENTIFICATION_CLASSPATHS.add(biClasspath);
      }
    }
    else
    {
      POSSIBLE_BUILD_IDENTIFICATION_CLASSPATHS.addAll(getKnownBIClasspaths());
    }

    // One entry is built for every name ever added, found or not.
    for (String biClasspath : POSSIBLE_BUILD_IDENTIFICATION_CLASSPATHS)
    {
      final BuildIdentification bif = obtainBuildIdentificationFromClassPath(biClasspath);
      if (bif != null)
      {
        bifList.add(bif);
      }
    }

    // Uses BasicBuildIdentification.compareTo: available entries first, then by name.
    Collections.sort(bifList);
    return bifList;

  }

  /**
   * Obtain the built-in list of BuildIdentification classnames, used when
   * no resource file listing them is found.
   */
  private static Collection<String> getKnownBIClasspaths() 
  {
    //TODO: find a more dynamic method to do this
    List<String> knownBIs = new ArrayList<String>();
    knownBIs.add("com.dranora.ortho.env.BuildIdentification");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationIMP");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationAgent");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationAnt");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationBypassAgent");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationCommon");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationCROM");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationCROMService");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationDataGenerator");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationDataTag");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationFileSync");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationICAPI");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationIC");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationImage");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationJMSTunnel");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationJUnit");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationLogging");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationORSM");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationORSMServiceAPI");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationOS");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationOVMC");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationPatientDAO");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationRDR");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationResBundle");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationSchedulerAPI");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationSchedulerWorkreef");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationService");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationThread");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationVCS");
    knownBIs.add("com.pellarix.buildidentification.BuildIdentificationDIPS");
    return knownBIs;
  }

  /**
   * Access the BuildIdentification classnames listed in the file (indicated by
   * resourcePath) and return as List of Strings representing the lines in the file.
   * The List is unmodifiable.
   *
   * @param buildIdentResource URL to open to use as input
   * @return list of Strings which represent class paths to BuildIdentification objects
   */
  private static List<String> getClasspathsOfKnownBuildIdentifications(URL buildIdentResource) throws
      BuildIdentificationAccessException
  {
    final List<String> stringsFromFile = new ArrayList<String>();

    InputStream is = null;
    InputStreamReader isr = null;
    BufferedReader br = null;
    try
    {
      is = buildIdentResource.openStream();
      // Uses the platform default charset.
      isr = new InputStreamReader(is);
      br = new BufferedReader(isr);

      String line = br.readLine();
      while (line != null)
      {
        stringsFromFile.add(line);
        line = br.readLine();
      }
    }
    catch (IOException ioe)
    {
      throw new BuildIdentificationAccessException("Unable to read in file containing known BuildIdentifications: " + buildIdentResource, ioe);
    }
    finally
    {
      // Close failures are ignored so they cannot replace the read result or the exception being
      // thrown.
      if (br != null)
      {
        try
        {
          br.close();
        }
        catch (Exception e)
        {
          //ignore
        }
      }
      if (isr != null)
      {
        try
        {
          isr.close();
        }
        catch (Exception e)
        {
          //ignore
        }
      }
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (Exception e)
        {
          //ignore
        }
      }
    }
    // The list is read-only. Callers copy its contents into the classpath set.
    return Collections.unmodifiableList(stringsFromFile);
  }

  /**
   * Access the BuildIdentification classname listed (using full classpaths) and return the matching
   * BuildIdentification object.
   *
   * @param biClasspath classpath to BuildIdentification object
   * @return BuildIdentification found using that classpath
   */
  private static BuildIdentification obtainBuildIdentificationFromClassPath(String biClasspath)
  {
    BasicBuildIdentification bif;
    try
    {
      // Class.forName initializes the class, so its static initializers run here.
      final Class bic = Class.forName(biClasspath);
      final StringBuilder errorMessageSB = new StringBuilder();

      String buildNumberString = null;
      String buildType = null;
      try
      {
        //the methods may not be public, so their accessibility is changed
        //to read the value.
        buildNumberString = getStringValueForMethodName(bic, "getBuildNumber");
        // If getBuildNumber fails, this call is skipped and buildType stays null, so no version is
        // built.
        buildType = getStringValueForMethodName(bic, "getBuildType");
      }
      catch (Exception e)
      {
        errorMessageSB.append("\tgetBuildNumber() or getBuildType() unavailable");
      }
      Version buildNumber = null;
      // A version is built only when both strings were read.
      if (buildNumberString != null && buildType != null)
      {
        try
        {
          buildNumber = convertBuildIdentification(buildNumberString, buildType);
        }
        catch (VersionUtils.VersionFormatException e)
        {
          buildNumber = null;
          errorMessageSB.append("\tIllegal Build Format: '" + buildNumberString + " " + buildType + "'");
        }
      }

      String buildDateString = null;
      try
      {
        //the method may not be public, so its accessibility is changed
        //to read the value.
        buildDateString = getStringValueForMethodName(bic, "getBuildDate");
      }
      catch (Exception e)
      {
        errorMessageSB.append("\tgetBuildDate() unavailable");
      }
      Date buildDate = null;
      if (buildDateString != null)
      {
        try
        {
          buildDate = convertBuildIdentificationDate(buildDateString);
        }
        catch (ParseException e)
        {
          buildDate = null;
          errorMessageSB.append("\tIllegal Date Format: '" + buildDateString + "'");
        }
      }
      // Messages are joined with a tab before each one, and the result is null when there are
      // none. The entry is still marked available even when messages exist.
      final String errorMessage = errorMessageSB.length() > 0 ? errorMessageSB.toString() : null;
      bif = new BasicBuildIdentification(bic.getSimpleName(), bic.getName(), buildNumber, buildDate, true, errorMessage);
    }
    catch (ClassNotFoundException ex)
    {
      final int lastDot = biClasspath.lastIndexOf('.');
      // For example, "a.b.C" gives "C"; a name without a dot is used whole.
      final String simpleClassname = lastDot >= 0 ? biClasspath.substring(lastDot + 1) : biClasspath;
      final String errorMessage = "Not on ClassPath";
      bif = new BasicBuildIdentification(simpleClassname, biClasspath, null, null, false, errorMessage);
    }
    return bif;

  }

  /**
   * Call the named static, no-argument method of the class and return its String result.
   */
  private static String getStringValueForMethodName(Class clazz, String methodName) throws IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException
  {
    // getDeclaredMethod finds only methods declared on this class itself, and only the no-argument
    // overload. In BuildIdentificationCommon that is getBuildNumber(), not
    // getBuildNumber(boolean).
    final Method getStringMethod = clazz.getDeclaredMethod(methodName);
    getStringMethod.setAccessible(true);
    // The Class object is passed as the receiver, which is ignored for a static method. An
    // instance method fails here, and so does a non-String result on the cast; the caller's catch
    // turns either into an error message.
    return (String) getStringMethod.invoke(clazz);
  }

  /** Exception for a problem accessing the BuildIdentifications */
  public static class BuildIdentificationAccessException extends Exception
  {
    private static final long serialVersionUID = 1L;

    /**
     * Private, so only this class can create it.
     */
    private BuildIdentificationAccessException(String exceptionMessage, Throwable cause)
    {
      super(exceptionMessage, cause);
    }
  }

  /**
   * A BuildIdentification object holds information about a
   * particular build of an object.  This information
   * consists of the following data:
   * <ul>
   *  <li>Name and description of the build identification.
   *  <li>Build Number - object of type Version, including the build type.
   *  <li>Build Date - date object indicating when the object was created.
   *  <li>Error message, if any.
   *  <li>Whether it is available on the classpath.
   * </ul>
   */
  public interface BuildIdentification extends Comparable<BuildIdentification>
  {
    /**
     * provide a short name of this BuildIdentification.  This might
     * be a simple classname or some other human readable label that
     * the class might use to represent itself.  This requires the caller
     * of this method to call the getDescription method if further information
     * is needed.
     *
     * @return name to be presented in output
     */
    public String getName();

    /**
     * Returns the BuildIdentification string which is often the classpath to the
     * object that made the BuildIdentification.
     *
     * @return description of this BuildIdentification
     */
    public String getDescription();


    /**
     * The version number of the build.
     *
     * @return the build number
     */
    public Version getBuildNumber();

    /**
     * The date this was build.
     *
     * @return build date
     */
    public Date getBuildDate();

    /**
     * Get any error message if any.
     *
     * @return error message or null if not available
     */
    public String getError();

    /**
     * Return true if the BuildClass is on the classpath.
     *
     * @return true if the BuildClass is on the classpath.
     */
    public boolean isAvailableOnClasspath();


  }

  /**
   * Default implementation for the BuildIdentification.
   */
  private static class BasicBuildIdentification implements BuildIdentification
  {
    private final String mError;
    private final boolean mAvailable;
    private final String mName;
    private final String mDescription;
    private final Version mBuildNumber;
    private final long mBuildDate;

    /**
     * Creates a content summary for a particular buildIdentification.
     *
     * @param name the simple name of the buildIdentification
     * @param description the description of the object represented by this buildIdentification
     * @param buildNumber the buildNumber as a version
     * @param buildDate buildDate or null if none
     * @param isAvailable true if the BuildIdentifier is available
     * @param error error message or null if none
     */
    private BasicBuildIdentification(String name, String description, Version buildNumber, Date buildDate, boolean isAvailable, String error)
    {

      mName = name;
      mDescription = description;
      mBuildNumber = buildNumber;
      // -1 stands for "no date". Storing a long means getBuildDate hands out a new Date each time,
      // so callers cannot change the stored value.
      mBuildDate = buildDate == null ? -1 : buildDate.getTime();
      mError = error;
      mAvailable = isAvailable;
    }

    /**
     * Return the name of this BuildIdentification object.
     *
     * @return the short name of the object
     */
    public String getName()
    {
      return mName;
    }

    /**
     * Return any error message if any.
     *
     * @return the error message
     */
    public String getError()
    {
      return mError;
    }

    /**
     * Returns the BuildIdentification string which is often the classpath to the
     * object that made the BuildIdentification.
     *
     * @return description of this BuildIdentification
     */
    public String getDescription()
    {
      return mDescription;
    }

    /**
     * The build number of the build.
     *
     * @return the build number
     */
    public Version getBuildNumber()
    {
      return mBuildNumber;
    }

    /**
     * The date this was build.
     *
     * @return build date
     */
    public Date getBuildDate()
    {
      return mBuildDate == -1 ? null : new Date(mBuildDate);
    }

    /**
     * Return true if the BuildClass is on the classpath.
     *
     * @return true if the BuildClass is on the classpath.
     */
    public boolean isAvailableOnClasspath()
    {
      return mAvailable;
    }

    /**
     * Allows this buildIdentification to be compared to another.  Build
     * identifications that have the same available status will be compared using their
     * names.  Otherwise, available ones will be less than unavailable
     * ones.
     *
     * @param o the object to compare to
     * @return a negative number, 0, or a positive number as this object is less than, equal to, or greater than the
     *         specified object.
     */
    public int compareTo(BuildIdentification o)
    {
      final int compare;
      // Names compare with String.compareTo, which is case-sensitive. Two entries with the same
      // name and status compare as equal.
      if (o.isAvailableOnClasspath() == this.isAvailableOnClasspath())
      {
        compare = this.getName().compareTo(o.getName());
      }
      else if (this.isAvailableOnClasspath())
      {
        compare = -1;
      }
      else
      {
        compare = 1;
      }
      return compare;
    }
  }
}
