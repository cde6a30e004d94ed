package com.weltevia.util.swing.help.action;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.help.HelpWindow;

import java.awt.Frame;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Action for the top menu bar to open help window.
 *
 */
public class HelpContentsAction extends SwingAction
{
	private static final Logger logger = Logger.getLogger(HelpContentsAction.class);
	private static final String contentsKey = "menubar.help.contents";
	
	private final URL url;
	private HelpWindow window;
	
	/**
	 * Construct the action and sets its parameters.
	 *
	 * @param url an <code>URL</code> pointing to the help page, e.g.
	 * http://localhost/advanced/index.html
	 */
	public HelpContentsAction(final URL url)
	{
		Resources.configureAction(this, contentsKey);
		this.url = url;
	}
	
	@Override
	public void execute()
	{
		logger.debug("'Contents...' action performed");
		// The window is created once and reused. Escape only hides it.
		if (window == null)
		{
			window = new HelpWindow(url);
		}
		// Clears only the ICONIFIED bit, so a maximized state survives. For example,
		// ICONIFIED|MAXIMIZED_BOTH becomes MAXIMIZED_BOTH, and a minimized window is restored.
		window.setExtendedState(window.getExtendedState()&~Frame.ICONIFIED); // Normalize state
		window.setVisible(true);
	}
}
