/*
 * Callbacks a device-event consumer implements; DeviceEventHub calls onCommandReceived,
 * onCommandReply, onErrorDetail and onMessage.
 */
package app.fota;

import app.fota.model.FotaAction;
import app.fota.model.FotaStage;

public interface DeviceEventListener {
    void onReady();
    void onVersion(String version);
    void onStateChanged(boolean agentConnected);
    void onTextReceived(String text);
    void onCommandReply(byte command, String text);
    void onLog(String message);

    void onStageChanged(FotaStage stage);
    void onModeChanged(FotaAction mode);
    void onMessage(String message);

    /**
     * command and type arrive as FotaCommand and FotaResult ordinals from DeviceEventHub.
     */
    void onErrorDetail(int command, int type, String message);

    void onCommandReceived(byte command, String data);

    void onValueReceived(byte command, int data);
}
