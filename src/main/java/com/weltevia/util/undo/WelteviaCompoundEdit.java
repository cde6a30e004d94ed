/*
 * Compound edit whose getEdits returns its own child vector, not a copy.
 */
package com.weltevia.util.undo;

import java.util.Vector;

import javax.swing.undo.CompoundEdit;

public class WelteviaCompoundEdit extends CompoundEdit implements ExposedCompoundEdit {
	@Override
	public Vector getEdits() {
		return edits;
	}
}
