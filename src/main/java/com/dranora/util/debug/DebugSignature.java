/*
 * Describes one named debug channel: a lowercased key, display name, tooltip and group, a fixed
 * switchable-controlled flag and a mutable enabled flag. Changing the enabled flag through
 * setEnabled pushes the new value to every registered listener. Listeners also receive the current
 * value when added and false when removed. Equality uses group and key, while ordering in sorted
 * collections uses group then display name.
 */
package com.dranora.util.debug;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Represents a debug signature item. Listeners are notified when its enablement changes. 
 *
 */
public class DebugSignature implements Comparable {


    public DebugSignature(String signatureKey,  String signatureName, String signatureTooltip,
			final String signatureArea, final boolean switchableControlled) {
		
		// Lowercasing here, together with lowercasing the argument in equalsSignatureKey, makes
		// key lookups case-insensitive.
		mSignatureKey = signatureKey.toLowerCase();
		mSignatureName = signatureName;
		mSignatureToolTip = signatureTooltip;
		mSignatureGroup = signatureArea;
		mSwitchableControlled = switchableControlled;
	}
	
	public String getSignatureName() {
		return mSignatureName;
	}

    public String getSignatureTooltip() {
            // For example, DICOM_LOG has an empty tooltip and is switchable, giving "<No
            // information>.\nThis signature can be switchable.\n[dicomlog]". HELP gives "Displays
            // help system events.\n[help]".
            String tooltip = (mSignatureToolTip.length() > 0) ? mSignatureToolTip : "<No information>";
            tooltip += ".\n";
            tooltip += isSwitchableControlled() ? "This signature can be switchable.\n" : "";
            tooltip += "[" + getSignatureKey() + "]";
            return tooltip;
    }
    
	public String getSignatureKey() {
		return mSignatureKey;
	}		

	public String getSignatureGroup() {
		return mSignatureGroup;
	}		
	
	
	public void setEnabled(boolean enabled) {
		// Listeners are notified on every call, even when the value does not change.
		mEnabled = enabled;
		notifyChange();
	}
	
	public boolean isEnabled() {
		return (mEnabled);
	}
	
	public boolean isSwitchableControlled() {
		return (mSwitchableControlled);
	}
	
	public boolean equalsSignatureKey(final String signatureKey) {
		// Only the argument needs lowercasing, because the stored key already is lowercase.
		return mSignatureKey.equals(signatureKey.toLowerCase());
	}	
	
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		
		if (o != null) {
			// Requires exactly the same class, so an instance of a subclass never equals a plain
			// DebugSignature.
			if (o.getClass().equals(this.getClass())) {
				DebugSignature ds = (DebugSignature)o;
				
				equals = (mSignatureGroup.equals(ds.mSignatureGroup)
						&& mSignatureKey.equals(ds.mSignatureKey));
			}
		}
		return equals;
	}
	
	// Orders by group, then by name
	@Override
	public int compareTo(Object o) {
		// Casts without a check, so comparing against another type throws ClassCastException.
		int compare =  mSignatureGroup.compareTo(((DebugSignature) o).mSignatureGroup);
		if (compare == 0) {
			compare = mSignatureName.compareTo(((DebugSignature) o).mSignatureName);
		}
		return compare;
	}	
	

		    /**
		     * Callback that receives the enabled state whenever a signature's enablement is pushed
		     * to it.
		     */
		    public static interface DebugSignatureListener {
		    	public void notifyEnablementChange(boolean enablement);
		    }
	    //===========================================================================
	    // Listener section for enablement
	    //===========================================================================

	    public void addListener(final DebugSignatureListener listener) {
	        mChangeListenerList.add(listener);
	        // The new listener is brought in sync immediately. The LinkedHashSet keeps one entry
	        // per listener and notifies in insertion order.
	        listener.notifyEnablementChange(isEnabled());
	    }

	    public void removeListener(final DebugSignatureListener listener) {
	        // The listener is told false before removal so it ends in the off state, even if it
	        // was never registered.
	        listener.notifyEnablementChange(false);
	        mChangeListenerList.remove(listener);
	    }

	    private void notifyChange() {
	        // Listeners must not add or remove listeners from inside the callback, because the set
	        // is iterated directly here.
	        for (final Iterator<DebugSignatureListener> iterator = mChangeListenerList.iterator(); iterator.hasNext(); ) {
	            final DebugSignatureListener listener = iterator.next();
	            listener.notifyEnablementChange(isEnabled());
	        }
	    }
	
	
	    //===========================================
	    // Variables
	    //===========================================

	    private Set<DebugSignatureListener> mChangeListenerList = new LinkedHashSet<DebugSignatureListener>();
    private String mSignatureName;
	private String mSignatureToolTip;
	private String mSignatureGroup;
	private String mSignatureKey;
	/**
	 * Defaults to false, so every signature starts disabled until setEnabled(true) is called.
	 */
	private boolean mEnabled;
    private boolean mSwitchableControlled;
	
	
    public static final String GROUP_HIDDEN = "HIDDEN_GROUP_VALUE";

    public static final String GROUP_UTILS = "Utils";
    /**
     * This signature is not switchable-controlled itself; BasicDebugControl registers it first in
     * its constructor.
     */
    public static final DebugSignature DEBUG_SWITCHABLE = new DebugSignature("debug_switch", "Switchable",
            "Enables the switchable system", GROUP_UTILS, false);
    
}
