/*
 * Bridges a text field's TextWatcher to a Kotlin function field on the direction fragment. Only
 * afterTextChanged forwards, passing the finished Editable.
 */
package app.dial2;

import android.text.Editable;
import android.text.TextWatcher;

import com.tellatra.baoswatch.function.dialNewDesign.DirectionFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands every edit of the direction page's text field to the fragment's textChangeHandler. */
public final class DialTextWatcher implements TextWatcher {
    public final DirectionFragment fragment;

    public DialTextWatcher(DirectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The handler is read once into a local, so the field turning null between the check and
        // the call does no harm; while it is null, edits are ignored.
        Function1<? super Editable, Unit> handler = fragment.textChangeHandler;
        if (handler != null) {
            handler.invoke(s);
        }
    }
}
