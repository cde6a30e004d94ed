package ca.selmetra.swing.tristate;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The icon of a {@link TriStateCheckBox}: the look and feel's check box icon, with a dash painted
 * over it while the owner is {@link TriState#MIXED}.
 */
class TriStateIconPainter implements Icon {
    private final TriStateCheckBox owner;
    private Icon icon;

    /**
     * Created by the owner's updateUI, which runs inside the owner's super constructor, so the
     * owner's fields (its state among them) are not set yet.
     */
    TriStateIconPainter(TriStateCheckBox owner) {
        this.owner = owner;
    }

    /** takes the check box icon of the current look and feel. */
    void updateIcon() {
        icon = UIManager.getIcon("CheckBox.icon");
    }

    /** {@inheritDoc} */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // c is the owner's inner check box, which shows MIXED as unselected.
        icon.paintIcon(c, g, x, y);
        if (owner.getState() == TriState.MIXED) {
            g.setColor(c.getForeground());
            g.fillRect(x + getIconWidth() / 4, y + getIconHeight() / 2 - 1, getIconWidth() / 2, 2);
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getIconWidth() {
        return icon.getIconWidth();
    }

    /** {@inheritDoc} */
    @Override
    public int getIconHeight() {
        return icon.getIconHeight();
    }
}
