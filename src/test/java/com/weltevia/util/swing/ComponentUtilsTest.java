/*
 * Drives the Swing helpers in a real JFrame. It sends synthetic popup-trigger mouse events, floats
 * and docks a tool bar, clicks one-touch split pane arrows, mirrors table column models and builds
 * the look and feel menu. Many steps run inside invokeAndWait so that layout and focus changes
 * happen on the event thread in a known order, and sleeps give the window system time to settle.
 * JUnit builds a new instance for each test, so each test gets its own frame, which cleanUp
 * disposes; the look and feel test puts the previous look back in a finally block.
 */
package com.weltevia.util.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weltevia.util.preferences.TransientPreferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.TableColumn;

import org.junit.After;
import org.junit.Test;

/**
 * Popups on a popup trigger, a floating and docked tool bar, tool bar buttons, clicks on split
 * pane arrows, and the look and feel menu.
 */
public class ComponentUtilsTest {
    private final JFrame frame = new JFrame();

    @After
    public void cleanUp() {
        frame.dispose();
    }

    private static MouseEvent popupTrigger(java.awt.Component c, int x, int y) {
        // A right-button press flagged as a popup trigger, with one click, at (x, y) in the
        // component's own coordinates.
        return new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3);
    }

    @Test
    public void popupsShowOnTheTriggerAndSelectTheRowUnderIt() {
        JTextField text = new JTextField("cut me");
        JList<String> list = new JList<String>(new String[] {"one", "two"});
        frame.add(text, BorderLayout.NORTH);
        frame.add(list, BorderLayout.CENTER);
        frame.pack();
        frame.setVisible(true);

        JPopupMenu textMenu = new JPopupMenu();
        textMenu.add("Copy");
        JPopupMenuUtil.addTextPopup(textMenu, text);
        text.dispatchEvent(popupTrigger(text, 5, 5));
        assertTrue(textMenu.isVisible());
        textMenu.setVisible(false);

        JPopupMenu listMenu = new JPopupMenu();
        listMenu.add("Remove");
        JPopupMenuUtil.addListPopup(listMenu, list);
        list.setSelectedIndex(0);
        // The y lies 2 pixels inside the second cell, so the trigger lands on row 1 while row 0 is
        // selected; the popup must move the selection there.
        list.dispatchEvent(popupTrigger(list, 5, list.getCellBounds(1, 1).y + 2));
        assertEquals(1, list.getSelectedIndex());
        assertTrue(listMenu.isVisible());
        listMenu.setVisible(false);
    }

    @Test
    public void textPopupFocusesTheFieldItOpensOn() throws Exception {
        JTextField from = new JTextField("from");
        JTextField to = new JTextField("to");
        JPopupMenu menu = new JPopupMenu();
        menu.add("Paste");
        SwingUtilities.invokeAndWait(() -> {
            frame.add(from, BorderLayout.NORTH);
            frame.add(to, BorderLayout.CENTER);
            frame.setSize(300, 300);
            frame.setVisible(true);
            JPopupMenuUtil.addTextPopup(menu, to);
            from.requestFocus();
        });
        // requestFocus is asynchronous, so the helper waits until the field really holds the focus
        // before the menu opens.
        assertEquals(from, focusOwnerAfterEvents());
        // The open menu holds the focus and hands it back on closing, to the field it opened on.
        SwingUtilities.invokeAndWait(() -> to.dispatchEvent(popupTrigger(to, 5, 5)));
        assertTrue(menu.isVisible());
        // Lets the menu's own focus changes settle before closing it, so the later check sees only
        // the hand-back.
        focusOwnerAfterEvents();
        SwingUtilities.invokeAndWait(() -> menu.setVisible(false));
        assertEquals(to, focusOwnerAfterEvents());
    }

    /** Focus moves through the event queue; gives it time to settle. */
    private static Component focusOwnerAfterEvents() throws Exception {
        Thread.sleep(500);
        // The empty invokeAndWait returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(() -> { });
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }

    @Test
    public void toolBarButtonsFromAnActionShowItsNameAsToolTip() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Action save = new AbstractAction("Save") {
                public void actionPerformed(ActionEvent e) { }
            };
            // Both button kinds take the action's name as their tool tip text.
            assertEquals("Save", new ToolBarButton(save).getToolTipText());
            assertEquals("Save", new ToolBarToggleButton(save).getToolTipText());
        });
    }

    @Test
    public void buttonPanelLaysOutAnActionAddedWhileShown() throws Exception {
        BtnPanel buttons = new BtnPanel(new AbstractAction("One") {
            public void actionPerformed(ActionEvent e) { }
        });
        SwingUtilities.invokeAndWait(() -> {
            frame.add(buttons);
            frame.setSize(300, 100);
            frame.setVisible(true);
        });
        // The window settles first, so no layout of its own lays out the button added below.
        Thread.sleep(500);
        // Adding to the action vector while the panel is shown must create a second button and lay
        // it out.
        SwingUtilities.invokeAndWait(() -> buttons.getActions().addElement(new AbstractAction("Two") {
            public void actionPerformed(ActionEvent e) { }
        }));
        // A width above zero shows the new button was laid out, not just added.
        SwingUtilities.invokeAndWait(() -> assertTrue(buttons.getButton(1).getWidth() > 0));
    }

    @Test
    public void toolBarFloatsAndDocksAndSplitArrowsMoveTheDivider() throws Exception {
        JToolBar tools = new JToolBar();
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left side"), new JLabel("right side"));
        SwingUtilities.invokeAndWait(() -> {
            tools.add(new JLabel("tool"));
            split.setOneTouchExpandable(true);
            frame.add(tools, BorderLayout.NORTH);
            frame.add(split, BorderLayout.CENTER);
            frame.setSize(400, 300);
            frame.setVisible(true);
            // Floats the bar into its own dialog at screen position (50, 60).
            JToolBarUtil.setFloating(tools, 50, 60);
            assertTrue(JToolBarUtil.isFloating(tools));
        });
        // awaitX polls for up to 2 s until the X server reports the dialog at x = 50.
        LocationAwareWindowsTest.awaitX(JToolBarUtil.getFloatDialog(tools), 50);
        if (JToolBarUtil.getFloatDialog(tools).getX() != 50) {
            // Now and then Xvfb, with no window manager, maps the new dialog at the origin. A
            // second float moves the dialog that now exists.
            SwingUtilities.invokeAndWait(() -> {
                JToolBarUtil.dock(tools);
                JToolBarUtil.setFloating(tools, 50, 60);
            });
            LocationAwareWindowsTest.awaitX(JToolBarUtil.getFloatDialog(tools), 50);
        }
        assertEquals(50, JToolBarUtil.getFloatDialog(tools).getX());
        // On the event thread, so no layout of the shown frame runs between the steps.
        SwingUtilities.invokeAndWait(() -> dockAndClickArrows(tools, split));
    }

    private void dockAndClickArrows(JToolBar tools, JSplitPane split) {
        JToolBarUtil.dock(tools);
        assertFalse(JToolBarUtil.isFloating(tools));

        // Lays out the frame after docking so the split pane has a real size before the divider is
        // placed.
        frame.validate();
        split.setDividerLocation(100);
        int middle = split.getDividerLocation();
        // With true, every one-touch split pane in the content pane is clicked, and the divider
        // must end left of where it was.
        JSplitPaneUtil.clickAll(frame.getContentPane(), true);
        assertTrue(split.getDividerLocation() < middle);
        // Swing's one-touch divider returns to its last place when clicked from a collapsed side,
        // so the first click only comes back and the second pushes the divider past the middle.
        JSplitPaneUtil.doClick(split, false);
        JSplitPaneUtil.doClick(split, false);
        assertTrue(split.getDividerLocation() > middle);
    }

    @Test
    public void aMimickingTableFollowsTheResizedColumnAfterAMove() {
        JTable src = new JTable(2, 3), dest = new JTable(2, 3);
        JTableUtil.mimicColumnModel(src, dest);
        // Moves the first column to the end, so src's view column 0 is now the model's second
        // column.
        src.getColumnModel().moveColumn(0, 2);
        TableColumn resized = src.getColumnModel().getColumn(0);
        // Marks the column as being resized, as a drag on the header would, before its width
        // changes.
        src.getTableHeader().setResizingColumn(resized);
        resized.setPreferredWidth(123);
        // The width must reach dest's column at the same view position as in src after the move.
        assertEquals(123, dest.getColumnModel().getColumn(0).getPreferredWidth());
    }

    /** A look and feel that is not among LafMenu's candidates. */
    public static class PlainLookAndFeel extends MetalLookAndFeel {
        public String getName() {
            return "Plain";
        }
    }

    @Test
    public void lafMenuOffersTheInstalledLooksAndTakesAStoredOne() throws Exception {
        // The look is global, so the current one is saved here and put back in the finally block.
        LookAndFeel before = UIManager.getLookAndFeel();
        try {
            SwingUtilities.invokeAndWait(() -> {
                Preferences node = new TransientPreferences();
                LafMenu menu = new LafMenu(node);
                try {
                    for (UIManager.LookAndFeelInfo installed : UIManager.getInstalledLookAndFeels()) {
                        // Only looks that the platform supports need to appear in the menu.
                        if (UIManager.createLookAndFeel(installed.getName()).isSupportedLookAndFeel()) {
                            assertTrue(installed.getName(), offered(menu).contains(installed.getClassName()));
                        }
                    }
                    // The menu reads the class name of the look to take from the "laf" key of its
                    // node.
                    node.put("laf", PlainLookAndFeel.class.getName());
                    // The stored class is not yet offered, so taking it must both install it and
                    // add an item for it.
                    menu.resetLaf(false);
                    assertEquals(PlainLookAndFeel.class, UIManager.getLookAndFeel().getClass());
                    assertTrue(offered(menu).contains(PlainLookAndFeel.class.getName()));
                    // Taken again, it keeps one item, and that item is the one marked.
                    menu.resetLaf(false);
                    int plain = 0;
                    for (Component item : menu.getMenuComponents()) {
                        // Each item's action holds the look's class name as its short description.
                        if (PlainLookAndFeel.class.getName().equals(((JMenuItem) item).getAction().getValue(Action.SHORT_DESCRIPTION))) {
                            plain++;
                            assertTrue(((JMenuItem) item).isSelected());
                        }
                    }
                    assertEquals(1, plain);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // No class by this name exists, so resetLaf must fail with ClassNotFoundException
                // and not return normally.
                node.put("laf", "javax.swing.plaf.metal.MetalLookAndFel");
                try {
                    menu.resetLaf(false);
                    fail();
                } catch (Exception e) {
                    assertTrue(e.toString(), e instanceof ClassNotFoundException);
                }
            });
        } finally {
            UIManager.setLookAndFeel(before);
        }
    }

    /** The class names of the looks a menu offers. */
    private static Set<String> offered(LafMenu menu) {
        // Collects the class names in a set, where a duplicate item would not show; this is why
        // the test counts the Plain items separately above.
        Set<String> classes = new HashSet<String>();
        for (Component item : menu.getMenuComponents()) {
            classes.add((String) ((JMenuItem) item).getAction().getValue(Action.SHORT_DESCRIPTION));
        }
        return classes;
    }
}
