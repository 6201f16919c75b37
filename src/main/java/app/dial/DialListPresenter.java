package app.dial;

import app.base.callback.ScanCallbacks;

import java.util.List;

/**
 * Presenter contract for the dial list. Scan callbacks are inherited from ScanCallbacks.
 */
public interface DialListPresenter extends ScanCallbacks {

    /**
     * 获取表盘列表
     */
    List<DialSelectItem> getDialItems();

    /**
     * 选择表盘
     */
    void selectDial(long id);

    /**
     * 从网络同步表盘列表
     */
    void syncDialNet();

    /** Starts a session: the local time stands as sync time until the server time arrives. */
    void init();
}
