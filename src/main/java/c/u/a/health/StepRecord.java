package c.u.a.health;

public class StepRecord {

    public long startTime;
    public int consumeTime;
    public int step;
    public int distance;
    /** Filled by the sport-record parser: the step group's type and its calories. */
    public int type;
    public int calories;

    @Override
    public String toString() {
        // Logs as StepBean, printing the fields in declaration order.
        final StringBuilder sb = new StringBuilder("StepBean{");
        sb.append("startTime=").append(startTime);
        sb.append(", consumeTime=").append(consumeTime);
        sb.append(", step=").append(step);
        sb.append(", distance=").append(distance);
        sb.append('}');
        return sb.toString();
    }
}
