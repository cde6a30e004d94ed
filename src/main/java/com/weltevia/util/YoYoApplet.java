/*
 * Applet that reads a depth from the "depth=" parameter of its page's query string. It shows a
 * read-only, scrolling text whose yo phrases repeat depth times, and below it stacks depth+1
 * copies of a bundled image. Each copy is half the size of the one before, drawn on a higher layer
 * and shifted further toward the lower right. The static text builder is also used by main, which
 * prints the text for a depth given as the first argument.
 */
package com.weltevia.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

  /**
 * An applet that shows a nested yo-dawg text together with recursively scaled copies of an image.
 */
public class YoYoApplet extends JApplet {

    private static final ImageIcon image = new ImageIcon(YoYoApplet.class.getResource("/yo.png"));
    /**
     * Level i is scaled by scale to the power i. With 0.5, level 0 is full size, level 1 is half
     * size and level 2 is a quarter.
     */
    private static double scale = 0.50;

    @Override
    public void init() {
        int depth;
        try {
            URL url = new URL(getDocumentBase().toString());
            String query = url.getQuery();
            // Everything after "depth=" is parsed, so the parameter must come last. For example,
            // "depth=3" gives 3, while "depth=3&x=1" or a page with no query throws and the catch
            // falls back to depth 0.
            int start = query.indexOf("depth=");
            depth = start < 0 ? 0 : Integer.parseInt(query.substring(start + "depth=".length()));
        }
        catch (Exception e) {
            e.printStackTrace();
            depth = 0;
        }
        JTextPane text = new JTextPane();
        text.setText(buildYoText(depth));
        text.setEditable(false);
        add(new JScrollPane(text));
        JLayeredPane pane = new JLayeredPane();
        pane.setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
        for (int i=0; i<=depth; i++) {
            final double factor = Math.pow(scale, i);
            // Math.max keeps each scaled dimension at least one pixel, even when a large depth
            // would truncate it to zero.
            ImageIcon icon = new ImageIcon(image.getImage().getScaledInstance(
                    Math.max(1, (int) (image.getIconWidth() * factor)),
                    Math.max(1, (int) (image.getIconHeight() * factor)),
                    Image.SCALE_SMOOTH));
            JLabel label = new JLabel(icon);
            // The offset fraction is (2^i - 1) / 2^(i+1). It gives 0, 1/4 and 3/8 for i = 0, 1 and
            // 2, and approaches 1/2. It is then multiplied by 0.3 of the full width and 0.4 of the
            // full height.
            final double ord = (Math.pow(2, i) - 1.0) / Math.pow(2, i+1);
            label.setBounds((int) (image.getIconWidth() * ord * .3),
                            (int) (image.getIconHeight() * ord * .4),
                            icon.getIconWidth(),
                            icon.getIconHeight());
            // the Integer is the layer constraint, not a child index
            pane.add(label, Integer.valueOf(i));
        }
        add(pane, BorderLayout.SOUTH);
    }

    /**
     * Builds the yo-dawg text, repeating each yo yo phrase depth times.
     */
    private static String buildYoText(
            int depth) {
        StringBuilder sb = new StringBuilder();
        sb.append("Yo dawg, we heard yo like Yo yo dog");
        for (int i=0; i<depth; i++) sb.append(" yo yo");
        sb.append("s so we put a");
        for (int i=0; i<depth; i++) sb.append(" Yo yo");
        sb.append(" dawg");
        for (int i=0; i<depth; i++) sb.append(" yo yo");
        sb.append(" in yo' yo yo so yo can yo yo yo'");
        for (int i=0; i<depth; i++) sb.append(" Yo yo");
        sb.append(" dawg while yo yo yo");
        return sb.toString();
    }

    public static void main(String[] pArgs) {
        System.out.println(buildYoText(Integer.parseInt(pArgs[0])));
    }

    @Override
    public String getAppletInfo() {
        return "Yo";
    }
}
