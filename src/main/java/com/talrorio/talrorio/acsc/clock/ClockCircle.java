/*
 * Declares an empty class with no fields or methods.
 */
package com.talrorio.talrorio.acsc.clock;

public class ClockCircle {
}
