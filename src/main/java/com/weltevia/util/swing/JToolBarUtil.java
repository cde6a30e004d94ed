package com.weltevia.util.swing;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ToolBarUI;
import javax.swing.plaf.basic.BasicToolBarUI;

import org.apache.log4j.Logger;

/**
 * Utility method for JToolBar (method <code>setFloating()</code> is not exposed).
 */
public final class JToolBarUtil {
	private static final Logger logger = Logger.getLogger(JToolBarUtil.class);

	private JToolBarUtil() {
	}

	/**
	 * Returns true when the toolbar is floating.
	 */
	public static boolean isFloating(final JToolBar pToolBar) {
		try {
			// If no public isFloating() returning the primitive boolean is found, null is returned
			// and unboxing throws NullPointerException.
			return (Boolean) invokeUiMethod(pToolBar.getUI(), "isFloating", boolean.class);
		} catch (InvocationTargetException e) {
			// Exceptions thrown by the UI method itself reach the caller wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Makes the toolbar float at the given location.
	 * @param pToolBar the Toolbar to move
	 * @param pX X coordinate.
	 * @param pY Y coordinate.
	 */
	public static void setFloating(final JToolBar pToolBar, final int pX, final int pY) {
		if (logger.isDebugEnabled())
			logger.debug("Float at (" + pX + ", " + pY + ")");
		((BasicToolBarUI) pToolBar.getUI()).setFloatingLocation(pX, pY);
		((BasicToolBarUI) pToolBar.getUI()).setFloating(true, new Point(pX, pY));		
	}
	
	/**
	 * Docks the toolbar.
	 * @param pToolBar the Toolbar to dock
	 */
	public static void dock(final JToolBar pToolBar) { 
		((BasicToolBarUI) pToolBar.getUI()).setFloating(false, null);
	}
	
	/** Invokes the public instance method of the UI matching the name, return type and argument types; null if none matches. */
	@SuppressWarnings("unchecked") private static Object invokeUiMethod(final ToolBarUI pUi, final String pName, final Class<?> pRes, final Map.Entry<? extends Class<?>, ? extends Object>... pArgs) throws InvocationTargetException {
		methods: for (Method m : pUi.getClass().getMethods()) {
			// pRes must match the declared return type exactly, so boolean.class does not match
			// Boolean.
			if (pName.equals(m.getName()) && m.getParameterTypes().length == pArgs.length && (m.getReturnType() == null ? pRes == null : m.getReturnType().equals(pRes)) &&
					Modifier.isPublic(m.getModifiers()) && (!Modifier.isStatic(m.getModifiers()))) {
				final Object[] callArgs = new Object[pArgs.length];
				for (int i = 0; i < callArgs.length; i++) {
					final Map.Entry<? extends Class<?>, ? extends Object> arg;
					// Argument types must equal the parameter types exactly, with no widening or
					// boxing. On any mismatch the next candidate method is tried.
					if ((arg = pArgs[i]).getKey().equals(m.getParameterTypes()[i]))
						callArgs[i] = arg.getValue();
					else
						continue methods;
				}
				try {
					// The first matching method in getMethods() order is invoked.
					return m.invoke(pUi, callArgs);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return null;
	}
	
	/**
	 * Gets the floating JDialog for a JToolBar, or null.
	 */
	public static JDialog getFloatDialog(JToolBar pToolBar) {
		if (isFloating(pToolBar)) {
			// While floating, the toolbar's dialog ancestor is taken as the float window. If the
			// toolbar floats in a window that is not a JDialog, null is returned.
			return (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, pToolBar);
		} else {
			return null;
		}
	}
}
