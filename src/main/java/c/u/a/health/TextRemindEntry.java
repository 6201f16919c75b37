/*
 * Mutable holder for one text reminder: an on/off flag, the hour and minute, a repeat string, a
 * label code and a custom text. It matches the alarm holder's fields with custom added. Hour,
 * minute and label are signed bytes, so values above 127 read back negative unless masked. The
 * setters and the full constructor only store their arguments without checks.
 */
package c.u.a.health;

public class TextRemindEntry {

    public boolean isOpen;
    public byte hour;
    public byte minute;
    public String repeat;
    public byte label;
    public String custom;

    /**
     * Leaves isOpen false, the bytes 0 and both strings null.
     */
    public TextRemindEntry() {

    }

    public TextRemindEntry(boolean isOpen, byte hour, byte minute, String repeat, byte label, String custom) {
        this.isOpen = isOpen;
        this.hour = hour;
        this.minute = minute;
        this.repeat = repeat;
        this.label = label;
        this.custom = custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public void setLabel(byte label) {
        this.label = label;
    }

    public void setMinute(byte minute) {
        this.minute = minute;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    @Override
    public String toString() {
        // Null repeat or custom strings print inside quotes as 'null'.
        final StringBuilder sb = new StringBuilder("RemindTextBean{");
        sb.append("IsOpen=").append(isOpen);
        sb.append(", Hour=").append(hour);
        sb.append(", Minute=").append(minute);
        sb.append(", Repeat='").append(repeat).append('\'');
        sb.append(", Label=").append(label);
        sb.append(", Custom='").append(custom).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
