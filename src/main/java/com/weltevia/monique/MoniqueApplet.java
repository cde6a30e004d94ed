/*
 * Hosts the same interface as MoniqueFrame inside an applet. init builds a frame, disables its
 * exit action and strips the exit item from the File menu. It then moves the frame's menu bar,
 * results panel and status bar into the applet on the event thread. destroy disposes that frame.
 */
package com.weltevia.monique;

import com.weltevia.monique.action.ExitAction;
import com.weltevia.monique.rating.CloseToStartRater;
import com.weltevia.util.swing.activation.UnsatisfiableCriterion;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class MoniqueApplet extends JApplet {

    private static final String APP_TITLE = "Monique v0.4";

    private MoniqueFrame frame;

    /**
     * Sets up the menu bar, the results panel and the status bar, removing the exit item from the file menu.
     */
    public void init() {

        // Unlike the application entry points, the applet sends log output to standard out.
        Logger.getRootLogger().addAppender(new ConsoleAppender(new SimpleLayout(), "System.out"));

        // The frame is never shown; it only builds the components that are moved into the applet
        // below. It stays the owner of the applet's dialogs until destroy disposes it.
        frame = new MoniqueFrame(new ResultsBucket(CloseToStartRater.SINGLETON));
        
        ExitAction exitAction = frame.getExitAction();
        exitAction.addActivationCriterion(new UnsatisfiableCriterion("Cannot exit an applet"));
        
        FileMenu fileMenu = frame.getJMenuBar().getFileMenu();
        Component lastMenuComponent = fileMenu.getMenuComponent(fileMenu.getMenuComponentCount() - 1);
        // The frame appends a separator and the exit item only when MAC is false. Otherwise the
        // last item is something else, and nothing is removed.
        if (lastMenuComponent instanceof JMenuItem && 
                ((AbstractButton)lastMenuComponent).getAction() instanceof ExitAction) {
            fileMenu.remove(lastMenuComponent);
            // Read again after the removal, the new last component is the separator that was added
            // with the exit item.
            Component secondLastMenuComponent = fileMenu.getMenuComponent(fileMenu.getMenuComponentCount() - 1);
            if (secondLastMenuComponent instanceof JSeparator) {
                fileMenu.remove(secondLastMenuComponent);
            }
        }
        
        try {
            // invokeAndWait keeps init from returning until the components are in place. A
            // component has only one parent, so adding them here takes them out of the frame.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    JPanel appletContents = new JPanel(new BorderLayout());
                    setJMenuBar(frame.getJMenuBar());
                    // createToolBar returns the results panel. Added without a constraint, it
                    // fills the center of the content pane's BorderLayout.
                    getContentPane().add(frame.createToolBar());
                    getContentPane().add(frame.getStatusBar(), BorderLayout.SOUTH);
                }
            });
        } catch (InterruptedException e) {
            // Restores the interrupt flag before giving up.
            Thread.currentThread().interrupt();
            throw new RuntimeException("createGUI didn't successfully complete", e);
        } catch (InvocationTargetException e) {
            // Rethrows with the exception thrown inside run as the cause, rather than its wrapper.
            throw new RuntimeException("createGUI didn't successfully complete", e.getCause());
        }
    }

    public void destroy() {
        // frame is null when init never ran.
        if (frame != null) {
            frame.dispose();
        }
    }

    public String getAppletInfo() {
        return APP_TITLE;
    }
}
