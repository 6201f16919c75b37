package com.tellatra.watchstandin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in watch for tests: a FunDo ("KCT") watch, as the app's FunDo stack (FunDoDeviceManager,
 * KCTBluetoothManager, BtHelper, GattConnection) drives it. It advertises and offers the FunDo data
 * service 0xFEA0 (notify 0xFEA1, write 0xFEA2, sdk.watch.core.DeviceUuids) through {@link #radio()}.
 * <p>
 * The link-level commands of the SDK are answered here from the frames the app writes (0xBA frames,
 * see {@link WatchFrames}; each reply echoes the request's sequence):
 * <ul>
 * <li>FF00 handshake (0xFF/0x00, key + token): answered 0xFF/0x00, "no encryption", the link stays plain;</li>
 * <li>bond auth (0x04/0x55): 0x04/0x56 [1] while the watch accepts the phone, [0] when it refuses it;</li>
 * <li>compat info (0x01/0x14): 0x01/0x15 with the app MTU and packet length it takes;</li>
 * <li>firmware (0x01/0x12): 0x01/0x13 [a b c][type][platform, 3 bytes BE];</li>
 * <li>real-time data (0x0A/0xA6 [kind][date]): answered as the day query (0x0A/0xA0) of that kind.</li>
 * </ul>
 * The app-level commands (bind, battery, time, settings, data queries) use the same group/command
 * codes and payloads as the Oplayer watch, so {@link StandInWatch} answers them from its state;
 * body temperature, find watch and photo mode differ and are answered by {@link FunDoData}.
 */
public class FunDoWatch extends StandInWatch {

    public static final UUID SERVICE = UUID.fromString("0000fea0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000fea1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000fea2-0000-1000-8000-00805f9b34fb");

    private final WatchFrames.Assembler assembler = new WatchFrames.Assembler();
    private final List<String> linkSteps = new ArrayList<>();
    private Output out;
    private int echo = -1;
    private int[] version = {1, 0, 0, 0, 0};
    private boolean accepts = true;
    private final FunDoData data = new FunDoData();
    private final FunDoOta ota = new FunDoOta();
    private final RealtekOta realtek = new RealtekOta();
    private final FunDoFlash flash = new FunDoFlash();

    public FunDoWatch(String name, String address) {
        super(name, address);
    }

    /** The radio of this watch, with the FunDo service and the PixArt (0xFF00) and Realtek update services. */
    public WatchRadio radio() {
        return new WatchRadio(this, SERVICE, WRITE, NOTIFY).addService(ota.service(), ota)
                .addService(realtek.service(), realtek);
    }

    /** The watch's side of the PixArt firmware update. */
    public FunDoOta getPixArtOta() {
        return ota;
    }

    /** The watch's side of the flash-data push (dial files). */
    public FunDoFlash getFlash() {
        return flash;
    }

    /** The watch's side of the Realtek firmware update. */
    public RealtekOta getRealtekOta() {
        return realtek;
    }

    @Override
    public void setOutput(Output output) {
        this.out = output;
        // A settings write (group 0x02) is acknowledged with its own command (the SDK pairs each
        // with itself, BleDataReceiver reads 32 time, 35 user, 39 system); the Oplayer watch
        // answers command + 1.
        super.setOutput(frame -> output.send(echo >= 0 && (frame[10] & 0xFF) == echo + 1
                ? WatchFrames.build(GROUP_SETTINGS, echo, new byte[0], frame[6], frame[7], false) : frame));
    }

    @Override
    public FunDoWatch withFirmware(int a, int b, int c, int type, int code) {
        super.withFirmware(a, b, c, type, code);
        version = new int[]{a, b, c, type, code};
        return this;
    }

    /** Whether the watch accepts the phone at bond auth (false: it was unbound on the watch). */
    public FunDoWatch accepting(boolean accepts) {
        this.accepts = accepts;
        return this;
    }

    /** The FunDo-only state: body temperature and its monitoring settings, ringing, photo mode. */
    public FunDoData getData() {
        return data;
    }

    /** The link-level steps done so far, in order: "handshake", "auth", "compat", "firmware". */
    public List<String> getLinkSteps() {
        return linkSteps;
    }

    @Override
    public void onWrite(byte[] chunk) {
        for (WatchFrames.Frame f : assembler.feed(chunk)) {
            if (f.type == 0xFF && f.command == 0x00) {
                linkSteps.add("handshake");
                reply(f, 0xFF, 0x00, new byte[0]);
            } else if (f.type == GROUP_PHONE && f.command == 0x55) {
                linkSteps.add("auth");
                reply(f, GROUP_PHONE, 0x56, new byte[]{(byte) (accepts ? 1 : 0)});
            } else if (f.type == 0x01 && f.command == 0x14) {
                linkSteps.add("compat");
                // [0][app MTU 2][gps][weather][0][long messages][packet length 2][alarm version]
                reply(f, 0x01, 0x15, new byte[]{0, 0, (byte) 244, 0, 1, 0, 1, 0, (byte) 244, 1});
            } else if (f.type == 0x01 && f.command == 0x12) {
                linkSteps.add("firmware");
                int code = version[4];
                reply(f, 0x01, 0x13, new byte[]{(byte) version[0], (byte) version[1], (byte) version[2],
                        (byte) version[3], (byte) (code >> 16), (byte) (code >> 8), (byte) code});
            } else if (f.type == FunDoFlash.TYPE) {
                byte[] answer = flash.onFrame(f);
                if (answer != null) {
                    reply(f, FunDoFlash.TYPE, f.command + 1, answer);
                }
            } else if (f.type == GROUP_DATA && f.command == 0xA6) {
                // Real-time query [kind][date]: answered as the day query of that kind.
                super.onWrite(WatchFrames.build(GROUP_DATA, DATA_QUERY, f.payload, f.seq6(), f.seq7(), false));
            } else if (f.type == GROUP_TEMPERATURE && data.answer(f, out)
                    || f.type == GROUP_PHONE && data.answerPhone(f, out)) {
                // answered from the FunDo-only state
            } else {
                echo = f.type == GROUP_SETTINGS && f.command != 0x2E ? f.command : -1;
                super.onWrite(f.raw);
                echo = -1;
            }
        }
    }

    private void reply(WatchFrames.Frame f, int type, int command, byte[] payload) {
        if (out != null) {
            out.send(WatchFrames.build(type, command, payload, f.seq6(), f.seq7(), false));
        }
    }
}
