/*
 * Switches between an MDI desktop and a TitledSplitPaneView, both held as cards in a CardLayout,
 * and numbers the titles of frames that share a document model. A container listener on the
 * desktop groups each added DocFrame under its model in framesByModel and appends ': n' suffixes
 * once a model has two or more frames. On removal it renumbers the later frames, or strips the
 * suffix when only one frame is left. setSplitView flips the card and, when returning to the
 * desktop, restacks the frames in list-model order and selects the first.
 */
package com.weltevia.util.swing.mdi;

import java.awt.CardLayout;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * {@link JPanel} containing a {@link JDesktopPane} and {@link TitledSplitPaneView},
 * allowing the display to be switched from MDI desktop to sequential split view.
 *
 */

public class DesktopPanel extends JPanel
{
    static final Logger log = Logger.getLogger( DesktopPanel.class );

    private final JDesktopPane desktop;

    /**
     * @return the desktop
     */
    public JDesktopPane getDesktop() {
        return desktop;
    }

    /**
     * Maps each DocModel to its DocFrames in the order they were added; a frame's position in that
     * list plus one is the number in its title suffix. A list emptied by removals stays in the map
     * and is reused for the model's next frame.
     */
    final Map framesByModel = new HashMap();

    private final InternalFrameListModel listModel;

    /**
     * @return the listModel
     */
    public InternalFrameListModel getListModel() {
        return listModel;
    }


    private final TitledSplitPaneView splitView;


    /**
     * Construct.
     *
     * @param desktop    the {@link EnhancedDesktopPane} used in MDI mode
     * @param listModel  the list model of the internal frames
     */
    public DesktopPanel( EnhancedDesktopPane desktop, InternalFrameListModel listModel )
    {
        super( new CardLayout() );

        this.desktop = desktop;
        this.listModel = listModel;
        this.splitView = new TitledSplitPaneView( this.listModel );

        // Each card is named by the identity hash code of its component; setSplitView rebuilds the
        // same key to pick the card to show.
        add( this.desktop, Integer.toString( System.identityHashCode( this.desktop ) ) );
        add( this.splitView, Integer.toString( System.identityHashCode( this.splitView ) ) );

        // Starts on the desktop card, and splitView is told it is inactive.
        setSplitView( false );


        this.desktop.addContainerListener( new ContainerListener() {
            public void componentAdded( ContainerEvent e ) {

                // Children are expected to be DocFrames or the desktop icons standing in for
                // iconified ones; an icon is resolved to its frame so both map to the same entry.
                DocFrame ef = (DocFrame) (e.getChild() instanceof JInternalFrame.JDesktopIcon
                                             ? ((JInternalFrame.JDesktopIcon) e.getChild()).getInternalFrame()
                                             : e.getChild());

                log.debug( "Editor added: " + ef.getTitle() );

                DocModel model = ef.getModel();

                List frames;

                if ( (frames = (List) framesByModel.get( model )) == null )
                    framesByModel.put( model, frames = new LinkedList());

                // Iconifying or deiconifying re-adds a frame that is already listed.
                if ( frames.contains( ef ) )
                    return;

                frames.add( ef );

                int editorCount;

                // Worked case: a second frame for model 'Doc' turns the first title into 'Doc: 1'
                // and its own into 'Doc: 2'; a third frame gets 'Doc: 3'.
                if ( (editorCount = frames.size()) == 2 )
                    ((DocFrame) frames.get( 0 )).setTitle( ((DocFrame) frames.get( 0 )).getTitle()
                                                           + ": 1" );

                if ( editorCount > 1 )
                    ef.setTitle( ef.getTitle() + ": " + editorCount );

            }

            public void componentRemoved( ContainerEvent e )
            {
                log.debug( "Editor removed" );

                DocFrame ef = (DocFrame) (e.getChild() instanceof JInternalFrame.JDesktopIcon
                                             ? ((JInternalFrame.JDesktopIcon) e.getChild()).getInternalFrame()
                                             : e.getChild());

                // Swapping a frame for its icon, or back, is not a removal of the frame.
                if ( (e.getChild() instanceof JInternalFrame.JDesktopIcon) != ef.isIcon() )
                    return;

                List frames = (List) framesByModel.get( ef.getModel() );

                // The removed frame's index is kept because renumbering starts there.
                int index = frames.indexOf( ef );

                frames.remove( index );

                int size = frames.size();


                // With one frame left, its suffix from the last ': ' onward is dropped, so 'Doc:
                // 2' becomes 'Doc'.
                if ( size == 1 ) {

                    ( (DocFrame) frames.get( 0 ) ).setTitle
                    ( ((DocFrame) frames.get( 0 ) ).getTitle().substring
                      ( 0, ( (DocFrame) frames.get( 0 ) ).getTitle().lastIndexOf( ": " ) ) );

                } else

                    for ( DocFrame editorFrame : (List<DocFrame>)frames.subList( index, size ) )
                    {
                        // Each later frame keeps its title up to and including the last ': ' and
                        // takes its new position plus one. Example: removing index 1 from 'Doc:
                        // 1', 'Doc: 2', 'Doc: 3' leaves 'Doc: 3' at index 1, which becomes 'Doc:
                        // 2'. With no frames left, the sublist is empty and nothing changes.
                        DocFrame f;

                        ( f = editorFrame ).setTitle
                         ( f.getTitle().substring
                                   ( 0, f.getTitle().lastIndexOf( ": " ) + 2 ) + ++index );
                    }
            }
        });
    }


    /**
     * Toggle between the MDI desktop view and sequential split view.
     *
     * @param useSplitView  false = desktop view, true = split view
     */
    public void setSplitView( boolean useSplitView )
    {
        ((CardLayout) getLayout()).show
         ( this, Integer.toString
                 ( System.identityHashCode
                   ( useSplitView ? splitView : desktop ) ) );


        // When returning to the desktop, a maximised frame is unmaximised before the restack. The
        // maximised state is then given to element 0, not necessarily to the frame that had it.
        if ( ! useSplitView )
            try
            {
                boolean hadMax = false;

                for ( int cnt = 0; cnt < getListModel().getSize(); cnt += 1 )

                    if ( getListModel().getElementAt( cnt ).isMaximum() )
                    {
                        hadMax = true;
                        getListModel().getElementAt( cnt ).setMaximum( false );
                        break;
                    }

                // Bringing frames to front from the last element to the first leaves element 0 on
                // top, so the desktop's stacking matches list order.
                for ( int cnt = getListModel().getSize() - 1; cnt >= 0; cnt -= 1 )
                    getListModel().getElementAt( cnt ).moveToFront();

                if ( hadMax ) getListModel().getElementAt( 0 ).setMaximum( true );

            } catch ( PropertyVetoException e ) { log.warn( "Property veto", e ); }


        splitView.setActive( useSplitView );


        // Selection comes after the card switch and the restack. A veto here is rethrown
        // unchecked, while a veto during restacking is only logged and ends that block early.
        if ( ! useSplitView && getListModel().getSize() > 0 )
            try
            {
                getListModel().getElementAt( 0 ).setSelected( true );

            } catch ( PropertyVetoException e ) {
                throw new RuntimeException( "Cannot select", e );
            }
    }

}
