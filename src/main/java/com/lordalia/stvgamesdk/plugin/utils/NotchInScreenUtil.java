/*
 * Declares an empty class with no fields or methods.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public class NotchInScreenUtil {

}
