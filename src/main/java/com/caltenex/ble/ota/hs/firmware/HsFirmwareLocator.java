/*
 * Extracts a firmware archive with ZipExtractor, then walks the extracted tree depth-first and
 * records in an HSFirmwareInfo the path of each file whose name contains an app, user or patch
 * keyword. User and patch files are picked up only when the caller's flags allow them, and a user
 * file also sets a fixed start address. A missing archive or a failed extraction yields null
 * rather than an empty info.
 */
package com.caltenex.ble.ota.hs.firmware;

import com.caltenex.ble.trans.upgrade.bean.HSFirmwareInfo;

import java.io.File;

/**
 * HS 固件加载器
 *
 */
public class HsFirmwareLocator {

    private final static String CFG_KEYWORD = "cfg";
    private final static String APP_KEYWORD = "app";
    private final static String USER_KEYWORD = "usr";

    private static final String USER_START_ADDRESS = "23000";

    private final static String PATCH_KEYWORD = "patch";

    private void scanFiles(HSFirmwareInfo firmwareInfo, File unZipDirectory,
                           boolean hasUserFile,
                           boolean hasPatchFile) {
        File[] unZipFiles = unZipDirectory.listFiles();
        for (File unZipFile : unZipFiles) {
            if (unZipFile.isDirectory()) {
                // Recursion carries the same info object and flags, so files in nested folders are
                // matched the same way as top-level ones.
                scanFiles(firmwareInfo, unZipFile, hasUserFile, hasPatchFile);
            } else {
                checkFilePath(firmwareInfo, unZipFile, hasUserFile, hasPatchFile);
            }
        }
    }

    private void checkFilePath(HSFirmwareInfo firmwareInfo, File unZipFile,
                               boolean hasUserFile,
                               boolean hasPatchFile) {
        String unZipFileName = unZipFile.getName();
        String unZipFilePath = unZipFile.getPath();
        // Keywords are tested in order, so a name holding both "app" and "patch" is recorded only
        // as the app file. A later file matching the same keyword calls the setter again.
        if (unZipFileName.contains(APP_KEYWORD)) {
            firmwareInfo.setAppFilePath(unZipFilePath);
        } else if (hasUserFile && unZipFileName.contains(USER_KEYWORD)) {
            firmwareInfo.setUserFilePath(unZipFilePath);
            // The start address is set only together with a user file path.
            firmwareInfo.setUserStartAddress(USER_START_ADDRESS);
        } else if (hasPatchFile && unZipFileName.contains(PATCH_KEYWORD)) {
            firmwareInfo.setPatchFilePath(unZipFilePath);
        }
    }

    public HSFirmwareInfo loadFirmwareInfo(File fileOrCFirmwareFile,
                                           boolean hasUserFile,
                                           boolean hasPatchFile) {
        File unZipFiles = ZipExtractor.unzip(fileOrCFirmwareFile);
        if (unZipFiles != null && unZipFiles.isDirectory()) {
            HSFirmwareInfo hsFirmwareInfo = new HSFirmwareInfo();
            scanFiles(hsFirmwareInfo, unZipFiles, hasUserFile, hasPatchFile);

            return hsFirmwareInfo;
        } else {
            return null;
        }
    }

}
