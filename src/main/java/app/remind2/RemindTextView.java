package app.remind2;

import app.callback3.ResultPayload;

import com.tellatra.baoswatch.bean.RemindTextBean;

import java.util.List;

public interface RemindTextView extends ResultPayload {

    /**
     * Receives the full list, which may be empty.
     */
    void showRemindTexts(List<? extends RemindTextBean> remindTextList);

}
