package com.tellatra.serverstandin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the dial/firmware server's data (the real server cannot be had): the watches it
 * knows (adapter code = platform code), and the dials, wallpapers and firmware files it serves,
 * each held here with its bytes. Filled by whoever starts the server.
 */
public final class Catalogue {

    /** A dial file with its preview image; protoId is the dial protocol version the app sends. */
    public static final class Dial {
        public final String id;
        public final String adapterId;
        public final String protoId;
        public final String lcd;
        public final String name;
        public final byte[] preview;
        public final byte[] file;
        /** Prefab dials are listed by checkClockDialFixed.php (previews of the watch's own dials). */
        public final boolean prefab;

        public Dial(String id, String adapterId, String protoId, String lcd, String name, byte[] preview, byte[] file, boolean prefab) {
            this.id = id;
            this.adapterId = adapterId;
            this.protoId = protoId;
            this.lcd = lcd;
            this.name = name;
            this.preview = preview;
            this.file = file;
            this.prefab = prefab;
        }
    }

    /** A wallpaper image offered for the dial designers. */
    public static final class Wallpaper {
        public final String id;
        public final String adapterId;
        public final byte[] image;

        public Wallpaper(String id, String adapterId, byte[] image) {
            this.id = id;
            this.adapterId = adapterId;
            this.image = image;
        }
    }

    /** A firmware file for one device type code (protoId) and platform code (adapterId). */
    public static final class Firmware {
        public final String firmwareId;
        public final String protoId;
        public final String adapterId;
        public final String version;
        public final byte[] file;

        public Firmware(String firmwareId, String protoId, String adapterId, String version, byte[] file) {
            this.firmwareId = firmwareId;
            this.protoId = protoId;
            this.adapterId = adapterId;
            this.version = version;
            this.file = file;
        }
    }

    /** A dial of the FitCloud list (public/dial/list), chosen by the watch's lcd code. */
    public static final class FitCloudDial {
        public final int id;
        public final int lcd;
        public final String toolVersion;
        public final String name;
        public final byte[] image;
        public final byte[] file;

        public FitCloudDial(int id, int lcd, String toolVersion, String name, byte[] image, byte[] file) {
            this.id = id;
            this.lcd = lcd;
            this.toolVersion = toolVersion;
            this.name = name;
            this.image = image;
            this.file = file;
        }
    }

    public final List<String> adapterCodes = new ArrayList<>();
    public final List<Dial> dials = new ArrayList<>();
    public final List<Wallpaper> wallpapers = new ArrayList<>();
    public final List<Firmware> firmware = new ArrayList<>();
    public final List<FitCloudDial> fitCloudDials = new ArrayList<>();

    public Catalogue adapter(String code) {
        adapterCodes.add(code);
        return this;
    }

    public Catalogue dial(Dial dial) {
        dials.add(dial);
        return this;
    }

    public Catalogue wallpaper(Wallpaper wallpaper) {
        wallpapers.add(wallpaper);
        return this;
    }

    public Catalogue firmware(Firmware fw) {
        firmware.add(fw);
        return this;
    }

    public Catalogue fitCloudDial(FitCloudDial dial) {
        fitCloudDials.add(dial);
        return this;
    }
}
