/*
 * Final class with no members; it cannot be subclassed and holds no state.
 */
package com.bin.calllogs.utils.service;

public final class EmptyServiceHolder {
}
