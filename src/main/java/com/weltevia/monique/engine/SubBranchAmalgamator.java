package com.weltevia.monique.engine;

import com.weltevia.monique.MnemAssignmentBranch;

import java.math.BigInteger;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections15.map.CompositeMap;
import org.apache.log4j.Logger;

/**
 * Amalgamates the output of multiple sub-branch solvers.  Handles the
 * work scaling by complement to remove discards.
 */
public class SubBranchAmalgamator extends PruneAndForkSupport {
        
    private static final Logger logger = Logger.getLogger(SubBranchAmalgamator.class);
    
    /**
     * Group events by source strategy.  Used to recombine, and to
     * scale values for discards.  
     */ 
    final Map eventsByStrategy;
    
    /**
     * Total number of assignment options we'll get.  Used to create
     * correctly-sized accumulators.
     */
    final int optionCount;
    
    /**
     * Constructs an amalgamator for the specified strategies.
     */
    public SubBranchAmalgamator(Set strategies) {
        // The solver count is only logged when debug is on, so the string is never built
        // otherwise.
        if (logger.isDebugEnabled()) {
            logger.debug("Create amalgamator for " + strategies.size() + " solvers");
        }
        
        // The option count sums every strategy's branch options, e.g. branches of 3 and 4 options
        // give 7, so the merged option map in a full combination never needs to grow.
        int count = 0;
        eventsByStrategy = new HashMap(strategies.size());
        for (Iterator i = strategies.iterator(); i.hasNext(); ) {
            PruneAndForkStrategy strategy = (PruneAndForkStrategy)i.next();
            eventsByStrategy.put(strategy, new HashSet());
            count += strategy.getBranch().getAllAssignmentOptions().size();
        }
        
        optionCount = count;
    }
    
    /**
     * Kicks off evaluation of all strategies.
     */
    public void solve() {
        // Each strategy gets its listener before its own eval() starts, so no accepted event from
        // it is missed. A combination is emitted only once every strategy has accepted at least
        // one event.
        for (Iterator i = eventsByStrategy.entrySet().iterator(); i.hasNext(); ) {
            final Map.Entry entry;
            ((PruneAndForkStrategy)(entry = (Map.Entry)i.next()).getKey())
                .addListener(new PruneAndForkListener() {
                    // Each listener keeps its own entry: the key tells which strategy it serves,
                    // and the value is where that strategy's accepted events are stored.
                    final Map.Entry strategyEntry = entry;
                    final SubBranchAmalgamator amalgamator = SubBranchAmalgamator.this;
                    
                    public void accepted(PruneAndForkEvent event) {
                        
                        // Synchronize to avoid having multiple threads
                        // try to flush combinations at the same time.
                        synchronized (amalgamator) {
                        
                            // An event accepted twice would add nothing to the set, but it would
                            // emit all its combinations again.
                            assert !((Set)strategyEntry.getValue()).contains(event);
                            ((Set)strategyEntry.getValue()).add(event);
                            // The new event is fixed for its own strategy, and only events already
                            // stored for the others are crossed with it. So each full combination
                            // is emitted exactly once, when its last member arrives.
                            enumerateCombinations(Collections.singletonMap
                                    (strategyEntry.getKey(), event));
                        
                        }
                    }
                    
                    public void tabled(PruneAndForkEvent event) {
                        // Tabling events on the lower branches are ignored.
                    }
                    
                    public void discarded(PruneAndForkEvent event) {
                        // The discard keeps its sub-branch source and is passed upward with its
                        // magnitude widened to the whole space.
                        SubBranchAmalgamator.this.notifyDiscarded(scaleByOthers(event));
                    }
                    
                    /**
                     * Enumerates the cross-product of the assignment
                     * options in the specified map.
                     */
                    private void enumerateCombinations(Map assignments) {
                        
                        // Find the first strategy we don't have yet.
                        Map.Entry nextStrategyEntry = null;
                        // Any absent strategy will do, so HashMap iteration order only changes the
                        // order of recursion, not the combinations produced.
                        for (Iterator i = amalgamator.eventsByStrategy.entrySet().iterator(); 
                                (nextStrategyEntry == null) && i.hasNext(); ) {
                        
                            Map.Entry entry;
                            if (!assignments.containsKey((entry = ((Map.Entry)i.next())).getKey())) {
                                nextStrategyEntry = entry;
                            }
                            
                        }
                        
                        // If the missing strategy has no stored events yet, the loop below does
                        // nothing and no combination is emitted.
                        if (nextStrategyEntry != null) {
                            
                            // Iterate for multiple events from this lower branch.
                            for (Iterator i = ((Set)nextStrategyEntry.getValue()).iterator(); i.hasNext(); ) {
                                PruneAndForkEvent nextEvent = (PruneAndForkEvent)i.next();
                                // CompositeMap layers the new entry over the current assignments
                                // without copying them. Keys never collide because the chosen
                                // strategy is absent from assignments.
                                enumerateCombinations(new CompositeMap(assignments, Collections.singletonMap
                                        (nextStrategyEntry.getKey(), nextEvent)));
                            }
                        
                        } else {
                            
                            // All strategies are represented in this
                            // combination (but there might be multiple
                            // choices from each strategy).  Add them and
                            // multiply magnitudes. 
                            Map options = new HashMap(amalgamator.optionCount);
                            // Magnitudes multiply across strategies, e.g. events of magnitude 2
                            // and 3 give 6.
                            BigInteger magnitude = BigInteger.ONE;
                        
                            for (Iterator i = assignments.values().iterator(); i.hasNext(); ) {
                                PruneAndForkEvent event = (PruneAndForkEvent)i.next();
                                options.putAll(event.getSource().getAllAssignmentOptions());
                                magnitude = magnitude.multiply(event.getMagnitude());
                            }
                        
                            // This runs while the amalgamator lock taken in accepted() is still
                            // held.
                            amalgamator.notifyAccepted(new PruneAndForkEvent
                                    (new MnemAssignmentBranch(options, ((PruneAndForkStrategy)strategyEntry.getKey()).getBranch().getExclusiveGroups()), magnitude));
                        
                        }
                    }
                    
                    /**
                     * Scales the magnitude of the event by the other known
                     * branches (to remove the effects of discards).
                     */
                    private PruneAndForkEvent scaleByOthers(PruneAndForkEvent event) {
                        // For example, if the other strategies have total 10 with 4 discarded and
                        // total 5 with none discarded, the factor is 6 * 5 = 30, and a discard of
                        // magnitude 2 is reported as 60.
                        return new PruneAndForkEvent(event.getSource(), event.getMagnitude().multiply(complementFactor()));
                    }
                    
                    /**
                     * Calculates the multiplicative unknown factor contributed
                     * by the remaining problem space.
                     */
                    private BigInteger complementFactor() {
                        BigInteger factor = BigInteger.ONE;
                        for (Iterator i = amalgamator.eventsByStrategy.keySet().iterator(); i.hasNext(); ) {
                            PruneAndForkStrategy otherStrategy;
                            // Identity comparison skips only this listener's own strategy. With a
                            // single strategy the factor stays 1.
                            if ((otherStrategy = (PruneAndForkStrategy)i.next()) != strategyEntry.getKey()) {
                                factor = factor.multiply(otherStrategy.getTotal().subtract(otherStrategy.getDiscarded()));
                            }
                        }
                        return factor;
                    }
            
                });
            
            // Go!
            ((PruneAndForkStrategy)entry.getKey()).eval();
        }
    }
}
