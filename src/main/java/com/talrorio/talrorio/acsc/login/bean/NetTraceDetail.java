/*
 * Serializable type with no fields or methods, so instances carry no data.
 */
package com.talrorio.talrorio.acsc.login.bean;

import java.io.Serializable;

public class NetTraceDetail implements Serializable {
}
