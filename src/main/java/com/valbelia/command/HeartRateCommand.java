/*
 * Names the heart rate command codes for starting and stopping real-time measurement, uploading a
 * single reading, acknowledging it and configuring monitoring; the constructor passes the raw
 * frame bytes straight to FrameHeader.
 */
package com.valbelia.command;

/******************************************
 * 类 描 述: 心率指令封装类
 *****************************************/
public class HeartRateCommand extends FrameHeader {

    /**
     * 手环开启实时心率测量
     */
    public static final int CMD_HEART_RATE_START = 0x02;

    /**
     * 手环停止实时心率测量
     */
    public static final int CMD_HEART_RATE_STOP = 0x03;

    /**
     * 单次心率数据上传
     */
    public static final int CMD_HEART_RATE_DATA = 0x04;

    /**
     * 配置心率监测
     */
    public static final int CMD_HEART_RATE_CONFIG = 0x12;

    /**
     * 心率数据回复
     */
    public static final int CMD_HEART_RATE_ACK = 0x05;

    public HeartRateCommand(byte[] bytes) {
        super(bytes);
    }

}
