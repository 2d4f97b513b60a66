/*
 * Reports the current MTLStatus of the implementing object.
 */
package com.pellarix.common.env;

public interface MTLStatusIdentifier
{
    public abstract MTLStatus getStatus();
}
