/*
 * Extends the visibility toggle for a JToolBar to also remember whether it floats, which
 * BorderLayout side it docks to, and its floating position for each screen configuration. restore
 * reads these from preferences and either floats or re-docks the bar; commit captures the current
 * state and writes it all back; actionPerformed docks a floating bar before hiding it and floats
 * it again at a remembered point when showing. The direction, floating and locations fields carry
 * this state between those calls.
 */
package com.weltevia.util.swing.action;

import com.weltevia.util.swing.JToolBarUtil;
import com.weltevia.util.swing.LocationAwareDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Toggle display of a javax.swing.JToolBar. Restore its floating state, direction and location from user preferences.
 */
public class ToggleToolBarVisibilityAction extends ToggleComponentVisibilityAction
{
	private static final Logger log = Logger.getLogger(ToggleToolBarVisibilityAction.class);

	/**
	 * Default floating position is the owner window's corner plus this many pixels, so a window at
	 * (100, 80) floats the bar at (125, 105).
	 */
	private static final int defaultLocationOffset = 25;

	private static final String directionKey = "toolbardirection";
	private static final String floatingKey = "toolbarfloating";
	private static final String xLocKey = "toolbarxloc";
	private static final String yLocKey = "toolbaryloc";

	// floating locations, keyed by the screen configuration string
	private final Map locations = new HashMap();
	/**
	 * BorderLayout constraint such as "North"; it can be null when the layout reports no
	 * constraint, and commit then leaves the stored direction as it was.
	 */
	private String direction;
	private boolean floating;

	/**
	 * Constructor.
	 *
	 * @param toolBar the JToolBar that will be toggled
	 */
	public ToggleToolBarVisibilityAction(JToolBar toolBar)
	{
		super(toolBar);
	}

	private JToolBar getToolBar()
	{
		return (JToolBar) super.getComponent();
	}

	/**
	 * Set floating, hidden/ visibility and location settings from user preferences
	 */
	@Override
	public void restore()
	{
		super.restore();

		Preferences preferences = userPreferences();
		direction = preferences.get(directionKey, "North");
		// "East" or "West" gives a vertical bar; any other value, including the "North" default,
		// gives a horizontal one.
		getToolBar().setOrientation("East".equals(direction) || "West".equals(direction) ? JToolBar.VERTICAL : JToolBar.HORIZONTAL);
		floating = preferences.getBoolean(floatingKey, false);
		if (log.isDebugEnabled()) {
			log.debug("Floating: " + floating);
		}

		// Floats only when preferences say so and super.restore left the bar visible; otherwise it
		// is docked.
		if (floating && getToolBar().isVisible()) {
			assert getToolBar().isFloatable();
			Window window = SwingUtilities.getWindowAncestor(getToolBar());
			String screenConfigString = LocationAwareDialog.getScreenConfigString();
			// Positions live in a child node named by the screen configuration, so each screen
			// arrangement keeps its own point.
			Preferences screenPreferences = userPreferences().node(screenConfigString);
			int xLoc = screenPreferences.getInt(xLocKey, window.getX() + defaultLocationOffset),
				yLoc = screenPreferences.getInt(yLocKey, window.getY() + defaultLocationOffset);
			// Caching the point means commit writes it back even if the bar is never moved.
			locations.put(screenConfigString, new Point(xLoc, yLoc));
			JToolBarUtil.setFloating(getToolBar(), xLoc, yLoc);
		}
		else {

			// Disconnect this toolbar and then reconnect with the specified direction
			Container container = getToolBar().getParent();
			// Removing and re-adding with the stored constraint moves the bar to that side; the
			// parent is expected to use a BorderLayout.
			container.remove(getToolBar());
			container.add(getToolBar(), direction);
		}
	}

	/**
	 * Update the floating, hidden/ visibility and location settings for this action
	 */
	@Override
	public void commit()
	{
		log.debug("Commit");

		super.commit();

		// Records the current floating state: floating keeps the dialog's position, docked keeps
		// the BorderLayout constraint.
		// A hidden toolbar keeps the floating state it had before it was hidden.
		if (getToolBar().isVisible() && (floating = JToolBarUtil.isFloating(getToolBar()))) {
			Container dialog = SwingUtilities.getAncestorOfClass(JDialog.class, getToolBar());
			locations.put(LocationAwareDialog.getScreenConfigString(), new Point(dialog.getX(), dialog.getY()));
		}
		else {
			// A docked bar's side is read from its parent's layout, which must be a BorderLayout
			// for this cast.
			BorderLayout layout = (BorderLayout) getToolBar().getParent().getLayout();
			direction = (String) layout.getConstraints(getToolBar());
		}

		Preferences preferences = userPreferences();
		preferences.putBoolean(floatingKey, floating);
		if (direction != null) {
			preferences.put(directionKey, direction);
		}
		// Writes every cached point, including those for other screen configurations seen since
		// the last restore.
		for (Iterator iterator = locations.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry;
			Preferences locationPreferences;
			locationPreferences = preferences.node((String) (entry = (Map.Entry) iterator.next()).getKey());
			locationPreferences.putInt(xLocKey, ((Point) entry.getValue()).x);
			locationPreferences.putInt(yLocKey, ((Point) entry.getValue()).y);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
		log.debug("Component display toggled");
		if (getToolBar().isVisible()) {
			// A floating bar is docked first so its dialog position and docked side are recorded
			// and the docked bar, not the floating dialog, is hidden.
			if (floating = JToolBarUtil.isFloating(getToolBar())) {
				Container dialog = SwingUtilities.getAncestorOfClass(JDialog.class, getToolBar());
				locations.put(LocationAwareDialog.getScreenConfigString(), new Point(dialog.getX(), dialog.getY()));
				JToolBarUtil.dock(getToolBar());
				BorderLayout layout = (BorderLayout) getToolBar().getParent().getLayout();
				direction = (String) layout.getConstraints(getToolBar());
			}
			super.actionPerformed(evt);
		}
		else {
			super.actionPerformed(evt);
			if (floating) {
				assert getToolBar().isFloatable();
				Point loc;
				// Lookup order for the point: the in-memory cache, then the preferences for this
				// screen configuration, then the owner window's corner plus the offset.
				if ((loc = (Point) locations.get(LocationAwareDialog.getScreenConfigString())) == null) {
					Preferences preferences = userPreferences().node(LocationAwareDialog.getScreenConfigString());
					Window window = SwingUtilities.getWindowAncestor(getToolBar());
					int xLoc = preferences.getInt(xLocKey, window.getX() + defaultLocationOffset),
						yLoc = preferences.getInt(yLocKey, window.getY() + defaultLocationOffset);
					loc = new Point(xLoc, yLoc);
				}
				JToolBarUtil.setFloating(getToolBar(), loc.x, loc.y);
			}
		}
	}

	@Override
	final JComponent getComponent()
	{
		// Final override; the cast fails fast if the component is not a JToolBar.
		return (JToolBar) super.getComponent();
	}
}
