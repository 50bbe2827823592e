package com.renvemex.education.base;

/**
 * Marker for the views a presenter is attached to.
 */
public interface BaseInterface {
}
