package app.connect.mvp;

/**
 * An item of a device-detail list; a click on it is posted as "DEVICE_SELECT_ONCLICK" with the item
 * (see app.connect.DeviceSelectListener). No screen in this tree fills such a list.
 */
public class DeviceDetailData {
}
