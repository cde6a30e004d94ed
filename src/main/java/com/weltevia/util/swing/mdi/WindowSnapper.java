package com.weltevia.util.swing.mdi;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * 
 * Based upon Hack #123: Creating Self-Aware Windows, from Swing Hacks.
 * 
 *         This ComponentListener snaps a window into place when the user
 *         moves a window within a few pixels of a screen edge when dragging
 *         a window around.
 */
public class WindowSnapper extends ComponentAdapter 
{
	/**
	 * Snapping needs a distance strictly below this value, so 5 accepts 0 to 4 pixels; zero or a
	 * negative value never snaps.
	 */
	private static final int DEFAULT_SNAP_DISTANCE = 5;
    private boolean adjusting = false;
    private int snapDistance = DEFAULT_SNAP_DISTANCE;
    public int getSnapDistance() { return snapDistance; } 
    public void setSnapDistance(int v) { snapDistance = v; }

    /** Called when the window is being moved. */
    public void componentMoved(ComponentEvent e) {
        if (adjusting)
            return;

        /* get the bounds of the window */
        final Rectangle rect = e.getComponent().getBounds();
        /* eventually holds the snapped X and Y values */
        Double snapX = null;
        Double snapY = null;
        
        // Rebuilt on every move, so changes to screens or insets take effect on the next drag.
        Map screenRegions= collectScreenRegions();
        
        // Line2D does not override equals or hashCode, so every edge is its own key, even where
        // two screens share a border, and the order edges are checked in is unspecified.
        Map snapEdges= buildSnapEdges(screenRegions);
        
        /* loop through the snap lines */
        for (Iterator it = snapEdges.entrySet().iterator(); it.hasNext();)
        {
            final Map.Entry entry = (Map.Entry) it.next();
            // Equal X ends mark a left or right edge, which can only fix X; any other line is a
            // top or bottom edge and can only fix Y.
            final Line2D line = (Line2D) entry.getKey();

            /* vertical lines */
            if (line.getX1() == line.getX2()) {
                /* outside of top and bottom: skip this line */
                if (rect.getMaxY() < line.getY1()) {
                    continue;
                } else if (rect.getY() > line.getY2()) {
                    continue;
                }

                /* calculate X error */
                final Double error = Double.valueOf(
                        ((Boolean)entry.getValue()).booleanValue() ?
                                line.getX1() :
                           line.getX1() - rect.getWidth());
                // error is the X the window would take: the line itself when the window's left
                // side snaps (true), or the line minus the width when its right side snaps.
                // Example: right edge at 1920, width 800 gives 1120; a window at X 1117 is 3
                // pixels off and snaps.
                if (snapX != null) {
                    /* already snapped in the horizontal dimension */
                    continue;
                } else if (Math.abs(error.doubleValue() - rect.getX()) < getSnapDistance()) {
                    snapX = error;
                } else {
                    continue; /* not within snap distance, ignore */
                }
                /* if already snapped in the vertical dimension, 
                 * then we can get out */
                if (snapY != null)
                    break;
            } else /* horizontal lines */ {
                // Checked only when assertions are enabled.
                assert line.getY1() == line.getY2();
                /* outside of left and right: skip this line */
                if (rect.getMaxX() < line.getX1()) {
                    continue;
                } else if (rect.getX() > line.getX2()) {
                    continue;
                }
                
                /* calculate Y error */
                final Double error = Double.valueOf(
                        ((Boolean)entry.getValue()).booleanValue() ?
                                line.getY1() :
                            line.getY1() - rect.getHeight());
                // Same rule for Y: the line for a top snap, or the line minus the height for a
                // bottom snap. Example: bottom edge at 1040, height 600 gives 440.
                if (snapY != null) {
                    /* already snapped in the vertical dimension */
                    continue;
                } else if (Math.abs(error.doubleValue() - rect.getY()) < getSnapDistance()) {
                    snapY = error;
                } else {
                    continue;
                }
                /* if already snapped in the horizontal dimension, 
                 * then we can get out */
                if (snapX != null)
                    break;
            }
        }

        /* were we moved close enough to a screen edge to snap? */
        if (snapX != null || snapY != null)
        {
            /* snap in a given dimension or use current location. */
            if (snapX == null) {
                // An axis with no edge in range keeps the current coordinate, so only the snapped
                // axis moves.
                snapX = rect.getX();
            }
            if (snapY == null) {
                snapY = rect.getY();
            }
            
            /* reposition the window; need to disable the component listener
             * to do so because we'll receive an inifinite recursion 
             * otherwise. */
            adjusting = true;
            // All snap values come from int Rectangle fields, so intValue drops no fraction here.
            e.getComponent().setLocation(snapX.intValue(), snapY.intValue());
            adjusting = false;
        }
    }
    
    /**
     * @return a Map<Rectangle, Boolean>, where each key is a rectangle 
     * representing the work area (screen size minus any insets such as the 
     * taskbar) of a screen, and each value is a Boolean which indicates 
     * whether this Rectangle represents a full screen or not.  In this 
     * implementation, all screens are treated as full screens.
     */
    private static Map collectScreenRegions() {
        final Map screenRegions= new HashMap();
        /* loop through the screens */
        final GraphicsDevice[] screens =
            GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        for (int iDevice = 0, deviceLen = screens.length; iDevice < deviceLen; iDevice++) {
            final GraphicsDevice screen = screens[iDevice];
            final GraphicsConfiguration[] configs = screen.getConfigurations();
            for (int iConfig = 0, configLen = configs.length;
                    iConfig < configLen; iConfig++) {
                final GraphicsConfiguration config = configs[iConfig];
                final Rectangle rect = new Rectangle(config.getBounds());
                /* note: currently looks only at insets from default toolkit */
                final Insets insets  = 
                    Toolkit.getDefaultToolkit().getScreenInsets(config);
                
                /* remove taskbar area from the size and move origin for a
                 * more realistic calculation of screen size. */
                rect.setSize(
                        ((int)rect.getWidth()) - insets.left - insets.right,
                        ((int)rect.getHeight()) - insets.top - insets.bottom);
                // Example: bounds 0,0 1920x1080 with a 40 pixel bottom inset give 0,0 1920x1040; a
                // 60 pixel left inset would instead give 60,0 1860x1080.
                rect.translate(insets.left, insets.top);

                // Configurations with identical work areas give equal Rectangles and collapse into
                // one key.
                screenRegions.put(rect, Boolean.TRUE);
            }
        }
        
        return screenRegions;
    }
    /**
     * Build a set of lines along the edges of each screen region.
     * 
     * @param screens map of screen rectangles to Booleans
     * @return map of each edge line to a Boolean telling whether to snap the
     * left/top (true) or the right/bottom (false) of a window to that line. 
     */
    private static Map buildSnapEdges(Map screens) {
        final Map snapEdges = new HashMap();
        /* for all of the screens */
        for (Iterator it = screens.entrySet().iterator(); it.hasNext();) {
            // Top and left edges carry the region's flag as is, bottom and right its negation, so
            // with TRUE the window's top or left side meets top or left edges and its bottom or
            // right side meets bottom or right edges.
            final Map.Entry screenData = (Map.Entry) it.next();
            
            /* top */
            snapEdges.put(
                new Line2D.Double(((Rectangle) screenData.getKey()).getX(), 
                ((Rectangle) screenData.getKey()).getY(), 
                ((Rectangle) screenData.getKey()).getMaxX(), 
                ((Rectangle) screenData.getKey()).getY()),
                screenData.getValue());
            /* bottom */
            snapEdges.put(
                new Line2D.Double(((Rectangle) screenData.getKey()).getX(),
                ((Rectangle) screenData.getKey()).getMaxY(),
                ((Rectangle) screenData.getKey()).getMaxX(), 
                ((Rectangle) screenData.getKey()).getMaxY()),
                !((Boolean) screenData.getValue()).booleanValue());
            /* left */
            snapEdges.put(
                new Line2D.Double(((Rectangle) screenData.getKey()).getX(), 
                ((Rectangle) screenData.getKey()).getY(), 
                ((Rectangle) screenData.getKey()).getX(), 
                ((Rectangle) screenData.getKey()).getMaxY()),
                screenData.getValue());
            /* right */
            snapEdges.put(
                new Line2D.Double(((Rectangle) screenData.getKey()).getMaxX(),
                ((Rectangle) screenData.getKey()).getY(), 
                ((Rectangle) screenData.getKey()).getMaxX(), 
                ((Rectangle) screenData.getKey()).getMaxY()), 
                !((Boolean) screenData.getValue()).booleanValue());
        }

        return snapEdges;
    }
   
    /**
     * Run a demo
     */
    public static void main(String [] args) {
        final JFrame frame = 
            new JFrame("Hack #123: Window Snapping");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(new JLabel(
                "Move this window's title bar to demonstrate screen edge snapping."));
        frame.pack();
        frame.addComponentListener(new WindowSnapper());
        frame.setVisible(true);
    }

  }
