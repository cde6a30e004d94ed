package com.weltevia.util.swing.help.action;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.SwingAction;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import org.apache.log4j.Logger;

/**
 * Action for the top menu bar for the help index. It is never enabled.
 *
 */
public class HelpIndexAction extends SwingAction
{
	private static final Logger logger = Logger.getLogger(HelpIndexAction.class);
	private static final String indexKey = "menubar.help.index";
	
	/**
	 * Construct the action.
	 */
	public HelpIndexAction()
	{
		Resources.configureAction(this, indexKey);
		// This criterion keeps the action from being enabled. Without it the menu would reach an
		// execute that only logs.
		addActivationCriterion(UnsatisfiableCriterion.INSTANCE);
	}
	
	@Override
	public void execute()
	{
		logger.debug("'Index' action performed");
	}
}
