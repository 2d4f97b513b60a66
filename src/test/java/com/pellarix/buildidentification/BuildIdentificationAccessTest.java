/*
 * Tests BuildIdentificationAccess, which keeps a static set of build-identification class names,
 * reads each class through private static getBuildNumber, getBuildType and getBuildDate methods,
 * and reports the results as version and date lines. Because the set is static and grows as tests
 * add names, rememberKnownNames copies it after a first getAllKnownBuilds call. restoreKnownNames
 * then trims the set back to that copy through reflection and calls addBuildIdentifications with
 * an empty list. Tests that add names rely on this, and the main() test expects only the initial
 * names.
 */
package com.pellarix.buildidentification;

import static org.junit.jupiter.api.Assertions.*;

import com.pellarix.buildidentification.BuildIdentificationAccess.BuildIdentification;
import com.pellarix.buildidentification.BuildIdentificationAccess.BuildIdentificationAccessException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildIdentificationAccessTest
{
  /**
   * On the test classpath this class's methods return text that fails to parse, which the
   * list-file test uses to check error reporting.
   */
  private static final String MASTER = "com.pellarix.buildidentification.master.BuildIdentificationCommon";

  /** A build identification of this test's own, read through the same private static methods. */
  static class Sample
  {
    /**
     * The access class finds these methods by name and calls them reflectively, so their names and
     * static signatures must stay as they are. The returned values are meant to parse, with the
     * date in the same shape as the 2010/05/06 19:30 the common build reports.
     */
    private static String getBuildNumber()
    {
      return "1.2.3";
    }

    private static String getBuildType()
    {
      return "BETA";
    }

    private static String getBuildDate()
    {
      return "2020/01/02 03:04";
    }
  }

  private Set<String> mKnownNames;

  @BeforeEach
  void rememberKnownNames() throws Exception
  {
    // Calling getAllKnownBuilds before the copy makes the snapshot reflect the set as a first
    // lookup leaves it.
    BuildIdentificationAccess.getAllKnownBuilds();
    mKnownNames = new TreeSet<String>(knownNames());
  }

  @AfterEach
  void restoreKnownNames() throws Exception
  {
    // retainAll removes only the names a test added and keeps the initial ones.
    knownNames().retainAll(mKnownNames);
    BuildIdentificationAccess.addBuildIdentifications(new ArrayList<String>());
  }

  @SuppressWarnings("unchecked")
  private static Set<String> knownNames() throws Exception
  {
    // The field name must match the private static set exactly, or every test fails in setup.
    final Field field = BuildIdentificationAccess.class.getDeclaredField("POSSIBLE_BUILD_IDENTIFICATION_CLASSPATHS");
    field.setAccessible(true);
    return (Set<String>) field.get(null);
  }

  @Test
  void mainPrintsTheCommonBuildFirstThenTheMissingOnes()
  {
    final PrintStream out = System.out;
    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try
    {
      BuildIdentificationAccess.main(new String[0]);
    }
    finally
    {
      System.setOut(out);
    }
    // \R splits on any line break, so the check works with any platform separator.
    final String[] lines = bytes.toString().split("\\R");
    assertEquals("The available versions (as Version - Date Strings): ", lines[0]);
    assertEquals("BuildIdentificationCommon - 51.0[2010/05/06 19:30]", lines[1]);
    // 31 lines are the header, the common build and 29 names not on the classpath; every line
    // after the second must be a missing build, so adding a real build class to the test classpath
    // changes these expectations.
    assertEquals(31, lines.length);
    for (int i = 2; i < lines.length; i++)
    {
      assertTrue(lines[i].endsWith(" - Not on ClassPath"), lines[i]);
    }
    assertTrue(Arrays.asList(lines).contains("BuildIdentificationVCS - Not on ClassPath"));
  }

  @Test
  void listFileAddsAvailableBadAndMissingClasses(@TempDir Path folder) throws Exception
  {
    final File list = folder.resolve("known.txt").toFile();
    // The list file holds one class name per line: one real class and one that does not exist.
    Files.write(list.toPath(), Arrays.asList(MASTER, "com.example.NoSuchBuild"));
    BuildIdentificationAccess.addBuildIdentifications(list.toURI().toURL());

    final List<String> known = BuildIdentificationAccess.getAllKnownVersionLines();
    // A missing class still counts as known and is reported by its simple name with "Not on
    // ClassPath".
    assertTrue(known.contains("NoSuchBuild - Not on ClassPath"));
    // The bad class is still listed as available, but with null version and date because its
    // values fail to parse.
    assertEquals(Arrays.asList("BuildIdentificationCommon - 51.0[2010/05/06 19:30]",
        "BuildIdentificationCommon - null[null]"), BuildIdentificationAccess.getAllAvailableVersionLines());

    BuildIdentification master = null;
    for (BuildIdentification bi : BuildIdentificationAccess.getAvailableBuilds())
    {
      if (bi.getDescription().equals(MASTER))
      {
        master = bi;
      }
    }
    // getError joins one tab-prefixed message per bad field, quoting the text that could not be
    // parsed.
    assertEquals("\tIllegal Build Format: '222222222.111111111 BuildTypeString'"
        + "\tIllegal Date Format: 'BuildDateString'", master.getError());
    assertNull(master.getBuildNumber());
    assertNull(master.getBuildDate());
  }

  @Test
  void addedClassShowsPatchAndTypeWhenTheyAreSet() throws Exception
  {
    // The binary name of the nested class is accepted, and the build is then named by its simple
    // name "Sample".
    BuildIdentificationAccess.addBuildIdentifications(Arrays.asList(Sample.class.getName()));
    BuildIdentification sample = null;
    for (BuildIdentification bi : BuildIdentificationAccess.getAllKnownBuilds())
    {
      if (bi.getName().equals("Sample"))
      {
        sample = bi;
      }
    }
    assertTrue(sample.isAvailableOnClasspath());
    assertNull(sample.getError());
    // The version string joins number and type with a space; the combined string adds the date in
    // square brackets.
    assertEquals("1.2.3 BETA", BuildIdentificationAccess.getVersionString(sample));
    assertEquals("2020/01/02 03:04", BuildIdentificationAccess.getDateString(sample));
    assertEquals("1.2.3 BETA[2020/01/02 03:04]", BuildIdentificationAccess.getVersionDateComboString(sample));
  }

  @Test
  void unreadableListFileAddsNothing(@TempDir Path folder) throws Exception
  {
    final int before = BuildIdentificationAccess.getAllKnownBuilds().size();
    // A list file that cannot be read throws, and the known set keeps its size.
    assertThrows(BuildIdentificationAccessException.class,
        () -> BuildIdentificationAccess.addBuildIdentifications(folder.resolve("absent.txt").toUri().toURL()));
    assertEquals(before, BuildIdentificationAccess.getAllKnownBuilds().size());
  }
}
