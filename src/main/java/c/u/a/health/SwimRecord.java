/*
 * Holder for swim data: a time, counts for four stroke styles, and per-length values for laps,
 * strokes, stroke rate and SWOLF.
 */
package c.u.a.health;

public class SwimRecord {

    public long time;
    public int backstrokeCount;
    public int breaststrokeCount;
    public int butterflyCount;
    public int freestyleCount;
    /** Per-length values of a sport record: laps, strokes, stroke rate and SWOLF. */
    public int laps;
    public int strokes;
    public int strokeRate;
    public int swolf;

    @Override
    public String toString() {
        // Only the time and the four stroke counts are printed; MedleyCount is always written as 0
        // because no field backs it.
        final StringBuilder sb = new StringBuilder("SwimBean{");
        sb.append("time=").append(time);
        sb.append(", backstrokeCount=").append(backstrokeCount);
        sb.append(", breaststrokeCount=").append(breaststrokeCount);
        sb.append(", butterflyCount=").append(butterflyCount);
        sb.append(", freestyleCount=").append(freestyleCount);
        sb.append(", MedleyCount=").append(0);
        sb.append('}');
        return sb.toString();
    }
}
