/*
 * Records whether a walk starts from a fresh edge iterator or from a kept one.
 */
package com.weltevia.util.collections;

enum IterSrc {
    MAP_EDGE, CACHED_ITER;
}
