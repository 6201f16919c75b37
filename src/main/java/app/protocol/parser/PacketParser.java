/*
 * Turns raw notification packets from a wearable into typed values and hands them to a
 * BleCommandHandler. parseCommand first passes each packet through assemblePacket. That method
 * strips the 8-byte frame header, joins frames split across several packets and checks a CRC, so
 * only a verified payload goes on. The payload's byte 0 selects a group and byte 2 a command, and
 * each branch decodes fixed-offset fields into maps, arrays, records or strings before calling
 * onCommand. Frame-assembly state, the running sport-history buffer and the last realtime map live
 * in instance fields, so one parser must be fed its packets in arrival order. Sport-history and
 * world-clock decoding run as ExecutorManager tasks, and the sport task reads and writes the
 * shared sport fields from there.
 */
package app.protocol.parser;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.ble2.BleCommandHandler;
import app.bluetooth.CommandFactory;
import app.bluetooth.OtaUpgrader;
import app.codec.ByteUtils;
import app.codec.DateUtils;
import app.codec.ExecutorManager;
import app.codec.PacketEncoder;
import app.codec.SlogLogger;
import app.helpers.CommonHelpers;
import c.u.a.health.AlarmInfo;
import c.u.a.health.NotificationInfo;
import c.u.a.health.DialInfo;
import c.u.a.health.DialSettings;
import c.u.a.health.HeartRateRecord;
import c.u.a.health.KilometerRecord;
import c.u.a.health.ScreenSettings;
import c.u.a.health.StepRecord;
import c.u.a.health.SwimRecord;
import c.u.a.health.TextRemindEntry;
import c.u.a.health.WristSettings;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Holds per-connection parse state. A fresh instance starts with no pending frame (isReady true,
 * queryLen 0), no sport buffer and an empty sport record map.
 */
public class PacketParser {
    /**
     * Last map built for a battery reply (group 4, command 65) or a realtime step reply (command
     * 0xAC). It is replaced, not cleared, on each such reply, and that same object is the one
     * passed to the handler.
     */
    public HashMap<String, Object> dataMap = null;
    /**
     * Read position inside dataValue while the sport task walks its tagged blocks. It is set to 7
     * when a new sport transfer starts, so the first pre-increment lands on index 8, the first
     * byte after the header bytes the first packet keeps.
     */
    public int cursorCounter = 0;
    /**
     * Sport-history bytes gathered across packets. The first packet is kept whole and later ones
     * add only the bytes after their own index 7. Null means no transfer is in progress, and the
     * field is reset to null after each delivery.
     */
    public byte[] dataValue = null;
    /**
     * Counts the 0xAA summary tags seen in the current sport transfer. From the second tag on, the
     * record built so far is closed before the next one starts, and the count is reset to 0 after
     * delivery.
     */
    public int detailsCount = 0;
    /**
     * Record being filled for the current sport session. Block lists such as gpsList,
     * kilometerList, stepList, hrList and swimList are merged into it until the next 0xAA tag or
     * the end of the buffer.
     */
    public HashMap<String, Object> tempMap = new HashMap<>();
    /**
     * Copy of a text-reminder reply from byte 5 on. The decode loops set it back to null once they
     * have reported, and that null also stops the single-entry loop.
     */
    public byte[] textRemindArr = null;
    /**
     * True while no multi-packet frame is pending. assemblePacket sets it false when a header
     * promises more bytes than the first packet holds. The completion path and the timeout
     * runnable set it back to true.
     */
    public boolean isReady = true;
    /**
     * Total expected frame size including the header, that is the header's payload length plus 8.
     * It is 0 whenever nothing is pending.
     */
    public int queryLen = 0;
    /**
     * CRC value taken from header bytes 4-5. It is compared with the CRC computed over the payload
     * once the frame is complete.
     */
    public int queryCheck = 0;
    /**
     * Schedules the timeout runnable. The no-argument Handler constructor binds it to the Looper
     * of the thread that creates the parser, so the parser must be constructed on a thread that
     * has one.
     */
    public Handler mHandler = new Handler();
    /**
     * Bytes of the pending frame received so far, header included. Each continuation packet grows
     * it by copying into a new, larger array.
     */
    public byte[] queryValue = null;
    // Drops a partially received multi-packet frame when no continuation arrives in time
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Resetting all four fields puts assemblePacket back into the state where only a
            // packet starting with 0xBA can open a frame. This runs after one second without a
            // continuation, or directly when more bytes arrive than the header announced.
            PacketParser.this.isReady = true;
            PacketParser.this.queryLen = 0;
            PacketParser.this.queryCheck = 0;
            PacketParser.this.queryValue = null;
        }
    };

    /**
     * The Context argument is neither stored nor used; all state comes from the field
     * initialisers.
     */
    public PacketParser(Context context) {
    }

    // A frame starts with 0xBA and an 8 byte header (length, checksum); longer frames arrive in several packets
    public byte[] assemblePacket(byte[] data) {
        String TAG = "OplayerErrorLog";
        // The continuation path is taken for every packet while a frame is pending, even one that
        // itself starts with 0xBA. With nothing pending, queryLen is 0, so a packet that does not
        // start with 0xBA is dropped by the next check.
        if (-70 != data[0] || !this.isReady) {
            if (this.queryLen == 0) {
                return null;
            }
            // Each continuation restarts the one-second timer, so the timeout measures silence
            // between packets, not the age of the whole frame.
            this.mHandler.removeCallbacks(this.runnable);
            this.mHandler.postDelayed(this.runnable, 1000L);
            byte[] sumByte = new byte[this.queryValue.length + data.length];
            System.arraycopy(this.queryValue, 0, sumByte, 0, this.queryValue.length);
            System.arraycopy(data, 0, sumByte, this.queryValue.length, data.length);
            this.queryValue = sumByte;
            SlogLogger.logDebug("dataValue.length: " + this.queryValue.length);
            // More bytes than the header announced means the stream is out of step. The timer is
            // cancelled and the pending frame is discarded at once by running the reset directly.
            if (this.queryValue.length > this.queryLen) {
                this.mHandler.removeCallbacks(this.runnable);
                this.runnable.run();
                return null;
            }
            // The frame is still short, so the method keeps waiting for further packets while the
            // timer stays armed.
            if (this.queryValue.length != this.queryLen) {
                return null;
            }
            // The frame is complete: isReady returns to true here, and queryLen is cleared below
            // before the CRC result is known, so even a failed frame leaves nothing pending.
            this.isReady = true;
            // The CRC covers only the payload after the 8 header bytes. PacketEncoder.crcMode 0
            // selects crc8 and any other value selects crc16, and the result is compared with the
            // 16-bit header value.
            byte[] valid = new byte[this.queryValue.length - 8];
            System.arraycopy(this.queryValue, 8, valid, 0, valid.length);
            int checksum = PacketEncoder.crcMode == 0 ? ByteUtils.crc8(valid) : ByteUtils.crc16(valid);
            this.queryLen = 0;
            if (checksum != this.queryCheck) {
                Log.d(TAG, "Multi-packet verification error");
                return null;
            }
            return valid;
        }
        // A packet of 8 bytes or fewer holds a header at most. It is ignored without touching any
        // state.
        if (data.length <= 8) {
            return null;
        }
        // The header fields are big-endian: the checksum comes from bytes 4-5 and the payload
        // length from bytes 2-3. For example, length bytes 0x01 0x02 give 258, so queryLen becomes
        // 266.
        this.queryCheck = (data[5] & 0xff) | ((data[4] & 0xff) << 8);
        this.queryLen = ((data[3] & 0xff) | ((data[2] & 0xff) << 8)) + 8;
        // Bit 6 of byte 1 is only logged. Completion is decided by byte count alone.
        int next = (data[1] >> 6) & 1;
        CommonHelpers.logErrorMessage("next = ", next, "OplayerErrorLog");
        // The first packet is shorter than the whole frame. It is stored whole, header included,
        // and the parser waits for continuations under the one-second timeout.
        if (this.queryLen > data.length) {
            this.queryValue = data;
            this.isReady = false;
            this.mHandler.removeCallbacks(this.runnable);
            this.mHandler.postDelayed(this.runnable, 1000L);
            return null;
        }
        // Single-packet frame. The copy runs to the end of the packet, so bytes beyond queryLen
        // stay in the payload and are included in the CRC.
        byte[] valid2 = new byte[data.length - 8];
        System.arraycopy(data, 8, valid2, 0, valid2.length);
        int check = PacketEncoder.crcMode == 0 ? ByteUtils.crc8(valid2) : ByteUtils.crc16(valid2);
        this.queryLen = 0;
        if (check != this.queryCheck) {
            Log.d(TAG, "Single packet verification error");
            return null;
        }
        return valid2;
    }

    /**
     * Feeds one raw notification through assemblePacket and decodes the result only when it is at
     * least 5 bytes long. Byte 0 selects the branch and byte 2 the command, and decoded fields
     * start at byte 5. Most branches call commandHandler.onCommand once with group, command and a
     * branch-specific object. Unknown commands are dropped silently or with only a log line.
     */
    public void parseCommand(byte[] data, BleCommandHandler commandHandler) {
        SlogLogger.logDebug("蓝牙原始数据：" + ByteUtils.bytesToHex(data));
        byte[] packet = assemblePacket(data);
        // A null payload covers every case where assemblePacket is still waiting or rejected the
        // frame. The length floor keeps the group byte 0 and command byte 2 readable.
        if (packet != null && packet.length >= 5) {
            byte command = packet[2];
            SlogLogger.logDebug("commandParse 接收数据  " + ByteUtils.bytesToHex(packet));
            SlogLogger.logDebug("commandParse 接收数据  data[0] " + ((int) packet[2]) + "=72=" + commandHandler);
            // This check stands apart from the else-if chain below. An OTA reply (group 1) is
            // therefore also offered to the later branches, for example the general branch taken
            // by every group other than 2.
            if (packet[0] == 1) {
                OtaUpgrader.getInstance().onResponse(packet);
            }
            // Group 0x83 (-125 as a signed byte) carries pairing replies. Command 1 returns TRUE
            // with no further parsing, command 2 is decoded, and any other command is only logged.
            if (packet[0] == -125) {
                SlogLogger.logDebug("配对指令返回");
                if (command == 1) {
                    SlogLogger.logDebug("原数据返回代表不支持配对指令");
                    commandHandler.onCommand(packet[0], command, Boolean.TRUE);
                    return;
                }
                if (command != 2) {
                    SlogLogger.logDebug("commandParse 配对未知指令  " + ByteUtils.bytesToHex(packet));
                } else {
                    SlogLogger.logDebug("commandParse 配对  " + ByteUtils.bytesToHex(packet));
                    // The hex string has two characters per byte, so substring(10) skips bytes
                    // 0-4. The next 12 characters (bytes 5-10) become uuid and everything after
                    // them becomes mac.
                    String uuidData = ByteUtils.bytesToHex(packet).substring(10);
                    String uuidData2 = uuidData.substring(0, 12);
                    String mac = uuidData.substring(12);
                    HashMap<String, Object> dataMap = new HashMap<>();
                    // isNeedPair compares the whole remainder, not only the uuid part. It is TRUE
                    // only when the payload ends right after twelve zero bytes.
                    dataMap.put("isNeedPair", uuidData.equals("000000000000000000000000") ? Boolean.TRUE : Boolean.FALSE);
                    dataMap.put("mac", mac);
                    dataMap.put("uuid", uuidData2);
                    commandHandler.onCommand(packet[0], command, dataMap);
                }
            } else if (packet[0] == 4) {
                if (command == 65) {
                    HashMap<String, Object> dataMap2 = new HashMap<>();
                    this.dataMap = dataMap2;
                    // Level and state are signed bytes boxed as Integer, so raw values of 0x80 and
                    // above arrive negative. Both values are also kept in the dataMap field.
                    dataMap2.put("DATA_BATTERY", Integer.valueOf(packet[5]));
                    this.dataMap.put("DATA_BATTERY_STATE", Integer.valueOf(packet[6]));
                    commandHandler.onCommand(packet[0], command, this.dataMap);
                } else if (command != 67) {
                    if (command != 69) {
                        if (command != 70) {
                            if (command != 71) {
                                if (command == 72) {
                                    commandHandler.onCommand(packet[0], command, "exit camera");
                                } else if (command != 97) {
                                    if (command != 99) {
                                        return;
                                    }
                                    // Command 99 reports byte 5 as a signed Integer with no length
                                    // check beyond the 5-byte floor.
                                    int contanct = packet[5];
                                    SlogLogger.logError("联系人同步响应 " + contanct);
                                    commandHandler.onCommand(packet[0], command, Integer.valueOf(contanct));
                                } else {
                                    // Command 97 always reports totalContact from byte 5. An
                                    // optional byte 6 adds singleMaximum, and that same value is
                                    // pushed to CommandFactory.setMtu before the callback.
                                    int contanct2 = packet[5];
                                    SlogLogger.logError("联系人总数： contanct = " + contanct2);
                                    HashMap<String, Object> dataMap3 = new HashMap<>();
                                    if (packet.length > 6) {
                                        byte maximum = packet[6];
                                        dataMap3.put("totalContact", Integer.valueOf(contanct2));
                                        dataMap3.put("singleMaximum", Integer.valueOf(maximum));
                                        CommandFactory.getInstance().setMtu(maximum);
                                        commandHandler.onCommand(packet[0], command, dataMap3);
                                    } else {
                                        dataMap3.put("totalContact", Integer.valueOf(contanct2));
                                        commandHandler.onCommand(packet[0], command, dataMap3);
                                    }
                                }
                            } else {
                                commandHandler.onCommand(packet[0], command, "take Photo");
                            }
                        } else {
                            commandHandler.onCommand(packet[0], command, "open camera");
                        }
                    } else {
                        SlogLogger.logDebug("是否配对成功 " + ((int) packet[5]));
                        // Command 69 reports byte 5 equal to 0 as TRUE and any other value as
                        // FALSE.
                        commandHandler.onCommand(packet[0], command, Boolean.valueOf(packet[5] == 0));
                    }
                } else {
                    // Command 67 needs byte 5, so a payload of exactly 5 bytes is dropped.
                    // Otherwise it uses the same zero-means-TRUE rule.
                    if (packet.length < 6) {
                        return;
                    }
                    commandHandler.onCommand(packet[0], command, Boolean.valueOf(packet[5] == 0));
                }
            } else if (packet[2] == 97) {
                SlogLogger.logDebug("短信回复  " + ((int) command) + "----" + ((int) packet[0]) + ((int) packet[1]) + ((int) packet[2]) + ((int) packet[3]) + ((int) packet[4]) + "----" + packet.length);
                ArrayList<HashMap<String, Object>> listReply = new ArrayList<>();
                // SMS reply layout: byte 6 is the number length n, and the number begins at byte
                // 7, or at byte 8 when byte 7 is '+', which is then skipped. Byte n+8 is the reply
                // length m, and the reply text runs from byte n+9. Example: n = 3 with a leading
                // '+' copies bytes 8-10 as the number, reads m from byte 11 and copies m bytes
                // from byte 12.
                if (packet.length < 9) {
                    return;
                }
                int numberLength = packet[6];
                // A negative length byte, or a length that runs past the payload, ends the branch
                // with no callback. The first check also guarantees that byte n+8, which holds m,
                // exists.
                if (numberLength < 0 || numberLength + 9 > packet.length) {
                    return;
                }
                int replyLength = packet[numberLength + 8];
                if (replyLength < 0 || numberLength + 9 + replyLength > packet.length) {
                    return;
                }
                byte[] arr1 = new byte[numberLength];
                byte[] arr2 = new byte[replyLength];
                if (packet[7] == '+') {
                    System.arraycopy(packet, 8, arr1, 0, numberLength);
                } else {
                    System.arraycopy(packet, 7, arr1, 0, numberLength);
                }
                System.arraycopy(packet, numberLength + 9, arr2, 0, replyLength);
                HashMap<String, Object> dataMap4 = new HashMap<>();
                // Both strings are decoded as UTF-8, and the list handed over always holds exactly
                // one map.
                dataMap4.put("number", new String(arr1, StandardCharsets.UTF_8));
                dataMap4.put("information", new String(arr2, StandardCharsets.UTF_8));
                listReply.add(dataMap4);
                commandHandler.onCommand(packet[0], command, listReply);
            } else if (packet[0] == 22) {
                SlogLogger.logDebug("表盘数据  " + ((int) command));
                if (command != 2) {
                    if (command == 4) {
                        // Command 4 reports the last byte of the payload as an unsigned value,
                        // whatever the payload length.
                        int find = packet[packet.length - 1] & 0xff;
                        SlogLogger.logDebug("find 手环返回设置结果" + ((int) packet[6]) + "--" + ((int) packet[packet.length - 1]));
                        commandHandler.onCommand(packet[0], command, Integer.valueOf(find));
                    } else if (command == 6) {
                        // Command 6 is accepted only at exactly 6 bytes, that is, a single value
                        // byte that is reported unsigned.
                        if (packet.length != 6) {
                            return;
                        }
                        int value = packet[5] & 0xff;
                        commandHandler.onCommand(packet[0], command, Integer.valueOf(value));
                    }
                } else {
                    DialSettings dialInfo = parseDialInfo(packet);
                    commandHandler.onCommand(packet[0], command, dialInfo);
                }
            } else if (packet[0] == 18) {
                SlogLogger.logDebug("体温主数据  " + ((int) command));
                if (command != 2) {
                    if (command != 3) {
                        // Command 9 reads a fixed six-byte configuration from bytes 5-10. The
                        // fields are an enable flag (1 means on), start hour and minute, end hour
                        // and minute, and interval; all but the flag are boxed Bytes.
                        if (command == 9) {
                            SlogLogger.logDebug("体温配置返回   " + ((int) packet[5]));
                            SlogLogger.logDebug("体温配置返回   " + ((int) packet[6]));
                            SlogLogger.logDebug("体温配置返回   " + ((int) packet[7]));
                            SlogLogger.logDebug("体温配置返回   " + ((int) packet[8]));
                            SlogLogger.logDebug("体温配置返回   " + ((int) packet[9]));
                            SlogLogger.logDebug("体温配置返回   " + ((int) packet[10]));
                            HashMap<String, Object> resultMap = new HashMap<>();
                            resultMap.put("enable", Boolean.valueOf(packet[5] == 1));
                            resultMap.put("startHour", Byte.valueOf(packet[6]));
                            resultMap.put("startMin", Byte.valueOf(packet[7]));
                            resultMap.put("endHour", Byte.valueOf(packet[8]));
                            resultMap.put("endMin", Byte.valueOf(packet[9]));
                            resultMap.put("interval", Byte.valueOf(packet[10]));
                            SlogLogger.logDebug("体温数据配置回调 " + resultMap.toString());
                            commandHandler.onCommand(packet[0], command, resultMap);
                        }
                    } else {
                        // A live reading is built by joining two signed bytes as text and parsing
                        // it. Integer part 36 with fraction byte 5 gives 36.5, and a fraction byte
                        // of 25 gives 36.25.
                        int zheng = packet[5];
                        int xiao = packet[6];
                        commandHandler.onCommand(packet[0], command, Double.valueOf(Double.parseDouble(zheng + "." + xiao)));
                    }
                } else if (packet.length > 5) {
                    // History layout: year offset, month and day at bytes 5-7, byte 8 unused, then
                    // 4-byte groups from byte 9. Each group holds hour, minute, integer part and
                    // fraction byte.
                    int year = packet[5] + 2000;
                    int month = packet[6];
                    int day = packet[7];
                    int valueLength = packet.length - 9;
                    byte[] temperatureValue = new byte[valueLength];
                    System.arraycopy(packet, 9, temperatureValue, 0, packet.length - 9);
                    ArrayList<HashMap<String, Object>> bodyDatas = new ArrayList<>();
                    // Fewer than four value bytes cannot hold even one record, so nothing is
                    // delivered.
                    if (valueLength < 4) {
                        SlogLogger.logDebug("体温不完整  " + temperatureValue);
                        return;
                    }
                    for (int z = 0; z < valueLength; z += 4) {
                        if (valueLength >= z + 3) {
                            int hour = temperatureValue[z];
                            int min = temperatureValue[z + 1];
                            StringBuilder builder = new StringBuilder();
                            builder.append(year);
                            builder.append("-");
                            builder.append(month);
                            builder.append("-");
                            builder.append(day);
                            builder.append(" ");
                            builder.append(hour);
                            builder.append(":");
                            builder.append(min);
                            int zheng2 = temperatureValue[z + 2];
                            int xiao2 = temperatureValue[z + 3];
                            SlogLogger.logDebug("体温数据回调时间  " + builder.toString());
                            // Each timestamp is rebuilt as text from the raw numbers and parsed
                            // with pattern yyyy-MM-dd HH:mm, then stored as epoch milliseconds.
                            // The temperature uses the same integer-dot-fraction joining as the
                            // live reading.
                            Date time = DateUtils.parseDate(builder.toString(), "yyyy-MM-dd HH:mm");
                            HashMap<String, Object> bodyTemperature = new HashMap<>();
                            bodyTemperature.put("timestamp", Long.valueOf(time.getTime()));
                            bodyTemperature.put("temperature", Double.valueOf(Double.parseDouble(zheng2 + "." + xiao2)));
                            bodyDatas.add(bodyTemperature);
                            SlogLogger.logDebug("体温数据回调 1 " + bodyTemperature.toString());
                        }
                    }
                    SlogLogger.logDebug("体温数据回调 " + bodyDatas.toString());
                    // All records of the packet go out in one list after the loop.
                    commandHandler.onCommand(packet[0], command, bodyDatas);
                }
            } else if (packet[0] == -127) {
                switch (command) {
                    case 2:
                    case 7:
                        if (packet.length > 5) {
                            commandHandler.onCommand(packet[0], command, Boolean.valueOf(packet[5] == 1));
                            return;
                        }
                        commandHandler.onCommand(packet[0], command, "start sport");
                        return;
                    case 4:
                        commandHandler.onCommand(packet[0], command, "pause sport");
                        return;
                    case 5:
                        commandHandler.onCommand(packet[0], command, "pause sport response");
                        return;
                    case 6:
                        commandHandler.onCommand(packet[0], command, "restart sport");
                        return;
                    case 8:
                        commandHandler.onCommand(packet[0], command, "end sport");
                        return;
                    case 9:
                        commandHandler.onCommand(packet[0], command, "end sport response");
                        return;
                    default:
                        SlogLogger.logDebug("投屏运动 未知Key " + ((int) command));
                        break;
                }
            } else if (packet[0] == 20) {
                if (command == 2) {
                    byte mode = packet[5];
                    int value = ByteUtils.bytesToInt(new byte[]{packet[6], packet[7], packet[8], packet[9]});
                    boolean enabled = packet[10] == 1;
                    Object[] values = {Integer.valueOf(mode), Integer.valueOf(value), Boolean.valueOf(enabled)};
                    commandHandler.onCommand(packet[0], command, values);
                } else if (command == 4) {
                    int first = ByteUtils.hexBytesToInt(new byte[]{packet[5], packet[6]});
                    int second = ByteUtils.hexBytesToInt(new byte[]{packet[7], packet[8]});
                    boolean enabled = packet[9] == 1;
                    Object[] values = {Integer.valueOf(first), Integer.valueOf(second), Boolean.valueOf(enabled)};
                    commandHandler.onCommand(packet[0], command, values);
                } else if (command == 6) {
                    byte mode = packet[5];
                    ByteUtils.bytesToInt(new byte[]{packet[6], packet[7], packet[8], packet[9]});
                }
            } else if (packet[0] == 13) {
                if (command == 10) {
                    HashMap<String, Object> controlMap = new HashMap<>();
                    controlMap.put("type", Integer.valueOf(packet[5] & 0xff));
                    controlMap.put("value", Integer.valueOf(packet[6] & 0xff));
                    commandHandler.onCommand(packet[0], command, controlMap);
                } else if (command == 74) {
                    if (packet.length < 8) {
                        return;
                    }
                    int hand = packet[5] & 0xff;
                    boolean raise = packet[6] == 1;
                    boolean wrist = packet[7] == 1;
                    HashMap<String, Object> gestureMap = new HashMap<>();
                    gestureMap.put("hand", Integer.valueOf(hand));
                    gestureMap.put("raise", Boolean.valueOf(raise));
                    gestureMap.put("wrist", Boolean.valueOf(wrist));
                    commandHandler.onCommand(packet[0], command, gestureMap);
                } else {
                    commandHandler.onCommand(packet[0], command, "music control");
                }
            } else if (packet[0] == 13) {
                SlogLogger.logDebug("音乐控制 -》" + ByteUtils.bytesToHexSpaced(packet));
                if (command == 10) {
                    HashMap<String, Object> controlMap = new HashMap<>();
                    controlMap.put("type", Integer.valueOf(packet[5] & 0xff));
                    controlMap.put("value", Integer.valueOf(packet[6] & 0xff));
                    commandHandler.onCommand(packet[0], command, controlMap);
                } else if (command == 74) {
                    if (packet.length < 8) {
                        return;
                    }
                    int hand = packet[5] & 0xff;
                    boolean raise = packet[6] == 1;
                    boolean wrist = packet[7] == 1;
                    HashMap<String, Object> gestureMap = new HashMap<>();
                    gestureMap.put("hand", Integer.valueOf(hand));
                    gestureMap.put("raise", Boolean.valueOf(raise));
                    gestureMap.put("wrist", Boolean.valueOf(wrist));
                    commandHandler.onCommand(packet[0], command, gestureMap);
                } else {
                    commandHandler.onCommand(packet[0], command, "music control");
                }
            } else if (packet[0] != 2) {
                // Command 0xAF (-81): the payload after byte 5 is split into 7-byte records of
                // year offset, month, day, hour, minute, second and a value stored under bo. For
                // example, 14 payload bytes (a 19-byte packet) give two records. The year text is
                // "20" followed by the byte printed in decimal.
                if (command == -81) {
                    int payloadLength = packet.length - 5;
                    byte[] payload = new byte[payloadLength];
                    System.arraycopy(packet, 5, payload, 0, packet.length - 5);
                    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                    for (int offset = 0; offset < payloadLength; offset += 7) {
                        Date date = DateUtils.parseDate("20" + payload[offset] + "-" + payload[offset + 1] + "-" + payload[offset + 2] + " " + payload[offset + 3] + ":" + payload[offset + 4] + ":" + payload[offset + 5], "yyyy-MM-dd HH:mm:ss");
                        HashMap<String, Object> bloodOxygen = new HashMap<>();
                        bloodOxygen.put("date", date);
                        bloodOxygen.put("bo", Integer.valueOf(payload[offset + 6]));
                        list.add(bloodOxygen);
                    }
                    commandHandler.onCommand(packet[0], command, list);
                } else if (command == -70) {
                    ExecutorManager.InstanceHolder.instance.execute("ParserSportData", new Runnable() {
                        @Override
                        public void run() {
                            SlogLogger.logDebug("新运动协议返回： " + ByteUtils.bytesToHexSpaced(packet));
                            if (packet.length < 8) {
                                return;
                            }
                            ByteUtils.hexBytesToInt(new byte[]{packet[5], packet[6]});
                            byte index = packet[7];
                            // The first packet starts the buffer whole and sets the cursor to 7.
                            // Each later packet appends only its bytes after index 7, so the
                            // tagged data reads as one continuous run after the first packet's
                            // header.
                            if (dataValue == null) {
                                cursorCounter = 7;
                                byte[] sum = new byte[packet.length];
                                System.arraycopy(packet, 0, sum, 0, packet.length);
                                dataValue = sum;
                            } else {
                                int length = dataValue.length;
                                byte[] arr1 = new byte[length];
                                System.arraycopy(dataValue, 0, arr1, 0, length);
                                dataValue = new byte[dataValue.length + packet.length - 8];
                                System.arraycopy(arr1, 0, dataValue, 0, length);
                                byte[] arr2 = new byte[packet.length - 8];
                                System.arraycopy(packet, 8, arr2, 0, arr2.length);
                                System.arraycopy(arr2, 0, dataValue, length, arr2.length);
                            }
                            // A non-zero index means more packets follow, so the task keeps the
                            // buffer and returns without a callback.
                            if (index != 0) {
                                return;
                            }
                            ArrayList<HashMap<String, Object>> sportDatas = new ArrayList<>();
                            SlogLogger.logDebug("运动数据合成结果：" + dataValue.length);
                            // Each pass moves the cursor to the next tag byte. Every case leaves
                            // the cursor on the last byte it consumed, so the pre-increment lands
                            // on the following tag, and a byte that matches no tag is skipped one
                            // at a time.
                            while (true) {
                                cursorCounter++;
                                byte[] values = dataValue;
                                if (cursorCounter >= values.length) {
                                    break;
                                }
                                switch (values[cursorCounter]) {
                                    // Tag 0xAA opens a session summary of 57 bytes. It holds
                                    // version, type, six date-time bytes and four 4-byte totals
                                    // (time, distance, calories, steps). Then come three unsigned
                                    // heart-rate bytes, three 2-byte frequency and three 2-byte
                                    // pace values, and two discarded 2-byte GPS counts. It ends
                                    // with a 4-byte GPS number, 2-byte kilometre and step-group
                                    // counts, a 4-byte heart-rate count and a 2-byte details
                                    // count.
                                    case -86: {
                                        // The first summary only starts filling tempMap. From the
                                        // second summary on, the finished record is added to the
                                        // output and a new map begun, and the last record is added
                                        // after the loop.
                                        if (++detailsCount > 1) {
                                            SlogLogger.logDebug("运动详情：" + tempMap.toString());
                                            sportDatas.add(tempMap);
                                            tempMap = new HashMap<>();
                                        }
                                        byte version = values[++cursorCounter];
                                        byte type = values[++cursorCounter];
                                        byte year = values[++cursorCounter];
                                        byte month = values[++cursorCounter];
                                        byte day = values[++cursorCounter];
                                        byte hour = values[++cursorCounter];
                                        byte minute = values[++cursorCounter];
                                        byte second = values[++cursorCounter];
                                        byte[] sportTime = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        int sportTimes = ByteUtils.bytesToInt(sportTime);
                                        byte[] mileage = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        int mileageSum = ByteUtils.bytesToInt(mileage);
                                        byte[] calorie2 = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        int calorieSum = ByteUtils.bytesToInt(calorie2);
                                        byte[] step = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        int stepSum = ByteUtils.bytesToInt(step);
                                        int hrMax = Byte.toUnsignedInt(values[++cursorCounter]);
                                        int hrAvg = Byte.toUnsignedInt(values[++cursorCounter]);
                                        int hrMin = Byte.toUnsignedInt(values[++cursorCounter]);
                                        byte[] frequencyMax = {values[++cursorCounter], values[++cursorCounter]};
                                        int frequencyMax2 = ByteUtils.hexBytesToInt(frequencyMax);
                                        byte[] frequencyAvg = {values[++cursorCounter], values[++cursorCounter]};
                                        int frequencyAvg2 = ByteUtils.hexBytesToInt(frequencyAvg);
                                        byte[] frequencyMin = {values[++cursorCounter], values[++cursorCounter]};
                                        int frequencyMin2 = ByteUtils.hexBytesToInt(frequencyMin);
                                        byte[] paceMax = {values[++cursorCounter], values[++cursorCounter]};
                                        int paceMa = ByteUtils.hexBytesToInt(paceMax);
                                        byte[] paceAvg = {values[++cursorCounter], values[++cursorCounter]};
                                        int paceAvg2 = ByteUtils.hexBytesToInt(paceAvg);
                                        byte[] paceMin = {values[++cursorCounter], values[++cursorCounter]};
                                        int paceMin2 = ByteUtils.hexBytesToInt(paceMin);
                                        byte[] gpsAll = {values[++cursorCounter], values[++cursorCounter]};
                                        ByteUtils.hexBytesToInt(gpsAll);
                                        byte[] gpsGroup = {values[++cursorCounter], values[++cursorCounter]};
                                        ByteUtils.hexBytesToInt(gpsGroup);
                                        byte[] gpsNumber2 = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        int gpsNumber3 = ByteUtils.bytesToInt(gpsNumber2);
                                        byte[] kilometerChar = {values[++cursorCounter], values[++cursorCounter]};
                                        int kiloMeter = ByteUtils.hexBytesToInt(kilometerChar);
                                        byte[] stepGroup = {values[++cursorCounter], values[++cursorCounter]};
                                        int stepGroup2 = ByteUtils.hexBytesToInt(stepGroup);
                                        byte[] hrGroup = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        int hrCount = ByteUtils.bytesToInt(hrGroup);
                                        byte[] detailsGroup = {values[++cursorCounter], values[++cursorCounter]};
                                        int detailsNumber = ByteUtils.hexBytesToInt(detailsGroup);
                                        tempMap.put("version", Integer.valueOf(version));
                                        // Year is stored as offset plus 2000. The other date parts
                                        // are the raw signed bytes.
                                        tempMap.put("year", Integer.valueOf(year + 2000));
                                        tempMap.put("month", Integer.valueOf(month));
                                        tempMap.put("day", Integer.valueOf(day));
                                        tempMap.put("hour", Integer.valueOf(hour));
                                        tempMap.put("minute", Integer.valueOf(minute));
                                        tempMap.put("second", Integer.valueOf(second));
                                        tempMap.put("type", Integer.valueOf(type));
                                        tempMap.put("sportTime", Integer.valueOf(sportTimes));
                                        tempMap.put("sportDistance", Integer.valueOf(mileageSum));
                                        tempMap.put("sportCalorie", Integer.valueOf(calorieSum));
                                        tempMap.put("sportStep", Integer.valueOf(stepSum));
                                        tempMap.put("maxHeart", Integer.valueOf(hrMax));
                                        tempMap.put("avgHeart", Integer.valueOf(hrAvg));
                                        tempMap.put("minHeart", Integer.valueOf(hrMin));
                                        tempMap.put("maxFrequency", Integer.valueOf(frequencyMax2));
                                        tempMap.put("avgFrequency", Integer.valueOf(frequencyAvg2));
                                        tempMap.put("minFrequency", Integer.valueOf(frequencyMin2));
                                        tempMap.put("maxPace", Integer.valueOf(paceMa));
                                        tempMap.put("avgPace", Integer.valueOf(paceAvg2));
                                        tempMap.put("minPace", Integer.valueOf(paceMin2));
                                        tempMap.put("gpsNumber", Integer.valueOf(gpsNumber3));
                                        tempMap.put("hrCount", Integer.valueOf(hrCount));
                                        tempMap.put("kilometer", Integer.valueOf(kiloMeter));
                                        tempMap.put("stepCount", Integer.valueOf(stepGroup2));
                                        tempMap.put("detailsCount", Integer.valueOf(detailsNumber));
                                        break;
                                    }
                                    // Tag 0xB0 is a GPS block: a count byte and a 4-byte unsigned
                                    // base time in epoch seconds, then 13 bytes per point. Each
                                    // point holds a signed second offset, a sign byte and 4-byte
                                    // magnitude for each of two coordinates, and a 2-byte value.
                                    case -80: {
                                        cursorCounter++;
                                        byte gpsNum = values[cursorCounter];
                                        SlogLogger.logDebug("运动解析后的数据 0xB0 GPS本组个数：" + ((int) gpsNum));
                                        byte[] gpsTime = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        long currentGpsTime = ByteUtils.bytesToUnsignedInt(gpsTime);
                                        SlogLogger.logDebug("运动解析后的数据 0xB0 GPS时间：" + currentGpsTime);
                                        Calendar calendar = Calendar.getInstance();
                                        ArrayList<String> gpsPoints = new ArrayList<>();
                                        for (int gpsNumberCount = 0; gpsNumberCount < gpsNum; gpsNumberCount++) {
                                            byte offset = values[++cursorCounter];
                                            // Point time is the base time plus the offset, scaled
                                            // to milliseconds for Date. The Calendar reads its
                                            // fields back in the device's default time zone.
                                            calendar.setTime(new Date((offset + currentGpsTime) * 1000L));
                                            // A sign byte of 0 makes the coordinate negative and
                                            // any other value positive. The 4-byte value is in
                                            // millionths, so 22543210 becomes 22.54321 or
                                            // -22.54321.
                                            int opr = values[++cursorCounter] == 0 ? -1 : 1;
                                            byte[] gi = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            double gci = ByteUtils.bytesToInt(gi) / 1E06 * opr;
                                            int opr2 = values[++cursorCounter] == 0 ? -1 : 1;
                                            byte[] li = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            double lci = ByteUtils.bytesToInt(li) / 1E06 * opr2;
                                            byte[] ai = {values[++cursorCounter], values[++cursorCounter]};
                                            int ali = ByteUtils.hexBytesToInt(ai);
                                            SlogLogger.logDebug("运动解析后的数据 经纬度：" + gci + "  " + lci);
                                            // Each point is flattened to
                                            // year|month|day|hour|minute|second|value|first
                                            // coordinate|second coordinate. Calendar months are
                                            // zero-based, hence the +1.
                                            gpsPoints.add(calendar.get(Calendar.YEAR) + "|" + (calendar.get(Calendar.MONTH) + 1) + "|" + calendar.get(Calendar.DAY_OF_MONTH) + "|" + calendar.get(Calendar.HOUR_OF_DAY) + "|" + calendar.get(Calendar.MINUTE) + "|" + calendar.get(Calendar.SECOND) + "|" + ali + "|" + gci + "|" + lci);
                                        }
                                        // Several GPS blocks within one session accumulate in the
                                        // same gpsList. The kilometre, step, heart-rate and swim
                                        // blocks below merge their lists the same way.
                                        if (!tempMap.containsKey("gpsList")) {
                                            tempMap.put("gpsList", gpsPoints);
                                        } else {
                                            List<String> currentGpsMap = (List<String>) tempMap.get("gpsList");
                                            if (currentGpsMap != null) {
                                                currentGpsMap.addAll(gpsPoints);
                                                tempMap.put("gpsList", currentGpsMap);
                                            }
                                        }
                                        break;
                                    }
                                    // Tag 0xB1 is a kilometre block: a count byte, 4 skipped
                                    // bytes, then 18-byte records. Each record holds a 4-byte
                                    // unsigned time, two signed coordinates encoded as in the GPS
                                    // block, and a 4-byte step count. The first coordinate goes to
                                    // lat and the second to lon.
                                    case -79: {
                                        SlogLogger.logDebug("运动解析后的数据 开始公里牌解析！！");
                                        byte kmNumber = values[++cursorCounter];
                                        cursorCounter += 4;
                                        ArrayList<KilometerRecord> kmRecords = new ArrayList<>();
                                        for (int kmNumberCount = 0; kmNumberCount < kmNumber; kmNumberCount++) {
                                            byte[] kmTimeBytes = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            long kmTime = ByteUtils.bytesToUnsignedInt(kmTimeBytes);
                                            int cr = values[++cursorCounter] == 0 ? -1 : 1;
                                            byte[] gi2 = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            double uc = ByteUtils.bytesToInt(gi2) / 1E06 * cr;
                                            int pr = values[++cursorCounter] == 0 ? -1 : 1;
                                            byte[] li2 = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            double fgc = ByteUtils.bytesToInt(li2) / 1E06 * pr;
                                            byte[] kmStepBytes = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            int kmSteps = ByteUtils.bytesToInt(kmStepBytes);
                                            KilometerRecord kilometerRecord = new KilometerRecord();
                                            kilometerRecord.time = kmTime;
                                            kilometerRecord.lat = uc;
                                            kilometerRecord.lon = fgc;
                                            kilometerRecord.kmOfSteps = kmSteps;
                                            kmRecords.add(kilometerRecord);
                                            SlogLogger.logDebug("运动解析后的数据：" + kilometerRecord);
                                        }
                                        if (!tempMap.containsKey("kilometerList")) {
                                            tempMap.put("kilometerList", kmRecords);
                                        } else {
                                            List<KilometerRecord> currentKmMap = (List<KilometerRecord>) tempMap.get("kilometerList");
                                            if (currentKmMap != null) {
                                                currentKmMap.addAll(kmRecords);
                                                tempMap.put("kilometerList", currentKmMap);
                                            }
                                        }
                                        break;
                                    }
                                    // Tag 0xB2 is a step block: a count byte and a 4-byte unsigned
                                    // start time shared by every record. It is followed by 9-byte
                                    // records of unsigned type, 4-byte steps and 4-byte calories.
                                    case -78: {
                                        cursorCounter++;
                                        byte stepNumber = values[cursorCounter];
                                        SlogLogger.logDebug("运动解析后的数据 0xB2 步数本组个数：" + ((int) stepNumber));
                                        byte[] stepTime = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        long currentStepTime = ByteUtils.bytesToUnsignedInt(stepTime);
                                        ArrayList<StepRecord> stepRecords = new ArrayList<>();
                                        for (int stepNumberCount = 0; stepNumberCount < stepNumber; stepNumberCount++) {
                                            int stepType = values[++cursorCounter] & 0xff;
                                            byte[] stepCounter = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            int steps = ByteUtils.bytesToInt(stepCounter);
                                            byte[] calorie = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            int calories = ByteUtils.bytesToInt(calorie);
                                            StepRecord stepR = new StepRecord();
                                            stepR.startTime = currentStepTime;
                                            stepR.type = stepType;
                                            stepR.step = steps;
                                            stepR.calories = calories;
                                            stepRecords.add(stepR);
                                            SlogLogger.logDebug("运动解析后的数据 运动步数：" + stepR);
                                        }
                                        if (!tempMap.containsKey("stepList")) {
                                            tempMap.put("stepList", stepRecords);
                                        } else {
                                            List<StepRecord> currentStepMap = (List<StepRecord>) tempMap.get("stepList");
                                            if (currentStepMap != null) {
                                                currentStepMap.addAll(stepRecords);
                                                tempMap.put("stepList", currentStepMap);
                                            }
                                        }
                                        break;
                                    }
                                    // Tag 0xB3 is a heart-rate block: a count byte and a 4-byte
                                    // start time shared by every record. It is followed by 2-byte
                                    // records of an unsigned heart rate and a signed quality byte.
                                    case -77: {
                                        cursorCounter++;
                                        byte hrNumber = values[cursorCounter];
                                        SlogLogger.logDebug("运动解析后的数据 0xB3 心率本组个数：" + ((int) hrNumber));
                                        byte[] hrTime = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                        long currentHrTime = ByteUtils.bytesToUnsignedInt(hrTime);
                                        ArrayList<HeartRateRecord> hrRecords = new ArrayList<>();
                                        for (int heartCounter = 0; heartCounter < hrNumber; heartCounter++) {
                                            int heartRate = values[++cursorCounter] & 0xff;
                                            byte heartQuality = values[++cursorCounter];
                                            HeartRateRecord hrR = new HeartRateRecord();
                                            hrR.startTime = currentHrTime;
                                            hrR.hrValue = heartRate;
                                            hrR.quality = heartQuality;
                                            hrRecords.add(hrR);
                                            SlogLogger.logDebug("运动解析后的数据：心率值-》" + hrR);
                                        }
                                        if (!tempMap.containsKey("hrList")) {
                                            tempMap.put("hrList", hrRecords);
                                        } else {
                                            List<HeartRateRecord> currentHrMap = (List<HeartRateRecord>) tempMap.get("hrList");
                                            if (currentHrMap != null) {
                                                currentHrMap.addAll(hrRecords);
                                                tempMap.put("hrList", currentHrMap);
                                            }
                                        }
                                        break;
                                    }
                                    // Tag 0xB4 is a swim block. Its count is read unsigned,
                                    // allowing up to 255 records, while the other blocks read
                                    // theirs as signed bytes. After 4 skipped bytes come 14-byte
                                    // records of a 4-byte time and five 2-byte values, the fifth
                                    // read and discarded.
                                    case -76: {
                                        SlogLogger.logDebug("运动解析后的数据 开始游泳数据解析！！");
                                        int swimNumber = values[++cursorCounter] & 0xff;
                                        cursorCounter += 4;
                                        ArrayList<SwimRecord> swimRecords = new ArrayList<>();
                                        for (int swimCount = 0; swimCount < swimNumber; swimCount++) {
                                            byte[] swimT = {values[++cursorCounter], values[++cursorCounter], values[++cursorCounter], values[++cursorCounter]};
                                            long swimTime = ByteUtils.bytesToUnsignedInt(swimT);
                                            byte[] b1 = {values[++cursorCounter], values[++cursorCounter]};
                                            int swimPoint = ByteUtils.hexBytesToInt(b1);
                                            byte[] b2 = {values[++cursorCounter], values[++cursorCounter]};
                                            int times = ByteUtils.hexBytesToInt(b2);
                                            byte[] b3 = {values[++cursorCounter], values[++cursorCounter]};
                                            int haul = ByteUtils.hexBytesToInt(b3);
                                            byte[] b4 = {values[++cursorCounter], values[++cursorCounter]};
                                            int swol = ByteUtils.hexBytesToInt(b4);
                                            byte[] b5 = {values[++cursorCounter], values[++cursorCounter]};
                                            ByteUtils.hexBytesToInt(b5);
                                            SwimRecord swimR = new SwimRecord();
                                            swimR.time = swimTime;
                                            swimR.laps = swimPoint;
                                            swimR.strokes = times;
                                            swimR.strokeRate = haul;
                                            swimR.swolf = swol;
                                            swimRecords.add(swimR);
                                        }
                                        if (!tempMap.containsKey("swimList")) {
                                            tempMap.put("swimList", swimRecords);
                                        } else {
                                            List<SwimRecord> currentSwimMap = (List<SwimRecord>) tempMap.get("swimList");
                                            if (currentSwimMap != null) {
                                                currentSwimMap.addAll(swimRecords);
                                                tempMap.put("swimList", currentSwimMap);
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            // An empty tempMap is not added as a record, but the list, which may
                            // be empty, is still delivered.
                            if (tempMap.size() > 0) {
                                sportDatas.add(tempMap);
                            }
                            commandHandler.onCommand(packet[0], command, sportDatas);
                            // Clearing the buffer, the record map and the summary count makes the
                            // next sport packet start a fresh transfer with the cursor reset to 7.
                            dataValue = null;
                            tempMap = new HashMap<>();
                            detailsCount = 0;
                        }
                    });
                } else if (command == 19) {
                    if (packet.length > 15) {
                        Object[] versionInfo = {((int) packet[5]) + "." + ((int) packet[6]) + "." + ((int) packet[7]), Integer.valueOf(packet[8]), Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{packet[9], packet[10], packet[11]}))};
                        commandHandler.onCommand(packet[0], command, versionInfo);
                    }
                } else if (command == 81) {
                    SlogLogger.logDebug("find phone");
                    commandHandler.onCommand(packet[0], command, packet);
                } else if (command == -79) {
                    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("bpmMax", Integer.valueOf(packet[5] & 0xff));
                    map2.put("bpmMin", Integer.valueOf(packet[6] & 0xff));
                    list.add(map2);
                    commandHandler.onCommand(packet[0], command, list);
                } else if (command == -78) {
                    commandHandler.onCommand(packet[0], command, Integer.valueOf(packet[5]));
                } else if (command == -68) {
                    new HashMap<>();
                    byte value = packet[5];
                    commandHandler.onCommand(packet[0], command, Integer.valueOf(packet[5]));
                } else if (command == -67) {
                    SlogLogger.logDebug("压力值：" + ByteUtils.bytesToHex(packet));
                    int count = (packet.length - 5) / 7;
                    ArrayList<HashMap<String, Object>> list = new ArrayList<>();
                    for (int recordIndex = 0; recordIndex < count; recordIndex++) {
                        HashMap<String, Object> pressureRecord = new HashMap<>();
                        int offset = recordIndex * 7;
                        byte year = packet[offset + 5];
                        byte month = packet[offset + 6];
                        byte day = packet[offset + 7];
                        byte hour = packet[offset + 8];
                        byte minute = packet[offset + 9];
                        byte second = packet[offset + 10];
                        byte pressure = packet[offset + 11];
                        pressureRecord.put("year", Integer.valueOf(year + 2000));
                        pressureRecord.put("month", Integer.valueOf(month));
                        pressureRecord.put("day", Integer.valueOf(day));
                        pressureRecord.put("hour", Integer.valueOf(hour));
                        pressureRecord.put("minute", Integer.valueOf(minute));
                        pressureRecord.put("second", Integer.valueOf(second));
                        pressureRecord.put("pressure", Integer.valueOf(pressure));
                        list.add(pressureRecord);
                    }
                    SlogLogger.logDebug("压力值：" + list.toString());
                    commandHandler.onCommand(packet[0], command, list);
                } else {
                    switch (command) {
                        // Command 0xA2 (-94) has a date at bytes 5-7, then 3-byte segments of
                        // mode, hour and minute from byte 8, returned as [year, month, day, list].
                        // Mode values above 2 are folded into 1, while signed bytes of 0x80 and up
                        // are negative and kept as they are.
                        case -94:
                            if (packet.length > 5) {
                                Object[] sleepData = new Object[4];
                                ArrayList<HashMap<String, Object>> list2 = new ArrayList<>();
                                sleepData[0] = Integer.valueOf(packet[5] + 2000);
                                sleepData[1] = Integer.valueOf(packet[6]);
                                sleepData[2] = Integer.valueOf(packet[7]);
                                int payloadLength = packet.length - 8;
                                byte[] payload = new byte[payloadLength];
                                System.arraycopy(packet, 8, payload, 0, packet.length - 8);
                                for (int offset = 0; offset < payloadLength; offset += 3) {
                                    HashMap<String, Object> sleepSegment = new HashMap<>();
                                    byte sleepMode = payload[offset];
                                    if (sleepMode > 2) {
                                        sleepMode = 1;
                                    }
                                    sleepSegment.put("sleepMode", Integer.valueOf(sleepMode));
                                    sleepSegment.put("sleepHour", Integer.valueOf(payload[offset + 1]));
                                    sleepSegment.put("sleepMinute", Integer.valueOf(payload[offset + 2]));
                                    list2.add(sleepSegment);
                                }
                                sleepData[3] = list2;
                                commandHandler.onCommand(packet[0], command, sleepData);
                            }
                            return;
                        case -93:
                            // Command 0xA3 (-93) is accepted only at exactly 105 bytes. That is 5
                            // header bytes, a date, a reserved byte and 96 bytes holding 24
                            // four-byte hourly step counts; any other length is only logged.
                            if (packet.length == 105) {
                                byte year = packet[5];
                                byte month = packet[6];
                                byte day = packet[7];
                                byte reserved = packet[8];
                                byte[] hourlyBytes = new byte[96];
                                System.arraycopy(packet, 9, hourlyBytes, 0, packet.length - 9);
                                int[] hourSteps = new int[24];
                                for (int offset = 0; offset < 96; offset += 4) {
                                    // An hourly slot whose first byte is 0xFF counts as no data
                                    // and becomes 0.
                                    if (hourlyBytes[offset] == -1) {
                                        hourSteps[offset / 4] = 0;
                                    } else {
                                        hourSteps[offset / 4] = ByteUtils.hexBytesToInt(new byte[]{hourlyBytes[offset], hourlyBytes[offset + 1], hourlyBytes[offset + 2], hourlyBytes[offset + 3]});
                                    }
                                }
                                ArrayList<HashMap<String, Object>> list2 = new ArrayList<>();
                                // Only hours with a positive count are reported. The year is the
                                // text "20" followed by the byte in decimal, not the integer year
                                // used by other commands.
                                for (int hour = 0; hour < 24; hour++) {
                                    int steps = hourSteps[hour];
                                    if (steps > 0) {
                                        HashMap<String, Object> map2 = new HashMap<>();
                                        map2.put("year", "20" + ((int) year));
                                        map2.put("month", Integer.valueOf(month));
                                        map2.put("day", Integer.valueOf(day));
                                        map2.put("hour", Integer.valueOf(hour));
                                        map2.put("step", Integer.valueOf(steps));
                                        list2.add(map2);
                                    }
                                }
                                commandHandler.onCommand(packet[0], command, list2);
                                return;
                            }
                            SlogLogger.logError("计步历史数据错误");
                            return;
                        // Command 0xA4 (-92) reads 7-byte records of date-time plus an unsigned
                        // heart rate, parsed with yyyy-MM-dd HH:mm:ss. Nothing is sent when no
                        // record was read.
                        case -92: {
                            int payloadLength = packet.length - 5;
                            byte[] payload = new byte[payloadLength];
                            System.arraycopy(packet, 5, payload, 0, packet.length - 5);
                            SlogLogger.logDebug("历史心率返回   " + ByteUtils.bytesToHexSpaced(payload));
                            ArrayList<HashMap<String, Object>> list1 = new ArrayList<>();
                            for (int offset = 0; offset < payloadLength; offset += 7) {
                                StringBuilder builder1 = new StringBuilder();
                                builder1.append("20" + payload[offset]);
                                builder1.append("-");
                                builder1.append(String.valueOf(payload[offset + 1]));
                                builder1.append("-");
                                builder1.append(String.valueOf(payload[offset + 2]));
                                builder1.append(" ");
                                builder1.append(String.valueOf(payload[offset + 3]));
                                builder1.append(":");
                                builder1.append(String.valueOf(payload[offset + 4]));
                                builder1.append(":");
                                builder1.append(String.valueOf(payload[offset + 5]));
                                String s = builder1.toString();
                                int heartIndex = offset + 6;
                                SlogLogger.logDebug("历史心率返回 " + s + "  心率 " + ((int) payload[heartIndex]));
                                Date date = DateUtils.parseDate(builder1.toString(), "yyyy-MM-dd HH:mm:ss");
                                HashMap<String, Object> heartRecord = new HashMap<>();
                                heartRecord.put("date", date);
                                heartRecord.put("heart", Integer.valueOf(payload[heartIndex] & 0xff));
                                list1.add(heartRecord);
                            }
                            if (list1.size() > 0) {
                                commandHandler.onCommand(packet[0], command, list1);
                            }
                            return;
                        }
                        // Command 0xA5 (-91): the payload length picks one of three layouts, tried
                        // in this order: whole 16-byte records, whole 49-byte records, or one
                        // 49-byte record followed by 16-byte GPS entries. For example, 32 bytes
                        // give two 16-byte records, and 98 bytes give two 49-byte records because
                        // 98 % 16 is 2. 65 bytes give one record with one GPS entry, and a length
                        // divisible by both, such as 784, is read as 16-byte records. A payload of
                        // 49 bytes or less that fits neither record size produces no callback.
                        case -91: {
                            SlogLogger.logDebug("历史运动返回   " + ByteUtils.bytesToHexSpaced(packet));
                            int payloadLength = packet.length - 5;
                            byte[] payload = new byte[payloadLength];
                            System.arraycopy(packet, 5, payload, 0, packet.length - 5);
                            if (payloadLength % 16 == 0) {
                                ArrayList<HashMap<String, Object>> list2 = new ArrayList<>();
                                for (int offset = 0; offset < payloadLength; offset += 16) {
                                    // A 16-byte record holds the date, start and end times, a
                                    // reserved byte, 4-byte steps and a float read by
                                    // bytesToFloatBE. Year is the raw byte here, and type is the
                                    // command byte itself.
                                    byte year = payload[offset];
                                    byte month = payload[offset + 1];
                                    byte day = payload[offset + 2];
                                    byte startHour = payload[offset + 3];
                                    byte startMin = payload[offset + 4];
                                    byte endHour = payload[offset + 5];
                                    byte endMin = payload[offset + 6];
                                    byte reserved = payload[offset + 7];
                                    int step = ByteUtils.bytesToInt(new byte[]{payload[offset + 8], payload[offset + 9], payload[offset + 10], payload[offset + 11]});
                                    float calorie = ByteUtils.bytesToFloatBE(new byte[]{payload[offset + 12], payload[offset + 13], payload[offset + 14], payload[offset + 15]}, 0);
                                    HashMap<String, Object> map2 = new HashMap<>();
                                    map2.put("year", Integer.valueOf(year));
                                    map2.put("month", Integer.valueOf(month));
                                    map2.put("day", Integer.valueOf(day));
                                    map2.put("startHour", Integer.valueOf(startHour));
                                    map2.put("startMin", Integer.valueOf(startMin));
                                    map2.put("endHour", Integer.valueOf(endHour));
                                    map2.put("endMin", Integer.valueOf(endMin));
                                    map2.put("type", Byte.valueOf(command));
                                    map2.put("step", Integer.valueOf(step));
                                    map2.put("calorie", Float.valueOf(calorie));
                                    list2.add(map2);
                                }
                                commandHandler.onCommand(packet[0], command, list2);
                                return;
                            }
                            if (payloadLength % 49 == 0) {
                                ArrayList<HashMap<String, Object>> list2 = new ArrayList<>();
                                // A 49-byte record holds type, date-time and four 4-byte totals.
                                // These are followed by three unsigned heart rates, six 2-byte
                                // values and a 4-byte GPS number, and bytes 42-48 of each record
                                // are not read.
                                for (int offset = 0; offset < payloadLength; offset += 49) {
                                    byte type = payload[offset];
                                    byte year = payload[offset + 1];
                                    byte month = payload[offset + 2];
                                    byte day = payload[offset + 3];
                                    byte hour = payload[offset + 4];
                                    byte minute = payload[offset + 5];
                                    byte second = payload[offset + 6];
                                    int sportTime = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 7], payload[offset + 8], payload[offset + 9], payload[offset + 10]});
                                    int sportDistance = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 11], payload[offset + 12], payload[offset + 13], payload[offset + 14]});
                                    int sportCalorie = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 15], payload[offset + 16], payload[offset + 17], payload[offset + 18]});
                                    int sportStep = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 19], payload[offset + 20], payload[offset + 21], payload[offset + 22]});
                                    int maxHeart = Byte.toUnsignedInt(payload[offset + 23]);
                                    int avgHeart = Byte.toUnsignedInt(payload[offset + 24]);
                                    int minHeart = Byte.toUnsignedInt(payload[offset + 25]);
                                    int maxFrequency = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 26], payload[offset + 27]});
                                    int avgFrequency = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 28], payload[offset + 29]});
                                    int minFrequency = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 30], payload[offset + 31]});
                                    int maxPace = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 32], payload[offset + 33]});
                                    int avgPace = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 34], payload[offset + 35]});
                                    int minPace = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 36], payload[offset + 37]});
                                    int gpsNumber = ByteUtils.hexBytesToInt(new byte[]{payload[offset + 38], payload[offset + 39], payload[offset + 40], payload[offset + 41]});
                                    HashMap<String, Object> map2 = new HashMap<>();
                                    map2.put("year", Integer.valueOf(year + 2000));
                                    map2.put("month", Integer.valueOf(month));
                                    map2.put("day", Integer.valueOf(day));
                                    map2.put("hour", Integer.valueOf(hour));
                                    map2.put("minute", Integer.valueOf(minute));
                                    map2.put("second", Integer.valueOf(second));
                                    map2.put("type", Integer.valueOf(type));
                                    map2.put("sportTime", Integer.valueOf(sportTime));
                                    map2.put("sportDistance", Integer.valueOf(sportDistance));
                                    map2.put("sportCalorie", Integer.valueOf(sportCalorie));
                                    map2.put("sportStep", Integer.valueOf(sportStep));
                                    map2.put("maxHeart", Integer.valueOf(maxHeart));
                                    map2.put("avgHeart", Integer.valueOf(avgHeart));
                                    map2.put("minHeart", Integer.valueOf(minHeart));
                                    map2.put("maxFrequency", Integer.valueOf(maxFrequency));
                                    map2.put("avgFrequency", Integer.valueOf(avgFrequency));
                                    map2.put("minFrequency", Integer.valueOf(minFrequency));
                                    map2.put("maxPace", Integer.valueOf(maxPace));
                                    map2.put("avgPace", Integer.valueOf(avgPace));
                                    map2.put("minPace", Integer.valueOf(minPace));
                                    map2.put("gpsNumber", Integer.valueOf(gpsNumber));
                                    list2.add(map2);
                                }
                                commandHandler.onCommand(packet[0], command, list2);
                                return;
                            }
                            if (payloadLength > 49) {
                                ArrayList<HashMap<String, Object>> list2 = new ArrayList<>();
                                byte type = payload[0];
                                byte year = payload[1];
                                byte month = payload[2];
                                byte day = payload[3];
                                byte hour = payload[4];
                                byte minute = payload[5];
                                byte second = payload[6];
                                int sportTime = ByteUtils.hexBytesToInt(new byte[]{payload[7], payload[8], payload[9], payload[10]});
                                int sportDistance = ByteUtils.hexBytesToInt(new byte[]{payload[11], payload[12], payload[13], payload[14]});
                                int sportCalorie = ByteUtils.hexBytesToInt(new byte[]{payload[15], payload[16], payload[17], payload[18]});
                                int sportStep = ByteUtils.hexBytesToInt(new byte[]{payload[19], payload[20], payload[21], payload[22]});
                                int maxHeart = Byte.toUnsignedInt(payload[23]);
                                int avgHeart = Byte.toUnsignedInt(payload[24]);
                                int minHeart = Byte.toUnsignedInt(payload[25]);
                                int maxFrequency = ByteUtils.hexBytesToInt(new byte[]{payload[26], payload[27]});
                                int avgFrequency = ByteUtils.hexBytesToInt(new byte[]{payload[28], payload[29]});
                                int minFrequency = ByteUtils.hexBytesToInt(new byte[]{payload[30], payload[31]});
                                int maxPace = ByteUtils.hexBytesToInt(new byte[]{payload[32], payload[33]});
                                int avgPace = ByteUtils.hexBytesToInt(new byte[]{payload[34], payload[35]});
                                int minPace = ByteUtils.hexBytesToInt(new byte[]{payload[36], payload[37]});
                                int gpsNumber = ByteUtils.hexBytesToInt(new byte[]{payload[38], payload[39], payload[40], payload[41]});
                                HashMap<String, Object> map2 = new HashMap<>();
                                int fullYear = year + 2000;
                                map2.put("year", Integer.valueOf(fullYear));
                                map2.put("month", Integer.valueOf(month));
                                map2.put("day", Integer.valueOf(day));
                                map2.put("hour", Integer.valueOf(hour));
                                map2.put("minute", Integer.valueOf(minute));
                                map2.put("second", Integer.valueOf(second));
                                map2.put("type", Integer.valueOf(type));
                                map2.put("sportTime", Integer.valueOf(sportTime));
                                map2.put("sportDistance", Integer.valueOf(sportDistance));
                                map2.put("sportCalorie", Integer.valueOf(sportCalorie));
                                map2.put("sportStep", Integer.valueOf(sportStep));
                                map2.put("maxHeart", Integer.valueOf(maxHeart));
                                map2.put("avgHeart", Integer.valueOf(avgHeart));
                                map2.put("minHeart", Integer.valueOf(minHeart));
                                map2.put("maxFrequency", Integer.valueOf(maxFrequency));
                                map2.put("avgFrequency", Integer.valueOf(avgFrequency));
                                map2.put("minFrequency", Integer.valueOf(minFrequency));
                                map2.put("maxPace", Integer.valueOf(maxPace));
                                map2.put("avgPace", Integer.valueOf(avgPace));
                                map2.put("minPace", Integer.valueOf(minPace));
                                map2.put("gpsNumber", Integer.valueOf(gpsNumber));
                                ArrayList<String> gpsList = new ArrayList<>();
                                // GPS entries start right after the record at offset 49, 16 bytes
                                // each. Each holds a reserved byte, month, day, hour, minute,
                                // second, a 2-byte value and two 4-byte coordinates divided by a
                                // million. The year is taken from the record, and no sign byte is
                                // used.
                                for (int gpsOffset = 49; gpsOffset < payloadLength; gpsOffset += 16) {
                                    byte reserved = payload[gpsOffset];
                                    gpsList.add(fullYear + "|" + ((int) payload[gpsOffset + 1]) + "|"
                                            + ((int) payload[gpsOffset + 2]) + "|"
                                            + ((int) payload[gpsOffset + 3]) + "|"
                                            + ((int) payload[gpsOffset + 4]) + "|"
                                            + ((int) payload[gpsOffset + 5]) + "|"
                                            + ByteUtils.hexBytesToInt(new byte[]{payload[gpsOffset + 6], payload[gpsOffset + 7]})
                                            + "|" + ByteUtils.hexBytesToInt(new byte[]{payload[gpsOffset + 8], payload[gpsOffset + 9], payload[gpsOffset + 10], payload[gpsOffset + 11]}) / 1E06
                                            + "|" + ByteUtils.hexBytesToInt(new byte[]{payload[gpsOffset + 12], payload[gpsOffset + 13], payload[gpsOffset + 14], payload[gpsOffset + 15]}) / 1E06);
                                }
                                map2.put("gpsList", gpsList);
                                list2.add(map2);
                                commandHandler.onCommand(packet[0], command, list2);
                            }
                            return;
                        }
                        // Command 0xAB (-85) reports byte 5 as an unsigned Integer when it is
                        // present.
                        case -85:
                            if (packet.length > 5) {
                                commandHandler.onCommand(packet[0], command, Integer.valueOf(packet[5] & 0xFF));
                            }
                            return;
                        // Command 0xAC (-84) reads a 4-byte step total followed by two floats for
                        // calories and distance. A short payload throws inside the try. Values
                        // already read are kept, the rest stay 0, and the map is still delivered.
                        case -84: {
                            float calorie = 0.0F;
                            float distance = 0.0F;
                            int step = 0;
                            try {
                                step = ByteUtils.bytesToInt(new byte[]{packet[5], packet[6], packet[7], packet[8]});
                                calorie = ByteUtils.bytesToFloatBE(new byte[]{packet[9], packet[10], packet[11], packet[12]}, 0);
                                distance = ByteUtils.bytesToFloatBE(new byte[]{packet[13], packet[14], packet[15], packet[16]}, 0);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                SlogLogger.logError(" 当前步数转换异常    " + e1.toString());
                            }
                            // dataMap is replaced rather than cleared, so a map handed to the
                            // handler earlier is left unchanged.
                            this.dataMap = new HashMap<>();
                            this.dataMap.put("DATA_STEP", Integer.valueOf(step));
                            this.dataMap.put("DATA_CALORIE", Float.valueOf(calorie));
                            this.dataMap.put("DATA_DISTANCE", Float.valueOf(distance));
                            commandHandler.onCommand(packet[0], command, this.dataMap);
                            return;
                        }
                        // Command 0xAD (-83) reads 8-byte records of date-time plus unsigned
                        // bpmMax and bpmMin, and delivers the list even when it is empty.
                        case -83: {
                            int payloadLength = packet.length - 5;
                            byte[] payload = new byte[payloadLength];
                            System.arraycopy(packet, 5, payload, 0, packet.length - 5);
                            ArrayList<HashMap<String, Object>> list1 = new ArrayList<>();
                            for (int offset = 0; offset < payloadLength; offset += 8) {
                                Date date = DateUtils.parseDate("20" + payload[offset] + "-" + payload[offset + 1] + "-" + payload[offset + 2] + " " + payload[offset + 3] + ":" + payload[offset + 4] + ":" + payload[offset + 5], "yyyy-MM-dd HH:mm:ss");
                                HashMap<String, Object> map2 = new HashMap<>();
                                map2.put("date", date);
                                map2.put("bpmMax", Integer.valueOf(payload[offset + 6] & 0xff));
                                map2.put("bpmMin", Integer.valueOf(payload[offset + 7] & 0xff));
                                list1.add(map2);
                            }
                            commandHandler.onCommand(packet[0], command, list1);
                            return;
                        }
                        default:
                            return;
                    }
                }
            } else if (command == 17) {
                return;
            } else if (command == 19) {
                SlogLogger.logDebug("输出worldClockName=" + packet.length);
                List<HashMap<String, Object>> worldClockDatas = new ArrayList<>();
                ExecutorManager.InstanceHolder.instance.execute("worldClocks", new Runnable() {
                    @Override
                    public void run() {
                        if (packet.length < 8) {
                            return;
                        }
                        byte isHaveNext = packet[6];
                        SlogLogger.logDebug("多时区返回： " + ByteUtils.bytesToHexSpaced(packet) + "**" + ((int) isHaveNext));
                        int len = packet.length - 5;
                        byte[] content = new byte[len];
                        System.arraycopy(packet, 5, content, 0, packet.length - 5);
                        SlogLogger.logDebug("多时区返回：= " + ByteUtils.bytesToHexSpaced(content));
                        int offset = 0;
                        // From byte 5, each entry is a GMT byte, a name-length byte and that many
                        // name bytes decoded by bytesToUtf16String. The loop stops when either the
                        // two-byte entry header or the name would run past the end.
                        while (offset < len) {
                            if (offset + 2 > len) {
                                break;
                            }
                            int rawGmt = content[offset] & 0xff;
                            byte[] gmtBytes = {content[offset]};
                            int regionNameLength = content[offset + 1] & 0xff;
                            if (offset + 2 + regionNameLength > len) {
                                break;
                            }
                            byte[] name = new byte[regionNameLength];
                            System.arraycopy(content, offset + 2, name, 0, regionNameLength);
                            offset += regionNameLength + 2;
                            SlogLogger.logDebug("多时区返回：= " + ByteUtils.bytesToHexSpaced(content) + "**" + ByteUtils.bytesToHexSpaced(name));
                            System.out.println("时间：" + rawGmt + "**" + ByteUtils.bytesToHexSpaced(gmtBytes));
                            PrintStream printStream = System.out;
                            StringBuilder sb = new StringBuilder("时间：");
                            int b = Integer.parseInt("CE", 16);
                            if ((b & 0x80) != 0) {
                                b -= 256;
                            }
                            printStream.println(sb.append(b).toString());
                            System.out.println("数组元素：" + ByteUtils.bytesToUtf16String(name));
                            System.out.println("数组元素：" + ByteUtils.bytesToHexSpaced(name));
                            HashMap<String, Object> worldClockMap = new HashMap<>();
                            StringBuilder sb2 = new StringBuilder("");
                            // one signed byte holding the GMT offset in tenths of an hour
                            int gmt = Integer.parseInt(ByteUtils.bytesToHexSpaced(gmtBytes).trim(), 16);
                            // The hex round trip gives the byte's unsigned value, and subtracting
                            // 256 restores its sign. 0x37 gives 55 and so "5.5", 0x50 gives 80 and
                            // so "8", and 0xAB gives -85 and so "-8.5".
                            if ((gmt & 0x80) != 0) {
                                gmt -= 256;
                            }
                            worldClockMap.put("worldClockGmt", sb2.append(gmt % 10 == 0 ? String.valueOf(gmt / 10) : String.valueOf(gmt / 10.0)).toString());
                            worldClockMap.put("worldClockName", ByteUtils.bytesToUtf16String(name));
                            worldClockDatas.add(worldClockMap);
                        }
                        commandHandler.onCommand(packet[0], command, worldClockDatas);
                    }
                });
            } else if (command == 47) {
                SlogLogger.logDebug("读取系统返回  \n " + ByteUtils.bytesToHexSpaced(packet));
                byte[] alarmValue = new byte[25];
                byte[] sitLongValue = new byte[8];
                byte[] bmrValue = new byte[8];
                byte[] dialValue = new byte[1];
                byte[] sleepValue = new byte[5];
                byte[] heartValue = new byte[6];
                byte[] langValue = new byte[4];
                byte[] goalValue = new byte[8];
                byte[] openGPS = new byte[2];
                byte[] weatherValue = new byte[4];
                byte[] gestureValue = new byte[3];
                byte[] screeScrollValue = new byte[1];
                byte[] userValue = new byte[6];
                System.arraycopy(packet, 5, alarmValue, 0, 25);
                System.arraycopy(packet, 30, sitLongValue, 0, 8);
                System.arraycopy(packet, 38, bmrValue, 0, 8);
                System.arraycopy(packet, 46, dialValue, 0, 1);
                System.arraycopy(packet, 47, sleepValue, 0, 5);
                System.arraycopy(packet, 52, heartValue, 0, 6);
                System.arraycopy(packet, 58, langValue, 0, 4);
                System.arraycopy(packet, 62, goalValue, 0, 8);
                System.arraycopy(packet, 70, openGPS, 0, 2);
                System.arraycopy(packet, 72, weatherValue, 0, 4);
                System.arraycopy(packet, 76, gestureValue, 0, 3);
                // The first copies assume a 2-byte openGPS. A 91-byte packet widens it to 4 bytes
                // and shifts weather and gesture by two. When byte 4 is 76, 77, 83 or 88, only
                // openGPS is re-read as 4 bytes, and weather and gesture keep the values copied
                // from 72 and 76.
                if (packet.length == 91) {
                    openGPS = new byte[4];
                    System.arraycopy(packet, 70, openGPS, 0, 4);
                    System.arraycopy(packet, 74, weatherValue, 0, 4);
                    System.arraycopy(packet, 78, gestureValue, 0, 3);
                } else if (packet[4] == 76) {
                    openGPS = new byte[4];
                    System.arraycopy(packet, 70, openGPS, 0, 4);
                } else if (packet[4] == 77) {
                    openGPS = new byte[4];
                    System.arraycopy(packet, 70, openGPS, 0, 4);
                } else if (packet[4] == 83) {
                    openGPS = new byte[4];
                    System.arraycopy(packet, 70, openGPS, 0, 4);
                } else if (packet[4] == 88) {
                    openGPS = new byte[4];
                    System.arraycopy(packet, 70, openGPS, 0, 4);
                } else {
                    System.arraycopy(packet, 70, openGPS, 0, 2);
                    System.arraycopy(packet, 72, weatherValue, 0, 4);
                    System.arraycopy(packet, 76, gestureValue, 0, 3);
                }
                ArrayList<AlarmInfo> alamData = new ArrayList<>();
                // Each 5-byte alarm is hour, minute, repeat byte, label and enable flag, where 1
                // means on. The repeat string is the binary text reversed, with its seventh
                // character moved to the front, its eighth dropped and "0" appended. Reversed text
                // 10000010 gives 1 + 100000 + 0 = 11000000. byteToBinaryString must return at
                // least 7 characters for the substrings to work.
                for (int alarmOffset = 0; alarmOffset < 25; alarmOffset += 5) {
                    String repeatBinary = ByteUtils.byteToBinaryString(alarmValue[alarmOffset + 2]);
                    String repeatStr = new StringBuilder(repeatBinary).reverse().toString();
                    String s1 = repeatStr.substring(0, 1);
                    String s2 = repeatStr.substring(1, 2);
                    String s3 = repeatStr.substring(2, 3);
                    String s4 = repeatStr.substring(3, 4);
                    String s5 = repeatStr.substring(4, 5);
                    String s6 = repeatStr.substring(5, 6);
                    String s7 = repeatStr.substring(6, 7);
                    SlogLogger.logDebug("---   repeatStr  " + repeatStr);
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(s7);
                    sb3.append(s1);
                    sb3.append(s2);
                    sb3.append(s3);
                    sb3.append(s4);
                    sb3.append(s5);
                    sb3.append(s6);
                    AlarmInfo alarm = new AlarmInfo();
                    alarm.setHour(alarmValue[alarmOffset]);
                    alarm.setMinute(alarmValue[alarmOffset + 1]);
                    SlogLogger.logDebug("---   stringBuilder.toString()  " + sb3.toString());
                    alarm.setRepeat(sb3.toString() + "0");
                    alarm.setLabel(alarmValue[alarmOffset + 3]);
                    alarm.setIsOpen(alarmValue[alarmOffset + 4] == 1);
                    alamData.add(alarm);
                }
                // The sitConfig repeat keeps the binary text of its byte without reordering,
                // unlike the alarm repeat, and the goal repeat does the same. Its time and
                // threshold values are 2-byte values.
                HashMap<String, Object> sitConfig = new HashMap<>();
                sitConfig.put("enable", Boolean.valueOf(sitLongValue[0] == 1));
                sitConfig.put("start", Integer.valueOf(sitLongValue[1]));
                sitConfig.put("end", Integer.valueOf(sitLongValue[2]));
                sitConfig.put("repeat", ByteUtils.byteToBinaryString(sitLongValue[3]));
                sitConfig.put("time", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{sitLongValue[4], sitLongValue[5]})));
                sitConfig.put("threshold", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{sitLongValue[6], sitLongValue[7]})));
                SlogLogger.logDebug("久坐提醒 接收 " + sitConfig.toString());
                HashMap<String, Object> bmrConfig = new HashMap<>();
                bmrConfig.put("sex", Integer.valueOf(bmrValue[0]));
                bmrConfig.put("age", Integer.valueOf(bmrValue[1]));
                // height and weight are one byte each combined through hexBytesToInt, and goal is
                // a 3-byte value.
                bmrConfig.put("height", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{bmrValue[2]})));
                bmrConfig.put("weight", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{bmrValue[3]})));
                bmrConfig.put("goal", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{bmrValue[4], bmrValue[5], bmrValue[6]})));
                byte dialId = dialValue[0];
                HashMap<String, Object> sleepConfig = new HashMap<>();
                sleepConfig.put("enable", Boolean.valueOf(sleepValue[0] == 1));
                sleepConfig.put("startHour", Integer.valueOf(sleepValue[1]));
                sleepConfig.put("startMin", Integer.valueOf(sleepValue[2]));
                sleepConfig.put("endHour", Integer.valueOf(sleepValue[3]));
                sleepConfig.put("endMin", Integer.valueOf(sleepValue[4]));
                HashMap<String, Object> heartConfig = new HashMap<>();
                heartConfig.put("enable", Boolean.valueOf(heartValue[0] == 1));
                heartConfig.put("startHour", Integer.valueOf(heartValue[1]));
                heartConfig.put("startMin", Integer.valueOf(heartValue[2]));
                heartConfig.put("endHour", Integer.valueOf(heartValue[3]));
                heartConfig.put("endMin", Integer.valueOf(heartValue[4]));
                heartConfig.put("interval", Integer.valueOf(heartValue[5]));
                HashMap<String, Object> languageMap = new HashMap<>();
                languageMap.put("language", Integer.valueOf(langValue[0]));
                languageMap.put("hour", Integer.valueOf(langValue[1]));
                languageMap.put("screen", Integer.valueOf(langValue[2]));
                languageMap.put("pair", Integer.valueOf(langValue[3]));
                HashMap<String, Object> goalMap = new HashMap<>();
                goalMap.put("enable", Boolean.valueOf(goalValue[0] == 1));
                goalMap.put("startHour", Integer.valueOf(goalValue[1]));
                goalMap.put("startMin", Integer.valueOf(goalValue[2]));
                goalMap.put("endHour", Integer.valueOf(goalValue[3]));
                goalMap.put("endMin", Integer.valueOf(goalValue[4]));
                goalMap.put("repeat", ByteUtils.byteToBinaryString(goalValue[5]));
                goalMap.put("interval", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{goalValue[6], goalValue[7]})));
                ByteUtils.hexBytesToInt(new byte[]{weatherValue[0], weatherValue[1], weatherValue[2]});
                HashMap<String, Object> slideMap = new HashMap<>();
                slideMap.put("hand", Integer.valueOf(gestureValue[0]));
                slideMap.put("raise", Boolean.valueOf(gestureValue[1] == 1));
                slideMap.put("wrist", Boolean.valueOf(gestureValue[2] == 1));
                // The result array has 13 slots in a fixed order. Slots 10-12 depend on packet
                // length below, and slot 12 is never filled.
                Object[] names = new Object[13];
                names[0] = alamData;
                names[1] = sitConfig;
                names[2] = bmrConfig;
                names[3] = Integer.valueOf(dialId);
                names[4] = sleepConfig;
                names[5] = heartConfig;
                names[6] = languageMap;
                names[7] = goalMap;
                // openGPS is turned into hex text and then into binary text by
                // stringToBinaryString.
                names[8] = ByteUtils.stringToBinaryString("" + ByteUtils.bytesToHex(openGPS));
                names[9] = slideMap;
                // Packet length decides the tail. A 79-byte packet has none, and 80 adds a
                // screen-scroll byte at 79. 86 adds that byte plus 6 user bytes from 80, and 91
                // reads them from 81 and 82. Any other length leaves slots 10-12 null.
                int length = packet.length;
                if (length != 79) {
                    if (length != 80) {
                        if (length != 86) {
                            if (length == 91) {
                                System.arraycopy(packet, 81, screeScrollValue, 0, 1);
                                System.arraycopy(packet, 82, userValue, 0, 6);
                                names[10] = screeScrollValue;
                                names[11] = userValue;
                            }
                        } else {
                            System.arraycopy(packet, 79, screeScrollValue, 0, 1);
                            System.arraycopy(packet, 80, userValue, 0, 6);
                            names[10] = screeScrollValue;
                            names[11] = userValue;
                            names[12] = null;
                        }
                    } else {
                        System.arraycopy(packet, 79, screeScrollValue, 0, 1);
                        names[10] = screeScrollValue;
                        names[11] = null;
                        names[12] = null;
                    }
                } else {
                    names[10] = null;
                    names[11] = null;
                    names[12] = null;
                }
                // Byte 2 is passed as the command here, which is the same value as command.
                commandHandler.onCommand(packet[0], packet[2], names);
            } else if (command == 63) {
                SlogLogger.logDebug("新读取系统返回  \n " + ByteUtils.bytesToHexSpaced(packet));
                SlogLogger.logDebug("新读取系统返回 数量  \n " + packet.length + "数据长度" + ((int) packet[4]));
                byte[] alarmValue2 = new byte[25];
                byte[] sitLongValue2 = new byte[8];
                byte[] bmrValue2 = new byte[8];
                byte[] dialValue2 = new byte[1];
                byte[] sleepValue2 = new byte[5];
                byte[] heartValue2 = new byte[6];
                byte[] langValue2 = new byte[4];
                byte[] goalValue2 = new byte[8];
                byte[] openGPS2 = new byte[2];
                byte[] weatherValue2 = new byte[4];
                byte[] gestureValue2 = new byte[3];
                byte[] screeScrollValue4 = new byte[1];
                byte[] userValue4 = new byte[6];
                System.arraycopy(packet, 5, alarmValue2, 0, 25);
                System.arraycopy(packet, 30, sitLongValue2, 0, 8);
                System.arraycopy(packet, 38, bmrValue2, 0, 8);
                System.arraycopy(packet, 46, dialValue2, 0, 1);
                System.arraycopy(packet, 47, sleepValue2, 0, 5);
                System.arraycopy(packet, 52, heartValue2, 0, 6);
                System.arraycopy(packet, 58, langValue2, 0, 4);
                System.arraycopy(packet, 62, goalValue2, 0, 8);
                System.arraycopy(packet, 70, openGPS2, 0, 2);
                System.arraycopy(packet, 72, weatherValue2, 0, 4);
                System.arraycopy(packet, 76, gestureValue2, 0, 3);
                if (packet[4] == 80) {
                    openGPS2 = new byte[8];
                    System.arraycopy(packet, 70, openGPS2, 0, 8);
                    System.arraycopy(packet, 78, weatherValue2, 0, 4);
                    System.arraycopy(packet, 82, gestureValue2, 0, 3);
                } else if (packet[4] == 81) {
                    openGPS2 = new byte[8];
                    System.arraycopy(packet, 70, openGPS2, 0, 8);
                    System.arraycopy(packet, 78, weatherValue2, 0, 4);
                    System.arraycopy(packet, 82, gestureValue2, 0, 3);
                } else if (packet[4] == 87) {
                    openGPS2 = new byte[8];
                    System.arraycopy(packet, 70, openGPS2, 0, 8);
                } else if (packet[4] == 92) {
                    openGPS2 = new byte[8];
                    System.arraycopy(packet, 70, openGPS2, 0, 8);
                    System.arraycopy(packet, 78, weatherValue2, 0, 4);
                    System.arraycopy(packet, 82, gestureValue2, 0, 3);
                } else {
                    System.arraycopy(packet, 70, openGPS2, 0, 2);
                    System.arraycopy(packet, 72, weatherValue2, 0, 4);
                    System.arraycopy(packet, 76, gestureValue2, 0, 3);
                }
                // Alarms, the settings maps and the result slots are built exactly as for command
                // 47, from the command-63 copies.
                ArrayList<AlarmInfo> alamData2 = new ArrayList<>();
                for (int alarmOffset = 0; alarmOffset < 25; alarmOffset += 5) {
                    String repeatBinary2 = ByteUtils.byteToBinaryString(alarmValue2[alarmOffset + 2]);
                    String repeatStr2 = new StringBuilder(repeatBinary2).reverse().toString();
                    String s12 = repeatStr2.substring(0, 1);
                    String s22 = repeatStr2.substring(1, 2);
                    String s32 = repeatStr2.substring(2, 3);
                    String s42 = repeatStr2.substring(3, 4);
                    String s52 = repeatStr2.substring(4, 5);
                    String s62 = repeatStr2.substring(5, 6);
                    String s72 = repeatStr2.substring(6, 7);
                    SlogLogger.logDebug("---   repeatStr  " + repeatStr2);
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(s72);
                    sb5.append(s12);
                    sb5.append(s22);
                    sb5.append(s32);
                    sb5.append(s42);
                    sb5.append(s52);
                    sb5.append(s62);
                    AlarmInfo alarm2 = new AlarmInfo();
                    alarm2.setHour(alarmValue2[alarmOffset]);
                    alarm2.setMinute(alarmValue2[alarmOffset + 1]);
                    SlogLogger.logDebug("---   stringBuilder.toString()  " + sb5.toString());
                    alarm2.setRepeat(sb5.toString() + "0");
                    alarm2.setLabel(alarmValue2[alarmOffset + 3]);
                    alarm2.setIsOpen(alarmValue2[alarmOffset + 4] == 1);
                    alamData2.add(alarm2);
                }
                HashMap<String, Object> sitConfig2 = new HashMap<>();
                sitConfig2.put("enable", Boolean.valueOf(sitLongValue2[0] == 1));
                sitConfig2.put("start", Integer.valueOf(sitLongValue2[1]));
                sitConfig2.put("end", Integer.valueOf(sitLongValue2[2]));
                sitConfig2.put("repeat", ByteUtils.byteToBinaryString(sitLongValue2[3]));
                sitConfig2.put("time", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{sitLongValue2[4], sitLongValue2[5]})));
                sitConfig2.put("threshold", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{sitLongValue2[6], sitLongValue2[7]})));
                SlogLogger.logDebug("久坐提醒 接收 " + sitConfig2.toString());
                HashMap<String, Object> bmrConfig2 = new HashMap<>();
                bmrConfig2.put("sex", Integer.valueOf(bmrValue2[0]));
                bmrConfig2.put("age", Integer.valueOf(bmrValue2[1]));
                bmrConfig2.put("height", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{bmrValue2[2]})));
                bmrConfig2.put("weight", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{bmrValue2[3]})));
                bmrConfig2.put("goal", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{bmrValue2[4], bmrValue2[5], bmrValue2[6]})));
                byte dialId2 = dialValue2[0];
                HashMap<String, Object> sleepConfig2 = new HashMap<>();
                sleepConfig2.put("enable", Boolean.valueOf(sleepValue2[0] == 1));
                sleepConfig2.put("startHour", Integer.valueOf(sleepValue2[1]));
                sleepConfig2.put("startMin", Integer.valueOf(sleepValue2[2]));
                sleepConfig2.put("endHour", Integer.valueOf(sleepValue2[3]));
                sleepConfig2.put("endMin", Integer.valueOf(sleepValue2[4]));
                HashMap<String, Object> heartConfig2 = new HashMap<>();
                heartConfig2.put("enable", Boolean.valueOf(heartValue2[0] == 1));
                heartConfig2.put("startHour", Integer.valueOf(heartValue2[1]));
                heartConfig2.put("startMin", Integer.valueOf(heartValue2[2]));
                heartConfig2.put("endHour", Integer.valueOf(heartValue2[3]));
                heartConfig2.put("endMin", Integer.valueOf(heartValue2[4]));
                heartConfig2.put("interval", Integer.valueOf(heartValue2[5]));
                HashMap<String, Object> languageMap2 = new HashMap<>();
                languageMap2.put("language", Integer.valueOf(langValue2[0]));
                languageMap2.put("hour", Integer.valueOf(langValue2[1]));
                languageMap2.put("screen", Integer.valueOf(langValue2[2]));
                languageMap2.put("pair", Integer.valueOf(langValue2[3]));
                HashMap<String, Object> goalMap2 = new HashMap<>();
                goalMap2.put("enable", Boolean.valueOf(goalValue2[0] == 1));
                goalMap2.put("startHour", Integer.valueOf(goalValue2[1]));
                goalMap2.put("startMin", Integer.valueOf(goalValue2[2]));
                goalMap2.put("endHour", Integer.valueOf(goalValue2[3]));
                goalMap2.put("endMin", Integer.valueOf(goalValue2[4]));
                goalMap2.put("repeat", ByteUtils.byteToBinaryString(goalValue2[5]));
                goalMap2.put("interval", Integer.valueOf(ByteUtils.hexBytesToInt(new byte[]{goalValue2[6], goalValue2[7]})));
                ByteUtils.hexBytesToInt(new byte[]{weatherValue2[0], weatherValue2[1], weatherValue2[2]});
                HashMap<String, Object> slideMap2 = new HashMap<>();
                slideMap2.put("hand", Integer.valueOf(gestureValue2[0]));
                slideMap2.put("raise", Boolean.valueOf(gestureValue2[1] == 1));
                slideMap2.put("wrist", Boolean.valueOf(gestureValue2[2] == 1));
                Object[] names2 = new Object[13];
                names2[0] = alamData2;
                names2[1] = sitConfig2;
                names2[2] = bmrConfig2;
                names2[3] = Integer.valueOf(dialId2);
                names2[4] = sleepConfig2;
                names2[5] = heartConfig2;
                names2[6] = languageMap2;
                names2[7] = goalMap2;
                // The 8-byte openGPS, when present, becomes a longer binary string than the 2- or
                // 4-byte forms.
                names2[8] = ByteUtils.stringToBinaryString("" + ByteUtils.bytesToHex(openGPS2));
                SlogLogger.logDebug("输出notifiDataNew==$" + ByteUtils.bytesToHexSpaced(openGPS2));
                names2[9] = slideMap2;
                // Tail slots follow the same length rules as command 47.
                int length2 = packet.length;
                if (length2 != 79) {
                    if (length2 != 80) {
                        if (length2 != 86) {
                            if (length2 == 91) {
                                System.arraycopy(packet, 81, screeScrollValue4, 0, 1);
                                System.arraycopy(packet, 82, userValue4, 0, 6);
                                names2[10] = screeScrollValue4;
                                names2[11] = userValue4;
                            }
                        } else {
                            System.arraycopy(packet, 79, screeScrollValue4, 0, 1);
                            System.arraycopy(packet, 80, userValue4, 0, 6);
                            names2[10] = screeScrollValue4;
                            names2[11] = userValue4;
                            names2[12] = null;
                        }
                    } else {
                        System.arraycopy(packet, 79, screeScrollValue4, 0, 1);
                        names2[10] = screeScrollValue4;
                        names2[11] = null;
                        names2[12] = null;
                    }
                } else {
                    names2[10] = null;
                    names2[11] = null;
                    names2[12] = null;
                }
                commandHandler.onCommand(packet[0], packet[2], names2);
            } else if (command == 65) {
                SlogLogger.logDebug("设备功能返回：" + ByteUtils.bytesToHexSpaced(packet));
                if (packet.length < 9) {
                    return;
                }
                byte[] functionValue = new byte[4];
                System.arraycopy(packet, 5, functionValue, 0, 4);
                int functions = ByteUtils.bytesToIntOrdered(functionValue);
                commandHandler.onCommand(packet[0], command, Integer.valueOf(functions));
            } else if (command == 67) {
                if (packet.length >= 12) {
                    byte deviceType = packet[5];
                    byte[] address = new byte[6];
                    int nameLength = packet.length - 12;
                    byte[] nameValue = new byte[nameLength];
                    System.arraycopy(packet, 6, address, 0, 6);
                    System.arraycopy(packet, 12, nameValue, 0, nameLength);
                    // The name bytes are decoded by bytesToUtf16String, so their count is expected
                    // to suit that decoding.
                    String name = ByteUtils.bytesToUtf16String(nameValue);
                    NotificationInfo deviceEntry = new NotificationInfo();
                    deviceEntry.setCallBTState(deviceType);
                    deviceEntry.setCallBTName(name);
                    deviceEntry.setAddressBytes(address);
                    commandHandler.onCommand(packet[0], command, deviceEntry);
                }
            } else if (command == 69) {
                if (packet.length < 6) {
                    return;
                }
                int value = packet[5];
                commandHandler.onCommand(packet[0], command, Integer.valueOf(value));
            } else if (command == 72) {
                SlogLogger.logDebug("生理周期返回 =" + ByteUtils.bytesToHex(packet) + "=" + ((int) packet[0]) + "=" + ((int) packet[1]) + "=" + ((int) packet[2]));
                commandHandler.onCommand((byte) 2, (byte) 72, new Object[]{Integer.valueOf(packet[5]), Integer.valueOf(packet[6]), Integer.valueOf(packet[7]), Integer.valueOf(packet[8]), Integer.valueOf(packet[9]), Integer.valueOf(packet[10]), Integer.valueOf(packet[11]), Integer.valueOf(packet[12]), Integer.valueOf(packet[13]), Integer.valueOf(packet[14])});
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append("生理周期返回==={}");
                stringBuilder2.append((int) packet[5]);
                stringBuilder2.append("=");
                stringBuilder2.append((int) packet[11]);
                stringBuilder2.append("=");
                stringBuilder2.append((int) packet[12]);
                stringBuilder2.append("=");
                stringBuilder2.append((int) packet[13]);
                stringBuilder2.append("=");
                stringBuilder2.append((int) packet[14]);
                SlogLogger.logDebug(stringBuilder2.toString());
            } else if (command == 99) {
                if (packet.length == 6) {
                    ArrayList<TextRemindEntry> textRemindsNew = new ArrayList<>();
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("textRemindsNew", textRemindsNew);
                    commandHandler.onCommand(packet[0], command, result);
                }
                if (packet.length < 8) {
                    return;
                }
                ArrayList<TextRemindEntry> textRemindsNew2 = new ArrayList<>();
                // The copy keeps everything after the 5-byte header. An 8-byte payload leaves 3
                // bytes, too few for the entry loop.
                this.textRemindArr = new byte[packet.length - 5];
                System.arraycopy(packet, 5, this.textRemindArr, 0, packet.length - 5);
                SlogLogger.logDebug("文本闹钟数据合成结果：" + this.textRemindArr.length);
                SlogLogger.logDebug("textRemindArr==$===" + ByteUtils.bytesToHexSpaced(this.textRemindArr));
                ArrayList<TextRemindEntry> textRemindsNew3 = new ArrayList<>();
                SlogLogger.logDebug("文本闹钟返回   " + ByteUtils.bytesToHexSpaced(this.textRemindArr));
                byte[] textRemindValues = this.textRemindArr;
                int k = 0;
                // The condition needs at least 7 bytes beyond k. The callback fires after every
                // entry with the growing list, so a reply with three entries produces three calls.
                while (k < textRemindValues.length - 6) {
                    // Each entry's fields sit at k+1 to k+5: hour, minute, repeat byte, label and
                    // enable flag. Byte k+6 is the name length L, and the name follows from k+7.
                    byte hour = textRemindValues[k + 1];
                    byte minute = textRemindValues[k + 2];
                    byte repeat = textRemindValues[k + 3];
                    byte mode = textRemindValues[k + 4];
                    boolean enable = textRemindValues[k + 5] == 1;
                    String repeatBinary3 = ByteUtils.byteToBinaryString(repeat);
                    // A text-reminder repeat string is the reversed binary text plus "0", without
                    // the reordering used for alarms.
                    String repeatStr3 = new StringBuilder(repeatBinary3).reverse().append("0").toString();
                    int textRemindLen = textRemindValues[k + 6];
                    // A negative length, or a name reaching past the last index, stops decoding.
                    // Entries already sent stay delivered.
                    if (textRemindLen < 0 || k + 6 + textRemindLen >= textRemindValues.length) {
                        break;
                    }
                    byte[] nameValue = new byte[textRemindLen];
                    System.arraycopy(textRemindValues, k + 7, nameValue, 0, textRemindLen);
                    // Advancing k by L + 6 makes the next entry's fields start right after this
                    // name. The byte at the new k is the name's last byte and is not read as a
                    // field.
                    k += textRemindLen + 6;
                    TextRemindEntry textRemind = new TextRemindEntry();
                    textRemind.setHour(hour);
                    textRemind.setMinute(minute);
                    textRemind.setRepeat(repeatStr3);
                    textRemind.setLabel(mode);
                    textRemind.setIsOpen(enable);
                    textRemind.setCustom(ByteUtils.bytesToUtf16String(nameValue));
                    textRemindsNew3.add(textRemind);
                    HashMap<String, Object> result2 = new HashMap<>();
                    result2.put("textRemindsNew", textRemindsNew3);
                    commandHandler.onCommand(packet[0], command, result2);
                    // Clearing textRemindArr here means the single-entry loop below runs only when
                    // this loop made no pass at all.
                    this.textRemindArr = null;
                    SlogLogger.logDebug("输出textRemindArr.length=+=" + ((int) packet[0]) + "--" + ((int) command) + "--" + textRemindsNew3 + "--" + textRemind + "--");
                }
                // This handles a 6-byte remainder (an 11-byte payload), which the loop above skips
                // because 6 - 6 = 0. One entry with an empty name is built from bytes 1-5, and
                // nulling the array ends this loop after one pass.
                while (this.textRemindArr != null && 6 == this.textRemindArr.length) {
                    byte hour2 = textRemindValues[1];
                    byte minute2 = textRemindValues[2];
                    byte repeat2 = textRemindValues[3];
                    byte mode2 = textRemindValues[4];
                    boolean enable2 = textRemindValues[5] == 1;
                    String repeatBinary4 = ByteUtils.byteToBinaryString(repeat2);
                    String repeatStr4 = new StringBuilder(repeatBinary4).reverse().append("0").toString();
                    TextRemindEntry textRemind2 = new TextRemindEntry();
                    textRemind2.setHour(hour2);
                    textRemind2.setMinute(minute2);
                    textRemind2.setRepeat(repeatStr4);
                    textRemind2.setLabel(mode2);
                    textRemind2.setIsOpen(enable2);
                    textRemind2.setCustom("");
                    textRemindsNew3.add(textRemind2);
                    HashMap<String, Object> result3 = new HashMap<>();
                    result3.put("textRemindsNew", textRemindsNew3);
                    commandHandler.onCommand(packet[0], command, result3);
                    this.textRemindArr = null;
                }
            } else if (command != 101) {
                // Any other group-2 command is reported with the fixed label COMMAND_MAIN_SET.
                commandHandler.onCommand(packet[0], command, "COMMAND_MAIN_SET");
            } else {
                // Command 101 reports byte 5 as a signed count.
                int textRemindCount = packet[5];
                SlogLogger.logError("文本闹钟获取个数响应 " + textRemindCount);
                commandHandler.onCommand(packet[0], command, Integer.valueOf(textRemindCount));
            }
        }
    }

    /**
     * Decodes a watch-face reply into DialSettings: id and type come from bytes 5 and 6 as
     * unsigned values, then one of three bodies is chosen by type. Returns null for packets under
     * 7 bytes and for a type 0x81 packet that is too short or whose lists do not fit. Otherwise
     * the result always carries id and type, and a body that does not fit the remaining bytes is
     * simply left unset.
     */
    public final DialSettings parseDialInfo(byte[] dialData) {
        int length = dialData.length;
        int index = 7;
        DialSettings dialSettings;
        if (length >= 7) {
            int id = dialData[5] & 0xff;
            int type = dialData[6] & 0xff;
            dialSettings = new DialSettings();
            dialSettings.id = id;
            dialSettings.type = type;
            byte mType = (byte) type;
            // Type 0x81 (-127 as a byte) holds counts of custom, preset and current dials at 7-9
            // and the current id at 10-13. Preset ids follow, then custom ids, 4 bytes each. With
            // 1 custom and 2 preset dials the packet needs 14 + 4 * 3 = 26 bytes: presets at 14-21
            // and the custom id at 22-25.
            if (mType == -127) {
                if (length < 14) {
                    return null;
                }
                int customCount = dialData[7] & 0xff;
                int presetCount = dialData[8] & 0xff;
                int currentDialCount = dialData[9] & 0xff;
                if (14 + 4 * (presetCount + customCount) > length) {
                    return null;
                }
                byte[] bytes = new byte[4];
                System.arraycopy(dialData, 10, bytes, 0, 4);
                index = 14;
                int currentDialId = ByteUtils.bytesToIntOrdered(bytes);
                long[] builtinDials = new long[presetCount];
                for (int i = 0; i < presetCount; i++) {
                    byte[] builtinDial = new byte[4];
                    System.arraycopy(dialData, index, builtinDial, 0, 4);
                    SlogLogger.logDebug("parseDial: 预制表盘id = " + ByteUtils.bytesToHexSpaced(builtinDial));
                    index += 4;
                    // Each 4-byte id becomes a long via bytesToLong, while the current id uses
                    // bytesToIntOrdered.
                    builtinDials[i] = ByteUtils.bytesToLong(builtinDial);
                }
                long[] installDials = new long[customCount];
                for (int i = 0; i < customCount; i++) {
                    byte[] installDial = new byte[4];
                    System.arraycopy(dialData, index, installDial, 0, 4);
                    SlogLogger.logDebug("parseDial: 自定义表盘id = " + ByteUtils.bytesToHexSpaced(installDial));
                    index += 4;
                    installDials[i] = ByteUtils.bytesToLong(installDial);
                }
                DialInfo dialInfo = new DialInfo();
                dialInfo.customDialCount = customCount;
                dialInfo.prefabDialCount = presetCount;
                dialInfo.currentDialCount = currentDialCount;
                dialInfo.currentDialId = currentDialId;
                dialInfo.customDialList = installDials;
                dialInfo.prefabDialList = builtinDials;
                dialSettings.customDialInfo = dialInfo;
            }
            // Type 0x84 (-124) reads, from index 7, width and height as big-endian 2-byte values
            // and a screen-type byte, so it needs at least 12 bytes. For example, bytes 0x01 0x68
            // give a width of 360. The types exclude each other, so after the 0x81 body neither of
            // these later branches runs.
            if (mType == -124 && index + 5 <= length) {
                int width = (dialData[index + 1] & 0xff) | ((dialData[index] & 0xff) << 8);
                int height = (dialData[index + 3] & 0xff) | ((dialData[index + 2] & 0xff) << 8);
                int screenType = dialData[index + 4] & 0xff;
                ScreenSettings screenSettings = new ScreenSettings();
                screenSettings.width = width;
                screenSettings.high = height;
                screenSettings.type = screenType;
                dialSettings.returnDialSize = screenSettings;
            } else if (type == 0 && index + 7 <= length) {
                boolean supportsCustom = dialData[index] == 1;
                boolean supportsDialSwitch = dialData[index + 1] == 1;
                boolean supportsBgSwitch = dialData[index + 2] == 1;
                byte[] dialIdBytes = new byte[4];
                System.arraycopy(dialData, index + 3, dialIdBytes, 0, 4);
                int currentDialId = ByteUtils.bytesToIntOrdered(dialIdBytes);
                WristSettings wristSettings = new WristSettings();
                wristSettings.currentDialId = currentDialId;
                wristSettings.isSupportCustom = supportsCustom;
                wristSettings.isSupportDialSwitch = supportsDialSwitch;
                wristSettings.isSupportBgSwitch = supportsBgSwitch;
                dialSettings.dialStateInfo = wristSettings;
            }
        } else {
            // Under 7 bytes there is no id or type to read, so the method returns null.
            dialSettings = null;
        }
        return dialSettings;
    }
}
