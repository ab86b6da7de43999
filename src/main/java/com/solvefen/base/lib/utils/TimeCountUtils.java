/*
 * Declares an empty utility class with no fields or methods.
 */
package com.solvefen.base.lib.utils;

public class TimeCountUtils {
}
