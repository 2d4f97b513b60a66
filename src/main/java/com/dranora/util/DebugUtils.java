package com.dranora.util;

/**
 * Writes debug lines to the standard streams.
 */
public final class DebugUtils {

    private DebugUtils() {
        // prevent instantiation
    }

    /**
     * Write the line to standard output.
     *
     * @param line the text to write
     */
    public static void println(String line) {
        System.out.println(line);
    }

    /**
     * Write the line to standard error when it is an error, otherwise to standard output.
     *
     * @param line the text to write
     * @param isError true to write to standard error
     */
    public static void println(String line, boolean isError) {
        if (isError) {
            System.err.println(line);
        } else {
            println(line);
        }
    }
}
