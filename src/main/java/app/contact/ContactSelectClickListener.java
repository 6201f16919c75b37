/*
 * Forwards a click on a contact row to the adapter's select listener, passing the contact captured
 * when this listener was built.
 */
package app.contact;

import android.view.View;

import com.tellatra.baoswatch.bean.ContactBean;
import com.tellatra.baoswatch.function.contact.ContactActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ContactSelectClickListener implements View.OnClickListener {
    public final ContactActivity.ContactAdapter adapter;
    public final ContactBean contact;

    public ContactSelectClickListener(ContactActivity.ContactAdapter contactAdapter, ContactBean contactBean) {
        this.adapter = contactAdapter;
        this.contact = contactBean;
    }

    @Override
    public final void onClick(View v) {
        ContactActivity.ContactAdapter contactAdapter = this.adapter;
        ContactBean contactBean = this.contact;
        Intrinsics.checkNotNullParameter(contactAdapter, "this$0");
        // The listener is read at click time, so one set on the adapter after construction is
        // still used; when none is set the click is ignored.
        ContactActivity.ContactAdapter.ContactSelectListener contactSelectListener = contactAdapter.selectListener;
        if (contactSelectListener != null) {
            contactSelectListener.onSelect(contactBean);
        }
    }
}
