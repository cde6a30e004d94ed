/*
 * Swing action that redoes through a shared history model. The constructor configures the action
 * from resources and sets the accelerator. It then attaches an activation criterion tied to the
 * model's canRedo and registers a listener that keeps the label in step. execute only logs and
 * calls redo on the model.
 */
package com.weltevia.util.undo;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.resources.ResourcesUtil;
import com.weltevia.util.swing.AppFrame;
import com.weltevia.util.swing.SwingAction;

import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

public class RedoAction extends SwingAction {
	private static final Logger log = Logger.getLogger(RedoAction.class);
	
	private static final String resourceKey = "menubar.edit.redo";
	// on the Mac, redo is the undo accelerator with shift toggled
	private static final KeyStroke accelerator = (
		AppFrame.MAC ?
			KeyStroke.getKeyStroke( 
					UndoAction.accelerator.getKeyCode(), 
					UndoAction.accelerator.getModifiers() ^ InputEvent.SHIFT_MASK, 
					UndoAction.accelerator.isOnKeyRelease() 
			)
			:
			Resources.getAccelerator(resourceKey + "." + (String) ResourcesUtil.KEY_MAP.get(Action.ACCELERATOR_KEY))
	);
	
	private final HistoryListModel history;
	
	public RedoAction(HistoryListModel history) {
		super();
		
		this.history = history;
		
		Resources.configureAction(this, resourceKey);
		// The accelerator is put after configureAction, so it replaces any accelerator value that
		// configureAction stored.
		this.putValue(Action.ACCELERATOR_KEY, accelerator);
		
		addActivationCriterion(new RedoAction$1(this, history));
		
		history.addListDataListener(new RedoAction$2(this, history));
	}
	
	@Override
	public void execute() {
		log.debug("'Redo' action performed");
		history.redo();
	}
}
