package com.valbelia.command;

/******************************************
 * 类 描 述: 配置指令封装类
 *****************************************/
public class ConfigCommand extends FrameHeader {

    /**
     * 设置闹钟
     */
    public static final int CMD_SET_ALARM = 0x71;
    //CMD Setting mode
    public static final int CMD_SET_MODE = 0x07;

    /**
     * The raw frame is handed to FrameHeader unchanged.
     */
    public ConfigCommand(byte[] bytes) {
        super(bytes);
    }

}
