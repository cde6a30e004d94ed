/*
 * Shows the menu hierarchy as an editable text tab and a tree tab, the tree's model built over the
 * editor's document. setBranches turns each branch's first-choice char for each solicitor into a
 * document position, counts how many branches pick each position and replaces the editor's
 * highlights with those positions.
 */
package com.weltevia.monique;

import com.weltevia.monique.util.Resources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

public class MenuHierarchyPanel extends JTabbedPane {
	private static final Logger LOG = Logger.getLogger(MenuHierarchyPanel.class);
	private static final String TEXT_TAB_TITLE = Resources.get("common.text");
	private static final String TREE_TAB_TITLE = Resources.get("common.tree");
	private final MenuHierarchyEditorPane editorPane = new MenuHierarchyEditorPane();
	/**
	 * Field initializers run in order, so editorPane already exists when the tree's model is given
	 * its document.
	 */
	private final MenuHierarchyTree tree = new MenuHierarchyTree(
			new MnemSolicitorTreeModel(getEditorPane().getDocument())) {
		@Override
		public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			if (value == getModel().getRoot()) {
				return "root";
			}
			// Every node other than the root is taken to be a MnemSolicitor and labelled by its
			// last path element.
			return ((MnemSolicitor) value).getLastPathElement();
		}
	};

	public MenuHierarchyEditorPane getEditorPane() {
		return editorPane;
	}

	public MenuHierarchyTree getTree() {
		return tree;
	}

	public MenuHierarchyPanel() {
		super(JTabbedPane.BOTTOM);
		addTab(TEXT_TAB_TITLE, new JScrollPane(getEditorPane()));
		addTab(TREE_TAB_TITLE, new JScrollPane(getTree()));
	}

	public void setBranches(Iterable branches) {
		final Map indexHighlightCnts = new HashMap();
		for (Iterator solicitorEntriesIter = tree.getModel().getSolicitorToIdx().entrySet().iterator(); solicitorEntriesIter
				.hasNext();) {
			Map.Entry solicitorEntry = (Map.Entry) solicitorEntriesIter.next();

			for (Iterator branchIter = branches.iterator(); branchIter.hasNext();) {
				MnemAssignmentBranch branch = (MnemAssignmentBranch) branchIter.next();
				final NavigableSet options = (NavigableSet) branch.getAllAssignmentOptions().get(
						solicitorEntry.getKey());
				final Character assignment;
				if (options != null && !options.isEmpty()
						&& (assignment = (Character) options.first()) != null) {
					// Solicitor start index plus the char's place in its lower-cased label: at
					// index 40 with label Open and first choice p, the position is 41.
					int shortCutIdx = ((Integer) solicitorEntry.getValue()).intValue()
							+ (((MnemSolicitor) solicitorEntry.getKey()).getLastPathElement().toLowerCase().indexOf(
									assignment.charValue()));
					Integer currentCnt = (Integer) indexHighlightCnts.get(shortCutIdx);
					indexHighlightCnts.put(shortCutIdx, (currentCnt == null ? 0 : currentCnt.intValue()) + 1);
				}
			}
		}
		// Old highlights go first, so positions no branch picks any more stop showing.
		editorPane.getHighlighter().removeAllHighlights();
		try {
			editorPane.setHighlights(indexHighlightCnts);
		} catch (BadLocationException ex) {
			LOG.error("Bad index in: " + indexHighlightCnts, ex);
		}
	}
}
