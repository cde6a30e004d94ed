/*
 * Runs two demos on the event thread through invokeAndWait and checks what they show. In the
 * first, a frame closes once a synthetic mouse-exit event lands outside its button. In the second,
 * a frame titled "Test" has menus and first items that take the first letter of their text as
 * mnemonic. The look and feel is saved before the second demo and restored after it, whatever the
 * outcome.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The default package's manual tests: ClosingFrame closes when the pointer leaves it, Test2 shows
 * its menus with their mnemonics.
 */
public class DemosTest {

    @Test
    public void closingFrameClosesWhenThePointerLeavesIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ClosingFrame frame = new ClosingFrame();
            frame.pack();
            frame.setVisible(true);
            JButton button = (JButton) frame.getContentPane().getComponent(0);
            // dispatchEvent runs the listeners at once on this thread, so each assertion sees the
            // effect of the event before it; the centre point still lies inside the button.
            exit(button, button.getWidth() / 2, button.getHeight() / 2);
            assertTrue(frame.isDisplayable());
            exit(button, button.getWidth() + 50, button.getHeight() / 2);
            assertFalse(frame.isDisplayable());
        });
    }

    @Test
    public void test2ShowsItsMenusWithTheirMnemonics() throws Exception {
        LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        try {
            Test2.main(new String[0]);
            SwingUtilities.invokeAndWait(() -> {
                JFrame frame = null;
                for (Frame f : Frame.getFrames()) {
                    // If several showing frames carry this title, the last one in
                    // Frame.getFrames() wins; if none does, frame stays null and the test fails on
                    // the next line.
                    if (f.isShowing() && "Test".equals(f.getTitle())) {
                        frame = (JFrame) f;
                    }
                }
                JMenuBar bar = frame.getJMenuBar();
                assertEquals(2, bar.getMenuCount());
                String[][] menus = {{"Alpha", "Bravo"}, {"Charlie", "Delta"}};
                for (int i = 0; i < menus.length; i++) {
                    JMenu menu = bar.getMenu(i);
                    assertEquals(menus[i][0], menu.getText());
                    // The expected mnemonic is the extended key code of the text's first
                    // character, e.g. the one for 'A' for Alpha.
                    assertEquals(KeyEvent.getExtendedKeyCodeForChar(menus[i][0].charAt(0)), menu.getMnemonic());
                    assertEquals(menus[i][1], menu.getItem(0).getText());
                    assertEquals(KeyEvent.getExtendedKeyCodeForChar(menus[i][1].charAt(0)), menu.getItem(0).getMnemonic());
                }
                frame.dispose();
            });
        } finally {
            UIManager.setLookAndFeel(lookAndFeel);
        }
    }

    private static void exit(JButton button, int x, int y) {
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_EXITED, 0, 0, x, y, 0, false));
    }
}
