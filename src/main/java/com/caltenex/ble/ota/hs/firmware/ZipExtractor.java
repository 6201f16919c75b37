/*
 * Extracts every entry of a zip archive into a sibling directory named after the archive without
 * its extension, creating parent directories as needed. Each file is streamed through an 8 KB
 * buffer. The directory is returned on success; null is returned when the archive is missing, an
 * entry would land outside the directory, or an I/O error occurs.
 */
package com.caltenex.ble.ota.hs.firmware;

import com.caltenex.ble.color.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZIP 格式解压
 *
 */
public class ZipExtractor {

    private static final int BUFFER_SIZE = 8 * 1024;

    private ZipExtractor() {
    }

    public static File unzip(File file) {
        if (!file.exists()) {
            return null;
        }

        String zipFileName = file.getName();
        // For example, /data/fw.zip extracts into /data/fw. The name must contain a dot, because
        // lastIndexOf returns -1 otherwise and substring throws.
        String zipFileTempName = zipFileName.substring(0, zipFileName.lastIndexOf('.'));
        File fileTempDir = new File(file.getParentFile().getPath(), zipFileTempName);
        if (!fileTempDir.exists()) {
            fileTempDir.mkdirs();
        }
        try {
            ZipFile zf = new ZipFile(file);
            Enumeration entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String zipEntryName = entry.getName();
                InputStream in = zf.getInputStream(entry);
                File fileTemp = new File(fileTempDir, zipEntryName);
                if (!fileTemp.getParentFile().exists()) {
                    fileTemp.getParentFile().mkdirs();
                }
                // Directory entries, and names already present as directories, are created and
                // never copied into.
                if (entry.isDirectory() || fileTemp.isDirectory()) {
                    fileTemp.mkdirs();
                    continue;
                }
                // Canonical paths resolve ".." segments, so an entry named ../x resolves beside
                // the target and is rejected. Appending the separator keeps a sibling such as
                // /data/fw2 from passing as a prefix match for /data/fw.
                String fileTempCanonicalPath = fileTemp.getCanonicalPath();
                String fileTempDirCanonicalPath = fileTempDir.getCanonicalPath();
                // Entries must stay inside the target directory
                if (fileTempCanonicalPath.startsWith(fileTempDirCanonicalPath + File.separator)) {
                    copyStream(in, fileTemp);
                } else {
                    Logger.log("unzip SecurityException");
                    // Files extracted before this entry stay on disk.
                    return null;
                }
            }
        } catch (IOException e) {
            // An IOException is printed, and the partly filled directory is reported as a failure.
            e.printStackTrace();
            return null;
        }
        return fileTempDir;
    }

    private static void copyStream(InputStream in, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[BUFFER_SIZE];
        int readLength;
        // read returns -1 at end of stream, which ends the loop.
        while ((readLength = in.read(buffer)) > 0) {
            out.write(buffer, 0, readLength);
        }
        in.close();
        out.close();
    }

}
