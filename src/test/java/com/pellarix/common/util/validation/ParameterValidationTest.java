/*
 * Checks the NullPointerException message of ParameterValidation.checkNotNull, which names each
 * argument's simple type or null.
 */
package com.pellarix.common.util.validation;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParameterValidationTest {

    @Test
    void messageNamesTheArgumentTypes() {
        ParameterValidation.checkNotNull("a", 1);
        ParameterValidation.checkNotNull();
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ParameterValidation.checkNotNull("a", null, 2));
        assertEquals("Parameter(s) cannot be null. checkNotNull( String, null, Integer)", e.getMessage());
        // The cast passes a null array itself, not one null element, and gives the short message.
        e = assertThrows(NullPointerException.class, () -> ParameterValidation.checkNotNull((Object[]) null));
        assertEquals("Parameter(s) cannot be null.", e.getMessage());
    }
}
