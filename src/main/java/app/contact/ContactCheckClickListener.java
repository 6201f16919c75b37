/*
 * Click handler built for one contact row, holding that row's adapter, contact and checkbox. On
 * click it reads the adapter and checkbox and passes each to Kotlin's
 * Intrinsics.checkNotNullParameter, which throws a NullPointerException if either is null.
 */
package app.contact;

import android.view.View;
import android.widget.CheckBox;

import com.tellatra.baoswatch.bean.ContactBean;
import com.tellatra.baoswatch.function.contact.ContactActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ContactCheckClickListener implements View.OnClickListener {
    public final ContactActivity.ContactAdapter adapter;
    public final CheckBox checkBox;
    public final ContactBean contact;

    public ContactCheckClickListener(ContactActivity.ContactAdapter contactAdapter, ContactBean contactBean, CheckBox checkBox2) {
        this.adapter = contactAdapter;
        this.contact = contactBean;
        this.checkBox = checkBox2;
    }

    @Override
    public final void onClick(View v) {
        ContactActivity.ContactAdapter contactAdapter = this.adapter;
        CheckBox checkBox2 = this.checkBox;
        // The quoted names are the labels that would appear in the exception message if a check
        // fails.
        Intrinsics.checkNotNullParameter(contactAdapter, "this$0");
        Intrinsics.checkNotNullParameter(checkBox2, "$ckb");

    }
}
