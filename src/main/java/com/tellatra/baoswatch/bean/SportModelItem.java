package com.tellatra.baoswatch.bean;

import java.util.Objects;

/**
 * One entry of the sport-mode filter: the mode code and its label, the icon for the selected and
 * the unselected state, and whether it is the selected one. Two entries are equal when all of
 * these are equal, so a set of entries holds each mode once.
 */
public class SportModelItem {
    /**
     * All fields are final, so an item's hash cannot change while it sits in a set. Changing the
     * selection means building a new item.
     */
    private final boolean isSelect;
    private final int selectRecuseId;
    private final int recuseId;
    private final String modelTypeStr;
    private final int modelType;

    public SportModelItem(boolean isSelect, int selectRecuseId, int recuseId, String modelTypeStr, int modelType) {
        this.isSelect = isSelect;
        this.selectRecuseId = selectRecuseId;
        this.recuseId = recuseId;
        this.modelTypeStr = modelTypeStr;
        this.modelType = modelType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getSelectRecuseId() {
        return selectRecuseId;
    }

    public int getRecuseId() {
        return recuseId;
    }

    public String getModelTypeStr() {
        return modelTypeStr;
    }

    public int getModelType() {
        return modelType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SportModelItem)) {
            return false;
        }
        SportModelItem other = (SportModelItem) o;
        // All five fields are compared, so the selected and unselected items of one mode are not
        // equal. Objects.equals makes two null labels equal.
        return isSelect == other.isSelect && selectRecuseId == other.selectRecuseId && recuseId == other.recuseId
                && modelType == other.modelType && Objects.equals(modelTypeStr, other.modelTypeStr);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal items always hash alike, as HashSet and HashMap
        // require.
        return Objects.hash(isSelect, selectRecuseId, recuseId, modelTypeStr, modelType);
    }

    @Override
    public String toString() {
        return "SportModelItem(isSelect=" + isSelect + ", selectRecuseId=" + selectRecuseId + ", recuseId=" + recuseId
                + ", modelTypeStr=" + modelTypeStr + ", modelType=" + modelType + ")";
    }
}
