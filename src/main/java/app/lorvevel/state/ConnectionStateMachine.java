/*
 * Runs a Bluetooth connection through scanning, connecting, service setup, ready and teardown as a
 * message-driven state machine, with integer message codes as events. Controller callbacks post
 * codes such as 1 (device found), 12 (connected), 22 (disconnected) and 32 (notifications
 * enabled). States react by calling the controller or the host's sessions, queues and worker. A
 * transition usually sets pendingCode; exit moves it into the shared carriedCode, and the next
 * state's enter posts it back, so each hop runs a follow-up action in the new state. The host must
 * be an AbstractHost.HostCallbacks, and device must be assigned before a connect is requested.
 */
package app.lorvevel.state;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import app.ble.core.controller.BaseController;
import app.ble.gatt.GattCallback;
import app.ble.gatt.GattController;
import app.ble.connect.ConnectionListener;
import app.ble.core.controller.link.LinkController;
import app.ble.core.host.AbstractHost;
import app.ble.core.host.AbstractHost.HostCallbacks;
import app.ble.core.host.Session;
import app.ble.core.profile.GattProfileConfig;
import app.ble.profile.ProfileConfig;
import app.log.Logger;

import java.util.Map;

public class ConnectionStateMachine extends StateMachine {
    public State disconnectedState;
    public State connectingState;
    public State connectedState;
    public State initializingState;
    public State checkReadyState;
    public State disconnectingState;

    public ProfileConfig device;
    public BaseController controller;
    public Host host;

    /**
     * Logger for the connect trace in ConnectingState.
     */
    public Logger config = Logger.INSTANCE;
    /**
     * DisconnectingState keeps polling while retryCount is at most this value, so with 2 it polls
     * three times and gives up on the fourth 21.
     */
    public int maxRetries = 2;
    /**
     * Single slot that hands a code from the exiting state's exit to the entering state's enter;
     * -1 means nothing to post.
     */
    private int carriedCode = -1;

    public ConnectionStateMachine(String name, BaseController controller, Host host) {
        super(name);
        disconnectedState = new DisconnectedState();
        connectingState = new ConnectingState();
        connectedState = new ConnectedState();
        initializingState = new InitializingState();
        checkReadyState = new CheckReadyState();
        disconnectingState = new DisconnectingState();

        addState(disconnectedState, null);
        addState(connectingState, null);
        addState(connectedState, null);
        addState(initializingState, null);
        addState(disconnectingState, null);
        addState(checkReadyState, null);

        setInitialState(disconnectedState);

        this.controller = controller;
        this.host = host;

        // The callbacks are registered under one fixed key, and only for a LinkController or a
        // GattController; a LinkController match takes precedence.
        if(LinkController.class.isInstance(controller)) {
            LinkController linkController = (LinkController) controller;
            linkController.setConnectionListener("LorvevelStateMachine", connectionCallback);
        }
        else if(GattController.class.isInstance(controller)) {
            GattController gattController = (GattController) controller;
            gattController.setGattCallback("LorvevelStateMachine", gattCallback);
        }

        // Started only after every state is added and the initial state is set.
        start();
    }


    /**
     * A state whose predecessor set pendingCode before the transition posts that code to itself on
     * entry, so a transition can carry its follow-up action into the next state.
     */
    public class BaseState extends State {
        public String stateName = "BaseState";
        public int retryCount = 0;
        public int pendingCode = -1;

        @Override
        public void enter() {
            // Posts the carried code before clearing the slot, so the new state handles it as its
            // first message.
            if(carriedCode >= 0) {
                sendMessage(obtainMessage(carriedCode));
            }
            carriedCode = -1;
        }

        @Override
        public void exit() {
            // Moves this state's pending code into the shared slot for the next state's enter and
            // clears it here, so re-entering this state later does not forward everything.
            carriedCode = pendingCode;
            pendingCode = -1;
            // Reset so each visit to a state starts its retry count from zero.
            retryCount = 0;
        }
    }

    public class DisconnectedState extends BaseState {
        public DisconnectedState() {
            super();
            stateName = "DisconnectedState";
        }

        @Override
        public boolean processMessage(Message message) {
            // While a code is pending, messages are handed on instead of handled here
            if(pendingCode > 0) {
                forwardMessage(message);
               return true;
            }

            switch (message.what) {
                // Device found: go to ConnectingState carrying 11, which starts the connect.
                case 1:
                    pendingCode = 11;
                    transitionTo(connectingState);
                    break;
                // Enters CheckReadyState carrying 51, which starts a scan.
                case 5:
                    pendingCode = 51;
                    transitionTo(checkReadyState);
                    break;
                // Reached by entering with carried code 22. It stops scanning, drops queued
                // commands and the current command, tells every session it is disconnected, then
                // stops the worker.
                case 22: {
                    controller.stopScan();
                    HostCallbacks callback = (HostCallbacks) host;
                    // The queue's own lock is held so clearing and nulling current happen
                    // together.
                    synchronized (callback.outer.commandQueue.lock) {
                        callback.outer.commandQueue.clear();
                        callback.outer.commandQueue.current = null;
                    }
                    synchronized (callback.outer.config) {
                        for (Map.Entry<String, Session> entry : callback.outer.config.sessions.entrySet()) {
                            entry.getValue().onDisconnected();
                        }
                    }
                    callback.outer.stopWorker();
                } break;
            }

            return true;
        }
    }

    public class ConnectingState extends BaseState {
        public ConnectingState() {
            super();
            stateName = "ConnectingState";
        }

        @Override
        public boolean processMessage(Message message) {
            if(pendingCode > 0) {
                forwardMessage(message);
                return true;
            }

            switch (message.what) {
                case 11:
                    config.info(stateName, "connect to " + device.transport.toString());

                    // A nonzero result returns to DisconnectedState carrying 1, which comes
                    // straight back here with 11, so a failed connect repeats the 1 → 11 cycle.
                    if(controller.connect(device) != 0) {
                        pendingCode = 1;
                        transitionTo(disconnectedState);
                    }
                    break;
                // Connection reported: move to ConnectedState carrying 12, which notifies sessions
                // there.
                case 12:
                    pendingCode = 12;
                    transitionTo(connectedState);
                    break;
            }

            return true;
        }
    }


    public class ConnectedState extends BaseState {
        public ConnectedState() {
            super();
            stateName = "ConnectedState";
        }

        @Override
        public boolean processMessage(Message message) {
            if(pendingCode > 0) {
                forwardMessage(message);
                return true;
            }

            switch (message.what) {
                // 2 starts teardown; DisconnectingState receives 21 on entry and begins polling
                // the controller state.
                case 2:
                    pendingCode = 21;
                    transitionTo(disconnectingState);
                    break;
                // Goes to InitializingState carrying 31, which checks the controller's retry count
                // there.
                case 3:
                    pendingCode = 31;
                    forwardMessage(message);
                    transitionTo(initializingState);
                    break;
                case 22:
                    pendingCode = 22;
                    transitionTo(disconnectedState);
                    break;
                // Write request; message.obj must be a byte array.
                case 4:
                    byte[] data = (byte[]) message.obj;
                    controller.writeData(data);
                    break;
                // Ready: the worker is stopped first and recreated only after both packet queues
                // are cleared, so the new worker starts with empty queues before sessions get
                // onReady.
                case 32: {
                    HostCallbacks callback = (HostCallbacks) host;
                    AbstractHost outer = callback.outer;
                    callback.outer.stopWorker();
                    synchronized (outer.pendingPackets) {
                        try {
                            outer.pendingPackets.clear();
                        } catch (Exception e) {
                            Log.e("AbstractHost", e.getMessage());
                        }
                    }
                    synchronized (outer.receivedPackets) {
                        try {
                            outer.receivedPackets.clear();
                        } catch (Exception e) {
                            outer.logger.error("AbstractHost", e.getMessage());
                        }
                    }
                    // A fresh WorkerThread is built on each ready instead of restarting the
                    // stopped one.
                    outer.workerThread = outer.new WorkerThread();
                    outer.workerThread.start();
                    synchronized (outer.config) {
                        for (Map.Entry<String, Session> entry : outer.config.sessions.entrySet()) {
                            entry.getValue().onReady();
                        }
                    }
                } break;
                // Reached by entering with carried 12; tells every session the link is up.
                case 12: {
                    HostCallbacks callback = (HostCallbacks) host;
                    synchronized (callback.outer.config) {
                        for (Map.Entry<String, Session> entry : callback.outer.config.sessions.entrySet()) {
                            entry.getValue().onConnected();
                        }
                    }
                } break;
            }

            return true;
        }
    }


    public class InitializingState extends BaseState {
        public InitializingState() {
            super();
            stateName = "InitializingState";
        }

        @Override
        public boolean processMessage(Message message) {
            if(pendingCode > 0) {
                forwardMessage(message);
                return true;
            }

            switch (message.what) {
                case 2:
                    pendingCode = 21;
                    transitionTo(disconnectingState);
                    break;
                // A zero retry count leaves the machine here. Any other count is reported to the
                // host through onError, and the machine returns to ConnectedState with no carried
                // code.
                case 31:
                    int retries = controller.getRetryCount();
                    if(retries == 0) {
                        return true;
                    }
                    else {
                        HostCallbacks callbacks = (HostCallbacks) host;
                        callbacks.onError(retries);
                    }
                    transitionTo(connectedState);
                    break;
                // Notifications enabled: return to ConnectedState carrying 32 so the ready flow
                // runs there.
                case 32:
                    pendingCode = 32;
                    transitionTo(connectedState);
                    break;
                case 22:
                    pendingCode = 22;
                    transitionTo(checkReadyState);
                    break;
            }

            return true;
        }
    }

    public class DisconnectingState extends BaseState {
        public DisconnectingState() {
            super();
            stateName = "DisconnectingState";
        }

        @Override
        public boolean processMessage(Message message) {
            if(pendingCode > 0) {
                forwardMessage(message);
                return true;
            }

            switch (message.what) {
                // Trace with maxRetries 2: counts 0, 1 and 2 each poll and increment, and at count
                // 3 the machine goes to DisconnectedState carrying 22 for cleanup.
                case 21:
                    if(retryCount > maxRetries) {
                        pendingCode = 22;
                        transitionTo(disconnectedState);
                        break;
                    }
                    else {
                        // If the controller already reports disconnected, nothing is reposted; the
                        // count still rises, and the machine waits here for a 22.
                        if (controller.getState() != BluetoothProfile.STATE_DISCONNECTED) {
                            // Blocks the thread handling messages for 100 ms before posting the
                            // next poll.
                            SystemClock.sleep(100);
                            sendMessage(obtainMessage(21));
                        }

                        retryCount += 1;
                    }
                    break;
                case 22:
                    pendingCode = 22;
                    transitionTo(disconnectedState);
                    break;
            }

            return true;
        }
    }

    public class CheckReadyState extends BaseState {
        public CheckReadyState() {
            super();
            stateName = "CheckReadyState";
        }

        @Override
        public boolean processMessage(Message message) {
            if(pendingCode > 0) {
                forwardMessage(message);
                return true;
            }

            State nextState = null;

            switch (message.what) {
                // Entry code from DisconnectedState: start scanning and stay here.
                case 51:
                    controller.startScan();
                    return true;
                // Scan error: stop scanning and return to DisconnectedState with nothing carried.
                case 0:
                    controller.stopScan();
                    nextState = disconnectedState;
                    break;
                // Disconnect request: stop scanning and return carrying 22 so cleanup runs.
                case 2:
                    controller.stopScan();
                    pendingCode = 22;
                    nextState = disconnectedState;
                    break;
                // Device found during the scan: stop scanning and connect by carrying 11.
                case 1:
                    controller.stopScan();
                    pendingCode = 11;
                    nextState = connectingState;
                    break;
                // Other codes are ignored without a transition.
                default:
                    return true;
            }

            transitionTo(nextState);
            return true;
        }
    }


    //
    // Callbacks
    //
    public ConnectionListener connectionCallback = new ConnectionListener() {
        @Override
        public void onDeviceFound() {
            sendMessage(obtainMessage(1));
        }

        @Override
        public void onError(int code) {
            // Code 0 is sent only while the current state's name matches the scan state. In every
            // state, the error code is also passed to the host's config.
            if(((State) getCurrentState()).getName().equals("CheckReadyState")) {
                sendMessage(obtainMessage(0));
            }

            HostCallbacks callbacks = (HostCallbacks) host;
            callbacks.outer.config.onError(code);
        }

        @Override
        public void onClosed() {
            HostCallbacks callbacks = (HostCallbacks) host;
            callbacks.onClosed();
        }
    };

    public GattCallback gattCallback = new GattCallback() {
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            HostCallbacks callback = (HostCallbacks) host;
            // The payload limit is the MTU less 3, and it is only ever lowered: MTU 247 gives 244,
            // which replaces a limit of 512 but leaves a limit of 200 as is.
            int action = mtu - 3;

            if(action < callback.outer.maxPayloadSize) {
                callback.outer.maxPayloadSize = action;
            }

            GattController controller = (GattController) ConnectionStateMachine.this.controller;
            // Service setup starts here after an MTU exchange, or directly from
            // onServicesDiscovered when no MTU is requested.
            controller.startServiceSetup();
        }

        @Override
        public void onNotificationEnabled(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enabled, int status) {
            // Code 32 leads InitializingState or ConnectedState into the ready flow.
            sendMessage(32);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            HostCallbacks callback = (HostCallbacks) host;
                byte[] data = characteristic.getValue();
                callback.onDataReceived(data);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            GattProfileConfig config = (GattProfileConfig) ConnectionStateMachine.this.device;

            GattController controller = (GattController) ConnectionStateMachine.this.controller;
            int mtu;

            // Above SDK 21 it sets priority and requests the configured MTU, and onMtuChanged then
            // starts service setup. Otherwise setup starts at once. The device must be a
            // GattProfileConfig.
            if(Build.VERSION.SDK_INT > 21) {
                mtu = config.mtu;
                controller.setPriority(2);
                controller.setMtu(mtu);
            } else {
                controller.startServiceSetup();
            }
        }

        @Override
        public void onFailure(BluetoothGatt gatt, String address, int code) {
            HostCallbacks callback = (HostCallbacks) host;
            // Reports a fixed code to the host, whatever gatt code arrives.
            callback.onError(3020);
        }

        @Override
        public void onDisconnected(BluetoothGatt gatt) {
            sendMessage(obtainMessage(22));
        }

        @Override
        public void onConnected(BluetoothGatt gatt) {
            sendMessage(obtainMessage(12));
        }

        @Override
        public void onError(BluetoothGatt gatt, String address, int code) {
            if(((State) getCurrentState()).getName().equals("CheckReadyState")) {
                sendMessage(obtainMessage(0));
            }

            HostCallbacks callback = (HostCallbacks) host;
            callback.outer.config.onError(code);
        }

        @Override
        public void onClosed() {
            HostCallbacks callback = (HostCallbacks) host;
            callback.onClosed();
        }

        @Override
        public void onDeviceFound(String address) {
            // The address is stored before posting 1, so the connect in ConnectingState uses the
            // device just found.
            device.address = address;

            sendMessage(obtainMessage(1));
        }
    };
}
