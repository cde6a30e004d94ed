/*
 * Builds the Debug menu from a resource key: a statistics item given an EvaluationInfoDialog over
 * the shared results bucket, then two checkbox items for the database and memory cache actions.
 */
package com.weltevia.monique;

import com.weltevia.monique.action.DbCacheAction;
import com.weltevia.monique.action.MemoryCacheAction;
import com.weltevia.monique.action.StatisticsAction;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.preferences.AppletSafePreferences;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

public class DebugMenu extends JMenu {
	private static final String MENU_KEY = "menubar.tools.debug";
	private static Preferences preferences = AppletSafePreferences.userNodeForClass(DebugMenu.class);

	public DebugMenu(Component parent, ResultsBucket resultsBucket) {
		super(Resources.getAction(MENU_KEY));

		add(new StatisticsAction(new EvaluationInfoDialog(parent, resultsBucket)));
    // A checkbox item made from an Action keeps its tick in step with that action's selected
    // state.
    add(new JCheckBoxMenuItem(new DbCacheAction()));
    add(new JCheckBoxMenuItem(new MemoryCacheAction()));
	}
}
