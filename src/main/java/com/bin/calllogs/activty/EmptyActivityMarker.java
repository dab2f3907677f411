/*
 * A final class with no fields, methods or declared constructor, so it carries no state or
 * behavior.
 */
package com.bin.calllogs.activty;

public final class EmptyActivityMarker {
}
