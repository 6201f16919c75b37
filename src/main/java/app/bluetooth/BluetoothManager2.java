/*
 * Holds the single shared link to the BLE layer. init creates the BleBluetooth wrapper and the
 * SendCommandQueue bound to it, and sendCommand feeds byte packets into that queue. Until init
 * runs, both stay null, so sendCommand and unpair only log and return. CommandFactory reads and
 * advances the sequence field each time it packs a packet, but only once the queue exists.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import c.u.a.command.BleBluetooth;
import c.u.a.command.CommandPacket;
import c.u.a.command.SendCommandQueue;
import app.codec.SlogLogger;

import java.util.ArrayList;
import java.util.Arrays;

public class BluetoothManager2 {
    public static BluetoothManager2 instance;
    public BleBluetooth bleBluetooth;
    public ArrayList<BluetoothCallback> listeners = null;

    /**
     * Stays null until init runs. CommandFactory checks it to decide whether to advance sequence
     * or stamp packets with 0.
     */
    public SendCommandQueue commandQueue = null;

    // 序列号（每次打包命令递增）
    public int sequence = 0;

    public static synchronized BluetoothManager2 getInstance() {
        if (BluetoothManager2.instance == null) {
            // 锁定当前类的Class对象
            synchronized (BluetoothManager2.class) {
                // 第二次null检查：确保在获取锁期间没有其他线程已经创建了实例
                if (BluetoothManager2.instance == null) {
                    BluetoothManager2.instance = new BluetoothManager2();
                }
            }
        }
        return BluetoothManager2.instance;
    }

    public BluetoothManager2() {
        this.bleBluetooth = null;
        this.commandQueue = null;
        this.listeners = new ArrayList<BluetoothCallback>();
    }

    /**
     * Builds the BleBluetooth and its queue on the first call only, so later calls reuse the same
     * queue and its pending packets. initialize() runs on every call, and a failure is only
     * logged.
     */
    public void init(Context context) {
        if (bleBluetooth ==  null) {
            bleBluetooth = new BleBluetooth(context);
            Log.d("[FundoBluetoothManager]", "init Oplayer Bluetooth ");
            this.commandQueue = new SendCommandQueue(bleBluetooth);
        }

        if (!bleBluetooth.initialize()) {
            Log.e("[FundoBluetoothManager]", "Local Bluetooth adapter initialize fail.");
        }
    }

    /**
     * When isUnPaired is true, this removes the system bond of the current device if there is one.
     * Any exception there is caught, so disconnect still runs whenever bleBluetooth is non-null.
     */
    public void unpair(boolean isUnPaired) {
        if (bleBluetooth == null) {
            Log.d("[FundoBluetoothManager]", "BLEBluetooth is null");
            return;
        }
        if (isUnPaired) {
            try {
                BluetoothDevice device = bleBluetooth.device;
                if (device != null) {
                    BluetoothBonds.unpairDevice(device.getAddress());
                }
                SlogLogger.logDebug("解除配对 connectDevice：" + bleBluetooth.device);
            } catch (Exception e) {
                e.printStackTrace();
                if (SlogLogger.debug) {
                    Log.e("SlogLib_Tag", "Error Message " + "解除配对失败 " + "\n  ", e);
                }
            }
        }
        bleBluetooth.disconnect();
    }

    public void sendCommand(byte[] var1) {
        if (bleBluetooth == null) {
            Log.d("[FundoBluetoothManager]", "BLEBluetooth is null");
            return;
        }
        if (this.commandQueue == null) {
            Log.d("[FundoBluetoothManager]", "AToDQueue is null");
            return;
        } else {
            SendCommandQueue queue = this.commandQueue;
            // Locking on the queue makes the duplicate check and the enqueue-or-send choice a
            // single step for other code that uses the same lock.
            synchronized (queue) {
                if (var1 != null && var1.length != 0) {
                    // 队列中已有相同命令时不再重复加入
                    boolean duplicate = false;
                    // Compares by content, so a packet equal byte for byte to any queued packet is
                    // dropped. The loop scans the whole queue without stopping early.
                    for (CommandPacket packet : queue.queue) {
                        if (Arrays.equals(packet.data, var1)) {
                            duplicate = true;
                        }
                    }
                    if (!duplicate) {
                        CommandPacket packet = new CommandPacket(var1);
                        // Processes the packet at once only when a handler exists, nothing is
                        // waiting and nothing is running. Otherwise it is queued behind the
                        // others, which keeps send order.
                        if (queue.handler == null || !queue.queue.isEmpty() || queue.running) {
                            queue.queue.offer(packet);
                        } else {
                            queue.process(packet);
                        }
                    }
                } else {
                    Log.d("[SendCommandQueue]", "byte[] is null");
                }
            }
        }
    }
}
