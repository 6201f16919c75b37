/*
 * Relays transfer events from a FotaController to the LorvevelDfuTask that owns it, moving the
 * task's stage forward and logging a readable line for each event. onStart queues battery checks
 * and a commit task on the controller and starts the first one, then calls onAbort on every
 * registered listener, which puts the task into Rebooting with a long timeout. onComplete marks
 * the task Complete, and onError records a lost link or an error code; both then wake the thread
 * waiting in performDfu through notifyWaiters. Block progress becomes a byte count on the task's
 * progress object.
 */
package app.dfu.lorvevel;

import device.protocol.target.Target;
import app.fota.FotaController;
import app.fota.TransferListener;
import app.fota.model.FotaStage;
import app.fota.session.command.GetBatteryTask;
import app.fota.session.commit.DualCommitTask;
import app.fota.session.single.CommitTask;
import app.helpers.CommonHelpers;
import com.valbelia.bluetooth.utils.Log;

/**
 * The host callback builds one instance per controller and puts it in the controller's status hub
 * under the task TAG, but only if that TAG is not already there.
 */
public class FotaCallback implements TransferListener {

    public final LorvevelDfuTask task;
    public final String address;
    public final FotaController linker;
    /**
     * Holds the last line logged by any method here; onBlockProgress compares against it to skip
     * an identical repeat. It starts empty, so the first progress line after construction is never
     * suppressed.
     */
    public String lastMessage;

    public FotaCallback(LorvevelDfuTask task, String address, FotaController linker) {
        this.task = task;
        this.address = address;
        this.linker = linker;
        lastMessage = "";
    }

    @Override
    public void onStart() {
        Log.i(task.TAG, lastMessage = CommonHelpers.appendTwoStringsReturn(CommonHelpers.newBuilderWithString("LorvevelFotaEx "), address, " onTransferCompleted"));
        // Committing is set before the tasks are queued. When this callback is in the hub, the
        // listener loop below moves the stage on to Rebooting through onAbort.
        task.stage = LorvevelDfuTask.DfuStage.Committing;

        FotaController controller = this.linker;
        // Dual mode checks the battery on both the agent and the partner before a dual commit,
        // while single mode sets the commit stage and checks only the agent. Both branches reset
        // stopped and active and call prepare before offering tasks, then poll the head of the
        // queue, store it as currentTask and start it.
        if(controller.dualMode) {
            controller.stopped = false;
            controller.active = true;
            controller.prepare();
            controller.taskQueue.offer(new GetBatteryTask(controller, Target.AGENT.getCode()));
            controller.taskQueue.offer(new GetBatteryTask(controller, Target.PARTNER.getCode()));
            controller.taskQueue.offer(new DualCommitTask(controller));
            controller.taskQueue.size();
            (controller.currentTask = controller.taskQueue.poll()).start();
        } else {
            controller.dualStage = FotaStage.Commit;
            controller.stopped = false;
            controller.active = true;
            controller.prepare();
            controller.taskQueue.offer(new GetBatteryTask(controller, Target.AGENT.getCode()));
            controller.taskQueue.offer(new CommitTask(controller));
            controller.taskQueue.size();
            (controller.currentTask = controller.taskQueue.poll()).start();
        }

        // Every non-null listener in the hub gets onAbort here, after the commit tasks have
        // started. This callback sits in that hub under the task TAG, so its own onAbort runs as
        // well and the task enters Rebooting.
        for (TransferListener listener : controller.statusManager.listeners.values()) {
            if (listener != null) {
                listener.onAbort();
            }
        }
        // Leaves the controller pointing at the agent after the commit flow is launched, in either
        // mode.
        controller.currentTarget = Target.AGENT;
    }

    @Override
    public void onAbort() {
        Log.i(task.TAG, lastMessage = CommonHelpers.appendTwoStringsReturn(CommonHelpers.newBuilderWithString("LorvevelFotaEx "), address, " onCompleted"));
        // Rebooting is the threshold for link loss: onError and onHostClosed set aborted only for
        // stages before it, so a drop after this point does not fail the run.
        task.stage = LorvevelDfuTask.DfuStage.Rebooting;
        // 240000 ms gives the device four minutes for this phase.
        task.progress.timeoutMillis = 240000L;
        task.progress.setProgress(-9);
    }

    @Override
    public void onComplete() {
        Log.i(task.TAG, lastMessage = CommonHelpers.appendTwoStringsReturn(CommonHelpers.newBuilderWithString("LorvevelFotaEx "), address, " onDeviceRebooted"));
        // Complete ends the first wait loop in performDfu once notifyWaiters wakes it.
        task.stage = LorvevelDfuTask.DfuStage.Complete;
        task.notifyWaiters();
    }

    @Override
    public void onError(int stage, int error) {
        // Builds one log line holding both codes and their names. For example, stage 5 and error 4
        // give "stageEnum=5(Commit) errorEnum=4(RESPONSE_TIMEOUT)".
        StringBuilder messageBuilder = CommonHelpers.newBuilderWithString("LorvevelFotaEx ").append(address).append(" onFailed: stageEnum=").append(stage).append("(");
        String stageName;
        // Stage codes 0 to 30 map to names, and any other value logs as Unknown.
        switch(stage) {
            case 0:
                stageName = "None";
                break;
            case 1:
                stageName = "InquiryFota";
                break;
            case 2:
                stageName = "QueryState";
                break;
            case 3:
                stageName = "StartTranscation";
                break;
            case 4:
                stageName = "CheckIntegrity";
                break;
            case 5:
                stageName = "Commit";
                break;
            case 6:
                stageName = "DiffFlashPartitionEraseStorage";
                break;
            case 7:
                stageName = "ProgramDiffFotaStorage";
                break;
            case 8:
                stageName = "GetPartitionEraseStatusStorage";
                break;
            case 9:
                stageName = "ComparePartitionV2Storage";
                break;
            case 10:
                stageName = "WriteState";
                break;
            case 11:
                stageName = "CheckAgentChannel";
                break;
            case 12:
                stageName = "GetAgentClientVersion";
                break;
            case 13:
                stageName = "GetAvaDst";
                break;
            case 14:
                stageName = "TwsGetBatery";
                break;
            case 15:
                stageName = "TwsQueryState";
                break;
            case 16:
                stageName = "TwsStartTranscation";
                break;
            case 17:
                stageName = "TwsGetPartitionEraseStatusStorage";
                break;
            case 18:
                stageName = "TwsComparePartitionV2Storage";
                break;
            case 19:
                stageName = "TwsDiffFlashPartitionEraseStorage";
                break;
            case 20:
                stageName = "TwsProgramDiffFotaStorage";
                break;
            case 21:
                stageName = "RoleSwitch";
                break;
            case 22:
                stageName = "TwsCommit";
                break;
            case 23:
                stageName = "TwsQueryPartition";
                break;
            case 24:
                stageName = "TwsWriteState";
                break;
            case 25:
                stageName = "Start";
                break;
            case 26:
                stageName = "TwsActiveFotaPreparation";
                break;
            case 27:
                stageName = "Cancel";
                break;
            case 28:
                stageName = "GetModelName";
                break;
            case 29:
                stageName = "GetLeLinkStatus";
                break;
            case 30:
                stageName = "SetLeConnectionParam";
                break;
            default:
                stageName = "Unknown";
        }
        messageBuilder.append(stageName).append(") errorEnum=").append(error).append("(");


        // Starts as Unknown so that codes outside 0 to 22 keep that name, because this switch has
        // no default.
        String errorName = "Unknown";
        switch(error) {
            case 0:
                errorName = "SUCCESS";
                break;
            case 1:
                errorName = "EXCEPTION";
                break;
            case 2:
                errorName = "INTERRUPTED";
                break;
            case 3:
                errorName = "ERROR_STATUS";
                break;
            case 4:
                errorName = "RESPONSE_TIMEOUT";
                break;
            case 5:
                errorName = "BATTERY_LOW";
                break;
            case 6:
                errorName = "WRONG_PARTITION_ADDR";
                break;
            case 7:
                errorName = "FOTA_BIN_FILE_NOT_FOUND";
                break;
            case 8:
                errorName = "ABNORMALLY_DISCONNECTED";
                break;
            case 9:
                errorName = "USER_CANCELLED";
                break;
            case 10:
                errorName = "DEVICE_CANCELLED";
                break;
            case 11:
                errorName = "DEVICE_CANCELLED_PARTNER_LOSS";
                break;
            case 12:
                errorName = "DEVICE_CANCELLED_FOTA_FAIL";
                break;
            case 13:
                errorName = "DEVICE_CANCELLED_FOTA_TIMEOUT";
                break;
            case 14:
                errorName = "DEVICE_CANCELLED_FOTA_NOT_ALLOWED";
                break;
            case 15:
                errorName = "DEVICE_CANCELLED_FOTA_SP_LOST";
                break;
            case 16:
                errorName = "DEVICE_CANCELLED_FOTA_AGENT_LOST";
                break;
            case 17:
                errorName = "DEVICE_CANCELLED_FOTA_BT_OFF";
                break;
            case 18:
                errorName = "DEVICE_CANCELLED_FOTA_UNEXPECTED_RHO_ONGOING";
                break;
            case 19:
                errorName = "DEVICE_CANCELLED_FOTA_UNEXPECTED_RHO_DONE";
                break;
            case 20:
                errorName = "DEVICE_CANCELLED_FOTA_UNKNOWN_REASON";
                break;
            case 21:
                errorName = "CONNECTION_ERROR";
                break;
            case 22:
                errorName = "FOTA_BIN_FILE_SIZE_TOO_LARGE";
                break;
        }
        messageBuilder.append(errorName).append(")");
        Log.i(task.TAG, lastMessage = messageBuilder.toString());

        // 0 = SUCCESS, 8 = ABNORMALLY_DISCONNECTED
        if(error != 0) {
            // A success code only logs and wakes no one. A disconnect clears hostConnected and
            // counts as an abort only before Rebooting. Any other code sets errorCode to 8191,
            // which performDfu turns into a DfuWriteException.
            if(error == 8) {
                task.hostConnected = false;
                if(task.stage.ordinal() < LorvevelDfuTask.DfuStage.Rebooting.ordinal()) {
                    task.aborted = true;
                }
            } else {
                task.errorCode = 8191;
            }
            // Wakes performDfu for every non-zero code; the checks after its wait decide which
            // exception to throw.
            task.notifyWaiters();
        }
    }

    @Override
    public void onProgress(int progress) {
        // Only logs the status and changes no task state.
        Log.i(task.TAG, lastMessage = CommonHelpers.newBuilderWithString("LorvevelFotaEx ").append(address).append(" onRhoNotification: status=").append(progress).toString());
    }

    @Override
    public void onFinished(boolean isRight) {
        // Only logs which side was reported.
        Log.i(task.TAG, lastMessage = CommonHelpers.newBuilderWithString("LorvevelFotaEx ").append(address).append(" onAgentChannelReceived: isRightSide=").append(isRight).toString());
    }

    @Override
    public void onBlockProgress(int target, int progress) {
        // Role codes 0, 1 and 2 name the agent, the partner or both; other codes log as Unknown.
        StringBuilder messageBuilder = CommonHelpers.newBuilderWithString("LorvevelFotaEx ").append(address).append(" onProgressChanged: role=").append(target).append("(");
        String roleName;
        switch (target) {
            case 0:
                roleName = "AGENT";
                break;
            case 1:
                roleName = "PARTNER";
                break;
            case 2:
                roleName = "BOTH";
                break;
            default:
                roleName = "Unknown";
        }
        messageBuilder.append(roleName);
        String message = messageBuilder.append(") progress=").append(progress).toString();
        // An identical repeat is skipped along with its progress update, so only changes reach the
        // log and the progress object. The percentage becomes a byte count with the multiplication
        // done first, so integer division loses less: an image of 200000 bytes at progress 37
        // gives 200000 * 37 / 100 = 74000 bytes sent.
        if (!message.equals(lastMessage)) {
            Log.i(task.TAG, lastMessage = message);
            task.progress.setBytesSent(task.progress.imageSizeInBytes * progress / 100);
        }
    }
}
