/*
 * Holder for a screen size, with width and height defaulting to 0 and a type field that is not
 * otherwise used here.
 */
package c.u.a.health;

public class ScreenSettings {
    public int width = 0; //宽
    public int high = 0; //高
    public int type = 0; //type 预留

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReturnDialSize{");
        sb.append("width=").append(width);
        sb.append(", high=").append(high);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
