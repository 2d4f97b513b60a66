/*
 * Checks that MTLZip.zip and MTLZip.unZip round-trip folders and single files, and that they fail
 * on bad input. Each test works in a fresh JUnit temporary folder. It checks that empty folders
 * survive a round trip, that write errors surface as IOException, and that bad arguments raise
 * IllegalArgumentException. It also checks that an entry pointing outside the output folder is
 * refused.
 */
package com.pellarix.common.util.file;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MTLZipTest {

  @TempDir
  Path mDir;

  @Test
  void folderZipsAndUnzipsWithItsEmptyFolder() throws Exception {
    Path site = Files.createDirectories(mDir.resolve("site/css"));
    Files.createDirectories(mDir.resolve("site/empty"));
    byte[] big = new byte[5000];
    // Setting the last byte means the comparison also fails if the end of the data comes back as
    // zeros.
    big[4999] = 7;
    Files.write(site.resolve("a.css"), big);
    File zip = mDir.resolve("site.zip").toFile();
    MTLZip.zip(mDir.resolve("site").toFile(), zip);

    Path out = mDir.resolve("out");
    MTLZip.unZip(zip, out.toFile());
    // The entry path starts below "site", so the zipped folder's own name is not recreated under
    // out.
    assertArrayEquals(big, Files.readAllBytes(out.resolve("css/a.css")));
    assertTrue(Files.isDirectory(out.resolve("empty")));
  }

  @Test
  void emptyFolderGivesAnArchiveWithNoEntries() throws Exception {
    File zip = mDir.resolve("empty.zip").toFile();
    MTLZip.zip(Files.createDirectories(mDir.resolve("empty")).toFile(), zip);
    try (ZipFile archive = new ZipFile(zip)) {
      assertEquals(0, archive.size());
    }
  }

  @Test
  void writeFailuresAtTheEndAreThrown() throws Exception {
    // /dev/full accepts opening and fails every write, as a full disk does.
    File full = new File("/dev/full");
    // The test is skipped where /dev/full is missing or not writable.
    assumeTrue(full.canWrite());
    // An empty folder yields no entries, so only the archive's closing record is written; the
    // failure must come from finishing or closing the stream.
    assertThrows(IOException.class, () -> MTLZip.zip(Files.createDirectories(mDir.resolve("empty")).toFile(), full));

    File zip = mDir.resolve("full.zip").toFile();
    // The file is named "full", so its entry is "full" and unzipping into /dev, the parent of
    // /dev/full, writes onto /dev/full.
    MTLZip.zip(Files.write(mDir.resolve("full"), "small".getBytes()).toFile(), zip);
    assertThrows(IOException.class, () -> MTLZip.unZip(zip, full.getParentFile()));
  }

  @Test
  void singleFileKeepsOnlyItsName() throws Exception {
    Path file = Files.write(mDir.resolve("note.txt"), "hello".getBytes());
    File zip = mDir.resolve("note.zip").toFile();
    MTLZip.zip(file.toFile(), zip);
    MTLZip.unZip(zip, mDir.resolve("out").toFile());
    assertEquals("hello", new String(Files.readAllBytes(mDir.resolve("out/note.txt"))));
    // A missing source, or a regular file given as the output folder, raises
    // IllegalArgumentException rather than IOException.
    assertThrows(IllegalArgumentException.class, () -> MTLZip.zip(mDir.resolve("absent").toFile(), zip));
    assertThrows(IllegalArgumentException.class, () -> MTLZip.unZip(zip, file.toFile()));
  }

  @Test
  void entryOutsideTheOutputFolderIsRefused() throws Exception {
    File zip = mDir.resolve("evil.zip").toFile();
    try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
      // Resolved from mDir/out, this name lands in the sibling folder mDir/out2.
      zos.putNextEntry(new ZipEntry("../out2/evil.txt"));
      zos.write(1);
    }
    assertThrows(IOException.class, () -> MTLZip.unZip(zip, mDir.resolve("out").toFile()));
    // The refusal must come before any bytes of the entry are written.
    assertFalse(Files.exists(mDir.resolve("out2/evil.txt")));
  }
}
