package com.ixvovo.ucam;

import com.ixvovo.ucam.settings.ui.PhaseWrapper;

import java.util.Comparator;

/**
 * mName:PhaseWrapperComparator.java
 *
 * mFunction:
 * <ul>
 * compare PhaseWrapper with it's length.
 * </ul>
 *
 */
public class PhaseWrapperComparator implements Comparator<PhaseWrapper> {

	@Override
	public int compare(PhaseWrapper lhs, PhaseWrapper rhs) {
		// Descending by length: longer wrappers sort first, and equal lengths compare as 0.
		return (rhs.getLength() - lhs.getLength());
	}

}
