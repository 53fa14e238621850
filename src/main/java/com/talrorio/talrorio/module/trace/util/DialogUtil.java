/*
 * Declares a utility class that has no fields or methods.
 */
package com.talrorio.talrorio.module.trace.util;

public class DialogUtil {

}
