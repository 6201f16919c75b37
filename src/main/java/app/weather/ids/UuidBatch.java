/*
 * Mutable pair of a UUID list and a name; the list is kept by reference, not copied.
 */
package app.weather.ids;

import java.util.List;
import java.util.UUID;

public class UuidBatch {
    public List<UUID> uuids;
    public String name;
    public UuidBatch(List<UUID> uuids, String name){
        this.uuids = uuids;
        this.name=name;
    }
}
