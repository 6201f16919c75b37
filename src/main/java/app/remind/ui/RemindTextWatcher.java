/*
 * Caps the reminder text by UTF-8 byte count rather than by character count. After each edit it
 * measures the bytes and cuts longer text back to at most 30 bytes. It also sets the activity's
 * unusedFlag, which RemindInputKeyListener reads to block further keys.
 */
package app.remind.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.res.ResourceIds;
import app.util.AppLogger;
import app.helpers.CommonHelpers;

import com.tellatra.baoswatch.function.main.textRemind.AddTextRemindActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class RemindTextWatcher implements TextWatcher {
    public final AddTextRemindActivity activity;

    public RemindTextWatcher(AddTextRemindActivity addTextRemindActivity) {
        this.activity = addTextRemindActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Limits the reminder text to 30 UTF-8 bytes.
    @Override
    public void afterTextChanged(Editable s) {
        byte[] bytes = String.valueOf(s).getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        // Passes the byte count, with a label, to CommonHelpers.callbackWithInt.
        CommonHelpers.callbackWithInt(bytes.length, "输出bytes.size==");
        if (bytes.length > 30) {
            this.activity.unusedFlag = true;
            // copyOfRange keeps bytes 0 to 29, which are then decoded back into text.
            String str = new String(kotlin.collections.ArraysKt.copyOfRange(bytes, 0, 30), Charsets.UTF_8);
            // A cut inside a multi-byte character decodes to a replacement character; drop it.
            while (str.length() > 0 && str.getBytes(Charsets.UTF_8).length > 30) {
                // Example: "a" plus ten 3-byte characters is 31 bytes. The first 30 bytes end two
                // bytes into the tenth character, which decodes as a 3-byte replacement character
                // and gives 32 bytes. One character is dropped, leaving 29 bytes.
                str = str.substring(0, str.length() - 1);
            }
            ((EditText) this.activity.findViewById(ResourceIds.et_remind)).setText(str);
            ((EditText) this.activity.findViewById(ResourceIds.et_remind)).setSelection(str.length());
            return;
        }
        // Text within 30 bytes clears the flag, so RemindInputKeyListener accepts keys again.
        this.activity.unusedFlag = false;
    }
}
