/*
 * Gives something a short name and a longer description.
 */
package com.pellarix.common.env;

public interface MTLIdentifier
{

	public abstract String getIDName();

	public abstract String getIDDescription();

}
