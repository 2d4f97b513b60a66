/*
 * Checks that searchForCause walks an exception and its chain of causes and matches only the exact
 * class.
 */
package com.pellarix.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import org.junit.jupiter.api.Test;

class ExceptionHandlingUtilsTest
{
    @Test
    void findsTheExactClassInTheCauseChain()
    {
        Exception chain = new RuntimeException(new IllegalStateException(new IOException()));
        assertTrue(ExceptionHandlingUtils.searchForCause(chain, IOException.class));
        assertTrue(ExceptionHandlingUtils.searchForCause(chain, RuntimeException.class));
        // Exception is a superclass of every link in the chain but is not found, so matching uses
        // class equality rather than instanceof.
        assertFalse(ExceptionHandlingUtils.searchForCause(chain, Exception.class));
        assertFalse(ExceptionHandlingUtils.searchForCause(chain, NullPointerException.class));
    }
}
