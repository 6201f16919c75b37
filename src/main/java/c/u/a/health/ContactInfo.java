/*
 * Plain holder for one contact entry: phone number, name, group name and group id. It also carries
 * total and index, which place the entry within a larger listing.
 */
package c.u.a.health;

public class ContactInfo {
    public int total;
    public int index;
    public String phoneNum; //电话号码
    public String name; //姓名
    public String groupName; //组名
    public int groupId; //组id

    @Override
    public String toString() {
        // Null strings print inside quotes as 'null'.
        final StringBuilder sb = new StringBuilder("DeviceContacts{");
        sb.append("total=").append(total);
        sb.append(", index=").append(index);
        sb.append(", name='").append(name).append('\'');
        sb.append(", phoneNum='").append(phoneNum).append('\'');
        sb.append(", groupName='").append(groupName).append('\'');
        sb.append(", groupId=").append(groupId);
        sb.append('}');
        return sb.toString();
    }
}
