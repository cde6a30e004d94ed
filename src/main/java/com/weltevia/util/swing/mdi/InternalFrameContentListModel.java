/*
 * Exposes the content panes of a desktop's internal frames as a list model, with the pane that
 * holds keyboard focus moved to index 0. A container listener on the desktop inserts a frame's
 * pane at the frame's index in the desktop and removes it when the frame goes. That listener keeps
 * a two-way pane-to-frame map in step with the list. A focus-owner listener, registered with the
 * global KeyboardFocusManager only while the desktop is displayable, walks up from each newly
 * focused component to find its pane and moves that pane to the front.
 */
package com.weltevia.util.swing.mdi;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.apache.commons.collections15.BidiMap;
import org.apache.commons.collections15.bidimap.DualHashBidiMap;
import org.apache.log4j.Logger;

public class InternalFrameContentListModel extends AbstractListModel
{
    static final Logger log = Logger.getLogger( InternalFrameContentListModel.class );


    /**
     * Content panes in list order; each entry is also a key of paneFrameBidiMap.
     */
    final List contentPanes = new LinkedList();

        final BidiMap paneFrameBidiMap = new DualHashBidiMap();

    /**
     * Read-only live view of the pane-to-frame map, handed out to callers.
     */
    private final Map paneToFrame = Collections.unmodifiableMap( paneFrameBidiMap );

    /**
     * @return the paneToFrame
     */
    public Map getPaneToFrame() {
        return paneToFrame;
    }


    private static final String focusOwnerProperty = "focusOwner";


    public InternalFrameContentListModel( final JDesktopPane desktopPane )
    {
         desktopPane.addContainerListener
          ( new ContainerListener()
         {
             private JInternalFrame frameOf( ContainerEvent e )
             {
                 Component c;
                 return ( ((c = e.getChild()) instanceof JInternalFrame.JDesktopIcon)
                     ? ((JInternalFrame.JDesktopIcon) c).getInternalFrame()
                     : (JInternalFrame) c);
             }

             @Override
            public void componentAdded( ContainerEvent e )
            {
                 // Iconifying or deiconifying re-adds a frame that is already listed.
                 if ( paneFrameBidiMap.containsValue( frameOf( e ) ) ) return;
                 JInternalFrame f;
                 // The insert position is the frame's index among the desktop's children at the
                 // time it is added.
                 int index = (f = frameOf( e )).getDesktopPane().getIndexOf( f );

                 if ( log.isDebugEnabled() )
                      log.debug( "\"" + f.getTitle() + "\" added at index " + index );

                 // The map entry and the list insert both happen before the event fires, so list
                 // listeners see consistent state.
                 paneFrameBidiMap.put( f.getContentPane(), f );

                 contentPanes.add
                  ( index, f.getContentPane() );

                 fireIntervalAdded( InternalFrameContentListModel.this, index, index );
            }

            public void componentRemoved( ContainerEvent e )
            {
                JInternalFrame f = frameOf( e );
                // Swapping a frame for its icon, or back, is not a removal of the frame.
                if ( ( e.getChild() instanceof JInternalFrame.JDesktopIcon ) != f.isIcon() ) return;

                // The index is looked up through the frame's pane before either removal, because
                // the removal event needs it.
                int index = contentPanes.indexOf( paneFrameBidiMap.getKey( f ) );

                if ( log.isDebugEnabled() )
                     log.debug( "\"" + f.getTitle() + "\" removed (index " + index + ')' );

                contentPanes.remove( paneFrameBidiMap.removeValue( f ) );

                fireIntervalRemoved
                 ( InternalFrameContentListModel.this, index, index );
            }
         }
        );


        final PropertyChangeListener focusListener = new PropertyChangeListener()
         {
             public void propertyChange( PropertyChangeEvent e )
             {
                 // Starting from the new focus owner, the loop climbs one container at a time
                 // until it reaches a listed content pane or runs out of parents. A pane already
                 // at index 0 ends the walk with no change. Example: with panes [A,B,C], focus in
                 // a field inside C finds C at index 2, and the list becomes [C,A,B].
                 Component owner = (Component) e.getNewValue();

                 while ( owner != null )
                 {
                     int index;

                     if ( ( index = contentPanes.indexOf( owner ) ) < 0 )

                         owner = SwingUtilities.getAncestorOfClass( Container.class, owner );

                     else if ( index > 0 ) {

                         if ( log.isDebugEnabled() )
                              log.debug( "Focus on " + e.getNewValue().getClass().getName()
                                           + ' ' + System.identityHashCode( e.getNewValue() ) );

                         transferFocus( index );

                         return;

                     } else break;
                 }
             }
         };

        // The focus listener is registered only while the desktop is displayable.
        if ( desktopPane.isDisplayable() )
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                .addPropertyChangeListener( focusOwnerProperty, focusListener );

        // Adds the focus listener when the desktop becomes displayable and removes it when the
        // desktop stops being displayable; every other hierarchy change is ignored.
        desktopPane.addHierarchyListener( new HierarchyListener()
        {
            public void hierarchyChanged( HierarchyEvent e )
            {
                if ( ( e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED ) == 0 ) return;
                KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                if ( desktopPane.isDisplayable() )
                    m.addPropertyChangeListener( focusOwnerProperty, focusListener );
                else
                    m.removePropertyChangeListener( focusOwnerProperty, focusListener );
            }
        } );

    }


    /**
     * Returns the content pane at the given position; lookups walk the linked list.
     */
    public Container getElementAt( int index )
    {
        return (Container) contentPanes.get( index );
    }


    public int getSize(){
        return contentPanes.size();
    }


    /**
     * Moves the pane at index to the front. The removal event is fired before the insertion event,
     * so list views see the move as two changes. The debug message reads index 0 after the
     * removal, which is still the previous front pane because index is above 0.
     */
    final void transferFocus( int index )
    {   assert index > 0;

        Component contentPane = (Component) contentPanes.remove( index );

        if ( log.isDebugEnabled() )
             log.debug( "Focus transferred from \""
                          + ((JInternalFrame) paneFrameBidiMap.get( contentPanes.get( 0 ) ) ).getTitle()
                          + "\" to \"" + ((JInternalFrame) paneFrameBidiMap.get( contentPane ) ).getTitle()
                          + "\" (index " + index + ')' );

        fireIntervalRemoved( this, index, index );

        contentPanes.add( 0, contentPane );

        fireIntervalAdded( this, 0, 0 );

    }

}
