package com.pellarix.common.env;

public interface MTLDisposable {
	/** Perform steps to free-up any allocated memory and open files etc. */
	public abstract void dispose();
}
