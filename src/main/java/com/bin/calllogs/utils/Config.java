package com.bin.calllogs.utils;

/** App-wide state shared between screens. */
public class Config {
    /** What a Google sign-in was started for, so the work asked for can go on when it comes back. */
    public static String mDriveLoginFor = "";
}
