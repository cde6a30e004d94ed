/*
 * Undo manager that also serves as a Swing tree model of its history. The root is the manager
 * itself, and each edit is a node whose children are the nested edits of compound edits that
 * expose their list. After every add, undo and redo it rebuilds a sorted decomposition map from
 * the edit vector. The TreeModel queries read only that cached map, so the map is refreshed before
 * listeners are told. Unless flat is set, a nested node with a single child is shown as that
 * child's children.
 */
package com.weltevia.util.undo;

import com.weltevia.util.LinePrefixer;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

import org.apache.log4j.Logger;

/**
 * Provides the support needed to undo and redo, and exposes the
 * edits as a tree model.
 */
public class WelteviaUndoManager extends UndoManager implements ExposedCompoundEdit, TreeModel {
	private static final Logger log = Logger.getLogger(WelteviaUndoManager.class);
	
	/**
	 * A HashSet, so listeners are notified in no defined order.
	 */
	private final Set undoOrRedoListeners = new HashSet();
	private Set getUndoOrRedoListeners() {
		return undoOrRedoListeners;
	}
	
	/**
	 * While false, addEdit returns false without touching the history, the decomposition or any
	 * listener.
	 */
	private boolean acceptingEdits = true;
	
	public boolean isAcceptingEdits() {
		return acceptingEdits;
	}
	public void setAcceptingEdits(boolean acceptingEdits) {
		this.acceptingEdits = acceptingEdits;
	}
	
	/**
	 * When false, getChild, getChildCount and getIndexOfChild fold single-child nested nodes.
	 * setFlat fires a structure change because the folding alters the whole tree's shape.
	 */
	private boolean flat = false;
	private boolean getFlat() {
		return flat;
	}
	private void setFlat(boolean flat) {
		this.flat = flat;
		fireTreeStructureChanged();
	}
	
	private final Set treeModelListeners = new HashSet();
	private Set getTreeModelListeners() {
		return treeModelListeners;
	}
	
	/**
	 * Maps each edit to the decomposition of its nested edits, or to null for a leaf. Only
	 * refreshDecomposition rebuilds it, after each add, undo and redo.
	 */
	private SortedMap decomposition = new TreeMap();
	private SortedMap getDecomposition() {
		return decomposition;
	}
	private void setDecomposition(SortedMap newDecomposition) {
		decomposition = newDecomposition;
	}
	
	/**
	 * The listener registered here is the only path in this class from undo and redo to a tree
	 * structure change. Without it, trees keep showing the state from before the undo or redo.
	 */
	public WelteviaUndoManager() {
		//
		// register an undo or redo listener
		//
		this.addUndoOrRedoListener(new WelteviaUndoManager$1(this));
	}
	
	/**
	 * This is the live vector inherited from CompoundEdit. decompose and getIndex read it
	 * directly.
	 */
	@Override
	public Vector getEdits() {
		return edits;
	}
	
	/**
	 * Get the position just after the edit to be undone.
	 * 
	 * @return
	 * 		One more than the index of <i>editToBeUndone()</i>,
	 * 		or zero if no edit can be undone.
	 */
	public int getIndex() {
		// With three significant edits A, B and C and one undone, editToBeUndone is B at index 1,
		// so this returns 2. With all three undone it returns 0.
		if (editToBeUndone() == null) {
			return 0;
		}
		
		return getEdits().indexOf(editToBeUndone()) + 1;
	}
	
	@Override
	public synchronized boolean addEdit(UndoableEdit edit) {
				
		if (!isAcceptingEdits()) {
			return false;
		}
		
		// The size is taken before super.addEdit because UndoManager may trim the redoable edits
		// or let the last edit absorb the new one.
		int sizeBefore = getEdits().size();
		boolean added = super.addEdit(edit);
		
		// Only an edit appended without trimming the redoable ones grows the list; a trim or an
		// absorbed edit is reported as a new structure, and so is the first edit, since a JTree
		// expands a root that stops being a leaf only on a structure change.
		refreshDecomposition();
		// With three edits, none undone, adding D grows the size from 3 to 4, so index 3 is
		// reported inserted. With C undone, C is trimmed and D appended, the size stays 3, and a
		// structure change fires.
		if (getEdits().size() > sizeBefore && sizeBefore > 0) {
			fireTreeNodesInserted();
		}
		else {
			fireTreeStructureChanged();
		}
		
		if (log.isDebugEnabled()) {
			log.debug((added ? "Added" : "Failed to add") + " edit: " + edit.getPresentationName());
		}
		
		return added;
	}
	
	@Override
	public UndoableEdit editToBeUndone() {
		return super.editToBeUndone();
	}
	
	@Override
	public UndoableEdit editToBeRedone() {
		return super.editToBeRedone();
	}

	@Override
	public synchronized void undo() {
		if (log.isDebugEnabled() && editToBeUndone() != null) {
			log.debug("About to perform undo: " + editToBeUndone().getPresentationName());
		}
		
		// UndoManager throws CannotUndoException when nothing can be undone, so the refresh and
		// notification below are then skipped.
		super.undo();
		
		// The map is rebuilt before listeners run, because the structure-change listener leads
		// tree views back into getChild and getChildCount, which read it.
		refreshDecomposition();
				
		if (log.isDebugEnabled()) {
			log.debug("Finished undo: " + editToBeRedone().getPresentationName() + ".  About to fire UndoOrRedoEvent.");
		}
		
		// After an undo, the edit just undone is editToBeRedone. WelteviaUndoManager$1 compares
		// the event's edit with editToBeRedone to tell an undo from a redo.
		fireUndoOrRedo(editToBeRedone());
		
		if (log.isDebugEnabled()) {
			log.debug("Finished UndoOrRedoEvent handling: " + editToBeRedone().getPresentationName());
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Undo Manager Status:\r\n" + this);
		}
	}
	
	@Override
	public synchronized void redo() {
		if (log.isDebugEnabled() && editToBeRedone() != null) {
			log.debug("About to perform redo: " + editToBeRedone().getPresentationName());
		}
		
		super.redo();
		
		refreshDecomposition();
		
		if (log.isDebugEnabled()) {
			log.debug("Finished redo: " + editToBeUndone().getPresentationName() + ".  About to fire UndoOrRedoEvent.");
		}
		
		// After a redo, the edit just redone is editToBeUndone, so the event carries that edit.
		fireUndoOrRedo(editToBeUndone());
		
		if (log.isDebugEnabled()) {
			log.debug("Finished UndoOrRedoEvent handling: " + editToBeUndone().getPresentationName());
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Undo Manager Status:\r\n" + this);
		}
	}

	public void addUndoOrRedoListener(UndoOrRedoListener newListener) {
		undoOrRedoListeners.add(newListener);
	}
	
	public void removeUndoOrRedoListener(UndoOrRedoListener newListener) {
		undoOrRedoListeners.remove(newListener);
	}
	
	private void fireUndoOrRedo(UndoableEdit edit) {
		// The event's source is the manager, and its edit is the one just undone or redone.
		UndoableEditEvent event = new UndoableEditEvent(this, edit);
		
		for (Iterator listeners = undoOrRedoListeners.iterator(); listeners.hasNext(); ) {
			UndoOrRedoListener listener = (UndoOrRedoListener) listeners.next();
			
			listener.undoOrRedoHappened(event);
		}
	}
	
	/**
	 * Maps each child edit of root to its own decomposition, recursing into every child that
	 * exposes its edits and mapping others to null. For edits A and compound B holding C and D,
	 * the result is {A=null, B={C=null, D=null}}. An edit listed twice keeps one key, because the
	 * comparator treats the two as equal.
	 */
	public static SortedMap decompose(final ExposedCompoundEdit root) {
		// keys are ordered by their position in the root's edits
		SortedMap composition = new TreeMap(new WelteviaUndoManager$2(root));
		
		for (Enumeration e = root.getEdits().elements(); e.hasMoreElements(); ) {
			UndoableEdit next = (UndoableEdit) e.nextElement();
			
			if (next instanceof ExposedCompoundEdit) {
				composition.put(next, WelteviaUndoManager.decompose((ExposedCompoundEdit) next));
			}
			else {
				composition.put(next, null);
			}
		}
		
		return composition;
	}
	
	private static String describeDecomposition(SortedMap decomposition) {
		return formatDecomposition(decomposition, -1);
	}
	
	/**
	 * Writes each key's presentation name on its own line and puts nested maps in parentheses,
	 * with their lines prefixed by LinePrefixer. A <CUR_LOCATION> line goes before the key at
	 * cursorLocation, or after the last key when cursorLocation equals the key count. -1 matches
	 * neither, so nested levels carry no marker.
	 */
	private static String formatDecomposition(SortedMap decomposition, int cursorLocation) {
		String response = "";
		int i = 0;
		UndoableEdit next = null;
		
		UndoableEdit[] keys = (UndoableEdit[]) decomposition.keySet().toArray(new UndoableEdit[0]);
		for (i = 0; i < keys.length; i++) {
			if (i == cursorLocation) {
				response += "<CUR_LOCATION>\r\n";
			}
			next = keys[i];
			
			response += next.getPresentationName();
			
			Object current = decomposition.get(next);
			if (current == null) {
				response += "\r\n";
			}
			else {
				response += " (\r\n" + LinePrefixer.prefix(
						describeDecomposition((SortedMap) current)
					) + ")\r\n";
			}
		}
		
		if (cursorLocation == keys.length) {
			response += "<CUR_LOCATION>\r\n";
		}
		
		return response;
	}
	
	/**
	 * Replaces the cached map with a fresh decomposition of the whole history. Tree queries see
	 * changes made to nested compound edits only after this runs.
	 */
	public void refreshDecomposition() {
		setDecomposition(WelteviaUndoManager.decompose(this));
	}
	
	@Override
	public String toString() {
		// The cursor is the index of the edit to be redone, otherwise one past the edit to be
		// undone, otherwise 0. With A, B and C and only C undone, the marker goes before C at 2.
		int cursorLocation = 0;
		if (editToBeRedone() != null) {
			cursorLocation = getEdits().indexOf(editToBeRedone());
		}
		else if (editToBeUndone() != null) {
			cursorLocation = getEdits().indexOf(editToBeUndone()) + 1;
		}
		
		return formatDecomposition(WelteviaUndoManager.decompose(this), cursorLocation);
	}
	
	// -- TreeModel Implementation -- //
	
	@Override
	public Object getRoot() {
		return this;
	}

	@Override
	public Object getChild(Object parent, int index) {
		// For a non-root compound X holding only compound Y, which holds P and Q, getChild(X, 1)
		// recurses to getChild(Y, 1) and returns Q.
		SortedMap children = findSubDecomposition((UndoableEdit) parent);
		
		// unless flat, a non-root node with a single child is collapsed into that child
		if ( !(getFlat() || parent == getRoot()) && children.size() == 1 ) {
			return getChild(children.keySet().iterator().next(), index);
		}
		
		// toArray follows the map's comparator, so the index counts in edit order.
		Object response = (UndoableEdit) children.keySet().toArray()[index];
		
		return response;
	}

	@Override
	public int getChildCount(Object parent) {
		// A null map means a leaf or an edit not found in the cached map, and both count 0. The
		// folding matches getChild, so counts and indexes agree.
		Map children = findSubDecomposition((UndoableEdit) parent);
		
		if (children == null) {
			return 0;
		}
		else if (children.size() == 1 && !( getFlat() || parent == getRoot() )) {
			return getChildCount(children.keySet().iterator().next());
		}
		else {
			return children.size();
		}
	}

	@Override
	public boolean isLeaf(Object node) {
		// Because getChildCount folds, a nested compound whose only child is a leaf counts as a
		// leaf too.
		if (getChildCount(node) == 0) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Does nothing, so node values cannot be changed through the tree.
	 */
	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		
		SortedMap children = findSubDecomposition((UndoableEdit) parent);
		
		// The loop descends through single-child levels as getChild does. Since && binds tighter
		// than ||, it stops when flat is set, or when the parent is the root and child is one of
		// its keys.
		while ((children != null) && (children.size() == 1) && ( !( getFlat() || parent == getRoot() && children.keySet().contains(child) ))) {
			children = (SortedMap) children.values().iterator().next();
		}
		
		if (children == null) {
			return -1;
		}
		else {
			// The position comes from the map's key order, and -1 means child is not at that
			// level.
			return Arrays.asList(children.keySet().toArray()).indexOf(child);
		}
	}
	
	/**
	 * Returns the nested map of an edit anywhere in the cached tree: the whole map for the root,
	 * and null for a leaf or an unknown edit.
	 */
	private SortedMap findSubDecomposition(UndoableEdit root) {
		return searchDecomposition(root, getDecomposition());
	}
	
	/**
	 * The search is depth-first. It checks this level's keys, then searches each nested map in key
	 * order and returns the first non-null match.
	 */
	private SortedMap searchDecomposition(UndoableEdit newRoot, SortedMap searchThis) {
		SortedMap subComposition, finalComposition;
		
		if (newRoot == getRoot()) {
			return getDecomposition();
		}
		else {
			if ((subComposition = (SortedMap) searchThis.get(newRoot)) != null) {
				finalComposition = subComposition;
			}
			else {
				finalComposition = null;
				for (Iterator values = searchThis.values().iterator(); values.hasNext(); ) {
					subComposition = (SortedMap) values.next();
					if (subComposition != null) {
						subComposition = searchDecomposition(newRoot, subComposition);
					}
					
					if (subComposition != null) {
						finalComposition = subComposition;
						break;
					}
				}
			}
			
			return finalComposition;
		}
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		getTreeModelListeners().add(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		getTreeModelListeners().remove(l);
	}
	
	private void notifyTreeStructure() {
		fireTreeStructureChanged();
	}
	
	public void fireTreeStructureChanged() {
		// The event names only the root path, so listeners rebuild the whole tree.
		TreeModelEvent event = new TreeModelEvent(this, new Object[] {this});
		
		for (Iterator tml = getTreeModelListeners().iterator(); tml.hasNext(); ) {
			TreeModelListener listener = (TreeModelListener) tml.next();
			listener.treeStructureChanged(event);
		}
	}
	
	public void fireTreeNodesInserted() {
		// The edit just added is the root's last child.
		int index = getChildCount(this) - 1;
		TreeModelEvent event = new TreeModelEvent(this, new Object[] {this}, new int[] {index}, new Object[] {getChild(this, index)});
		
		for (Iterator tml = getTreeModelListeners().iterator(); tml.hasNext(); ) {
			TreeModelListener listener = (TreeModelListener) tml.next();
			listener.treeNodesInserted(event);
		}
	}
}
