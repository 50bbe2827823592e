/*
 * Contract for enums that pair a stored value with a display description.
 */
package com.renvemex.education.enums;

public interface BaseEnum {
    String getDesc();
    Object getValue();
}
