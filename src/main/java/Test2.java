/*
 * Shows a frame, under the platform's system look and feel, whose menu bar holds two menus with
 * one item each, every menu and item given a keyboard mnemonic.
 */
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

public final class Test2 {
    public static void main(final String[] args) throws Exception {
        // Set before any component is built, so the frame and menus take their UI delegates from
        // this look and feel.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        final JFrame f = new JFrame("Test");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setJMenuBar(new JMenuBar());
        JMenu menu = new JMenu("Alpha");
        menu.setMnemonic(KeyEvent.VK_A);
        f.getJMenuBar().add(menu);
        JMenuItem item = new JMenuItem("Bravo");
        item.setMnemonic(KeyEvent.VK_B);
        menu.add(item);
        menu = new JMenu("Charlie");
        menu.setMnemonic(KeyEvent.VK_C);
        f.getJMenuBar().add(menu);
        item = new JMenuItem("Delta");
        item.setMnemonic(KeyEvent.VK_D);
        menu.add(item);
        f.pack();
        f.setVisible(true);
    }
}
