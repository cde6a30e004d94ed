/*
 * Opens the window list dialog held by a WindowMenu and passes the frame the user picked to
 * WindowMenu.selectFrame; label and tooltip come from the "action.window" resources.
 */
package com.weltevia.util.swing.action;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.mdi.WindowMenu;

import java.util.Collection;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class LaunchWindowDialogWindowAction extends SwingAction
{
	private static final String windowActionKey = "action.window";

	private final WindowMenu windowMenu;

	/**
	 * Constructor that creates a javax.swing.Action.
	 *
	 * @param windowMenu the window menu
	 */
	public LaunchWindowDialogWindowAction(JDesktopPane desktopPane, WindowMenu windowMenu)
	{
		super();
		this.windowMenu = windowMenu;
		Resources.configureAction(this, windowActionKey);
		buildTooltip();
	}

	/**
	 * Launch Window Dialog window
	 */
	@Override
	public void execute()
	{
		Collection collection;

		// A null result from display() selects nothing; otherwise only the first element of the
		// returned collection is used, and it must be a JInternalFrame.
		if ((collection = windowMenu.getWindowListDialog().display()) != null) {
			WindowMenu.selectFrame((JInternalFrame) collection.iterator().next());
		}
	}
}
