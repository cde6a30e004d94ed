/*
 * Menu bar holding the File, Edit, View, Tools and Help menus, built around one results panel. Its
 * getters let the frame and the applet adjust individual menus, for example adding or removing the
 * exit item.
 */
package com.weltevia.monique;

import com.weltevia.monique.help.HelpMenu;

import javax.swing.JMenuBar;

public class MoniqueMenuBar extends JMenuBar {
    
    private final FileMenu fileMenu;
    public FileMenu getFileMenu() {
        return fileMenu;
    }
    
    private final EditMenu editMenu;
    public EditMenu getEditMenu() {
        return editMenu;
    }
    
    private final ViewMenu viewMenu;
    public ViewMenu getViewMenu() {
        return viewMenu;
    }
    
    private final ToolsMenu toolsMenu;
    public ToolsMenu getToolsMenu() {
        return toolsMenu;
    }
    
    private final HelpMenu helpMenu;
    public HelpMenu getHelpMenu() {
        return helpMenu;
    }
    
    /**
     * Creates the menus and adds them to this menu bar.
     */
    public MoniqueMenuBar(MnemResultsPanel panel) {
        // Menus appear left to right in the order they are added. Tools also receives the panel's
        // bucket, and View takes no panel.
        super();
        this.fileMenu = new FileMenu(panel);
        add(fileMenu);
        this.editMenu = new EditMenu(panel);
        add(editMenu);
        this.viewMenu = new ViewMenu();
        add(viewMenu);
        this.toolsMenu = new ToolsMenu(panel, panel.getModel());
        add(toolsMenu);
        this.helpMenu = new HelpMenu(panel);
        add(helpMenu);
    }
}
