/*
 * Swing action that undoes through a shared history model. It configures itself from resources,
 * enables itself only while the model can undo, relabels itself from the model's undo presentation
 * name, and calls undo on execute.
 */
package com.weltevia.util.undo;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.resources.ResourcesUtil;
import com.weltevia.util.swing.SwingAction;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class UndoAction extends SwingAction {
	private static final Logger log = Logger.getLogger(UndoAction.class);

	private static final String resourceKey = "menubar.edit.undo";
	/**
	 * This key stroke is package-visible because RedoAction derives its Mac accelerator from it by
	 * toggling the shift modifier.
	 */
	static final KeyStroke accelerator = 
		Resources.getAccelerator(
			resourceKey + 
			"." +
			(String) ResourcesUtil.KEY_MAP.get(Action.ACCELERATOR_KEY)
		);
	
	private final HistoryListModel history;
	
	public UndoAction(HistoryListModel history) {
		super();
		
		Resources.configureAction(this, resourceKey);
		
		this.history = history;
		
		addActivationCriterion(new UndoAction$1(this, history));
		
		history.addListDataListener(new UndoAction$2(this, history));
	}
				
	@Override
	public void execute() {
		log.debug("'Undo' action performed");
		history.undo();
	}
}
