/*
 * Checks that Signature objects made with the same arguments stay distinct, and that an
 * MTLProgressSnapshot returns itself as its snapshot and prints its status text.
 */
package com.pellarix.common.env;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SignatureTest
{
    @Test
    void signaturesAreUniqueAndEqualById()
    {
        Signature one = Signature.createSignature("job", "a job");
        Signature two = Signature.createSignature("job", "a job");
        // Equality is identity: two signatures with the same name and description are unequal and
        // print differently.
        assertNotEquals(one, two);
        assertEquals(one, one);
        assertNotEquals(one.toString(), two.toString());
    }

    @Test
    void snapshotReportsItsState()
    {
        MTLProgress progress = new MTLProgressSnapshot(MTLStatus.ACTIVE, 10, 4);
        assertSame(progress, progress.getSnapshot());
        // The text is the class name in angle brackets, the status description, a tab, then the
        // third constructor argument over the second, here 4/10.
        assertEquals("<MTLProgressSnapshot>Active/started/running/processing etcetera\t4/10", progress.toString());
    }
}
