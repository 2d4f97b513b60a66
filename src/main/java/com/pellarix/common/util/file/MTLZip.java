package com.pellarix.common.util.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Utility for zipping/compressing and unziping/uncompressing.
 */
public final class MTLZip {

  private static final int WRITE_BUFFER = 2048;
  /**
   * unZip reads into a READ_BUFFER array but passes WRITE_BUFFER as the length, so WRITE_BUFFER
   * must not exceed READ_BUFFER.
   */
  private static final int READ_BUFFER = 2048;

  private MTLZip() {
    // prevent instantiation
  }

  /**
   * Zips the file or folder into the outputFile.
   *
   * @param fileOrFolderToZip file or folder to compress
   * @param outputFile zip file to write
   * @throws IOException if reading or writing fails
   */
  public static void zip(File fileOrFolderToZip, File outputFile) throws IOException {
    if (!fileOrFolderToZip.exists()) {
      throw new IllegalArgumentException("File does not exist (" + fileOrFolderToZip.getAbsolutePath() + ")");
    }
    ZipOutputStream zos = null;
    try {
      zos = new ZipOutputStream(new FileOutputStream(outputFile));
      // The target itself is passed as the third argument so that every entry name is made
      // relative to it.
      recursingZip(fileOrFolderToZip, zos, fileOrFolderToZip);
      // Closing the ZipOutputStream is what writes the archive's central directory, so a failure
      // here is thrown to the caller.
      zos.close();
    } finally {

      try {
        if (zos != null) {
          // Releases the stream after an earlier failure; a second close does nothing.
          zos.close();
        }
      } catch (IOException ex) {
        // ignore
      }
    }
  }

  /**
   * Unzips the zipFile into the outputDirectory.
   *
   * @param zipFile zip file to extract
   * @param outputDirectory directory to extract into
   * @throws IOException if reading or writing fails
   */
  public static void unZip(File zipFile, File outputDirectory) throws IOException {
    if (outputDirectory.exists() && !outputDirectory.isDirectory()) {
      throw new IllegalArgumentException("Output directory required, existing file passed in: " + outputDirectory.getAbsolutePath());
    }

    ZipInputStream zin = null;
    try {
      FileInputStream fis = new FileInputStream(zipFile);
      zin = new ZipInputStream(new BufferedInputStream(fis));

      // Paths are compared in canonical form so that ".." parts and links are resolved before the
      // containment check.
      String outputPath = outputDirectory.getCanonicalPath();
      ZipEntry entry;
      while ((entry = zin.getNextEntry()) != null) {
        File fileToExtract = new File(outputDirectory, entry.getName());
        // reject entries that would be written outside the output directory
        String extractPath = fileToExtract.getCanonicalPath();
        // The separator is appended so that a sibling such as /out2/x does not pass as being
        // inside /out.
        if (!extractPath.equals(outputPath) && !extractPath.startsWith(outputPath + File.separator)) {
          throw new IOException("Zip entry is outside of the output directory: " + entry.getName());
        }
        if (entry.isDirectory()) {
          fileToExtract.mkdirs();
        } else {
          // ensure parent folder exists
          File parent = fileToExtract.getParentFile();
          // parent cannot be null here, since the containment check has already placed the entry
          // below outputDirectory.
          if (!parent.exists()) {
            parent.mkdirs();
          }

          int count;
          byte[] data = new byte[READ_BUFFER];
          // write the files to the disk
          FileOutputStream fos = new FileOutputStream(fileToExtract);
          BufferedOutputStream dest = null;
          try {
            dest = new BufferedOutputStream(fos,
                    WRITE_BUFFER);
            // read returns -1 at the end of the current entry, not at the end of the archive, so
            // this loop copies exactly one entry.
            while ((count = zin.read(data, 0, WRITE_BUFFER)) != -1) {
              dest.write(data, 0, count);
            }
            // Closing writes out what is still buffered, so a failure to write it is thrown.
            dest.close();
          } finally {

            try {
              // close the output streams after an earlier failure
              if (dest != null) {
                // Closing the buffered stream also closes fos.
                dest.flush();
                dest.close();
              }
            } catch (IOException ex) {
              // ignore
            }
          }
        }
      }

    } finally {

      try {
        if (zin != null) {
          zin.close();
        }
      } catch (IOException ex) {
        // ignore
      }
    }
  }

  /**
   * Entry names are relative to originalZipTarget, so the zipped folder's own name is not stored.
   * Example: zipping /data/site stores /data/site/css/a.css as "css/a.css". Zipping a single file
   * stores only its name.
   */
  private static void recursingZip(File fileOrFolderToZip, ZipOutputStream zos, File originalZipTarget) throws IOException {
    if (fileOrFolderToZip.isDirectory()) {
      File[] dirList = fileOrFolderToZip.listFiles();
      if (dirList == null) {
        throw new IOException("Cannot list directory " + fileOrFolderToZip.getAbsolutePath());
      }
      for (int i = 0; i < dirList.length; i++) {
        recursingZip(dirList[i], zos, originalZipTarget);
      }
      // if zipping an empty folder, add that folder explicitly. The zipped folder itself has no
      // name of its own in the archive, so zipping an empty folder gives an archive with no entries.
      if (dirList.length < 1 && !fileOrFolderToZip.equals(originalZipTarget)) {
        String fullPath = fileOrFolderToZip.getAbsolutePath();
        // The + 1 skips the separator after the root path. The trailing '/' marks the entry as a
        // directory.
        String entryName = fullPath.substring(originalZipTarget.getAbsolutePath().length() + 1) + '/';
        ZipEntry anEntry = new ZipEntry(entryName);
        zos.putNextEntry(anEntry);
      }
    } else {

      FileInputStream fis = null;
      try {
        fis = new FileInputStream(fileOrFolderToZip);
        String entryName = null;
        if (originalZipTarget.isDirectory()) {
          // need to remove the zipped folder element from the zipped file path
          String fullPath = fileOrFolderToZip.getAbsolutePath();
          entryName = fullPath.substring(originalZipTarget.getAbsolutePath().length() + 1);
        } else {
          entryName = originalZipTarget.getName();
        }
        ZipEntry anEntry = new ZipEntry(entryName);
        zos.putNextEntry(anEntry);
        byte[] readBuffer = new byte[READ_BUFFER];
        int bytesIn = 0;
        //read and write until last byte is encountered
        while ((bytesIn = fis.read(readBuffer)) != -1) {
          // write the buffer to the zip stream
          zos.write(readBuffer, 0, bytesIn);
        }

      } finally {
        try {
          if (fis != null) {
            fis.close();
          }
        } catch (IOException ex) {
          // ignore
        }
      }
    }
  }
}
