/*
 * Turns raw firmware numbers into readable form at construction. A packed integer becomes a dotted
 * three-part version string, and a type code becomes a platform name; both are stored as final
 * strings. platformCode and protocolVersion are kept as given, and toString prints all four
 * fields.
 */
package app.dial3;

import app.helpers.CommonHelpers;

public class FirmwareInfo {
    public final int platformCode;

    public final String protocolVersion;

    public final String version;

    public final String braceletTypeName;

    public FirmwareInfo(int version, int braceletType, int platformCode, String protocolVersion) {
        this.platformCode = platformCode;
        this.protocolVersion = protocolVersion;
        // The low three bytes hold the parts from high to low: 0x010203 (66051) becomes 1.2.3, and
        // any bits above bit 23 are ignored.
        this.version = ((version >> 16) & 0xff) + "." + ((version >> 8) & 0xff) + "." + (version & 0xff);
        String name;
        // Codes 0 through 10 map to fixed names; any other code, including a negative one, becomes
        // unknown.
        switch (braceletType) {
            case 0:
                name = "Nordic";
                break;
            case 1:
                name = "Dialog";
                break;
            case 2:
                name = "MTK";
                break;
            case 3:
                name = "Android";
                break;
            case 4:
                name = "Beken";
                break;
            case 5:
                name = "Pixart";
                break;
            case 6:
                name = "Realtek";
                break;
            case 7:
                name = "OnMicro";
                break;
            case 8:
                name = "Goodix";
                break;
            case 9:
                name = "SiFli";
                break;
            case 10:
                name = "Lorvevel";
                break;
            default:
                name = "unknown";
                break;
        }
        this.braceletTypeName = name;
    }

    @Override
    public String toString() {
        // The quote character passed to the helper closes each string field opened by the
        // preceding text, so braceletTypeName and version appear quoted while platformCode does
        // not.
        StringBuilder builder = CommonHelpers.newBuilderWithString("FirmwareInfo{braceletTypeName='");
        CommonHelpers.appendStringCharString(builder, this.braceletTypeName, '\'', ", platformCode=");
        builder.append(this.platformCode);
        builder.append(", version='");
        CommonHelpers.appendStringCharString(builder, this.version, '\'', ", protocolVersion='");
        builder.append(this.protocolVersion);
        builder.append('\'');
        builder.append('}');

        return builder.toString();
    }
}
