/*
 * An empty class that declares no fields, methods or constructors.
 */
package com.talrorio.talrorio.acsc.net;

public class RequestUtil {
}
