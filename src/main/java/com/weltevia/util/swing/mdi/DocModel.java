/*
 * Defines a serializable document type that exposes its undo manager and name.
 */
package com.weltevia.util.swing.mdi;

import com.weltevia.util.undo.IamsoftUndoManager;

import java.io.Serializable;

public interface DocModel extends Serializable
{
	IamsoftUndoManager getUndoMgr();

	/**
	 * @return the document name
	 */
	String getName();
}
