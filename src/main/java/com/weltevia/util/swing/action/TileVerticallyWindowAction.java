package com.weltevia.util.swing.action;

import com.dwave.util.WindowArranger;
import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;

import java.beans.PropertyVetoException;
import java.util.Collection;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.apache.log4j.Logger;

/**
 * Arrange JInternalFrames vertically.
 */
public class TileVerticallyWindowAction extends SwingAction
{
	private static final Logger log = Logger.getLogger(TileVerticallyWindowAction.class);

	private static final String tileVerticallyActionKey = "action.tilevertically";

	private final JDesktopPane desktopPane;

	/**
	 * Constructor.
	 *
	 * @param desktopPane the desktop pane
	 */
	public TileVerticallyWindowAction(JDesktopPane desktopPane)
	{
		super();
		this.desktopPane = desktopPane;
		Resources.configureAction(this, tileVerticallyActionKey);
	}

	/**
	 * Arrange all frames vertically
	 */
	@Override
	public void execute()
	{
		// Frames are arranged only when the selected frame could be un-maximized; a vetoed restore
		// leaves the desktop as it was.
		if (isDisplayingDisablementReasons()) {
			WindowArranger.tileFrames(desktopPane, 1);
		}
	}

	/**
	 * @param collection a collection containing the JInternalFrames to be arranged vertically 
	 */
	public void tile(Collection collection)
	{
		if (isDisplayingDisablementReasons()) {
			WindowArranger.tileFrames(desktopPane, collection, 1);
		}
	}

	/**
	 * Un-maximize the selected frame, if any.
	 *
	 * @return false if the selected frame refused to be un-maximized
	 */
	private boolean isDisplayingDisablementReasons()
	{
		// Despite its name, this only restores a maximized selected frame; with no selection or no
		// maximized frame it returns true.
		JInternalFrame selectedFrame = desktopPane.getSelectedFrame();

		try {
			if (selectedFrame != null && selectedFrame.isMaximum()) {
				selectedFrame.setMaximum(false);
			}
		}
		catch (PropertyVetoException e) {
			// The veto is logged rather than rethrown, so the caller just skips tiling.
			log.warn("Could not un-maximize frame", e);
			return false;
		}

		return true;
	}
}
