/*
 * Holder for the watch's dial capability flags: custom dials, dial switching and background
 * switching. It also holds the current dial id. Every flag defaults to false and the id to 0.
 */
package c.u.a.health;

public class WristSettings {

    public boolean isSupportCustom = false;
    public boolean isSupportDialSwitch = false;
    public boolean isSupportBgSwitch = false;
    public int currentDialId = 0;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReturnDialStateInfo{");
        sb.append("isSupportCustom=").append(isSupportCustom);
        sb.append(", isSupportDialSwitch=").append(isSupportDialSwitch);
        sb.append(", isSupportBgSwitch=").append(isSupportBgSwitch);
        sb.append(", currentDialId=").append(currentDialId);
        sb.append('}');
        return sb.toString();
    }

}
