/*
 * Stand-in for com.dwave.util.WindowArranger, an outside library that no package registry serves.
 * It is written here from the calls of the window actions (CascadeWindowAction,
 * TileHorizontallyWindowAction, TileVerticallyWindowAction) and holds only the two calls they make.
 */
package com.dwave.util;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Arranges the internal frames of a desktop. Mode 0 tiles them horizontally (full-width rows, one
 * under another), mode 1 tiles them vertically (full-height columns, side by side) and mode 2
 * cascades them. Iconified frames stay where they are.
 */
public final class WindowArranger
{
	/** Step between two cascaded frames, down and right. */
	private static final int CASCADE_STEP = 24;

	private WindowArranger()
	{
	}

	/**
	 * Arranges all frames of the desktop. The frontmost frame gets the last place, so a cascade
	 * keeps it on top and fully visible.
	 *
	 * @param desktop the desktop
	 * @param mode 0 tile horizontally, 1 tile vertically, 2 cascade
	 */
	public static void tileFrames(JDesktopPane desktop, int mode)
	{
		List frames = new ArrayList(Arrays.asList(desktop.getAllFrames()));
		Collections.reverse(frames);
		tileFrames(desktop, frames, mode);
	}

	/**
	 * Arranges the given frames of the desktop in their iteration order.
	 *
	 * @param desktop the desktop
	 * @param frames the {@link JInternalFrame}s to arrange
	 * @param mode 0 tile horizontally, 1 tile vertically, 2 cascade
	 */
	public static void tileFrames(JDesktopPane desktop, Collection frames, int mode)
	{
		List shown = new ArrayList();
		for (Object frame : frames) {
			if (!((JInternalFrame) frame).isIcon()) shown.add(frame);
		}
		int n = shown.size();
		Dimension size = desktop.getSize();
		int width = Math.max(size.width - (n - 1) * CASCADE_STEP, size.width / 2);
		int height = Math.max(size.height - (n - 1) * CASCADE_STEP, size.height / 2);
		for (int i = 0; i < n; i++) {
			JInternalFrame frame = (JInternalFrame) shown.get(i);
			if (mode == 0) {
				frame.setBounds(0, i * size.height / n, size.width, (i + 1) * size.height / n - i * size.height / n);
			}
			else if (mode == 1) {
				frame.setBounds(i * size.width / n, 0, (i + 1) * size.width / n - i * size.width / n, size.height);
			}
			else {
				// past the desktop's free room the cascade starts again at the top left
				int x = i * CASCADE_STEP % (size.width - width + 1);
				int y = i * CASCADE_STEP % (size.height - height + 1);
				frame.setBounds(x, y, width, height);
			}
		}
	}
}
