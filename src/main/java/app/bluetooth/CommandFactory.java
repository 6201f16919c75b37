/*
 * Builds the byte packets sent to the BLE device, one method per message. Most methods lay out a
 * payload and hand it to packFrame, or call packCommand when there is no payload; both pass the
 * result with a sequence number to PacketEncoder.encodePacket. The sequence lives in the shared
 * BluetoothManager2 and advances once per packed packet, but only after that manager's init has
 * created its command queue; before that, packets carry 0. Packing does not send anything: callers
 * pass the bytes to BluetoothManager2.sendCommand.
 */
package app.bluetooth;

import app.codec.ByteUtils;
import app.codec.DateUtils;
import app.codec.PacketEncoder;
import app.codec.SlogLogger;
import c.u.a.health.AlarmInfo;
import c.u.a.health.ContactInfo;
import app.protocol.parser.PacketParser;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommandFactory {
    /**
     * Taken from the BluetoothManager2 singleton at construction. packCommand and packFrame throw
     * if it is null.
     */
    public BluetoothManager2 bluetoothManager;
    public int mtu;
    public PacketParser settings;
    public static CommandFactory instance;

    /**
     * Lazy creation with a second null check inside the class lock. The method itself is not
     * synchronized, only the creation block.
     */
    public static CommandFactory getInstance() {
        if (CommandFactory.instance == null) {
            synchronized(CommandFactory.class) {
                if (CommandFactory.instance == null) {
                    CommandFactory.instance = new CommandFactory();
                }
            }
        }
        return CommandFactory.instance;
    }

    public CommandFactory() {
        this.settings = null;
        this.mtu = 0;
        this.bluetoothManager = BluetoothManager2.getInstance();
    }

    public byte[] packGetInfo() {
        return packCommand((byte) 2, (byte) 66);
    }

    /**
     * Reads the current time and builds a seven-byte payload: year minus 2000, month, day, hour,
     * minute, second, then 0 for 24-hour or 1 for 12-hour display. Each value is cast to one byte,
     * keeping only its low eight bits.
     */
    public byte[] packDateTime(boolean is24HourFormat) {
        Date date = new Date();
        byte yearLow = (byte) (DateUtils.getYear(date) - 2000);
        byte month = (byte) DateUtils.getMonth(date);
        byte day = (byte) DateUtils.getDay(date);
        DateUtils.getDayOfWeek(date);
        byte hour = (byte) DateUtils.getHour(date);
        byte minute = (byte) DateUtils.getMinute(date);
        byte second = (byte) DateUtils.getSecond(date);
        byte format = (byte) (is24HourFormat ? 0 : 1);
        byte[] bArr = {
                yearLow,  // year - 2000
                month,    // month
                day,      // day
                hour,     // hour
                minute,   // minute
                second,   // second
                format
        };

        return packFrame((byte) 2, (byte) 32, bArr);
    }

    /**
     * Builds a four-byte payload: the language code, 0 for 24-hour or 1 for 12-hour, a fixed 60
     * and a fixed 0, which the log line labels screen-on time and pairing flag.
     */
    public byte[] packUserSettings(byte languageCode, boolean is24HourFormat) {
        byte hourFormat;
        if (is24HourFormat) {
            hourFormat = 0;
        } else {
            hourFormat = 1;
        }
        byte[] arrayOfByte = { languageCode, hourFormat, 60, 0 };
        SlogLogger.logDebug("系统用户设置下发  \n  语言代码  " + languageCode + " 小时制设置 " + hourFormat + " 亮屏时间   " + 60 + "  是否配对  " + 0);
        return packFrame((byte) 2, (byte) 39, arrayOfByte);
    }

    /**
     * Maps the locale's language, and for Chinese also its country, to a numeric language code.
     * Any language not listed falls back to 1, the same code as English. Example: zh with country
     * TW returns 14, zh with CN returns 0, and tr returns 1.
     */
    public int getLanguageCode(Locale locale) {
        String language = locale.getLanguage(); // 语言代码，如 "en", "zh"
        String country = locale.getCountry();   // 国家代码，如 "US", "CN"
        SlogLogger.logDebug("getSystemLanguage: locale = " + locale.toString());

        // 根据语言和国家代码匹配枚举值
        if (language.equals("en") || language.equals("us")) { // 英文
            return 1;
        } else if (language.equals("zh")) { // 中文
            return country.equals("CN") ? 0 : 14; // 国家为 CN 时为 0，其他为 14
        } else if (language.equals("ru")) { // 俄语
            return 2;
        } else if (language.equals("es")) { // 西班牙语
            return 3;
        } else if (language.equals("de")) { // 德语
            return 4;
        } else if (language.equals("it")) { // 意大利语
            return 5;
        } else if (language.equals("fr")) { // 法语
            return 6;
        } else if (language.equals("pt")) { // 葡萄牙语
            return 7;
        } else if (language.equals("pl")) { // 波兰语
            return 8;
        } else if (language.equals("nl")) { // 荷兰语
            return 9;
        } else if (language.equals("el")) { // 希腊语
            return 10;
        } else if (language.equals("ja")) { // 日语
            return 13;
        } else if (language.equals("iw")) { // 希伯来语
            return 15;
        } else if (language.equals("da")) { // 丹麦语
            return 16;
        } else if (language.equals("sv")) { // 瑞典语
            return 18;
        } else if (language.equals("cs")) { // 捷克语
            return 19;
        } else if (language.equals("uk")) { // 乌克兰语
            return 25;
        } else if (language.equals("fi")) { // 芬兰语
            return 26;
        } else if (language.equals("nb")) { // 挪威语 (博克马尔语)
            return 27;
        } else if (language.equals("ko")) { // 韩语
            return 28;
        } else if (language.equals("id")) { // 印尼语
            return 29;
        } else if (language.equals("kk")) { // 哈萨克语
            return 30;
        } else if (language.equals("vi")) { // 越南语
            return 31;
        } else if (language.equals("hi")) { // 印地语
            return 32;
        }

        return 1; // 默认英语
    }

    /**
     * Builds a seven-byte payload: the caller's flag byte first, then the given date as year minus
     * 2000, month, day, hour, minute and second, each cut to one byte.
     */
    public byte[] packDateTimeWithFlag(byte paramByte, Date paramDate) {
        byte arrayOfByte[] = new byte[7];
        byte currentYear = (byte)(DateUtils.getYear(paramDate) - 2000);
        byte currentMonth = (byte)DateUtils.getMonth(paramDate);
        byte currentDay = (byte)DateUtils.getDay(paramDate);
        DateUtils.getDayOfWeek(paramDate);
        byte currentHour = (byte)DateUtils.getHour(paramDate);
        byte currentMinute = (byte)DateUtils.getMinute(paramDate);
        byte currentSecond = (byte)DateUtils.getSecond(paramDate);
        arrayOfByte[0] = paramByte;
        arrayOfByte[1] = currentYear;
        arrayOfByte[2] = currentMonth;
        arrayOfByte[3] = currentDay;
        arrayOfByte[4] = currentHour;
        arrayOfByte[5] = currentMinute;
        arrayOfByte[6] = currentSecond;
        return packFrame((byte) 10, (byte) -96, arrayOfByte);
    }

    /**
     * Builds a two-byte payload: a fixed 0 followed by the mode byte.
     */
    public byte[] packMode(byte mode) {
        return packFrame((byte) 22, (byte) 1, new byte[] { 0, mode });
    }

    /**
     * Fills a fixed 25-byte payload with up to five alarms of five bytes each: hour, minute,
     * repeat mask, label, and 1 or 0 for enabled. Alarms past the fifth are ignored and unused
     * slots stay all zero, so the payload size never changes.
     */
    public byte[] packAlarms(List<AlarmInfo> list) {
        SlogLogger.logDebug("command_a2d_setAlarm_pack  remidn size " + list.size());
        byte[] arrayOfByte = new byte[25];
        // Scratch buffer reused for every alarm. All five fields are rewritten before each copy,
        // so nothing carries over between slots.
        byte[] arrayOfByte2 = new byte[5];
        SlogLogger.logDebug("command_a2d_setAlarm_pack fill remidn size " + list.size());
        // Slot j starts at byte j*5; for example, the third alarm (j=2) fills bytes 10 to 14.
        for (int j = 0, size = Math.min(list.size(), 5); j < size; j++) {
            AlarmInfo alarmInfo = (AlarmInfo)list.get(j);
            SlogLogger.logDebug("当前第" + j + "个闹钟  " + alarmInfo.toString());
            arrayOfByte2[0] = (alarmInfo).hour;
            arrayOfByte2[1] = (alarmInfo).minute;
            // Reorders the repeat string: characters 1 to 6, then character 0, then a trailing 0,
            // and the next step reverses it. Example: repeat 1000001 becomes 000001 + 1 + 0 =
            // 00000110, reversed to 01100000. A repeat shorter than seven characters makes
            // substring throw.
            String str = (alarmInfo).repeat.substring(1, 7) + (alarmInfo).repeat.charAt(0) + "0";
            SlogLogger.logDebug("保存闹钟重复=" + str);
            StringBuffer stringBuffer = new StringBuffer(str);
            str = stringBuffer.reverse().toString();
            // Only an eight-character bit string is converted and copied. A slot skipped here
            // keeps its zero bytes.
            if (str.length() == 8) {
                arrayOfByte2[2] = ByteUtils.bitStringToByte(str);
                arrayOfByte2[3] = (alarmInfo).label;
                arrayOfByte2[4] = ((alarmInfo).isOpen ? (byte)1 : 0);
                SlogLogger.logDebug("闹钟分段数据   " + j + "  下标 " + j * 5 + "   " + ByteUtils.bytesToHexSpaced(arrayOfByte2));
                System.arraycopy(arrayOfByte2, 0, arrayOfByte, j * 5, 5);
            }
        }
        SlogLogger.logDebug("闹钟拼接数据   " + ByteUtils.bytesToHexSpaced(arrayOfByte));
        return packFrame((byte) 2, (byte) 33, arrayOfByte);
    }

    /**
     * With a contact, the payload is total, index, name byte count, number byte count, then the
     * UTF-16 name bytes and number bytes. Each count is masked to one byte, so the count of a
     * field longer than 255 bytes wraps. Example: a 6-byte name and a 22-byte number give a
     * 32-byte payload, with the number starting at byte 10.
     */
    public byte[] packContact(ContactInfo contactInfo) {
        byte[] arrayOfByte;
        if (contactInfo != null) {
            int i = (contactInfo).total;
            int j = (contactInfo).index;
            String str1 = (contactInfo).name;
            String str2 = (contactInfo).phoneNum;
            SlogLogger.logError("contactsName = " + str1);
            SlogLogger.logError("contactsNumber = " + str2);
            byte[] arrayOfByte1 = ByteUtils.stringToUtf16Bytes(str1);
            byte[] arrayOfByte2 = ByteUtils.stringToUtf16Bytes(str2);
            SlogLogger.logError("name = " + arrayOfByte1.length);
            SlogLogger.logError("number = " + arrayOfByte2.length);
            SlogLogger.logError("name = " + ByteUtils.bytesToHexSpaced(arrayOfByte1));
            SlogLogger.logError("number = " + ByteUtils.bytesToHexSpaced(arrayOfByte2));
            arrayOfByte = new byte[arrayOfByte1.length + 4 + arrayOfByte2.length];
            arrayOfByte[0] = (byte)(i & 0xFF);
            arrayOfByte[1] = (byte)(j & 0xFF);
            arrayOfByte[2] = (byte)(arrayOfByte1.length & 0xFF);
            arrayOfByte[3] = (byte)(arrayOfByte2.length & 0xFF);
            System.arraycopy(arrayOfByte1, 0, arrayOfByte, 4, arrayOfByte1.length);
            System.arraycopy(arrayOfByte2, 0, arrayOfByte, arrayOfByte1.length + 4, arrayOfByte2.length);
            return packFrame((byte) 4, (byte) 98, arrayOfByte);
        }
        // A null contact yields the same type and command with no payload, through packCommand.
        return packCommand((byte) 4, (byte) 98);
    }

    /**
     * Uses the same leading layout as packContact, followed by the UTF-16 group name and the group
     * id as two bytes, low byte first; no length byte is written for the group name. The result is
     * returned as a bare payload without packFrame, so no sequence number is consumed. Example:
     * groupId 0x0102 ends the array with 02 01. A null contact throws.
     */
    public byte[] packContactGroup(ContactInfo contactInfo) {
        byte[] arrayOfByte;
        int i = (contactInfo).total;
        int j = (contactInfo).index;
        String str1 = (contactInfo).name;
        String str2 = (contactInfo).phoneNum;
        String str3 = (contactInfo).groupName;
        int k = (contactInfo).groupId;
        SlogLogger.logError("contactsName = " + str1);
        SlogLogger.logError("contactsNumber = " + str2);
        SlogLogger.logError("groupName = " + str3);
        SlogLogger.logError("groupId = " + k);
        byte[] arrayOfByte1 = ByteUtils.stringToUtf16Bytes(str1);
        byte[] arrayOfByte2 = ByteUtils.stringToUtf16Bytes(str2);
        SlogLogger.logError("name = " + arrayOfByte1.length);
        SlogLogger.logError("number = " + arrayOfByte2.length);
        SlogLogger.logError("name = " + ByteUtils.bytesToHexSpaced(arrayOfByte1));
        SlogLogger.logError("number = " + ByteUtils.bytesToHexSpaced(arrayOfByte2));
        // The size is name bytes + 4 header bytes + number bytes + group name bytes + 2 id bytes.
        // The group name is converted here for its length and again below for copying.
        arrayOfByte = new byte[arrayOfByte1.length + 4 + arrayOfByte2.length + ByteUtils.stringToUtf16Bytes(str3).length + 2];
        arrayOfByte[0] = (byte)(i & 0xFF);
        arrayOfByte[1] = (byte)(j & 0xFF);
        arrayOfByte[2] = (byte)(arrayOfByte1.length & 0xFF);
        arrayOfByte[3] = (byte)(arrayOfByte2.length & 0xFF);
        System.arraycopy(arrayOfByte1, 0, arrayOfByte, 4, arrayOfByte1.length);
        System.arraycopy(arrayOfByte2, 0, arrayOfByte, arrayOfByte1.length + 4, arrayOfByte2.length);
        str1.toCharArray();
        int offset = arrayOfByte1.length + 4 + arrayOfByte2.length;
        byte[] groupBytes = ByteUtils.stringToUtf16Bytes(str3);
        System.arraycopy(groupBytes, 0, arrayOfByte, offset, groupBytes.length);
        offset += groupBytes.length;
        arrayOfByte[offset] = (byte)(k & 0xFF); // 低字节
        arrayOfByte[offset + 1] = (byte)((k >> 8) & 0xFF); // 高字节
        return arrayOfByte;
    }

    /**
     * Builds a type-length-value payload: 0x01, the main text's byte length as two bytes low
     * first, its UTF-16 bytes, then 0x02, the alt length and the alt bytes. Example: 10 main bytes
     * and 4 alt bytes give 6 + 14 = 20 bytes, with the 0x02 tag at index 13.
     */
    public byte[] packMusic(String main, String alt) {
        byte[] arrayOfByte;
        byte[] mainBytes = ByteUtils.stringToUtf16Bytes(main);
        byte[] altBytes = ByteUtils.stringToUtf16Bytes(alt);
        arrayOfByte = new byte[6 + mainBytes.length + altBytes.length];
        SlogLogger.logDebug("音乐数组长度：" + (mainBytes.length + altBytes.length));
        int mainLen = mainBytes.length, altLen = altBytes.length;
        byte[] mainLenBytes = {(byte) (mainLen & 0xFF), (byte) ((mainLen >> 8) & 0xFF)};
        byte[] altLenBytes = {(byte) (altLen & 0xFF), (byte) ((altLen >> 8) & 0xFF)};
        int offset = 0;
        arrayOfByte[offset++] = 0x01; // Type for main
        System.arraycopy(mainLenBytes, 0, arrayOfByte, offset, 2);
        offset += 2;
        System.arraycopy(mainBytes, 0, arrayOfByte, offset, mainBytes.length);

        offset += mainBytes.length;
        arrayOfByte[offset++] = 0x02; // Type for alt
        System.arraycopy(altLenBytes, 0, arrayOfByte, offset, 2);
        offset += 2;
        System.arraycopy(altBytes, 0, arrayOfByte, offset, altBytes.length);
        return packFrame((byte) 14, (byte)-14, arrayOfByte);
    }

    public byte[] packGetStatus() {
        return packCommand((byte) 2, (byte) 68);
    }

    /**
     * 连接指令打包
     */
    public byte[] packConnect(byte[] reserve, String mac) {
        // Parses each colon-separated part as hex through Integer.decode; for example, part 1F
        // becomes 0x1F. More than six parts overflow macArr and throw, and fewer leave the last
        // bytes zero.
        byte[] macArr = new byte[6];
        String[] macBytes = mac.split(":");
        int i = 0;
        for (String m : macBytes) {
            String a = "0x" + m;
            macArr[i++] = Integer.decode(a).byteValue();
        }
        // 构建 byte[] 数据
        byte[] bytearr = new byte[1 + 6 + 6];
        // The 13-byte array takes reserve from index 0, the six address bytes at indexes 6 to 11
        // and the flag at index 12. A reserve longer than 13 bytes throws; any reserve bytes from
        // index 6 on are overwritten by the address.
        System.arraycopy(reserve, 0, bytearr, 0, reserve.length);
        System.arraycopy(macArr, 0, bytearr, 1 + 5, 6);
        // 连接标识位
        bytearr[1 + 5 + 6] = 0x01;
        return packFrame((byte) 4, (byte)0x44, bytearr);
    }

    /**
     * Builds the payload for one chunk: length and offset as four bytes each, most significant
     * first, then the data. Example: length 512 is written 00 00 02 00. The log line runs before
     * the data is copied, so it shows the header followed by zeros.
     */
    public byte[] packOffsetData(int length, int offset, byte[] data) {
        byte[] lengthBytes = {(byte)(length >> 24 & 0xFF), (byte)(length >> 16 & 0xFF), (byte)(length >> 8 & 0xFF), (byte)(length & 0xFF) };
        byte[] offsetBytes = {(byte)(offset >> 24 & 0xFF), (byte)(offset >> 16 & 0xFF), (byte)(offset >> 8 & 0xFF), (byte)(offset & 0xFF) };
        byte[] payload = new byte[4 + 4 + data.length];
        int i = 0;
        System.arraycopy(lengthBytes, 0, payload, 0, 4);
        i += 4;
        System.arraycopy(offsetBytes, 0, payload, i, 4);
        i += 4;
        SlogLogger.logDebug("组装：" + ByteUtils.bytesToHexSpaced(payload));
        System.arraycopy(data, 0, payload, i, data.length);
        return packFrame((byte) 1, (byte) -62, payload);
    }

    /**
     * Writes an eight-byte header, then the data: total frames, current frame and data length in
     * two bytes each, then a two-byte checksum of the data. Each count goes through a hex string
     * and ByteUtils.hexStringToBytes. When that yields more than two bytes, no case matches and
     * the pair stays zero.
     */
    public byte[] packFramedData(int totalFrames, int currentFrame, byte[] data) {
        int dataLength = data.length;
        byte[] arrayOfByte2 = new byte[8 + data.length];
        byte[] byteTotalFrames = ByteUtils.hexStringToBytes(Integer.toHexString(totalFrames));
        switch (byteTotalFrames.length) {
            case 0:{
                arrayOfByte2[0] = 0;
                arrayOfByte2[1] = (byte)totalFrames;
                break;
            }
            case 1: {
                arrayOfByte2[0] = 0;
                arrayOfByte2[1] = byteTotalFrames[0];
                break;
            }
            case 2: {
                arrayOfByte2[0] = byteTotalFrames[0];
                arrayOfByte2[1] = byteTotalFrames[1];
                break;
            }
        }
        byte[] byteCurrentFrame = ByteUtils.hexStringToBytes(Integer.toHexString(currentFrame));
        switch (byteCurrentFrame.length) {
            case 0:{
                arrayOfByte2[2] = 0;
                arrayOfByte2[3] = (byte)currentFrame;
                break;
            }
            case 1: {
                arrayOfByte2[2] = 0;
                arrayOfByte2[3] = byteCurrentFrame[0];
                break;
            }
            case 2: {
                arrayOfByte2[2] = byteCurrentFrame[0];
                arrayOfByte2[3] = byteCurrentFrame[1];
                break;
            }
        }
        byte[] byteDaLength = ByteUtils.hexStringToBytes(Integer.toHexString(dataLength));
        switch (byteDaLength.length) {
            case 0:{
                arrayOfByte2[4] = 0;
                arrayOfByte2[5] = (byte)dataLength;
                break;
            }
            case 1: {
                arrayOfByte2[4] = 0;
                arrayOfByte2[5] = byteDaLength[0];
                break;
            }
            case 2: {
                arrayOfByte2[4] = byteDaLength[1];
                arrayOfByte2[5] = byteDaLength[0];
                break;
            }
        }
        // The checksum int is split into its second-lowest byte at index 6 and its lowest byte at
        // index 7.
        int b = ByteUtils.crc8(data);
        arrayOfByte2[6] = (byte)(b >> 8 & 0xFF);
        arrayOfByte2[7] = (byte)(b & 0xFF);
        for (int k = 8; k < arrayOfByte2.length; k++) {
            arrayOfByte2[k] = data[k - 8];
        }
        return packFrame((byte) 20, (byte) 3, arrayOfByte2);
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    /**
     * Builds a header-only packet of five bytes: type, 0, command, 0, 0. It takes the current
     * sequence and advances the shared counter only when the manager's queue exists; before
     * BluetoothManager2.init, the sequence used is 0.
     */
    public final byte[] packCommand(byte type, byte command) {
        BluetoothManager2 manager = this.bluetoothManager;
        if (manager == null) {
            SlogLogger.logDebug("FundoBluetoothManager is null ");
            throw new NullPointerException("FundoBluetoothManager is null ");
        } else {
            byte[] arrayOfByte1 = new byte[5];
            int sequence = 0;
            arrayOfByte1[0] = type;
            arrayOfByte1[1] = 0;
            arrayOfByte1[2] = command;
            arrayOfByte1[3] = 0;
            arrayOfByte1[4] = 0;
            if (manager.commandQueue != null) {
                sequence = manager.sequence;
                manager.sequence = sequence + 1;
            }
            return PacketEncoder.encodePacket(arrayOfByte1, sequence);
        }
    }

    /**
     * Wraps the payload with PacketEncoder.buildFrame, then encodes it with the sequence under the
     * same rule as packCommand: each call consumes one sequence number once the queue exists,
     * otherwise 0 is used.
     */
    public final byte[] packFrame(byte type, byte command, byte[] payload) {
        if (this.bluetoothManager == null) {
            SlogLogger.logDebug("FundoBluetoothManager is null ");
            throw new NullPointerException("FundoBluetoothManager is null ");
        } else {
            byte[] arrayOfByte = PacketEncoder.buildFrame(type, command, payload);
            BluetoothManager2 manager = this.bluetoothManager;
            int sequence;
            if (manager.commandQueue != null) {
                sequence = manager.sequence;
                manager.sequence = sequence + 1;
            } else {
                sequence = 0;
            }
            return PacketEncoder.encodePacket(arrayOfByte, sequence);
        }
    }
}
