package com.bin.calllogs;

/**
 * Binding variable ids for this module. No layout declares a variable, so the only id is _all,
 * which stands for "every property changed".
 */
public class BR {
  public static final int _all = 0;
}
