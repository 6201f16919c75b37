package c.u.a.health;

public class DialSettings {
    public int version = 0; //版本号
    public int id = 0; //包id
    /** Sub-type of the dial reply: 0x81 dial list, 0x84 screen size, 0 wrist/dial state. */
    public int type = 0;

    /**
     * The nested parts start null and print as null until assigned.
     */
    public WristSettings dialStateInfo; //dial状态信息
    public DialInfo customDialInfo;
    public ScreenSettings returnDialSize; //分辨率信息

    @Override
    public String toString() {
        // Logs as ReturnDial.
        final StringBuilder sb = new StringBuilder("ReturnDial{");
        sb.append("version=").append(version);
        sb.append(", id=").append(id);
        sb.append(", dialStateInfo=").append(dialStateInfo);
        sb.append(", customDialInfo=").append(customDialInfo);
        sb.append(", returnDialSize=").append(returnDialSize);
        sb.append('}');
        return sb.toString();
    }
}
