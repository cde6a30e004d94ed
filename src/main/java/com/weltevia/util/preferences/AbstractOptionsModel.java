/*
 * Maps a JavaBean's writable properties to a Preferences node by reflection. Saving hands the
 * whole object to PrefsUtil.put. Loading takes a different path: readFromDataStore asks
 * PrefsUtil.get for each writable property by name and type and collects the values into a map.
 * populateFromMap then converts any value whose type doesn't match and calls the setters.
 * getValueHash reads the same property set back through the getters, and toString prints that map;
 * every method introspects the runtime class afresh, so a subclass's properties are included.
 */
package com.weltevia.util.preferences;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

/**
 * <p> An abstract implementation that handles some grunt work. </p>
 *
 */
public abstract class AbstractOptionsModel implements OptionsModel {
    //~ Static variables/initializers ==========================================

    private static final Logger logger =
            Logger.getLogger( AbstractOptionsModel.class );

    //~ Instance/static methods ================================================

    /** Reads this model's values from the given preferences node. */
    final void load( Preferences prefs ) {
        // Package-level entry point with the same effect as readFromDataStore; being final,
        // subclasses cannot change it.
        readFromDataStore( prefs );
    }

    /** {@inheritDoc} */
    @Override
    public void writeToDataStore( Preferences prefs ) {
        PrefsUtil.put( prefs, this );
    }

    /** {@inheritDoc} */
    @Override
    public void readFromDataStore( Preferences prefs ) {
        populateFromMap( readPreferenceValues( prefs ));
    }

    /**
     * Builds a property-name-to-value map from the node without touching the bean, so that
     * populateFromMap can apply it.
     */
    private Map readPreferenceValues( Preferences prefs ) {
        Map map = new HashMap();
        try {
            PropertyDescriptor[] descriptors =
                    Introspector.getBeanInfo( getClass() ).
                            getPropertyDescriptors();
            for ( PropertyDescriptor descriptor : descriptors ) {
                // Only properties with a setter are fetched; read-only ones such as the inherited
                // "class" property are skipped, matching populateFromMap and getValueHash.
                if ( descriptor.getWriteMethod() != null ) {
                    if ( logger.isDebugEnabled() ) {
                        logger.debug( "Getting "
                                + descriptor.getPropertyType().getName()
                                + " for '" + descriptor.getName() + '\'' );
                    }
                    // The property's declared type tells PrefsUtil how to read the stored entry,
                    // for example a boolean property named "visible" is read as a boolean under
                    // key "visible".
                    Object value =
                            PrefsUtil.get( prefs, descriptor.getName(),
                                    descriptor.getPropertyType() );
                    map.put( descriptor.getName(), value );
                }
            }
        } catch ( Exception ex ) {
            // Introspection and PrefsUtil failures both abort the whole read as an unchecked
            // exception, so no partial map is returned.
            throw new RuntimeException( "Problem getting property values", ex );
        }
        if ( logger.isDebugEnabled() ) {
            logger.debug( "Value hash from node: "  + map);
        }
        return map;
    }

    /** Analyzes correct fields by reflection and packs them in a map. */
    public Map getValueHash() {
        Map map = null;
        try {
            PropertyDescriptor[] descriptors =
                    Introspector.getBeanInfo( getClass() ).
                            getPropertyDescriptors();
            // Capacity is the descriptor count, an upper bound since read-only properties are
            // skipped.
            map = new HashMap( descriptors.length );
            for ( PropertyDescriptor descriptor : descriptors ) {
                if ( descriptor.getWriteMethod() != null ) {
                    Method reader = descriptor.getReadMethod();
                    // Calls the no-argument getter on this instance; a getter that throws ends the
                    // loop through the catch below.
                    Object value = reader.invoke( this );
                    map.put( descriptor.getName(), value );
                }
            }
        } catch ( Exception ex ) {
            throw new RuntimeException( "Problem getting property values", ex );
        }
        if ( logger.isDebugEnabled() ) {
            logger.debug( "Value hash from object: "  + map);
        }
        return map;
    }

    /** {@inheritDoc} */
    public void populateFromMap( Map map ) {
        try {
            PropertyDescriptor[] descriptors =
                    Introspector.getBeanInfo( getClass() ).
                            getPropertyDescriptors();
            for ( int i = 0; i < descriptors.length; i++ ) {
                Method writer = descriptors[i].getWriteMethod();
                if ( writer != null ) {
                    Object value = map.get( descriptors[i].getName() );
                    // A null value skips conversion and reaches the setter as null. A primitive
                    // property type never accepts a boxed value here, so an Integer for an int
                    // setter logs the warning yet still reaches the setter, where reflection
                    // unboxes it.
                    if ( value != null
                            && !descriptors[i].getPropertyType().
                                    isAssignableFrom( value.getClass() )) {
                        // dang type mismatch
                        if ( value.getClass().equals( String.class )) {
                            // A String such as "42" for an Integer property is parsed into the
                            // property type before the setter runs.
                            value = PrefsUtil.parseValue( (String)value,
                                    descriptors[i].getPropertyType() );
                        } else if ( Map.class.isAssignableFrom( value.getClass() )) {
                            value = PrefsUtil.convertMap( (Map)value,
                                    descriptors[i].getPropertyType() );
                        } else {
                            // screwed up stored value
                            logger.warn( value.getClass().getName()
                                    + " not convertible to "
                                    + descriptors[i].getPropertyType().getName() );
                        }
                    }
                    // Setter failures are caught per property and only logged, so one bad value
                    // leaves that property as it was and the loop continues with the rest; a null
                    // for a primitive setter ends up here as IllegalArgumentException.
                    try {
                        writer.invoke( this, value );
                    } catch ( IllegalAccessException ex ) {
                        logger.error( "Failed to set "
                                + descriptors[i].getName() + " to " + value, ex );
                    } catch ( InvocationTargetException ex ) {
                        logger.error( "Failed to set "
                                + descriptors[i].getName() + " to " + value, ex );
                    } catch ( IllegalArgumentException ex ) {
                        logger.error( "Failed to set "
                                + descriptors[i].getName() + " to " + value, ex );
                    }
                }
            }
        } catch ( IntrospectionException ex ) {
            // Only introspection failure aborts population, before any setter has run.
            throw new RuntimeException( "Problem getting property values", ex );
        }
    }

    /**
     * Computes a map by reflecting into class and wraps it' toString method.
     */
    @Override
    public String toString() {
        // Runs every writable property's getter, so a getter failure surfaces here as a
        // RuntimeException.
        return getValueHash().toString();
    }
    
}
