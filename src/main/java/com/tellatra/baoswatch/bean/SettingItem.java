package com.tellatra.baoswatch.bean;

/**
 * One row of a settings list: icon, label, whether the row shows a switch and its state, and what
 * a click does. The action is null (nothing), a String naming a bus command such as "FIND_DEVICE",
 * a Kotlin () -> Unit for plain rows or a (Boolean) -> Unit for switch rows, or any other
 * listener object the list's click handler knows.
 */
public class SettingItem {
    private int recuseId;
    private String itemText;
    /**
     * There is no setter, so whether a row shows a switch is fixed at construction.
     */
    private boolean isShowSwitch;
    /**
     * The switch state, read only for rows that show a switch.
     */
    private boolean isEnable;
    /**
     * Typed Object so that one list can mix the action kinds; the click handler checks the type to
     * decide what a click does.
     */
    private Object function;

    public SettingItem(int recuseId, String itemText, boolean isShowSwitch, Object function) {
        // The switch starts off when no state is given.
        this(recuseId, itemText, isShowSwitch, false, function);
    }

    public SettingItem(int recuseId, String itemText, boolean isShowSwitch, boolean isEnable, Object function) {
        this.recuseId = recuseId;
        this.itemText = itemText;
        this.isShowSwitch = isShowSwitch;
        this.isEnable = isEnable;
        this.function = function;
    }

    public int getRecuseId() {
        return recuseId;
    }

    public void setRecuseId(int recuseId) {
        this.recuseId = recuseId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public boolean isShowSwitch() {
        return isShowSwitch;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public Object getFunction() {
        return function;
    }

    public void setFunction(Object function) {
        this.function = function;
    }

    @Override
    public String toString() {
        return "SettingItem(recuseId=" + recuseId + ", itemText=" + itemText + ", isShowSwitch=" + isShowSwitch
                + ", isEnable=" + isEnable + ", function=" + function + ")";
    }
}
