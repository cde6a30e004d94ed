package com.weltevia.util.swing.help.action;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import org.apache.log4j.Logger;

/**
 * Action for the top menu bar for searching the help. It is never enabled.
 */
public class HelpSearchAction extends SwingAction
{
	private static final Logger logger = Logger.getLogger(HelpSearchAction.class);
	private static final String searchKey = "menubar.help.search";
	
	/**
	 * Configures the action from resources and adds a criterion that keeps it from being enabled.
	 */
	public HelpSearchAction()
	{
		Resources.configureAction(this, searchKey);
		// Removing this criterion would enable a menu entry whose execute only logs.
		addActivationCriterion(UnsatisfiableCriterion.INSTANCE);
	}
	
	@Override
	public void execute()
	{
		logger.debug("'Help Search' action performed");
	}
}
