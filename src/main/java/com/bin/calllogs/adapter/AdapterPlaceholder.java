/*
 * Declares an empty final class with no state or behavior.
 */
package com.bin.calllogs.adapter;

public final class AdapterPlaceholder {
}
