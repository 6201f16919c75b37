/*
 * Mutable holder for one alarm setting: an on/off flag, the hour and minute, a repeat string and a
 * label code. Hour, minute and label are Java bytes, which are signed. A value above 127 therefore
 * reads back negative unless it is masked. The setters and the full constructor only store their
 * arguments and perform no range checks.
 */
package c.u.a.health;

public class AlarmInfo {

        public boolean isOpen;
        public byte hour;
        public byte minute;
        public String repeat;
        public byte label;

        /**
         * Leaves isOpen false, the byte fields 0 and repeat null until the setters fill them.
         */
        public AlarmInfo() {

        }

        public AlarmInfo(boolean isOpen, byte hour, byte minute, String repeat, byte label) {
            this.isOpen = isOpen;
            this.hour = hour;
            this.minute = minute;
            this.repeat = repeat;
            this.label = label;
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
            // Bytes print as signed decimals, and a null repeat prints as 'null'.
            final StringBuilder sb = new StringBuilder("RemindBean{");
            sb.append("IsOpen=").append(isOpen);
            sb.append(", Hour=").append(hour);
            sb.append(", Minute=").append(minute);
            sb.append(", Repeat='").append(repeat).append('\'');
            sb.append(", Label=").append(label);
            sb.append('}');
            return sb.toString();
        }
}
