/*
 * Test transformer that turns a Character into its text followed by an exclamation mark, so 'a'
 * becomes "a!"; the constructor argument is ignored.
 */
package com.weltevia.util.collections.transform;

import org.apache.commons.collections15.Transformer;

class ExclamationTransformer implements Transformer {
                
            ExclamationTransformer(TransformedSetTest test) {
            }
            
            public String transform(Character character) {
                return character + "!";
            }

            @Override
            public Object transform(Object object) {
                return transform((Character) object);
            }

        }
