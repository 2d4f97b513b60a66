/*
 * Walks an exception's cause chain to find a throwable of one given class.
 */
package com.pellarix.common.util;

public final class ExceptionHandlingUtils
{
    private ExceptionHandlingUtils()
    {
    }

    public static boolean searchForCause(Exception aException, Class aClass)
    {
        boolean found = false;
        Throwable cause = aException;

        do
        {
            // Only the exact class matches; subclasses of aClass do not count.
            if (cause.getClass().equals(aClass))
            {
                found = true;
            }
            cause = cause.getCause();
        }
        while (!found && cause != null);

        return found;
    }
}
