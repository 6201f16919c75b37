/*
 * Keeps Bluetooth device history records in a Room database and lets callers look them up by
 * address, resolve an address to its paired counterpart, and save changes. The constructor opens
 * the database. When a feature flag is set, it also deletes stored records that match no bonded
 * device on the adapter, then notifies listeners once. Lookups go through findRecord, which
 * findMappedAddress builds on and the pruning loop calls repeatedly; saveRecord updates a row and
 * fires a changed event. Every query runs synchronously on the caller's thread inside its own
 * transaction, and writes are reported through the shared HistoryNotifier.
 */
package history.cache;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import ble.model.BluetoothOption;
import com.bluetooth.connect.history.dao.HistoryRecordDao;
import com.bluetooth.connect.util.FeatureFlags;
import com.jieli.bluetooth_connect.bean.history.HistoryRecord;
import com.jieli.bluetooth_connect.data.BtConnectDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙设备历史记录管理类
 */
public class HistoryManager {
    /**
     * Context given at construction; used to open the database and for the Bluetooth permission
     * check.
     */
    public final Context context;
    /**
     * Room database behind every query here; all access below goes through its history record DAO.
     */
    public final BtConnectDatabase database;
    /**
     * Fan-out point for record events; it is built on the constructing thread, so events raised
     * off the main thread are posted to that thread's looper.
     */
    public final HistoryNotifier notifier;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public HistoryManager(Context context, BluetoothOption option) {
        this.context = context;
        // Opens bt_data.db. allowMainThreadQueries lets the synchronous reads and writes below run
        // on the main thread, which Room otherwise rejects, and the listed migrations are applied
        // when an older schema version is found on disk.
        this.database = Room.databaseBuilder(context, BtConnectDatabase.class, "bt_data.db")
                .allowMainThreadQueries().addMigrations(BtConnectDatabase.MIGRATION_1_2, BtConnectDatabase.MIGRATION_2_3).build();
        this.notifier = new HistoryNotifier();

        // The pruning pass runs only when this flag is on; otherwise construction just opens the
        // database and creates the notifier.
        if (FeatureFlags.isHistoryCheckEnabled()) {
            HistoryRecordDao dao = (HistoryRecordDao) database.historyRecordDao();
            // Selects all records, newest online_time first; the second argument is the number of
            // bind parameters, zero here.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM HistoryRecord ORDER BY online_time DESC", 0);
            dao.db.assertNotSuspendingTransaction();
            // The read runs inside a transaction, and endTransaction in the outer finally runs
            // even if the query or a column lookup throws.
            dao.db.beginTransaction();
            List<HistoryRecord> records;
            try {
                Cursor cursor = DBUtil.query(dao.db, query, false, null);
                try {
                    // Each column is located by name once before the loop; getColumnIndexOrThrow
                    // throws if any of these 18 columns is missing from the table.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                    int mappedAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mapped_address");
                    int devTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dev_type");
                    int connectTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connect_type");
                    int sdkFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sdk_flag");
                    int vidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vid");
                    int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                    int pidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
                    int leftLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lat");
                    int leftLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lon");
                    int leftUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_update_time");
                    int rightLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lat");
                    int rightLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lon");
                    int rightUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_update_time");
                    int onlineTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "online_time");
                    int updateAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_address");
                    // Sized to the row count so the list does not grow while rows are copied.
                    records = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        HistoryRecord record = new HistoryRecord();
                        record.id = cursor.getInt(idIndex);
                        // Only the four text columns are null-checked; numeric columns are read
                        // straight into primitive fields.
                        record.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                        record.address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                        record.mappedAddress = cursor.isNull(mappedAddressIndex) ? null : cursor.getString(mappedAddressIndex);
                        record.devType = cursor.getInt(devTypeIndex);
                        record.connectType = cursor.getInt(connectTypeIndex);
                        record.sdkFlag = cursor.getInt(sdkFlagIndex);
                        record.vid = cursor.getInt(vidIndex);
                        record.uid = cursor.getInt(uidIndex);
                        record.pid = cursor.getInt(pidIndex);
                        record.leftDevLatitude = cursor.getDouble(leftLatIndex);
                        record.leftDevLongitude = cursor.getDouble(leftLonIndex);
                        record.leftDevUpdateTime = cursor.getLong(leftUpdateTimeIndex);
                        record.rightDevLatitude = cursor.getDouble(rightLatIndex);
                        record.rightDevLongitude = cursor.getDouble(rightLonIndex);
                        record.rightDevUpdateTime = cursor.getLong(rightUpdateTimeIndex);
                        record.onlineTime = cursor.getLong(onlineTimeIndex);
                        record.updateAddress = cursor.isNull(updateAddressIndex) ? null : cursor.getString(updateAddressIndex);
                        records.add(record);
                    }
                    dao.db.setTransactionSuccessful();
                } finally {
                    // Closing the cursor and releasing the pooled query happen even when reading
                    // fails; every acquire needs a matching release.
                    cursor.close();
                    query.release();
                }
            } finally {
                dao.db.endTransaction();
            }

            // Stays null when the guard fails or the adapter is missing or off. The loop below
            // then skips every record, so nothing is deleted.
            List<BluetoothDevice> btConnectedDevList = null;
            // From API 31 the bonded-device list needs the BLUETOOTH_CONNECT runtime permission;
            // older versions skip the check.
            if (android.os.Build.VERSION.SDK_INT < 31 || androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // An empty list (adapter on, nothing bonded) differs from null: every eligible
                // record then finds no match and is deleted below.
                if (adapter != null && adapter.isEnabled()) {
                    btConnectedDevList = new ArrayList<>();
                    if (adapter.getBondedDevices() != null) {
                        for (BluetoothDevice dev : adapter.getBondedDevices()) {
                            btConnectedDevList.add(dev);
                        }
                    }
                }
            }

            List<HistoryRecord> updateRecords = new ArrayList<>();
            // Records that pass the gate and match no bonded device end up in updateRecords, which
            // is deleted as one batch; matched records are left out of it.
            for (HistoryRecord dev : records) {
                // only records with a connect type and a mapped address are checked, and only when bonded devices are known
                if (dev.connectType == 0 || null == dev.mappedAddress || null == btConnectedDevList) continue;
                // remove ends true only when some bonded device matches this record, and a
                // matching record is the one that is kept.
                boolean remove = false;
                if (null != btConnectedDevList) {
                    // a record matching a bonded device (directly or via a mapped address) is kept
                    for (BluetoothDevice device : btConnectedDevList) {
                        String address = dev.address;
                        String deviceAddress = device.getAddress();
                        // Both addresses must be valid colon-separated Bluetooth addresses;
                        // otherwise this pair counts as no match.
                        if (BluetoothAdapter.checkBluetoothAddress(address)
                                && BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
                            remove = address.equals(deviceAddress);
                            if (!remove) {
                                // Second test: the counterpart of the record's address, found in
                                // history, equals the device address. For a record with address A
                                // and mapped B and bonded device B, A is not B,
                                // findMappedAddress(A) returns B, so the record is kept. Each
                                // findMappedAddress call is a separate database query.
                                String mappedAddress = findMappedAddress(address);
                                if (BluetoothAdapter.checkBluetoothAddress(mappedAddress)) {
                                    remove = mappedAddress.equals(deviceAddress);
                                }
                                if (!remove) {
                                    // Third test, the other way round: the counterpart of the
                                    // device's address equals the record's address, covering a
                                    // device whose own history row points back at this record.
                                    String deviceMappedAddress = findMappedAddress(deviceAddress);
                                    if (BluetoothAdapter.checkBluetoothAddress(deviceMappedAddress)) {
                                        remove = deviceMappedAddress.equals(address);
                                    }
                                }
                            }
                        } else {
                            remove = false;
                        }
                        // Stopping at the first match is required, since the next device would
                        // reassign remove and could reset it to false.
                        if (remove) break;
                    }
                }
                // A matched record is nulled so it is not queued for deletion.
                if (remove) dev = null;

                if (null != dev) updateRecords.add(dev);
            }

            // Nothing is written or announced when every checked record matched or was skipped.
            if (!updateRecords.isEmpty()) {
                HistoryRecordDao recordDao = (HistoryRecordDao) database.historyRecordDao();
                recordDao.db.assertNotSuspendingTransaction();
                recordDao.db.beginTransaction();
                try {
                    // Deletes each queued record by primary key in one transaction; if this
                    // throws, setTransactionSuccessful is skipped and endTransaction rolls the
                    // batch back.
                    recordDao.deletionAdapter.handleMultiple(updateRecords);
                    recordDao.db.setTransactionSuccessful();
                } finally {
                    recordDao.db.endTransaction();
                }
                // One added event with a null record tells listeners the history changed after
                // pruning, so listeners must accept null here.
                notifier.onRecordAdded(null);
            }
        }
    }

    /**
     * Returns the newest record whose address, mapped_address or update_address matches, or null
     * when the input is not a valid Bluetooth address or no row matches.
     */
    public HistoryRecord findRecord(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) return null;
        HistoryRecordDao dao = (HistoryRecordDao) database.historyRecordDao();
        // The same address is bound to all three placeholders. LIKE with no wildcards compares
        // ASCII letters case-insensitively in SQLite, and the ordering with LIMIT 1 picks the row
        // with the latest online_time.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM HistoryRecord WHERE address LIKE ? OR mapped_address LIKE ? OR update_address LIKE ? ORDER BY online_time DESC LIMIT 1", 3);
        if (address == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, address);
        }
        if (address == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, address);
        }
        if (address == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, address);
        }
        dao.db.assertNotSuspendingTransaction();
        // Same transaction and cleanup order as the constructor's read: the cursor and query are
        // released before the transaction ends in the outer finally.
        dao.db.beginTransaction();
        HistoryRecord record;
        try {
            Cursor cursor = DBUtil.query(dao.db, query, false, null);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int addressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "address");
                int mappedAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mapped_address");
                int devTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dev_type");
                int connectTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connect_type");
                int sdkFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sdk_flag");
                int vidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vid");
                int uidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
                int pidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
                int leftLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lat");
                int leftLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_lon");
                int leftUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "left_dev_update_time");
                int rightLatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lat");
                int rightLonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_lon");
                int rightUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "right_dev_update_time");
                int onlineTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "online_time");
                int updateAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_address");
                // moveToFirst is false for an empty result, which leaves record null.
                if (cursor.moveToFirst()) {
                    record = new HistoryRecord();
                    record.id = cursor.getInt(idIndex);
                    record.name = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                    record.address = cursor.isNull(addressIndex) ? null : cursor.getString(addressIndex);
                    record.mappedAddress = cursor.isNull(mappedAddressIndex) ? null : cursor.getString(mappedAddressIndex);
                    record.devType = cursor.getInt(devTypeIndex);
                    record.connectType = cursor.getInt(connectTypeIndex);
                    record.sdkFlag = cursor.getInt(sdkFlagIndex);
                    record.vid = cursor.getInt(vidIndex);
                    record.uid = cursor.getInt(uidIndex);
                    record.pid = cursor.getInt(pidIndex);
                    record.leftDevLatitude = cursor.getDouble(leftLatIndex);
                    record.leftDevLongitude = cursor.getDouble(leftLonIndex);
                    record.leftDevUpdateTime = cursor.getLong(leftUpdateTimeIndex);
                    record.rightDevLatitude = cursor.getDouble(rightLatIndex);
                    record.rightDevLongitude = cursor.getDouble(rightLonIndex);
                    record.rightDevUpdateTime = cursor.getLong(rightUpdateTimeIndex);
                    record.onlineTime = cursor.getLong(onlineTimeIndex);
                    record.updateAddress = cursor.isNull(updateAddressIndex) ? null : cursor.getString(updateAddressIndex);
                } else {
                    record = null;
                }
                dao.db.setTransactionSuccessful();
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            dao.db.endTransaction();
        }
        return record;
    }

    /**
     * Resolves an address to the other address on its newest history row. If the input equals the
     * row's address, the row's mappedAddress is returned; otherwise the input matched
     * mapped_address or update_address, and the row's address is returned. A row with address A
     * and mapped B gives A to B and B to A. Returns null when no row is found, and also when the
     * row's mappedAddress is null.
     */
    public String findMappedAddress(String address) {
        HistoryRecord record = findRecord(address);
        if (null == record) return null;
        return address.equals(record.address) ? record.mappedAddress : record.address;
    }

    /**
     * Writes through the DAO's update adapter, which in Room updates the row with the same primary
     * key and inserts nothing when no such row exists; a changed event follows whenever the write
     * does not throw.
     */
    public void saveRecord(HistoryRecord record) {
        HistoryRecordDao dao = (HistoryRecordDao) database.historyRecordDao();
        dao.db.assertNotSuspendingTransaction();
        dao.db.beginTransaction();
        try {
            dao.updateAdapter.handle(record);
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
        }
        notifier.onRecordChanged(record);
    }
}
