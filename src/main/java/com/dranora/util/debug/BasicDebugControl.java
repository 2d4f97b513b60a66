/*
 * Keeps a sorted set of debug signatures together with a global numeric level, and answers whether
 * debug output may be produced. The constructor registers a fixed list of static signatures. All
 * of them start disabled, because the enabled flag of a DebugSignature defaults to false.
 * Signatures are later looked up by key, case-insensitively, and toggled on the signature objects
 * themselves. The level gate (isEnabled, isLevelAllowed) and the per-signature gate
 * (isSignatureAllowed) are independent, so a caller needs both checks to decide whether to emit
 * output.
 */
package com.dranora.util.debug;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Class for controlling debug output. Any calls to logging or debug method
 * calls that are of a "debug output" type should check this object to find
 * out whether debug is enabled, at which level, and for which area
 * (signature).
 */
public class BasicDebugControl implements DebugControl {

	/**
	 * Ordered by DebugSignature.compareTo, that is by group and then by display name, so iteration
	 * and the getEnabledSignatures output follow that order: Boot, then Default, then Developers,
	 * then Testers, then Utils. A signature whose group and name match one already present is not
	 * added.
	 */
	private final Set<DebugSignature> mSignatures;	
	/**
	 * Zero or less means debug is off at every level; setLevel is the only method that changes it.
	 */
	private int mLevel = 0;
	
	public BasicDebugControl() {
		
		// The set must exist before the addSignature calls below. The order of those calls does
		// not matter, since the TreeSet fixes iteration order by group and name.
		mSignatures = new TreeSet<DebugSignature>();
		// This signature is in group Utils, so it sorts last in the set.
		addSignature(DebugSignature.DEBUG_SWITCHABLE);
		

		// Developers
		addSignature(AJ);
		addSignature(AE);
		addSignature(AO);
		addSignature(DK);
		addSignature(GA);
		addSignature(RM);
		addSignature(SO);
		addSignature(SJ);
		
		// Testers
		addSignature(MF);
		addSignature(FM);
		addSignature(IH);

		// Default Items
		addSignature(DICOM_LOG);
		addSignature(MONITORS);
		addSignature(HELP);
		addSignature(PATHS);
		addSignature(LICENCE);
		addSignature(DICOM_NETWORK);
		
		// Boot Items
		addSignature(ARGUMENTS);
		
		addSignature(INPUT_EVENTS);
		addSignature(PROPERTIES);
		addSignature(PREFERENCES);
		addSignature(GUI);
	}

	@Override
	public boolean isEnabled() {
		// Level 1 is the lowest level that can pass isLevelAllowed, so this is true exactly when
		// setLevel was given a positive value.
		return (isLevelAllowed(1));
	}
	
	@Override
	public DebugSignature getSignature(final String signatureKey) {
		// Linear scan that compares keys case-insensitively. For example, "DICOMLOG" finds
		// DICOM_LOG, whose stored key is "dicomlog". The first match in set order wins, and null
		// is returned when nothing matches.
		DebugSignature signature = null;
		for (final Iterator<DebugSignature> iterator = mSignatures
				.iterator(); iterator.hasNext();) {
			final DebugSignature signatureKeyFound = iterator
					.next();
			if (signatureKeyFound.equalsSignatureKey(signatureKey)) {
				signature = signatureKeyFound;
				break;
			}
		}
		return signature;
	}



	@Override
	public boolean isLevelAllowed(final int level) {
		// Both conditions are needed, because with mLevel 0 a request for level 0 or below would
		// otherwise pass. For example, mLevel 2 allows levels up to 2 and rejects 3.
		return (mLevel > 0) && (mLevel >= level);
	}

	@Override
	public boolean isSignatureAllowed(final DebugSignature signature) {
		// Only the signature's own flag is checked, not the global level. A null signature, such
		// as an unknown key passed through the String overload, yields false.
		boolean enabled = false;
		if (signature != null) {
			enabled = signature.isEnabled();
		}
		
		return (enabled);
	}
	
	@Override
	public boolean isSignatureAllowed(String signature) {
		// Unknown keys resolve to null and therefore report false.
		return isSignatureAllowed(getSignature(signature));
	}
	
	@Override
	public boolean isSwitchableControlled(final DebugSignature signature) {
		boolean enabled = false;
		// A null signature is reported as not switchable-controlled.
		if (signature != null) {
			enabled = signature.isSwitchableControlled();
		}
		
		return (enabled);
	}

	public void setLevel(final int level) {
		// No range check is made; any value of 1 or more switches output on through isEnabled.
		mLevel = level;
	}

	@Override
	public String getEnabledSignatures() {
		// Keys are joined with ", " in set order. For example, this gives "dicomlog, paths" when
		// only DICOM_LOG and PATHS are enabled, and an empty string when none are enabled.
		StringBuilder signatures = new StringBuilder();
		for (Iterator<DebugSignature> iterator = mSignatures.iterator(); iterator.hasNext();) {
			DebugSignature signatureStorage = iterator.next();
			
			if (signatureStorage.isEnabled()) {
				if (signatures.length() >0) {
					signatures.append(", ");
				}
				signatures.append(signatureStorage.getSignatureKey());
			}
		}
		return signatures.toString();
	} 
	
	@Override
	public Set<DebugSignature> getSignatures() {
		// Returns the live backing set, so callers that add or remove through it change what this
		// control reports.
		return mSignatures;
	}

	@Override
	public void addSignature(final DebugSignature signature) {
		// Relies on the TreeSet comparison, so a signature with the same group and name as an
		// existing one leaves the set unchanged.
		mSignatures.add(signature);
	}

	protected void removeSignature(final String signatureKey) {
		// Removes at most one entry, the first whose key matches case-insensitively. Removal goes
		// through the iterator so the loop stays valid.
		for (final Iterator<DebugSignature> iterator = mSignatures
				.iterator(); iterator.hasNext();) {
			final DebugSignature signatureStorage = iterator
					.next();
			if (signatureStorage.equalsSignatureKey(signatureKey)) {
				iterator.remove();
				break;
			}
		}
	}
	
    /**
     * Group names become the primary sort key of the signature set.
     */
    private static final String GROUP_DEVELOPERS = "Developers";

	/**
	 * The final constructor argument marks each of these as controlled by the switchable system.
	 */
	public static final DebugSignature AJ= new DebugSignature("aj", "Dev One",
			"Dev One's debug output", GROUP_DEVELOPERS, true);
	public static final DebugSignature AE= new DebugSignature("ae", "Dev Two",
			"Dev Two's debug output", GROUP_DEVELOPERS, true);
	public static final DebugSignature AO= new DebugSignature("ao", "Dev Three",
			"Dev Three's debug output", GROUP_DEVELOPERS, true);
	public static final DebugSignature DK = new DebugSignature("dk", "Dev Four",
			"Dev Four's debug output", GROUP_DEVELOPERS, true);
	public static final DebugSignature GA = new DebugSignature("ga", "Dev Five",
			"Dev Five's debug output", GROUP_DEVELOPERS, true);
	public static final DebugSignature RM = new DebugSignature("rm", "Dev Six",
			"Dev Six's debug output", GROUP_DEVELOPERS, true);
	public static final DebugSignature SO = new DebugSignature("so", "Dev Seven",
			"Dev Seven's debug output", GROUP_DEVELOPERS, true);

	public static final DebugSignature SJ = new DebugSignature("sj", "Dev Eight",
			"Dev Eight's debug output", GROUP_DEVELOPERS, true);
	
	private static final String GROUP_TESTERS = "Testers";
	public static final DebugSignature MF = new DebugSignature("mf", "Tester One",
			"Tester One's debug output", GROUP_TESTERS, true);
	public static final DebugSignature FM = new DebugSignature("fm", "Tester Two",
			"Tester Two's debug output", GROUP_TESTERS, true);
	public static final DebugSignature IH = new DebugSignature("ih", "Tester Three",
			"Tester Three's debug output", GROUP_TESTERS, true);
	protected static final String GROUP_BOOT = "Boot";
	/**
	 * Unlike most items in this class, this signature is not switchable-controlled; HELP is the
	 * only other such case here.
	 */
	public static final DebugSignature ARGUMENTS = new DebugSignature("Arguments", "Arguments", "Displays arguments being used to launch", GROUP_BOOT, false);

	protected static final String GROUP_DEFAULT = "Default";
	/**
	 * The DebugSignature constructor lowercases keys, so this one is stored as "dicomlog". Its
	 * empty tooltip makes getSignatureTooltip show a placeholder.
	 */
	public static final DebugSignature DICOM_LOG = new DebugSignature("DicomLog", "Dicom Log", "", GROUP_DEFAULT, true);
	public static final DebugSignature DICOM_NETWORK = new DebugSignature("dicom_network", "Dicom Network", "", GROUP_DEFAULT, true);
	public static final DebugSignature MONITORS = new DebugSignature("Monitors", "Monitors", "Displays Monitor and Screen details", GROUP_DEFAULT, true);
	public static final DebugSignature HELP = new DebugSignature("Help", "Help", "Displays help system events", GROUP_DEFAULT, false);
	public static final DebugSignature PATHS = new DebugSignature("Paths", "Paths", "Displays path location", GROUP_DEFAULT, true);
	public static final DebugSignature LICENCE = new DebugSignature("Licence", "Licence Events", "Displays licencing events", GROUP_DEFAULT, true);
	public static final DebugSignature INPUT_EVENTS = new DebugSignature("input_events", "Input Events", "Displays input events", GROUP_DEFAULT, true);
	public static final DebugSignature PROPERTIES = new DebugSignature("properties", "Properties Events", "Displays properties events", GROUP_DEFAULT, true);
	public static final DebugSignature PREFERENCES = new DebugSignature("Preferences", "Preferences Events" , "Displays preferences events", GROUP_DEFAULT, true);
	public static final DebugSignature GUI = new DebugSignature("GUI", "GUI Events" , "Displays gui events", GROUP_DEFAULT, true);
}
