/*
 * Holder for one kilometer point of a track: a time value, longitude and latitude as doubles, and
 * the steps taken in that kilometer.
 */
package c.u.a.health;

public class KilometerRecord {

    /**
     * 日期
     */
    public long time;
    /**
     * 经度
     */
    public double lon;
    /**
     * 纬度
     */
    public double lat;
    /**
     * 轨迹公里的步数
     */
    public int kmOfSteps;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("KilometerBean{");
        sb.append("time=").append(time);
        sb.append(", lon=").append(lon);
        sb.append(", lat=").append(lat);
        sb.append(", kmOfSteps=").append(kmOfSteps);
        sb.append('}');
        return sb.toString();
    }
}
