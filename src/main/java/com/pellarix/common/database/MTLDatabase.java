/*
 * Database handle whose one operation closes its connection, reporting failure as
 * MTLDatabaseException.
 */
package com.pellarix.common.database;

public interface MTLDatabase
{
    void closeConnection() throws MTLDatabaseException;
}
