package com.weltevia.util.swing.help;

import com.weltevia.util.resources.Resources;
import com.weltevia.util.swing.DocumentRenderer;
import com.weltevia.util.swing.ErrorPanel;
import com.weltevia.util.swing.JPopupMenuUtil;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.html.HTMLDocument;

import org.apache.log4j.Logger;

/**
 * Allows navigation of content in a pane with unique actions and expectations. It provides navigation back and forth
 * of help content. External links are opened through the desktop or, when used within a swing applet, the applet.
 */
public class HelpContentPane extends JEditorPane {
    static final Logger logger = Logger.getLogger(HelpContentPane.class);
    private static final String BACKWARD_KEY = "help.backward";
    private static final String FORWARD_KEY = "help.forward";
    private static final String PRINT_KEY = "help.print";
    private static final String COPY_KEY = "help.copy";

    /**
     * Queue of history.
     */
    final List history = new ArrayList();

    /**
     * Index into history that we are using. When we navigate around this allows us to move back or forward.
     */
    int historyIndex = -1;

    /**
     * Action to move backward.
     */
    final Action backAction = new AbstractAction() {
        /**
         * Constructor. Provides a back navigation to content that was previously viewed.
         */
        {
            Resources.configureAction(this, BACKWARD_KEY);
        }

        /**
         * {@inheritDoc}
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(final ActionEvent event) {
            // This action is enabled only when historyIndex > 0, so the index stays in range.
            // Non-recordable navigation leaves history as it is and only updates the enabled
            // states.
            navigate((String) history.get(--historyIndex), false);
        }
    };

    /**
     * Action to move forward.
     */
    final Action forwardAction = new AbstractAction() {
        /**
         * Constructor. Provides a forward navigation to content that previously was accessed and then moved backward.
         */
        {
            Resources.configureAction(this, FORWARD_KEY);
        }

        /**
         * {@inheritDoc}
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(final ActionEvent event) {
            // This action is enabled only when historyIndex < history.size() - 1, which keeps the
            // pre-increment in range.
            navigate((String) history.get(++historyIndex), false);
        }
    };

    /**
     * Action to print help content.
     */
    final Action printAction = new AbstractAction() {
        /**
         * Constructor.
         */
        {
            Resources.configureAction(this, PRINT_KEY);
        }

        /**
         * {@inheritDoc}
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(final ActionEvent event) {
            new DocumentRenderer().print(HelpContentPane.this);
        }
    };

    /**
     * Action to copy content to buffer.
     */
    final Action copyAction = new AbstractAction() {
        /**
         * Constructor.
         */
        {
            Resources.configureAction(this, COPY_KEY);
        }

        /**
         * {@inheritDoc}
         * @see ActionListener#actionPerformed(ActionEvent)
         */
        public void actionPerformed(final ActionEvent event) {
            // This delegates to the editor kit's copy action from this pane's action map, copying
            // the current text selection.
            getActionMap().get(DefaultEditorKit.copyAction).actionPerformed(new ActionEvent(HelpContentPane.this, 0, null));
        }
    };

    private final JApplet applet;
    /**
     * This is the base for both relative link resolution and the document base on refresh.
     */
    final URL baseUrl;

    /**
     * Constructor.
     * 
     * @param applet applet, if we're using an applet to handle our interactions
     * @param baseUrl base URL for content
     */
    public HelpContentPane(final JApplet applet, final URL baseUrl) {
        // A null applet means external links open through Desktop.
        this.applet = applet;
        this.baseUrl = baseUrl;

        // support popup menu
        JPopupMenuUtil.addTextPopup(new JPopupMenu() {
            /**
             * Constructor.
             */
            {
                // The popup shares these action instances, so their enabled state shows in the
                // menu.
                add(backAction);
                add(forwardAction);

                addSeparator();
                add(printAction);

                addSeparator();
                add(copyAction);
            }
        }, HelpContentPane.this);

        // add a refresh command
        final Action refreshAction = new AbstractAction("Refresh") {
            /**
             * {@inheritDoc}
             * @see ActionListener#actionPerformed(ActionEvent)
             */
            public void actionPerformed(final ActionEvent event) {
                final URL page = getPage();

                if (logger.isDebugEnabled()) logger.debug("Refresh: " + page);

                try {
                    final HTMLDocument doc;

                    // use a fresh document so that the same page gets loaded again
                    (doc = new HTMLDocument()).setBase(baseUrl);
                    // The new document's base is baseUrl, so relative references in the reloaded
                    // page resolve against it.
                    setDocument(doc);
                    setPage(page);
                }
                catch (final IOException e) {
                    // If the load fails, the pane keeps the empty document set above and the
                    // exception itself is not logged.
                    logger.error("Error refreshing " + page);
                }
            }
        };

        // The anonymous class name serves as the action map key, linking the F5 binding to this
        // action.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), refreshAction.getClass().getName());
        getActionMap().put(refreshAction.getClass().getName(), refreshAction);

        // map space to page down and arrow keys to mouse wheel scrolling
        {
            // Space reuses whatever action key page down is bound to in this input map chain.
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0)));

            // each entry holds the scroll amount and the event modifiers
            for (final Iterator it = new HashMap() {
                {
                    // The entry key is the scroll amount and wheel rotation; the value is the
                    // modifiers, 0 for vertical keys and the shift mask for horizontal ones.
                    put(KeyEvent.VK_DOWN, new AbstractMap.SimpleImmutableEntry(1, 0));
                    put(KeyEvent.VK_UP, new AbstractMap.SimpleImmutableEntry(-1, 0));
                    put(KeyEvent.VK_RIGHT, new AbstractMap.SimpleImmutableEntry(1, InputEvent.SHIFT_MASK));
                    put(KeyEvent.VK_LEFT, new AbstractMap.SimpleImmutableEntry(-1, InputEvent.SHIFT_MASK));
                }
            }.entrySet().iterator(); it.hasNext();) {
                final Map.Entry entry = (Map.Entry) it.next();

                final Action action = new AbstractAction() {
                
                    /**
                     * {@inheritDoc}
                     * @see ActionListener#actionPerformed(ActionEvent)
                     */
                    public void actionPerformed(final ActionEvent event) {
                        // The same number is used as scroll amount and wheel rotation, so up gives
                        // -1 and -1. The position is fixed at 5, 5 with no clicks.
                        MouseWheelEvent wheelEvent = new MouseWheelEvent(HelpContentPane.this, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), ((Integer) ((Map.Entry) entry.getValue()).getValue()).intValue(), 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, ((Integer) ((Map.Entry) entry.getValue()).getKey())
                                                                                                                                  .intValue(), ((Integer) ((Map.Entry) entry.getValue()).getKey()).intValue());

                        // Every wheel listener on this pane and on each ancestor is called
                        // directly, so an enclosing scroll pane receives the event too.
                        for (Component c = HelpContentPane.this; c != null; c = c.getParent()) {
                            for (final MouseWheelListener l : c.getListeners(MouseWheelListener.class))
                                l.mouseWheelMoved(wheelEvent);
                        }
                    }
                };

                // All four actions share one anonymous class name, so the key code is appended to
                // keep their bindings distinct.
                final String key = action.getClass().getName() + entry.getKey();
                getInputMap().put(KeyStroke.getKeyStroke(((Integer) entry.getKey()).intValue(), 0), key);
                getActionMap().put(key, action);
            }
        }
    }

    /**
     * Navigates to resource.
     * 
     * @param location location to navigate
     */
    final void navigateTo(final String location) {
        // Navigation started by the user is recorded in history.
        navigate(location, true);
    }

    /**
     * Navigates to resource.
     * 
     * @param location location to navigate
     * @param recordable true if navigation within the context of this commponent can be tracked
     */
    final void navigate(final String location, final boolean recordable) {
        if (logger.isDebugEnabled()) logger.debug("Browser to " + location);

        try {
            // file, otherwise we're opeing in some external browser
            if (location.indexOf(':') == -1 || location.startsWith("file:/")) {
                final URL url;
                if (location.startsWith("file:/")) url = new URL(location);
                else {
                    url = resolveUrl(baseUrl, location);
                }

                // indicate where we are going; the page is opened here, not in the background, so
                // a missing page throws
                ((AbstractDocument) getDocument()).setAsynchronousLoadPriority(-1);
                setPage(url);

                // strip out forward references now and add this page for history.
                if (recordable) {
                    // History is changed only after setPage succeeds. The pre-increment then clear
                    // drops forward entries: with [a, b, c] at index 0, b and c are removed and
                    // the new location becomes index 1.
                    history.subList(++historyIndex, history.size()).clear();
                    // The location is stored as given, relative or not, and is resolved again on
                    // back and forward.
                    history.add(location);
                }

                // maintain the availability of the actions

                backAction.setEnabled(historyIndex > 0);
                // With one entry in history, both back and forward are disabled.
                forwardAction.setEnabled(historyIndex < history.size() - 1);
            }
            // open externally, through the desktop or the applet context
            else if (applet == null) Desktop.getDesktop().browse(new URL(location).toURI());
            else
                applet.getAppletContext().showDocument(new URL(location), "_blank");
        }
        catch (final IOException e) {
            // MalformedURLException is an IOException, so a bad link also shows this dialog; URI
            // syntax errors and a desktop without a browser are only logged.
            logger.error("Failure", e);

            JOptionPane.showMessageDialog(HelpContentPane.this, new ErrorPanel("Cannot view " + location, e), "Invalid Link", JOptionPane.ERROR_MESSAGE);
        }
        catch (final URISyntaxException | UnsupportedOperationException e) {
            logger.error("Failure", e);
        }
    }

    /**
     * Resolves the resource URL from the base.
     * 
     * @param baseUrl base URL
     * @param target relative URL
     * @return absolute URL
     * @exception MalformedURLException if the resulting URL is malformed
     */
    private static URL resolveUrl(final URL baseUrl, final String target) throws MalformedURLException {
        // This is plain concatenation with no normalization: a base ".../help" and "a.html" gives
        // ".../help/a.html", and a base ending in '/' gives a double slash.
        return new URL(baseUrl.toString() + '/' + target);
    }
}
