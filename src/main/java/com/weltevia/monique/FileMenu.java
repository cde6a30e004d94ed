/*
 * Builds the File menu: new, open, save and save-as act on the menu hierarchy panel, then page
 * setup and print. Open and save-as share one preferences node for this class, and save is handed
 * the same save-as instance that sits in the menu, so both items reach one action.
 */
package com.weltevia.monique;

import com.weltevia.monique.action.NewFileAction;
import com.weltevia.monique.action.OpenFileAction;
import com.weltevia.monique.action.PageSetupAction;
import com.weltevia.monique.action.PrintAction;
import com.weltevia.monique.action.SaveAction;
import com.weltevia.monique.action.SaveAsAction;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.preferences.AppletSafePreferences;

import java.util.prefs.Preferences;

import javax.swing.JMenu;

public class FileMenu extends JMenu {
	private static final Preferences preferences = AppletSafePreferences.userNodeForClass(FileMenu.class);
	private static final String MENU_KEY = "menubar.file";

	public FileMenu(MnemResultsPanel resultsPanel) {
		super(Resources.getAction(MENU_KEY));

		final MenuHierarchyPanel menuPanel = resultsPanel.getMenuHierarchyPanel();
		final SaveAsAction saveAsAction = new SaveAsAction(menuPanel, preferences);

		add(new NewFileAction(menuPanel));
		add(new OpenFileAction(menuPanel, preferences));
		add(new SaveAction(saveAsAction));
		add(saveAsAction);

		addSeparator();

		add(new PageSetupAction());
		add(new PrintAction(resultsPanel.getMenuHierarchyPanel()));
	}

}
