/*
 * Runnable that prepares a FotaController for a firmware transfer from its in-memory firmware
 * bytes, then starts it. It resets the finished flag and copies the block limit and send delay
 * from the controller's Defaults into the controller and into static FotaTask settings. It then
 * wraps the firmware in a stream and calls start(). When the controller holds no firmware, run()
 * returns without touching controller state.
 */
package app.fota;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Objects;

import app.fota.data.Defaults;
import app.fota.model.FotaCommand;
import app.fota.model.FotaResult;
import app.fota.session.FotaTask;

public class TransferStarter implements Runnable {
    public final FotaController owner;

    public TransferStarter(FotaController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        Objects.requireNonNull(this.owner);
        // Constant-false branch: the file-path source never runs, only the in-memory firmware below does
        if (0 != 0) {
            FotaBase base = this.owner;
            Objects.requireNonNull(base);
            Defaults defaults = this.owner.defaults;
            base.finished = false;
            Objects.requireNonNull(base.owner);
            Objects.requireNonNull(base.owner);
            base.paused = false;
            base.defaults = defaults;
            base.maxBlock = defaults.limit;
            FotaTask.delayMs = defaults.count;
            FotaTask.burstCount = 4;
            try {
                base.input = new FileInputStream(new File((String) null));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                base.callback.notifyError(FotaCommand.None, FotaResult.FOTA_BIN_FILE_NOT_FOUND);
                return;
            }
            base.start();
            return;
        }
        FotaController controller = this.owner;
        byte[] firmware = controller.firmware;
        if (firmware != null) {
            Defaults defaults2 = controller.defaults;

            // finished is reset first; a null owner then throws NullPointerException with only
            // this flag changed.
            controller.finished = false;
            Objects.requireNonNull(controller.owner);

            controller.defaults = defaults2;
            controller.maxBlock = defaults2.limit;
            // delayMs and burstCount are static, so they set the pacing for every FotaTask, not
            // just this controller's; the burst size is fixed at 4.
            FotaTask.delayMs = defaults2.count;
            FotaTask.burstCount = 4;

            if (firmware == null) throw new IllegalArgumentException("file null");

            // input must be in place before start() is called, since start() is the step that
            // begins the transfer.
            controller.input = new ByteArrayInputStream(firmware);
            controller.start();
            return;
        }
    }
}
