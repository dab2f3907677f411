package com.bin.calllogs.utils;

import com.google.api.services.drive.Drive;

/** Keeps the Drive service built for the signed-in account. */
public class DriveServiceHelper {
    private final Drive mDriveService;

    public DriveServiceHelper(Drive driveService) {
        mDriveService = driveService;
    }
}
