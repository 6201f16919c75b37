/*
 * Presenter contract for dial design: scan callbacks plus access to the list of design entities.
 */
package app.dial.design;

import app.base.callback.ScanCallbacks;

import java.util.List;

public interface DialDesignPresenter extends ScanCallbacks{
    /**
     * 数据源
     */
    public List<DialDesignEntity> getEntities();

    /**
     * 数据源
     */
    public List<DialDesignEntity> getItemData();
}
