package com.pellarix.common.util.file;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common file utilities.
 */
public final class MTLFileUtils {
    /**
     * Group 1 takes the name up to the last dot and group 3 the text after it. Examples: "a.b.txt"
     * gives "a.b" and "txt"; "noext" gives "noext" and null; ".bashrc" gives "" and "bashrc"; "x."
     * gives "x" and "".
     */
    private static final Pattern FILE_EXTN_PATTERN =
            Pattern.compile("^(.*?)(\\.([^\\.]*?))?$");

    private MTLFileUtils() {
        // prevent instantiation
    }

    /**
     * Returns the file name component of the file without its extension. Eg. "/home/x.txt" will return "x"
     * @param file file whose name is examined
     * @return the file name without its extension
     */
    public static String getFileName(File file) {
        String fileNameLessExtn = null;
        Matcher m = FILE_EXTN_PATTERN.matcher(file.getName());
        if (m.matches()) {
            fileNameLessExtn = m.group(1);
        }
        return fileNameLessExtn;
    }

    /**
     * Returns the extension component of the file. Eg. "/home/x.txt" will return txt
     * @param file file whose name is examined
     * @return the file extension, or null if the name has none
     */
    public static String getFileExtension(File file) {
        String extn = null;
        Matcher m = FILE_EXTN_PATTERN.matcher(file.getName());
        if (m.matches()) {
            extn = m.group(3);
        }
        return extn;
    }
}
