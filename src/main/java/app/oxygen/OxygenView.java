/*
 * Display side for blood-oxygen results: the day's max and min values and the reading list.
 */
package app.oxygen;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.BOBean;

import java.util.List;

public interface OxygenView extends ResultPayload {
    void showOxygenRange(int max, int min);

    void showOxygenList(List<? extends BOBean> list);
}
