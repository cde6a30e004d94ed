package com.weltevia.util.swing.activation;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Abstract Action which implements the Activatable interface with the added features of:
 * 
 * <li> automatic value propagation from underlying activation criterion to enablement status
 * of the action and the {@link javax.swing.Action#SHORT_DESCRIPTION} key value (i.e. tool tips).
 * <li> global / instance-level overrides for disablement status of tool tips.
 */
public abstract class AbstractActivateableAction extends AbstractAction implements Activatable {
    /**
     * Sits between the plain tooltip and the reason; stripTooltip cuts at its first occurrence.
     */
    private static final String SHORT_DESCRIPTION_SEPARATOR = "<hr>";
    /**
     * Weak references keep this registry from holding actions alive; cleared entries are pruned
     * when the global default changes.
     */
    private static final Set instances = new HashSet();
    private static boolean displayDisablementReasonsByDefault = true;

    final ActivatableFacade activatableFacade = new ActivatableFacade();
    
    /**
     * Returns whether disablement reasons are displayed by default.
     */
    public static boolean isDisplayingDisablementReasonsByDefault() {
        return displayDisablementReasonsByDefault;
    }
    
    /**
     * {@inheritDoc}
     */
    public ActivatableFacade getActivatableFacade() {
        return activatableFacade;
    }
    
    /**
     * Returns an instance-specific overriding of whether disablement reasons are displayed.
     * 
     * @return <tt>null</tt> indicates the default value is in effect;
     * a Boolean value indicates that the default has been overridden.
     */
    public Boolean isDisplayingDisablementReasonsByOverride() {
        return displayDisablementReasonsByOverride;
    }
    
    /**
     * Null means the global default applies; a value overrides it for this action only.
     */
    private Boolean displayDisablementReasonsByOverride;
    
    public AbstractActivateableAction() {
        super();
        
        // Enablement follows the facade: enabled exactly when no criterion is unmatched.
        activatableFacade.addListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                doSetEnabled(activatableFacade.getUnmatchedCriterion() == null);
                
                if (isDisplayingDisablementReasons()) {
                   // doPutValue bypasses putValue, so the stored plain tooltip is not replaced by
                   // the built HTML.
                   doPutValue(SHORT_DESCRIPTION, buildTooltip());	
                }
            }
        });
        
        // Registers this action so changes to the global default reach it.
        instances.add(new WeakReference(this));
    }
    
    private String shortDescription;
    
    /**
     * Constructs with name.
     */
    public AbstractActivateableAction(String name) {
        super(name);
        
        // Captures the initial tooltip before the facade listener may replace it
        shortDescription = (String)getValue(SHORT_DESCRIPTION);
        
        activatableFacade.addListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                doSetEnabled(activatableFacade.getUnmatchedCriterion() == null);
                
                if (isDisplayingDisablementReasons()) {
                   doPutValue(SHORT_DESCRIPTION, buildTooltip());
                }
            }
        });
        
        instances.add(new WeakReference(this));
    }
    
    /**
     * Constructs with name and icon.
     */
    public AbstractActivateableAction(String name, Icon icon) {
        super(name, icon);
        
        // Captures the initial tooltip before the facade listener may replace it
        shortDescription = (String)getValue(SHORT_DESCRIPTION);

        activatableFacade.addListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                doSetEnabled(activatableFacade.getUnmatchedCriterion() == null);
                
                if (isDisplayingDisablementReasons()) {
                   doPutValue(SHORT_DESCRIPTION, buildTooltip());
                }
            }
        });
        
        instances.add(new WeakReference(this));
    }
    
    /**
     * Only disabled actions without an override are refreshed. Re-putting the stored plain tooltip
     * lets putValue recompute the shown value. Enabled actions already show the plain tooltip.
     */
    public static void setDisplayingDisablementReasonsByDefault(boolean display) {
        if (displayDisablementReasonsByDefault != display) {
            displayDisablementReasonsByDefault = display;
            
            for (Iterator iter = instances.iterator(); iter.hasNext();) {
                WeakReference reference = (WeakReference)iter.next();
                AbstractActivateableAction action;
                if ((action = (AbstractActivateableAction)reference.get()) == null) {
                    iter.remove();
                }
                else {
                    if (action.isDisplayingDisablementReasonsByOverride() == null) {
                        if (!action.isEnabled()) {
                            // Updates tool tip draw value
                            action.putValue(SHORT_DESCRIPTION, action.shortDescription);
                        }
                    }
                }
            }
        }
    }
    
    public void setDisplayingDisablementReasonsByOverride(boolean override) {
        // The first call always applies, because null differs from both values; after that only a
        // real change applies.
        if (displayDisablementReasonsByOverride == null
                || displayDisablementReasonsByOverride.booleanValue() != override) {
            displayDisablementReasonsByOverride = override;

            for (Iterator iter = instances.iterator(); iter.hasNext();) {
                iter.next();
                if (!isEnabled()) {
                    // Updates tool tip draw value
                    putValue(SHORT_DESCRIPTION, shortDescription);
                }
            }
        }
    }
    
    /**
     * An instance override wins over the global default.
     */
    private boolean isDisplayingDisablementReasons() {
        Boolean override;
        if ((override = isDisplayingDisablementReasonsByOverride()) == null) {
            return isDisplayingDisablementReasonsByDefault();
        }
        return override.booleanValue();
    }
    
    /**
     * Prohibits direct calls to <tt>setEnabled()</tt>.
     */
    public void setEnabled(boolean b) {
        throw new UnsupportedOperationException("Modify inhibitor list to update enablement");
    }
    
    /**
     * The only way to change enablement, since setEnabled throws; only the facade listeners call
     * it.
     */
    private void doSetEnabled(boolean b) {
        super.setEnabled(b);
    }
    
    /**
     * Adds a new criterion to this action's set of criterion that must be satisfied
     * prior to the action being enabled.
     * 
     * @see #setEnabled
     */
    public void addActivationCriterion(ActivationCriterion criterion) {
        getActivatableFacade().addCriterion(criterion);
    }

    //  overridden to ensure the tool tip value is synchronized with the action enablement
    public void putValue(String key, Object value) {
        // A null key throws here. The plain value is always kept in shortDescription. The reason
        // is shown only while this action is disabled and reasons are displayed.
        if (key.equals(SHORT_DESCRIPTION)) {
            shortDescription = (String)value;

            super.putValue(key, isDisplayingDisablementReasons() && !isEnabled() ? buildTooltip() : value);
        }
        else {
            super.putValue(key, value);
        }
    }

    /**
     * Writes straight through, leaving shortDescription untouched.
     */
    private void doPutValue(String key, Object value) {
        super.putValue(key, value);
    }
    
    /**
     * Builds short description value from last unmatched criterion, if any;
     * otherwise, returns the action's normal tooltip.
     */
    private String buildTooltip() {
        // Example: plain "Save" with unmatched "Button not selected" gives "<html>Save<hr>Button
        // not selected</html>". With no plain tooltip it gives "<html>Button not selected</html>".
        // With nothing unmatched it returns the plain tooltip, which may be null.
        ActivationCriterion lastUnmatched;
        
        if ((lastUnmatched = activatableFacade.getUnmatchedCriterion()) == null) {
            return shortDescription;
        }
        else {
            StringBuilder buf = new StringBuilder();
            buf.append("<html>");
            
            if (shortDescription != null) {
                buf.append(shortDescription);
                buf.append(SHORT_DESCRIPTION_SEPARATOR);
            }
            
            buf.append(lastUnmatched.toString());
            buf.append("</html>");
            return buf.toString();
        }
    }
    
    /**
     * @param tooltip Tooltip string to strip out of any of its HTML markup
     * @return Stripped string if markup found, otherwise tooltip untouched
     */
    public static String stripTooltip(String tooltip) {
        // A null tooltip throws. Since "." does not match line breaks, multi-line HTML is returned
        // unchanged. Example: "<html>Save<hr>reason</html>" gives "Save". Without a separator,
        // "<html>reason</html>" gives "reason".
        if (tooltip.matches("<html>.*</html>")) {
            int separatorIndex;
            
            if ((separatorIndex = tooltip.indexOf(SHORT_DESCRIPTION_SEPARATOR)) == -1) {
                separatorIndex = tooltip.length() - "</html>".length();
            }
            return tooltip.substring("<html>".length(), separatorIndex);
        }
        else {
            return tooltip;
        }
    }
}
