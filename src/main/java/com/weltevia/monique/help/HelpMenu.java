/*
 * Builds a Swing help menu whose single entry is an about action. On a Mac, the about item goes
 * into the system application menu instead and is routed to the same action through an application
 * listener. Elsewhere, the action is added to this menu directly.
 */
package com.weltevia.monique.help;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;
import com.weltevia.monique.help.action.AboutAction;
import com.weltevia.monique.util.Resources;
import com.weltevia.util.swing.AppFrame;

import java.awt.Component;

import javax.swing.JMenu;

/**
 * Help menu.
 */
public class HelpMenu extends JMenu {

    private static final String HELP_KEY = "menubar.help";
    
    final AboutAction aboutAction;
    
    public HelpMenu(Component parentComponent) {
        super(Resources.getAction(HELP_KEY));
        
        aboutAction = new AboutAction(parentComponent);
        
        if (AppFrame.MAC) {
            Application application;
            (application = Application.getApplication()).addAboutMenuItem();
            // The about item's enabled state is copied from the action once, here, and is not
            // updated if the action changes later.
            application.setEnabledAboutMenu(aboutAction.isEnabled());
            application.addApplicationListener(new ApplicationAdapter() {
                
                public void handleAbout(ApplicationEvent appEvent) {
                    appEvent.setHandled(true);
                    aboutAction.execute();
                }
                
            });
        } else {
            add(aboutAction);
        }
        
    }
    
}
