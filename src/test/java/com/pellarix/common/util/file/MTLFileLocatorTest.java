/*
 * Tests MTLFileLocator, which walks a folder tree for files matching a base name, an extension or
 * both. It works either at once through gatherFiles or as a run() that reports messages, files and
 * the end to registered observers. makeFiles builds the same tree in a fresh temporary folder
 * before each test: report.pdf and an extensionless report at the top, sub/REPORT.txt, and
 * sub/deeper/other.pdf.
 */
package com.pellarix.common.util.file;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MTLFileLocatorTest {

  @TempDir
  Path mRoot;

  /** Records what the locator reports; it can stop the locator at the first file. */
  private static class Recorder implements MTLFileLocator.ScanObserver {
    final List<String> mMessages = new ArrayList<>();
    final List<File> mFiles = new ArrayList<>();
    MTLFileLocator mToStop;
    boolean mFinished;

    public void receiveMessage(String msg) {
      mMessages.add(msg);
    }

    public void receiveFile(File file) {
      mFiles.add(file);
      if (mToStop != null) {
        mToStop.stop();
      }
    }

    public void notifyFinished() {
      mFinished = true;
    }
  }

  @BeforeEach
  void makeFiles() throws Exception {
    Files.createDirectories(mRoot.resolve("sub/deeper"));
    Files.createFile(mRoot.resolve("report.pdf"));
    Files.createFile(mRoot.resolve("sub/REPORT.txt"));
    Files.createFile(mRoot.resolve("sub/deeper/other.pdf"));
    Files.createFile(mRoot.resolve("report"));
  }

  @Test
  void gatherFilesByNameOrExtension() {
    // Two files match the name, including sub/REPORT.txt, so matching ignores case and searches
    // subfolders.
    List<File> byName = MTLFileLocator.gatherFiles(mRoot.toFile(), "report", null);
    assertEquals(2, byName.size());
    assertTrue(byName.contains(mRoot.resolve("sub/REPORT.txt").toFile()));
    // The extension finds both pdf files at different depths, and giving both name and extension
    // narrows the result to one.
    assertEquals(2, MTLFileLocator.gatherFiles(mRoot.toFile(), null, "pdf").size());
    assertEquals(1, MTLFileLocator.gatherFiles(mRoot.toFile(), "other", "pdf").size());
    // At least one of name or extension is required, and a root that is a file rather than a
    // folder is refused.
    assertThrows(IllegalArgumentException.class, () -> MTLFileLocator.gatherFiles(mRoot.toFile(), null, null));
    assertThrows(IllegalArgumentException.class,
        () -> new MTLFileLocator(mRoot.resolve("report.pdf").toFile(), "report", null));
  }

  @Test
  void observersGetMessagesFilesAndTheEnd() {
    MTLFileLocator locator = new MTLFileLocator(mRoot.toFile(), null, "pdf");
    Recorder recorder = new Recorder();
    Recorder gone = new Recorder();
    locator.registerAsObserver(recorder);
    locator.registerAsObserver(gone);
    // An observer unregistered before run() hears nothing.
    locator.unRegisterAsObserver(gone);
    // run() is called directly on this thread, so every result is in place once it returns.
    locator.run();
    assertTrue(locator.isFinished());
    assertTrue(recorder.mFinished);
    assertEquals(2, recorder.mFiles.size());
    // The first message is the scanning notice and the last one begins with the count of files
    // found.
    assertEquals("Scanning folders...", recorder.mMessages.get(0));
    assertTrue(recorder.mMessages.get(recorder.mMessages.size() - 1).startsWith("Finished, 2 files"));
    assertTrue(gone.mMessages.isEmpty());

    locator = new MTLFileLocator(mRoot.toFile(), null, "pdf");
    recorder = new Recorder();
    locator.registerAsObserver(recorder);
    // With messages disabled the observer gets no messages, but files are still delivered.
    locator.setMessagesEnabled(false);
    locator.run();
    assertTrue(recorder.mMessages.isEmpty());
    assertEquals(2, recorder.mFiles.size());
  }

  @Test
  void stopEndsTheSearchWithoutFinishNotice() {
    MTLFileLocator locator = new MTLFileLocator(mRoot.toFile(), null, "pdf");
    Recorder recorder = new Recorder();
    // stop() is called from inside receiveFile, ending the scan after the first file; the observer
    // then gets no finish notice, though isFinished() still reports true.
    recorder.mToStop = locator;
    locator.registerAsObserver(recorder);
    locator.run();
    assertEquals(1, recorder.mFiles.size());
    assertFalse(recorder.mFinished);
    assertTrue(locator.isFinished());
  }
}
