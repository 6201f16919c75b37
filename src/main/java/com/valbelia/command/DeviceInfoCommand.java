/*
 * Names the command codes for device queries, covering band info, online status, firmware version,
 * battery level and work mode, and wraps a raw frame in the FrameHeader type.
 */
package com.valbelia.command;

/******************************************
*类 描 述: 信息指令封装类
*****************************************/
public class DeviceInfoCommand extends FrameHeader {

    /**
     * 获取手环信息
     */
    public static final int CMD_GET_INFO = 0x0A;
    /**
     * 检测手环在线状态
     */
    public static final int CMD_GET_STATUS = 0xB7;
    /**
     * 手环查询固件版本信息
     */
    public static final int CMD_GET_VERSION = 0xB6;
    /**
     * 手环查询当前电量
     */
    public static final int CMD_GET_BATTERY = 0xA5;

    /**
     * 设备工作模式查询
     */
    public static final int CMD_GET_MODE = 0xBA;

    public DeviceInfoCommand(byte[] bytes) {
        super(bytes);
    }

}
