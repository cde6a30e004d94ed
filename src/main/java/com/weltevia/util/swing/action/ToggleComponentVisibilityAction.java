/*
 * Action that flips a component's visibility and keeps it as a boolean under "visible" in a
 * preferences node chosen by the component's runtime class. The constructor applies any stored
 * value at once; restore reapplies it later and commit writes the current visibility back. All
 * access goes through getComponent, which a subclass may override.
 */
package com.weltevia.util.swing.action;

import com.weltevia.util.preferences.AppletSafePreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Toggle display of a javax.swing.JComponent. Restore from user preferences.
 */
public class ToggleComponentVisibilityAction extends AbstractAction
{
	static final Logger log = Logger.getLogger(ToggleComponentVisibilityAction.class);

	private static final String visibleKey = "visible";

	private final JComponent component;

	/**
	 * Package-private so subclasses in this package can reach the component;
	 * ToggleToolBarVisibilityAction narrows it to a final override.
	 */
	JComponent getComponent()
	{
		return component;
	}

	/**
	 * Constructor.
	 *
	 * @param component the JComponent for which the display of will be toggled
	 */
	public ToggleComponentVisibilityAction(JComponent component)
	{
		super();
		Preferences preferences;
		this.component = component;
		// With no node the component keeps its current visibility; with one, the stored value wins
		// and the current visibility is only the default for a missing key.
		if ((preferences = userPreferences()) != null) {
			getComponent().setVisible(preferences.getBoolean(visibleKey, getComponent().isVisible()));
		}
		this.component.addComponentListener(new ComponentAdapter() {
			{
				// Runs once as the listener is created, only to log; the null event is harmless
				// because the handler ignores its argument.
				componentShown(null);
			}

			@Override
			public void componentShown(ComponentEvent e)
			{
				log.debug("Component shown");
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
				log.debug("Component hidden");
			}
		});
	}

	/**
	 * @return the <code>java.util.prefs.Preferences</code> node associated with this object's component
	 */
	protected final Preferences userPreferences()
	{
		// Keyed by the component's class, so two components of the same class share one stored
		// setting.
		return AppletSafePreferences.userNodeForClass(getComponent().getClass());
	}

	/**
	 * Update the hidden/ visibility preference for this action
	 */
	public void commit()
	{
		Preferences preferences = userPreferences();
		boolean visible = getComponent().isVisible();
		if (log.isDebugEnabled()) {
			log.debug("Commit to " + preferences.absolutePath() + ".visible" + ": " + visible);
		}
		preferences.putBoolean(visibleKey, visible);
	}

	/**
	 * Set hidden/ visibility setting from user preferences
	 */
	public void restore()
	{
		Preferences preferences = userPreferences();
		boolean visible = getComponent().isVisible();
		if (log.isDebugEnabled()) {
			log.debug("Restore from " + preferences.absolutePath() + ".visible" + ": " + visible);
		}
		// Using the current visibility as the default means a missing key leaves the component
		// unchanged.
		getComponent().setVisible(preferences.getBoolean(visibleKey, visible));
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		log.debug("Component display toggled");
		// Flips visibility without touching preferences; the new state is stored only when commit
		// is called.
		getComponent().setVisible(! getComponent().isVisible());
	}
}
