/*
 * Checked exception for database failures, optionally keeping the underlying cause for getCause.
 */
package com.pellarix.common.database;

public class MTLDatabaseException extends Exception
{
    public MTLDatabaseException(String aMessage, Throwable aCause)
    {
        super(aMessage, aCause);
    }

    public MTLDatabaseException(String aMessage)
    {
        super(aMessage);
    }
}
