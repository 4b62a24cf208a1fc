/*
 * Declares a Serializable type with no fields or methods, so its instances hold no data of their
 * own.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

public class OnlineConfigParam implements Serializable {
}
