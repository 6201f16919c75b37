package com.valbelia.command;

/**
 * Receives each watch reply that {@link KCTBluetoothCommand} decodes. [what] is the command byte
 * (signed) for the classic commands, or 0x01 | group | command | 0x00 packed into an int for the
 * newer groups (for example 0x010AB800); [objects] holds the decoded values.
 */
public interface IReceiveListener {
    /**
     * From KCTBluetoothCommand this runs on the thread that called d2a_command_Parse. success is
     * false only when a payload failed to decode.
     */
    void onReceive(int what, boolean success, Object[] objects);
}
