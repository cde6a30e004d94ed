package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RectangularShape;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/** Utility class for the JPopupMenu object. */
public final class JPopupMenuUtil {
	private static final Logger logger = Logger.getLogger(JPopupMenuUtil.class);
	
	private JPopupMenuUtil() {
	}

	/** Adds a JPopupMenu to a JTree.
	 * 
	 * When right-clicking: a new node is selected only if it does not already belong to the current set.
	 * The context menu key shows the menu at the mouse pointer. */
	public static void addTreePopup(final JPopupMenu pMenu, final JTree pTree) {
		installKeyboardPopup(pMenu, pTree);
		pTree.addMouseListener(new MouseAdapter() {
			// Popup triggers fire on press on some platforms and on release on others, so both
			// events are routed here and only the one with isPopupTrigger() true acts.
			public final void mousePressed(final MouseEvent pEvt) { showTreePopup(pEvt); }
			public final void mouseReleased(final MouseEvent pEvt) { showTreePopup(pEvt); }
			private void showTreePopup(final MouseEvent pEvt) {
				final Point pt;
				// The path is null when the click is not on a node; the menu is still shown in
				// that case.
				final TreePath selPath = pTree.getPathForLocation((int) (pt = pEvt.getPoint()).getX(), (int) pt.getY());
				if (pEvt.isPopupTrigger()) {
					if (logger.isDebugEnabled())
						logger.debug("Displaying context menu for path: " + selPath);
					if (selPath != null) {
						final TreePath[] selPaths = pTree.getSelectionPaths();
						// Right-clicking a node that is already selected keeps a multi-selection
						// intact. A disabled tree never has its selection changed, but the menu
						// still opens.
						if (pTree.isEnabled() && (selPaths == null || !Arrays.asList(selPaths).contains(selPath))) {
							pTree.setSelectionPath(selPath);
						}
					}
					pMenu.show(pTree, pEvt.getX(), pEvt.getY());
				}
			} } );
	}
	/** Adds a JPopupMenu to a JTable.
	 * 
	 * When right-clicking: a new row is selected only if it does not already belong to the current set.
	 * The context menu key shows the menu at the mouse pointer. */
	public static void addTablePopup(final JPopupMenu pMenu, final JTable pTable) {
		installKeyboardPopup(pMenu, pTable);
		final MouseAdapter mouseLis = new MouseAdapter() {
			public final void mousePressed(final MouseEvent pEvt) { showTablePopup(pEvt); }
			public final void mouseReleased(final MouseEvent pEvt) { showTablePopup(pEvt);	}
			private void showTablePopup(final MouseEvent pEvt) {
				final int row = pTable.rowAtPoint(pEvt.getPoint());
				if (pEvt.isPopupTrigger()) {
					if (logger.isDebugEnabled())
						logger.debug("Displaying context menu for row: " + row);
					pTable.requestFocus();
					final int[] rows = pTable.getSelectedRows();
					// binarySearch relies on getSelectedRows() being in ascending order. The row
					// is -1 for clicks below the last row, so the selection is left alone there.
					if (row != -1 && pTable.isEnabled() && (rows == null || Arrays.binarySearch(rows, row) < 0)) {
						pTable.setRowSelectionInterval(row, row);
					}
					// Coordinates are taken relative to the event source, which may be the
					// enclosing scroll pane rather than the table.
					pMenu.show((Component) pEvt.getSource(), pEvt.getX(), pEvt.getY());
				}
			} };
		pTable.addMouseListener(mouseLis);
		final Component tableParent;
		// Listening on the scroll pane as well lets clicks in its empty area below the rows open
		// the menu.
		if ((tableParent = SwingUtilities.getAncestorOfClass(JScrollPane.class, pTable)) != null)
			tableParent.addMouseListener(mouseLis);
	}

	/** Adds a JPopupMenu to a JList.
	 * 
	 * When right-clicking: a new line is selected only if it does not already belong to the current set.
	 * The context menu key shows the menu at the mouse pointer. */
	public static void addListPopup(final JPopupMenu pMenu, final JList pList) {
		installKeyboardPopup(pMenu, pList);
		final MouseAdapter mouseLis = new MouseAdapter() {
			public final void mousePressed(final MouseEvent pEvt) { showListPopup(pEvt); }
			public final void mouseReleased(final MouseEvent pEvt) { showListPopup(pEvt);	}
			private void showListPopup(final MouseEvent pEvt) {
				// locationToIndex returns the nearest index, not -1, for points past the last
				// item. It returns -1 only for an empty list.
				final int row = pList.locationToIndex(pEvt.getPoint());
				if (pEvt.isPopupTrigger()) {
					if (logger.isDebugEnabled())
						logger.debug("Displaying context menu for row: " + row);
					final int[] rows = pList.getSelectedIndices();
					// getSelectedIndices() is in ascending order, as binarySearch requires.
					if (row != -1 && pList.isEnabled() && (rows == null || Arrays.binarySearch(rows, row) < 0)) {
						pList.setSelectedIndex(row);
					}
					pMenu.show((Component) pEvt.getSource(), pEvt.getX(), pEvt.getY());
				}
			} };
		pList.addMouseListener(mouseLis);
		final Component listParent;
		if ((listParent = SwingUtilities.getAncestorOfClass(JScrollPane.class, pList)) != null)
			listParent.addMouseListener(mouseLis);
	}

	/** Adds a JPopupMenu to a JTextComponent and returns the installed mouse listener.
	 * The context menu key shows the menu at the caret. */
	public static MouseListener addTextPopup(final JPopupMenu pMenu, final JTextComponent pTextComponent) {
		final MouseAdapter mouseAdapter = new MouseAdapter() {
			public final void mousePressed(final MouseEvent pEvt) { showTextPopup(pEvt); }
			public final void mouseReleased(final MouseEvent pEvt) { showTextPopup(pEvt);	}
			private void showTextPopup(final MouseEvent pEvt) {
				if (pEvt.isPopupTrigger()) {
					pTextComponent.requestFocus();
					pMenu.show(pTextComponent, pEvt.getX(), pEvt.getY());
				}
			} };
		pTextComponent.addMouseListener(mouseAdapter);
		
		final AbstractAction action = new AbstractAction("Show Popup") {
			public final void actionPerformed(final ActionEvent pEvt) {
				final Point pt;
				final Caret caret;
				// DefaultCaret is a Rectangle, so the menu opens at the caret's bottom-right
				// corner.
				if ((caret = pTextComponent.getCaret()) instanceof RectangularShape)
					pt = new Point((int) ((RectangularShape) caret).getMaxX(), (int) ((RectangularShape) caret).getMaxY());
				else
					pt = caret.getMagicCaretPosition();
				pMenu.show(pTextComponent, (int) pt.getX(), (int) pt.getY());
			} };
		// The key is the anonymous class name, so calling this again on the same component
		// replaces the binding instead of stacking another. The returned listener can be removed,
		// but the key binding stays.
		pTextComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), action.getClass().getName());
		pTextComponent.getActionMap().put(action.getClass().getName(), action);
		return mouseAdapter;
	}
	
	/** Binds the context menu key to show the popup at the mouse pointer. */
	private static void installKeyboardPopup(final JPopupMenu pMenu, final JComponent c) {
		final AbstractAction action = new AbstractAction("Show Popup") {
			public final void actionPerformed(final ActionEvent pEvt) {
				final Point pt;
				// convertPointFromScreen changes pt in place. If the pointer is outside the
				// component, the coordinates fall outside its bounds and the menu opens there.
				SwingUtilities.convertPointFromScreen(pt = MouseInfo.getPointerInfo().getLocation(), c);
				pMenu.show(c, (int) pt.getX(), (int) pt.getY());
			} };
		c.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_CONTEXT_MENU, 0), action.getClass().getName());
		c.getActionMap().put(action.getClass().getName(), action);
	}
}
