package com.pellarix.common.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <p>
 * Searches for files that match file name patterns. Accepted patterns include files blah.pdf, *.pdf and blah.*</p>
 * <p>
 * The observable pattern has been used. Look to classes that implement {@link MTLFileLocator.ScanObserver} for details of how to interact with this class.</p>
 */
public final class MTLFileLocator implements Runnable {

  /**
   * Used for notification of progress and found files.
   */
  public interface ScanObserver {

    public void receiveMessage(String msg);

    public void receiveFile(File file);

    public void notifyFinished();
  }
  private File mRootFolder;
  private int mNumberFound;
  /**
   * Guarded by its own monitor in every read and write. Callbacks run while that lock is held, so
   * an observer must not register or unregister from inside a callback on the scanning thread: the
   * running for-each would throw ConcurrentModificationException.
   */
  private final List<ScanObserver> mNotifyList;
  private Pattern mFilenamePattern;
  /**
   * Volatile, since stop(), isFinished() and setMessagesEnabled(boolean) may be called from other
   * threads while a scan runs.
   */
  private volatile boolean mMessagesEnabled;
  private volatile boolean finished;
  private volatile boolean stopping;

  /**
   * Constructor. Note that nothing will happen until {@link Runnable#run()} is called.
   *
   * @param rootFolder folder to search recursively within
   * @param filenamePattern regex pattern to match when searching for files
   */
  public MTLFileLocator(File rootFolder, Pattern filenamePattern) {
    if (rootFolder == null) {
      throw new IllegalArgumentException("Null argument");
    }
    if (!rootFolder.exists() || !rootFolder.isDirectory()) {
      throw new IllegalArgumentException("Root folder must be an existing directory, file passed in: " + rootFolder.getAbsolutePath());
    }
    mRootFolder = rootFolder;
    mFilenamePattern = filenamePattern;
    mNotifyList = new ArrayList<>();
    mMessagesEnabled = true;
    stopping = false;
    finished = false;
  }

  /**
   * Constructor. This class will search for files whose name (leaf) matches the given name and extension. Note that nothing will happen until {@link Runnable#run()} is called.
   *
   * Pass this class to a Thread to perform the search in the background. At any time the operation can be stopped and messages can be disabled.
   *
   * @param rootFolder folder to search recursively within
   * @param fileName name of file to search for, set to null to match any file names
   * @param extension extension to search for without a dot at beginning. Set to null to match any extensions
   */
  public MTLFileLocator(File rootFolder, String fileName, String extension) {
    // generatePattern runs before the folder checks, so passing two null parts fails with
    // IllegalArgumentException even when the folder is also bad.
    this(rootFolder, generatePattern(fileName, extension));
  }

  @Override
  public void run() {
    try {
      sendMessageToObservers("Scanning folders...");
      // This runs on the calling thread. Pass the locator to a Thread for a background search.
      recursiveFind(mRootFolder);
      sendMessageToObservers("Finished, " + mNumberFound + " files matching pattern " + mFilenamePattern.pattern() + " found.");
      // This is set after the search returns, even when it was stopped. It is set before observers
      // are told, so isFinished() already reads true inside notifyFinished().
      finished = true;
      notifyObserversHasFinished();
    } catch (InterruptedException ex) {
      sendMessageToObservers(ex.getMessage());
    }
  }

  /**
   * Gets notified of updates during the scan, such as files found and progress messages
   *
   * @param mso observes this class
   */
  public void registerAsObserver(ScanObserver mso) {
    synchronized (mNotifyList) {
      mNotifyList.add(mso);
    }
  }

  public void unRegisterAsObserver(ScanObserver mso) {
    synchronized (mNotifyList) {
      mNotifyList.remove(mso);
    }
  }

  /**
   * Sets whether messages are posted to observers, eg "Scanning folders...".
   *
   * @param enabled true to enable, false to prevent
   */
  public void setMessagesEnabled(boolean enabled) {
    mMessagesEnabled = enabled;
  }

  /**
   * Checks whether the search is finished.
   *
   * @return true if finished
   */
  public boolean isFinished() {
    return finished;
  }

  /**
   * Stop the class from continuing its work. Cannot be restarted.
   */
  public void stop() {
    stopping = true;
  }

  /**
   * Convenience method for finding and returning all the files that match.
   *
   * @param rootFolder folder to search recursively within
   * @param fileName name of file to search for, set to null to match any file names
   * @param extension extension to search for without a dot at beginning. Set to null to match any extensions
   * @return list of files matching parameters
   */
  public static List<File> gatherFiles(File rootFolder, String fileName, String extension) {
    final List<File> filesLocated = new ArrayList<>();
    MTLFileLocator locator = new MTLFileLocator(rootFolder, fileName, extension);
    locator.registerAsObserver(new ScanObserver() {

      @Override
      public void receiveMessage(String msg) {
        // ignore
      }

      @Override
      public void receiveFile(File file) {
        filesLocated.add(file);
      }

      @Override
      public void notifyFinished() {
        // ignore
      }
    });
    // run() is synchronous here, so the list is complete when it is returned and no other thread
    // touches it.
    locator.run();
    return filesLocated;
  }

  /**
   * Both parts go into the regex as given, not quoted, and a literal dot is always required
   * between them. Example: fileName "report" with extension null gives ^report\..*$, matched
   * case-insensitively, so "REPORT.pdf" matches and "report" with no dot never does.
   */
  private static Pattern generatePattern(String fileName, String extension) {
    if (fileName == null && extension == null) {
      throw new IllegalArgumentException("Both fileName and extension are null");
    }
    String regex = "^";
    if (fileName != null) {
      regex += fileName;
    } else {
      regex += ".*";
    }
    regex += "\\.";
    if (extension != null) {
      regex += extension;
    } else {
      regex += ".*";
    }
    regex += "$";
    return Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
  }

  private void recursiveFind(File folder) throws InterruptedException {

    if (!stopping) {
      sendMessageToObservers("Scanning " + folder.getAbsolutePath());
      // The stop flag is checked on entry and again before every child, so a stop takes effect
      // between files even deep in the tree.
      File[] children = folder.listFiles();
      // listFiles() returns null for folders that cannot be read
      for (int i = 0; children != null && i < children.length && !stopping; i++) {
        String childName = children[i].getName();
        // A matching entry is reported and not descended into, even if it is a directory. Only
        // non-matching directories are searched.
        if (mFilenamePattern.matcher(childName).matches()) {
          mNumberFound++;
          sendFileToObservers(children[i]);
        } else if (children[i].isDirectory()) {
          recursiveFind(children[i]);
        }
      }
    }
  }

  private void sendMessageToObservers(String msg) {
    // Only messages honour mMessagesEnabled. Files and the finish notice are instead cut off once
    // stop() is called.
    if (mMessagesEnabled) {
      synchronized (mNotifyList) {
        for (ScanObserver mso : mNotifyList) {
          mso.receiveMessage(msg);
        }
      }
    }
  }

  private void sendFileToObservers(File file) {
    if (!stopping) {
      synchronized (mNotifyList) {
        for (ScanObserver so : mNotifyList) {
          so.receiveFile(file);
        }
      }
    }
  }

  private void notifyObserversHasFinished() {
    // A stopped scan never sends notifyFinished, though finished still becomes true.
    if (!stopping) {
      synchronized (mNotifyList) {
        for (ScanObserver so : mNotifyList) {
          so.notifyFinished();
        }
      }
    }
  }
}
