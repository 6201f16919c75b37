/*
 * View side of the dial list: it takes its presenter and shows local and prefab dial lists given
 * by the caller.
 */
package app.dial;

import com.tellatra.baoswatch.bean.LocalDialBean;
import com.tellatra.baoswatch.bean.PrefabDialBean;

import java.util.List;

public interface DialListView2 {

    void setPresenter(DialListPresenter presenter);

    /**
     * 显示本地表盘数据
     */
    void showLocalDials(List<? extends LocalDialBean> data);

    /**
     * 显示预装表盘数据
     */
    void showPrefabDials(List<? extends PrefabDialBean> data);
}
