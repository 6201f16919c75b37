/*
 * Holder for dial data: how many custom and prefab dials exist, the current dial count and id, and
 * the id lists. The counts default to 0 and the arrays to null. Nothing here keeps a count equal
 * to its array's length.
 */
package c.u.a.health;

import java.util.Arrays;

public class DialInfo {

    public int customDialCount = 0;
    public int prefabDialCount = 0;
    public int currentDialCount = 0;
    public long currentDialId = 0;
    public long[] customDialList;
    public long[] prefabDialList;

    @Override
    public String toString() {
        // Arrays.toString prints a null array as null rather than failing.
        final StringBuilder sb = new StringBuilder("ReturnCustomDialInfo{");
        sb.append("customDialCount=").append(customDialCount);
        sb.append(", prefabDialCount=").append(prefabDialCount);
        sb.append(", currentDialCount=").append(currentDialCount);
        sb.append(", currentDialId=").append(currentDialId);
        sb.append(", customDialList=").append(Arrays.toString(customDialList));
        sb.append(", prefabDialList=").append(Arrays.toString(prefabDialList));
        sb.append('}');
        return sb.toString();
    }

}
