package app.ble

import java.util.UUID

class BleUuids {
    companion object {
        /**
         * JvmField exposes these as plain static fields for Java callers.
         */
        @JvmField
        val UUID_FEA0: UUID = UUID.fromString("0000fea0-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_FE59: UUID = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_BAA0: UUID = UUID.fromString("0000BAA0-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_0156: UUID = UUID.fromString("00000156-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_F0EF: UUID = UUID.fromString("0000f0ef-0000-1000-8000-00805f9b34fb")

        @JvmField
        val UUID_FEE7: UUID = UUID.fromString("0000FEE7-0000-1000-8000-00805f9b34fb")

        // Advertised services that ConnectionStateManager.parseScanResult sorts devices by.
        /** FitCloud-style watches. */
        @JvmField
        val notifyService: UUID = UUID_FEE7

        /** FunDo ("KCT") watches. */
        @JvmField
        val fundoService: UUID = UUID_FEA0

        /** A watch waiting in Nordic DFU mode (0xFE59, Nordic's DFU service). */
        @JvmField
        val dfuService: UUID = UUID_FE59

        /** "Oplayer" watches; their data service has the same UUID (see c.u.a.command.BleBluetooth). */
        @JvmField
        val oplayerService: UUID = UUID_BAA0

        /** CRP watches. */
        @JvmField
        val otaService: UUID = UUID_F0EF

        /** The standard Heart Rate service (0x180D): an Oplayer watch that also offers it gets the BLE icon. */
        @JvmField
        val heartRateService: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")

        /**
         * The service a watch of the given type (DeviceInfo.deviceType, as
         * ConnectionStateManager.parseScanResult names them) advertises; null for other types.
         */
        @JvmStatic
        fun advertisedServiceOf(deviceType: String?): String? = when (deviceType) {
            "DEVICE_FITCLOUD" -> notifyService.toString()
            "DEVICE_FUNDO" -> fundoService.toString()
            "device_fundo_dfu" -> dfuService.toString()
            "DEVICE_OPLAYER" -> oplayerService.toString()
            "DEVICE_CRP" -> otaService.toString()
            else -> null
        }

        /**
         * Private and not read anywhere in this class.
         */
        private val UUID_5554: UUID = UUID.fromString("00005554-0000-1000-8000-00805f9b34fb")
    }
}
