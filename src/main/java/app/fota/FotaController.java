/*
 * Runs a firmware-update session by filling the inherited task queue and dispatching it, with one
 * task sequence when dualMode is set and another when it is not. A listener registered in the
 * constructor records whether the agent side is connected and passes some device events to the
 * shared TransferCallbackHub. reportProgress maps each task's counters onto one 0–100 scale split
 * between a first phase, programming and an integrity check. It forwards that value only while the
 * current action or stage is StartFota, or the action is TwsCommit. setDualAction records the
 * requested action and, when delayEnabled is set, acts on it one second later on the main looper
 * by sending a firmware image, reporting the commit or queueing a role switch.
 */
package app.fota;

import android.os.Handler;

import app.sdk.ble.DeviceConnection;
import app.ble.profile.ProfileConfig;
import app.fota.model.FotaAction;
import app.fota.model.FotaResult;
import app.fota.model.FotaStage;
import app.fota.session.FotaCallback;
import app.fota.session.command.CheckIntegrityTask;
import app.fota.session.command.GetBatteryTask;
import app.fota.session.command.GetModelNameTask;
import app.fota.session.command.GetVersionTask;
import app.fota.command.ErasePartition;
import app.fota.command.InquiryFota;
import app.sdk.fota.session.single.ProgramPartition;
import app.fota.command.QueryState;
import app.sdk.fota.session.flow.CheckStateTask;
import app.sdk.fota.session.flow.ConnectTask;
import app.sdk.fota.session.flow.PrepareTask;
import app.sdk.fota.session.flow.ProgramTask;
import app.sdk.fota.session.flow.RoleSwitchTask;
import app.sdk.fota.session.flow.TransferTask;
import device.protocol.packet.Packet;
import device.protocol.target.Target;

public class FotaController extends FotaBase {

    /**
     * Sent when agentConnected is true, with secondaryFirmware sent otherwise. Both are cleared
     * when StartFota arrives while dualActive is set.
     */
    public byte[] primaryFirmware;
    public byte[] secondaryFirmware;

    /**
     * Taken from TransferCallbackHub.getInstance(); all progress, stop, start and error
     * notifications from this class go through it.
     */
    public TransferCallbackHub statusManager;
    /**
     * Gates whether reportProgress forwards values, and makes a second StartFota request a no-op.
     */
    public FotaAction actingDualAction;
    public FotaStage dualStage;
    /**
     * Written only by onStateChanged; it decides which of the two firmware images the delayed
     * StartFota step sends.
     */
    public boolean agentConnected;

    public FotaController(String address, DeviceConnection conn, ProfileConfig config) {
        super(address, conn);
        statusManager = TransferCallbackHub.getInstance();
        actingDualAction = FotaAction.UNKNOWN;
        dualStage = FotaStage.UNKNOWN;
        final DeviceEventListener mMiscListener = new DeviceEventListener() {
            @Override
            public void onLog(String log) {
                statusManager.notifyError(FotaResult.INTERRUPTED);
            }
            @Override
            public void onTextReceived(String text) {
            }
            @Override
            public void onMessage(String message) {
            }
            @Override
            public void onReady() {
                statusManager.notifyError(FotaResult.BATTERY_LOW);
            }
            @Override
            public void onVersion(String version) {
            }
            @Override
            public void onStateChanged(boolean connected) {
                // Stored before notifying, so that a StartFota handled later picks the image for
                // the side now reported.
                agentConnected = connected;
                logger.d("onStateChanged isAgent= " + agentConnected);
                statusManager.notifyFinished(agentConnected);
            }
            @Override
            public void onCommandReceived(byte command, String payload) {
            }
            @Override
            public void onValueReceived(byte command, int value) {
            }
            @Override
            public void onStageChanged(FotaStage stage) {
            }
            @Override
            public void onModeChanged(FotaAction action) {
            }
            @Override
            public void onCommandReply(byte command, String status) {
            }
            @Override
            public void onErrorDetail(int command, int errorCode, String detail) {
                statusManager.notifyError(command, errorCode);
            }
        };
        // Sets the inherited address and connection fields again after super(address, conn).
        this.deviceAddress = address;
        this.device = conn;
        // The listener is registered under this fixed key string.
        eventHub.add("LorvevelFotaMgrEx", mMiscListener);
    }

    @Override
    public void startFlow() {

        final String TAG = "startFota";
        // While tasks remain queued, a new sequence is not started; the call is retried through
        // scheduleAfter(2000).
        if (queue != null && !queue.isEmpty()) {
            logger.v(TAG + ": still in progress");
            scheduleAfter(2000);
            return;
        }

        if (dualMode) {
            stopped = false;
            logger.v(TAG + ", use dual configuration");
            // Order matters: stopped is cleared, reset() runs, the tasks are offered in run order,
            // and only then does dispatch() start them.
            reset();
            // This is a static flag, so clearing it affects every Packet and not just this
            // session.
            Packet.extendedFrame = false;
            // The dual sequence prepares and connects, reads version and battery for both AGENT
            // and PARTNER, reads the model name and ends with CheckStateTask.
            queue.offer(new PrepareTask(this));
            queue.offer(new ConnectTask(this));
            queue.offer(new GetVersionTask(this, Target.AGENT.getCode()));
            queue.offer(new GetVersionTask(this, Target.PARTNER.getCode()));
            queue.offer(new GetBatteryTask(this, Target.AGENT.getCode()));
            queue.offer(new GetBatteryTask(this, Target.PARTNER.getCode()));
            queue.offer(new GetModelNameTask(this));
            queue.offer(new CheckStateTask(this));
            dispatch();
        } else {
            stopped = false;
            logger.v(TAG + ", use single configuration");
            reset();
            Packet.extendedFrame = false;
            // The single sequence queries only AGENT and ends with QueryState.
            queue.offer(new InquiryFota(this));
            queue.offer(new GetBatteryTask(this, Target.AGENT.getCode()));
            queue.offer(new GetVersionTask(this, Target.AGENT.getCode()));
            queue.offer(new GetModelNameTask(this));
            queue.offer(new QueryState(this));
            dispatch();
        }
    }

    /**
     * A slice of the 0–100 progress scale: a task's progress lands in start to start+span. A start
     * of -1 marks a task type that is not reported.
     */
    public class ProgressRange {
        public int start;
        public int span;

        public ProgressRange(int s, int p) {
            start = s;
            span = p;
        }
    }

    @Override
    public void reportProgress(Target active, FotaCallback task, int current, int total) {
        // Tasks of any type not matched below keep start -1 and return without reporting.
        ProgressRange range = new ProgressRange(-1, 0);
        float value = 0;
        // With more than one stage, the first phase takes 0–15, programming takes 15–99 and the
        // integrity check takes 99–100. With one stage, programming takes 0–99.
        if (task instanceof TransferTask && TransferTask.stageCount > 1) {
            range = new ProgressRange(0, 15);
        } else if (task instanceof ProgramTask) {
            if (TransferTask.stageCount > 1) {
                range = new ProgressRange(15, 84);
            } else {
                range = new ProgressRange(0, 99);
            }
        } else if (task instanceof CheckIntegrityTask) {
            range = new ProgressRange(99, 1);
        } else if (task instanceof ErasePartition && ErasePartition.stageCount > 1) {
            range = new ProgressRange(0, 15);
        } else if (task instanceof ProgramPartition) {
            if (ErasePartition.stageCount > 1) {
                range = new ProgressRange(15, 84);
            } else {
                range = new ProgressRange(0, 99);
            }
        }

        if(range.start < 0){
            return;
        }

        if (task instanceof TransferTask) {
            // Packets before the current batch count as done. For example, totalPackets=200,
            // total=100 and current=50 give 150/200=0.75, then 0.75*84+15=78.
            value = (float) ((((TransferTask.totalPackets - total) + current) / (float) TransferTask.totalPackets) * range.span + range.start);
        } else if (task instanceof ProgramTask) {
            value = (float) ((((ProgramTask.totalPackets - total) + current) / (float) ProgramTask.totalPackets) * range.span + range.start);
        } else if (task instanceof ErasePartition) {
            value = (float) ((((ErasePartition.totalPartitions - total) + current) / (float) ErasePartition.totalPartitions) * range.span + range.start);
        } else if (task instanceof ProgramPartition) {
            value = (float) ((((ProgramPartition.totalPackets - total) + current) / (float) ProgramPartition.totalPackets) * range.span + range.start);
        } else {
            // CheckIntegrityTask uses a plain ratio. For example, current=1 and total=2 give
            // 0.5*1+99=99.5.
            value = (float) ((current / (float) total) * range.span + range.start);
        }

        // The cast truncates, so 99.5 is reported as 99.
        final int rounded = (int) value;
        final String name = task.getClass().getSimpleName();
        logger.d("update " + active + " on " + name + "=" + rounded);
        if (actingDualAction == FotaAction.StartFota
                || actingDualAction == FotaAction.TwsCommit
                || dualStage == FotaStage.StartFota
        ) {
            statusManager.notifyProgress(active, rounded);
        }
    }

    public void setDualAction(final FotaAction actionEnum) {
        final String TAG = "setDualAction";
        logger.v("actionEnum= " + actionEnum);
        logger.v("mActingDualAction= " + actingDualAction);
        // A repeated StartFota changes nothing and schedules nothing.
        if (FotaAction.StartFota == actingDualAction
                && FotaAction.StartFota == actionEnum) {
            return;
        }
        // StartFota while dualActive is set cancels instead: the images and action are cleared, a
        // stop is notified, and nothing is scheduled.
        if (dualActive && FotaAction.StartFota == actionEnum) {
            dualActive = false;
            primaryFirmware = null;
            secondaryFirmware = null;
            actingDualAction = FotaAction.UNKNOWN;
            statusManager.notifyStop();
            logger.v("mActingDualAction= " + actingDualAction);
            return;
        } else {
            actingDualAction = actionEnum;
        }

        // Without delayEnabled, only the action is recorded.
        if (!delayEnabled) {
            return;
        }
        // Posted on the main looper of the device's context and run 1000 ms later, so the fields
        // it reads are the values at that time.
        Handler handler = new Handler(this.device.context.getMainLooper());
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                if (FotaAction.StartFota == actionEnum) {
                    logger.v(TAG + ": actionEnum is StartFota, agentConnected= " + agentConnected);
                    if (false) {
                        sendFrame(null, null, blockSize);
                    } else if (null == primaryFirmware || null == secondaryFirmware) {
                        logger.e(TAG + ": invalid firmware(s), abort");
                    } else if (agentConnected) {
                        sendFirmware(primaryFirmware, blockSize);
                    } else {
                        sendFirmware(secondaryFirmware, blockSize);
                    }
                } else if (FotaAction.TwsCommit == actionEnum) {
                    // Reports PARTNER at 100 before notifying a start.
                    statusManager.notifyProgress(Target.PARTNER, 100);
                    statusManager.notifyStart();
                } else if (FotaAction.RoleSwitch == actionEnum) {
                    // Same order as startFlow: reset, then queue RoleSwitchTask, then dispatch.
                    // After that, currentTarget flips; any value other than AGENT becomes AGENT.
                    stopped = false;
                    switching = true;
                    reset();
                    queue.offer(new RoleSwitchTask(FotaController.this));
                    dispatch();
                    if (currentTarget == Target.AGENT) {
                        currentTarget = Target.PARTNER;
                    } else {
                        currentTarget = Target.AGENT;
                    }
                }
            }
        };
        handler.postDelayed(runnableCode, 1000);
    }
}
