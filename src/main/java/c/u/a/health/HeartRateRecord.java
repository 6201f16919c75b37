package c.u.a.health;

public class HeartRateRecord {

    @Override
    public String toString() {
        // Logs as HeartRateBean; the fields are declared below this method.
        final StringBuilder sb = new StringBuilder("HeartRateBean{");
        sb.append("startTime=").append(startTime);
        sb.append(", consumeTime=").append(consumeTime);
        sb.append(", hrValue=").append(hrValue);
        sb.append('}');
        return sb.toString();
    }

    public long startTime;
    public int consumeTime;
    public int hrValue;
    /** Signal quality byte sent with each sample of a sport record. */
    public int quality;

}
