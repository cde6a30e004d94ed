/*
 * Radio-button action that switches the shared model to one PromotionBehavior value.
 * createDemoPanel makes one instance per enum constant and groups the buttons so that only one
 * stays selected; later promote and demote calls then use the chosen value.
 */
package com.weltevia.util.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DefaultRearrangeableTreeModel$2 extends AbstractAction {
	private AbstractRearrangeableTreeModel.PromotionBehavior behavior;
	private DefaultRearrangeableTreeModel rearrTreeModel;

	DefaultRearrangeableTreeModel$2(String name, AbstractRearrangeableTreeModel.PromotionBehavior behavior,
		DefaultRearrangeableTreeModel rearrTreeModel) {
		super(name);
		this.behavior = behavior;
		this.rearrTreeModel = rearrTreeModel;
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e
	 *            the event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// The guard skips building the message string when debug logging is off.
		if (DefaultRearrangeableTreeModel.logger.isDebugEnabled()) {
			DefaultRearrangeableTreeModel.logger.debug("Setting promotion behavior: " + behavior);
		}
		rearrTreeModel.setPromotionBehavior(behavior);
	}
}
