/*
 * A desktop pane that keeps frameList, a list model of its internal frames ordered most recently
 * activated first, and arranges new frames as they arrive. All five add overloads call the
 * superclass first and then registerFrame. registerFrame inserts the frame at index 0, cascades it
 * from the last placement, and selects it. It also maximises the frame when it is alone or when it
 * replaces a maximised front frame. Listeners attached there move a frame to index 0 when it is
 * activated, and on close they drop it and select the new first frame. Desktop activation
 * listeners are handed to an InternalFrameActivationTracker, and main and ExampleApplet build a
 * demo with a File menu and a WindowMenu.
 */
package com.weltevia.util.swing.mdi;

import com.weltevia.util.swing.InternalFrameActivationTracker;
import com.weltevia.util.swing.InternalFrameActivationTracker.DesktopActivationListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

/**
 * An improved {@link JDesktopPane}.
 *
 * <ul>
 * <li><p>maintains ordered non-cached {@link DefaultListModel list model} of {@link JInternalFrame}s</p></li>
 * <li><p>tracks Z-order, ensuring Z-position of the model matches that of the desktop</p></li>
 * <li><p>places new frames on a diagonal increment from the last location</p></li>
 * <li><p>maximizes frames by default when only one is present</p></li>
 * </ul>
 *
 */

public class EnhancedDesktopPane extends JDesktopPane
{
    static final Logger log = Logger.getLogger( EnhancedDesktopPane.class );


    /* property: lastLocation */

    private Point lastLocation = new Point( 0, 0 );

    /**
     * Top-left corner for the next new frame; each registration moves it diagonally by one
     * title-bar height.
     */
    private  Point getLastLocation(){ return lastLocation; }
    private  void setLastLocation( Point lastLocation ){ this.lastLocation = lastLocation; }


    /* property: frameList */

    /**
     * Ordered non-cached list of frames, synchronized with Z-order.
     */
    final DefaultListModel frameList = new DefaultListModel();

    /**
     * Get the ordered internal frame list.
     *
     * @return the list model
     */
    public ListModel getListModel(){ return frameList; }


    /**
     * Holds the desktop activation listeners added through this pane, and is given the pane when
     * it is built.
     */
    private final InternalFrameActivationTracker activationTracker = new InternalFrameActivationTracker( this );


    /**
     * Registration happens after the superclass has added the component, so the frame is already a
     * child of the pane when it is positioned and selected.
     */
    @Override
    public Component add( Component c )
    {
        Component result;
        registerFrame(( result = super.add( c ) ));
        return result;
    }

    @Override
    public Component add( String name, Component c )
    {
        Component result;
        registerFrame(( result = super.add( name, c ) ));
        return result;
    }

    @Override
    public Component add( Component c, int index )
    {
        Component result;
        registerFrame(( result = super.add( c, index ) ));
        return result;
    }

    @Override
    public void add( Component c, Object constraints )
    {
        super.add( c, constraints );
        registerFrame( c );
    }

    @Override
    public void add( Component component, Object constraints, int index )
    {
        super.add( component, constraints, index );
        registerFrame( component );
    }


    /**
     * Register internal frame, updating list model, and tracking internal frame events.
     *
     * @param c  component
     */
    private void registerFrame( Component c )
    {
        // Only internal frames that are not already selected are registered. A frame selected
        // before it is added is neither listed nor given listeners, and desktop icons are skipped.
        // A deiconified frame is added again while it is still listed, and is skipped too.
        if ( c == null
             || ! (c instanceof JInternalFrame)
             || ((JInternalFrame) c).isSelected()
             || frameList.contains( c ) ) return;

        JInternalFrame frame;

        // Index 0 is the front of the list; a new frame goes there because it is about to be
        // selected.
        frameList.add( 0, frame = (JInternalFrame) c );

        if ( log.isDebugEnabled() )
            log.debug( "Added internal frame: " + frame.getTitle() );


        /* position, select and maximise the new frame */

        try
        {
            // Short aliases for the frame and this pane, used by the placement code below.
            JInternalFrame f = frame; EnhancedDesktopPane jDesktopPane = this;

            Point location;
            EnhancedDesktopPane desktop = jDesktopPane;
            Point lastLocation = desktop.getLastLocation();

            // The candidate rectangle sits at lastLocation with the frame's normal size and must
            // lie wholly inside the pane's area measured from the origin; otherwise placement
            // restarts at (0,0). Example: with a 600x400 pane, a 180x120 frame and lastLocation
            // (440,100), the frame would reach x 620, so it goes to (0,0).
            if ( new Rectangle( jDesktopPane.getSize() ).contains
                 ( new Rectangle( location = lastLocation,
                                 f.getNormalBounds().getSize() ) ) )

            {} else location = new Point( 0, 0 );

            Point nextLocation = new Point( location );

            // Laying out first gives the content pane its real height, so offset equals the title
            // bar plus borders. The next location is shifted by that amount to the right and down.
            // Example: frame height 120 and content pane 95 at (0,0) give a next location of
            // (25,25).
            f.doLayout();
            f.getRootPane().doLayout();
            int offset = f.getHeight() - f.getContentPane().getHeight();
            nextLocation.translate( offset, offset );
            desktop.setLastLocation( nextLocation );

            frame.setLocation( location );

            // The flag means the new frame is to be maximised. That happens when it is the only
            // listed frame, or when the previous front frame at index 1 was maximised, in which
            // case that frame is restored first.
            boolean unmaximiseFirst = false;

            if ( frame.isMaximizable() && ! frame.isMaximum() )
            {
                if ( frameList.size() == 1 ) unmaximiseFirst = true;
                else
                {
                    JInternalFrame previous;
                    if ( (previous = (JInternalFrame)
                                     frameList.get( 1 )).isMaximum() )
                    {
                        unmaximiseFirst = true;
                        previous.setMaximum( false );
                    }
                }
            }

            // Selection comes before maximising. A veto from any step here is logged and skips the
            // rest of the block, but the listeners below are still attached.
            if ( ! frame.isSelected() )
                frame.setSelected( true );


            if ( unmaximiseFirst )
                frame.setMaximum( true );

        } catch ( PropertyVetoException e ) {
            log.warn( "Problem manipulating internal frame", e );
        }


        /* track Z-order */

        JInternalFrame f;

        (f = frame).addInternalFrameListener
         ( new InternalFrameAdapter()
        {
            // These listeners are attached after the selection above, so that activation does not
            // reach them; the frame is already at index 0. On close the frame leaves the list, the
            // new first element (the most recently activated remaining frame) is selected, and the
            // closed frame is then unmaximised.
            @Override
            public void internalFrameClosed( InternalFrameEvent e )
            {
                if ( log.isDebugEnabled() )
                     log.debug( f.getTitle() + " closed" );

                frameList.removeElement( f );

                if ( ! frameList.isEmpty() )
                    try
                    {
                        ((JInternalFrame) frameList.firstElement()).setSelected( true );

                    } catch ( PropertyVetoException e2 ) {
                        log.warn( "Problem manipulating internal frame", e2 );
                    }

                try { f.setMaximum( false ); }
                catch ( PropertyVetoException e2 ) {
                    log.warn( "Problem manipulating internal frame", e2 ); }


            }


            // Moving an activated frame to index 0 keeps the list ordered by activation. If the
            // frame was not listed, a warning is logged but the frame is still inserted at the
            // front.
            @Override
            public void internalFrameActivated( InternalFrameEvent e )
            {
                if ( frameList.firstElement() != f )
                {
                    if ( ! frameList.removeElement( f ) )
                         log.warn( f.getTitle() + " was not found in desktop list model" );
                    else
                        if ( log.isDebugEnabled() )
                             log.debug( f.getTitle() + " removed from list model" );

                    frameList.add( 0, f );

                   if ( log.isDebugEnabled() )
                        log.debug( f.getTitle() + " re-added to list model" );
                }
            }
        }
        );
    }


    /**
     * Attaches the same close and activation handling that registerFrame gives a new frame.
     */
    private void addFrameListener( JInternalFrame f )
    {
        f.addInternalFrameListener
         ( new InternalFrameAdapter()
        {
            @Override
            public void internalFrameClosed( InternalFrameEvent e )
            {
                if ( log.isDebugEnabled() )
                     log.debug( f.getTitle() + " closed" );

                frameList.removeElement( f );

                if ( ! frameList.isEmpty() )
                    try
                    {
                        ((JInternalFrame) frameList.firstElement()).setSelected( true );

                    } catch ( PropertyVetoException e2 ) {
                        log.warn( "Problem manipulating internal frame", e2 );
                    }

                try { f.setMaximum( false ); }
                catch ( PropertyVetoException e2 ) {
                    log.warn( "Problem manipulating internal frame", e2 ); }


            }


            @Override
            public void internalFrameActivated( InternalFrameEvent e )
            {
                if ( frameList.firstElement() != f )
                {
                    if ( ! frameList.removeElement( f ) )
                         log.warn( f.getTitle() + " was not found in desktop list model" );
                    else
                        if ( log.isDebugEnabled() )
                             log.debug( f.getTitle() + " removed from list model" );

                    frameList.add( 0, f );

                   if ( log.isDebugEnabled() )
                        log.debug( f.getTitle() + " re-added to list model" );
                }
            }
        }
        );
    }


    /**
     * Determine location for new internal frame.
     *
     * @param f  frame
     *
     * @return location
     */
    private Point placeFrame( JInternalFrame f )
    {
        // Computes a cascaded location like registerFrame does and advances lastLocation by the
        // title-bar offset. Here the fit test uses the pane's bounds rather than its size alone.
        EnhancedDesktopPane jDesktopPane = this;

        Point location;
        EnhancedDesktopPane desktop = jDesktopPane;
        Point lastLocation = desktop.getLastLocation();

        if ( jDesktopPane.getBounds().contains
             ( new Rectangle( location = lastLocation,
                             f.getNormalBounds().getSize() ) ) )

        {} else location = new Point( 0, 0 );

        Point nextLocation = new Point( location );

        int offset = f.getHeight() - f.getContentPane().getHeight();

        nextLocation.translate( offset, offset );

        desktop.setLastLocation( nextLocation );

        return location;
    }


    /**
     * Add a desktop activation listener.
     *
     * @param desktopListener  listener
     */
    public void addDesktopActivationListener
                    ( DesktopActivationListener desktopListener )
    {
        activationTracker.addDesktopActivationListener( desktopListener );
    }

    /**
     * Remove a desktop activation listener.
     *
     * @param desktopListener  listener
     */
    public void removeDesktopActivationListener
                    ( DesktopActivationListener desktopListener )
    {
        activationTracker.removeDesktopActivationListener( desktopListener );
    }


    /**
     * Runs the demo in a 600x400 window that exits the JVM when closed, with log4j output sent to
     * standard out.
     */
    public static void main( String[] args )
    {
        Logger.getRootLogger().addAppender( new ConsoleAppender( new SimpleLayout(), "System.out" ) );

        JFrame window;

        ( window = new JFrame( EnhancedDesktopPane.class.getName() + " Test" ) ).setDefaultCloseOperation
         ( JFrame.EXIT_ON_CLOSE );

        window.setJMenuBar( new JMenuBar() );

        window.setJMenuBar( new JMenuBar() );

        // createMenuPane fills the window's menu bar, so that bar must be set before this call.
        window.getContentPane().add( createMenuPane( window.getJMenuBar() ) );

        window.setSize( 600, 400 );
        window.setVisible( true );

    }


    /**
     * Builds a new EnhancedDesktopPane and adds two menus to the given bar: File > New (Ctrl+N,
     * mnemonic N) and a WindowMenu over the pane's list model. The pane is returned for the caller
     * to place.
     */
    private static java.awt.Component createMenuPane( JMenuBar menuBar )
    {
        final EnhancedDesktopPane pane = new EnhancedDesktopPane();

        JMenu fileMenu;

        ( fileMenu = new JMenu( "File" ) ).setMnemonic( 'F' );

        fileMenu.add( new AbstractAction( "New" )
        {
            {
                this.putValue( AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke
                               ( KeyEvent.VK_N, InputEvent.CTRL_MASK ) );

                this.putValue( AbstractAction.MNEMONIC_KEY, KeyEvent.VK_N );
            };

            // Counter kept per action and incremented before use, so titles run Window 1, Window 2
            // and so on.
            private int windowCount;

            {{{
               this.windowCount = 0;
            }}}

            public final void actionPerformed( ActionEvent e )
            {
                JInternalFrame frame;

                ( frame = new JInternalFrame
                           ( "Window " + ++windowCount, true, true, true, true ) )
                           .setSize( 180, 120 );

                frame.setResizable( true );
                // Internal frames start invisible, so the frame is shown before it is added.
                // Adding it goes through registerFrame, which places and selects it and may
                // maximise it.
                frame.setVisible( true );

                pane.add( frame );
            }
        }
        );

        menuBar.add( fileMenu );
        menuBar.add( new WindowMenu( pane, pane.getListModel() ) );

        return pane;
    }


    /**
     * The same demo inside an applet, with the menu bar placed above the pane in a black-bordered
     * panel instead of being set as the applet's menu bar.
     */
    public static class ExampleApplet extends  JApplet
    {
        public void init()
        {
          JPanel content;

          (content = new JPanel( new BorderLayout() )).setBorder( BorderFactory.createLineBorder( Color.black ) );

          JMenuBar menuBar = new JMenuBar();

          content.add( createMenuPane( menuBar ), BorderLayout.CENTER );
          content.add( menuBar, BorderLayout.NORTH );

          this.getContentPane().add( content );
        }
    }

}
