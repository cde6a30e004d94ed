/*
 * Shows an editable EnhancedSwingWorkerTable for a worker model inside an OK/Cancel JOptionPane
 * dialog, then commits the model's pending edits on OK and rolls them back otherwise. The dialog
 * is built once in the constructor and reused on each execute.
 */
package com.weltevia.util.swing.action;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.EnhancedSwingWorkerTable;
import com.weltevia.util.swing.EnhancedSwingWorkerTableModel;
import com.weltevia.util.swing.SwingAction;

import java.awt.Window;
import java.util.prefs.BackingStoreException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ThreadPrefsAction extends SwingAction
{
	private static final Logger log = Logger.getLogger(ThreadPrefsAction.class);

	private static final String threadPrefsActionKey = "action.threadprefs";
	/**
	 * Resolved once, when the class loads.
	 */
	public static final String THREAD_PREFS_STR = Resources.get("action.threadprefs.name");

	private final EnhancedSwingWorkerTableModel workerModel;
	private final JOptionPane optionPane;
	private final JDialog dialog;

	/**
	 * Constructor that creates javax.swing.Action which displays the worker thread preferences in a dialog.
	 *
	 * @param window the Window
	 * @param workerModel the worker model
	 */
	public ThreadPrefsAction(Window window, EnhancedSwingWorkerTableModel workerModel)
	{
		super();
		Resources.configureAction(this, threadPrefsActionKey);
		buildTooltip();
		this.workerModel = workerModel;
		optionPane = new JOptionPane(new JScrollPane(new EnhancedSwingWorkerTable(workerModel)), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		// The title is read from SHORT_DESCRIPTION, so the resource configuration and buildTooltip
		// above must run before this line.
		dialog = optionPane.createDialog(window, (String) getValue(SHORT_DESCRIPTION));
	}

	/**
	 * Show the dialog and commit the changes on OK, otherwise roll them back.
	 */
	@Override
	public void execute()
	{
		dialog.setVisible(true);
		// createDialog returns a modal dialog, so setVisible blocks until it closes; only an
		// explicit OK yields Integer OK_OPTION, and comparing from the constant side tolerates a
		// null value, so Cancel or closing the window both take the rollback branch.
		if (Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
			try {
				log.debug("Commit");
				workerModel.commit();
			}
			catch (BackingStoreException e) {
				// A failed commit escapes as an unchecked exception, and no rollback is run in
				// that case.
				throw new RuntimeException("Fail", e);
			}
		}
		else {
			log.debug("Rollback");
			workerModel.rollback();
		}
	}
}
