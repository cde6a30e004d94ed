package com.weltevia.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.apache.log4j.Logger;

/** Utility class to manipulate JSplitPane.*/
public final class JSplitPaneUtil {
	private static final Logger logger = Logger.getLogger(JSplitPaneUtil.class);

	private JSplitPaneUtil() {
	}

	/** Clicks the divider arrow of every JSplitPane among the container's descendants. */
	public static void clickAll(final Container pContainer, final boolean pFirstButton) {
		final Collection<Component> descs = ContainerUtil.getDescendents(pContainer);
		for (Component comp : descs) {
			if (comp instanceof JSplitPane) {
				doClick((JSplitPane) comp, pFirstButton);
			}
		}
	}
	
	/** Clicks an arrow button of the divider: the first one if pFirstButton is true, else the second one.*/
	public static void doClick(final JSplitPane pSplitPane, final boolean pFirstButton) {
		// Only works with a BasicSplitPaneUI; any other UI throws ClassCastException.
		final BasicSplitPaneDivider divider = ((BasicSplitPaneUI) pSplitPane.getUI()).getDivider();
		// When false, the first button found is skipped and the second is clicked. Buttons are
		// counted in the order getDescendents returns them, and if none is found nothing happens.
		boolean clickedFirst = pFirstButton;
		final Collection<Component> descs = ContainerUtil.getDescendents(divider);
		for (Component dividerDesc : descs) {
			if (dividerDesc instanceof AbstractButton) {
				if (clickedFirst) {
					if (logger.isDebugEnabled()) 
						logger.debug("Click button");
					((AbstractButton) dividerDesc).doClick();
					break;
				} else {
					clickedFirst = true;
				}
			}
		}
	}
}
