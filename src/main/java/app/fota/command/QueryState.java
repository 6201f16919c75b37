/*
 * Sends an empty query, turns the two-byte reply into host.responseCode, and acts on certain codes
 * to start a transfer, reset the controller or notify the status manager. host is cast to
 * FotaController, so this task needs a FotaController host.
 */
package app.fota.command;

import android.os.Handler;

import app.fota.FotaBase;
import app.fota.FotaController;
import app.fota.TransferStarter;
import app.fota.model.FotaCommand;
import app.fota.model.FotaStage;
import app.fota.session.FotaTask;
import app.util2.ByteUtils;
import device.protocol.packet.Packet;
import device.protocol.packet.SendStatus;
import device.protocol.target.Target;

public class QueryState extends FotaTask {

    public QueryState(FotaBase host) {
        super(host);
        this.stageName = "10_QueryState";
        this.expectedId = 0x1C04;
        this.expectedType = (byte) 0x5B;
        this.status = FotaCommand.QueryState;
    }

    @Override
    public void buildRequest() {

        Packet packet = new Packet((byte) 0x5A, expectedId, null);
        queue.offer(packet);
        tasksByName.put(this.stageName, packet);
    }

    @Override
    public void onResponse(int id, byte[] data, byte type, int length) {
        logger.trace();
        Packet packet = tasksByName.get(this.stageName);
        SendStatus status = SendStatus.NotSend;

        // Only a reply of type 0 is read and marked Success; any other type leaves the packet
        // NotSend.
        if (type == 0) {
            byte[] result = new byte[]{data[7], data[8]};
            host.logger.trace();
            String resultHex = ByteUtils.toSpacedHex(result);
            host.logger.log(resultHex);
            host.logSink.error(Target.AGENT.getCode(), resultHex);
            // Little-endian: byte 7 is low and byte 8 is high, so 0x01 0x01 gives 257.
            host.responseCode = ((result[0] & 0xFF)) | ((result[1] & 0xFF) << 8);

            FotaController fotaController = (FotaController) host;
            fotaController.logger.trace();
            fotaController.logger.trace();

            switch (fotaController.responseCode) {
                case 257:
                case 258:
                case 512:
                case 65535:
                case 528:
                    fotaController.logger.log("mActingSingleAciton= " + fotaController.dualStage);

                    // Already in StartFota, nothing changes. When actingFlag is set, it clears the
                    // flag, drops both firmware references, returns the stage to UNKNOWN and
                    // resets the status manager.
                    if (FotaStage.StartFota == fotaController.dualStage)
                        break;

                    if (fotaController.actingFlag) {
                        fotaController.actingFlag = false;
                        fotaController.pendingFirmware = null;
                        fotaController.secondaryFirmware = null;
                        fotaController.dualStage = FotaStage.UNKNOWN;

                        fotaController.statusManager.reset();
                        fotaController.logger.log("mActingSingleAciton= " + fotaController.dualStage);
                        break;
                    }

                    // Otherwise it enters StartFota and, when postDelay is set, runs
                    // TransferStarter on the main looper after 1000 ms.
                    fotaController.dualStage = FotaStage.StartFota;
                    fotaController.logger.trace();

                    if (fotaController.postDelay)
                        new Handler(fotaController.service.context.getMainLooper()).postDelayed(new TransferStarter(fotaController), 1000);

                    break;
                case 529:
                    fotaController.statusManager.notifyPending();
                    break;
                // Other codes change nothing but still count as a successful reply.
                default:
                    break;
            }

            status = SendStatus.Success;
        }

        packet.status = status;
    }
}
