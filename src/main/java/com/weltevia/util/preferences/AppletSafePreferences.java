package com.weltevia.util.preferences;

import java.security.AccessControlException;
import java.util.HashSet;
import java.util.Set;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * <p>Provides protection from AccessControlExceptions that are thrown under
 * some implementations in the core class-methods.</p>
 *
 */
public final class AppletSafePreferences {
    //~ Static variables/initializers ==========================================

    private static final Logger logger =
            Logger.getLogger( AppletSafePreferences.class );

    /**
     * Classes whose real node was denied once. Later lookups for them go straight to the fallback
     * tree without retrying. The set is keyed by class, not by package.
     */
    private static final Set deniedSystemPackages = new HashSet();
    private static final Set deniedUserPackages = new HashSet();
     /**
      * Fallback roots, one per tree, so system and user fallbacks never share nodes.
      */
     private static final Preferences transientSystemRoot =
            new TransientPreferences();
    private static final Preferences transientUserRoot =
            new TransientPreferences();
    //~ Instance/static methods ================================================

    //make sure no objects can be created
    private AppletSafePreferences() {
    }

    /**
     * <p>
     * Falls back to a transient node when
     * <code>systemNodeForPackage()</code> throws an AccessControlException.
     * </p>
     */
    public static Preferences systemNodeForPackage( Class aClass ) {
        if ( !deniedSystemPackages.contains( aClass )) {
            try {
                return Preferences.systemNodeForPackage( aClass );
            } catch ( AccessControlException ex ) {
                if ( logger.isDebugEnabled() ) {
                    logger.debug( "Access denied: " + aClass.getName() );
                }
                // Remembered so the next lookup for this class skips the failing call.
                deniedSystemPackages.add( aClass );
            }
        }
        // transient alternative
        return transientSystemRoot.node( toNodePath( aClass ));
    }

    /** Interpolates the simpleClassName at the end of the node path. */
    public static Preferences systemNodeForClass( Class aClass ) {
        // For example, com.foo.Bar resolves to the node /com/foo/Bar.
        return systemNodeForPackage( aClass ).node( aClass.getSimpleName() );
    }

    /**
     * <p>
     * Falls back to a transient node when
     * <code>userNodeForPackage()</code> throws an AccessControlException.
     * </p>
     */
    public static Preferences userNodeForPackage( Class aClass ) {
        if ( !deniedUserPackages.contains( aClass )) {
            try {
                return Preferences.userNodeForPackage( aClass );
            } catch ( AccessControlException ex ) {
                if ( logger.isDebugEnabled() ) {
                    logger.debug( "Access denied: " + aClass.getName() );
                }
                deniedUserPackages.add( aClass );
            }
        }
        // transient alternative
        return transientUserRoot.node( toNodePath( aClass ));
    }

    /** Interpolates the simpleClassName at the end of the node path. */
    public static Preferences userNodeForClass( Class aClass ) {
        return userNodeForPackage( aClass ).node( aClass.getSimpleName() );
    }

    /**
     * Gives the package path used under the fallback root. For example, com.foo.Bar becomes
     * "/com/foo", and a class in the default package maps to "/<unnamed>".
     */
    private static String toNodePath( Class aClass ) {
        if ( aClass.isArray() ) {
            // Arrays have no associated preferences node
            throw new IllegalArgumentException( "Arrays have no associated preferences node." );
        } else {
            String className = aClass.getName();
            int packageEnd = className.lastIndexOf( '.' );
            if ( packageEnd < 0 ) {
                return "/<unnamed>";
            } else {
                String packageName = className.substring( 0, packageEnd );
                return '/' + packageName.replace( '.', '/' );
            }
        }
    }

}
