/*
 * Empty interface with no members to implement.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

public interface IQuestion {
}
