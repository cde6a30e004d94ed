package com.weltevia.util.swing;

import org.jdesktop.application.SingleFrameApplication;

/**
 * Base of the applications built on the Swing application framework: one main frame, whose view
 * subclasses hand to show(View) from startup().
 */
public abstract class IamsoftApp extends SingleFrameApplication {
}
