package com.dranora.util.debug;

import java.util.Set;

/**
 * Signature checks and level checks are independent. BasicDebugControl answers isSignatureAllowed
 * from the signature's own flag without looking at the level, so callers check both.
 */
public interface DebugControl {

	/**
	 * Is debug output switched on at all.
	 * 
	 * @return true if capable of dispatching messages for display, false 
	 * otherwise
	 */
	boolean isEnabled();

	/**
	 * Is this signature enabled for the debugging system
	 * @param signatureName the signature key
	 * @return true if it is capable of writing stuff
	 */
	boolean isSignatureAllowed(String signatureName);

	/**
	 * Same check for a signature object. BasicDebugControl returns false for null.
	 */
	boolean isSignatureAllowed(DebugSignature signatureName);
	/**
	 * Is the level allowed.
	 * @param level the level to use
	 * @return true if the level is allowed, false otherwise 
	 */
	boolean isLevelAllowed(final int level); 
	
	/**
	 * Is the signature in question controlled by the switchable system. This is not the same as
	 * {@link #isEnabled()}, which relates to debug being switched on all together, whereas this is 
	 * whether or not the option is controlled by the switchable system.
	 * 
	 * @param signatureName the signature
	 * @return true if it belongs to the switchable system, false otherwise
	 */
	boolean isSwitchableControlled(DebugSignature signatureName);

	/**
	 * Add a new signature to the current items
	 * @param signature the signature to add
	 */
	void addSignature(DebugSignature signature);
	
	
	/**
	 * Fetches the keys of the enabled signatures.
	 * 
	 * @return the enabled signature keys, separated by ", "
	 */
	String getEnabledSignatures();
	
	/**
	 * Get list of currently being used signatures
	 * @return the signatures
	 */
	Set<DebugSignature> getSignatures();

	/**
	 * Get a given signature item
	 * @param signatureKey the signature key to use
	 * @return the signature item  or null if not found
	 */
	DebugSignature getSignature(String signatureKey);
}
