/*
 * Opens the system picker for phone-number contacts when its view is clicked, using the activity
 * it was built with.
 */
package app.contact;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import com.tellatra.baoswatch.function.contact.ContactActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ContactPickClickListener implements View.OnClickListener {
    public final ContactActivity activity;

    @Override
    public final void onClick(View view) {
        ComponentActivity activity = this.activity;
        int contactFlag = ContactActivity.contactFlag;
        Intrinsics.checkNotNullParameter(activity, "this$0");


        // ACTION_PICK with the phone_v2 directory type lists phone numbers, and the chosen entry
        // comes back to the activity's onActivityResult under request code 0.
        final Intent intent = new Intent("android.intent.action.PICK");

        intent.setType("vnd.android.cursor.dir/phone_v2");
        activity.startActivityForResult(intent, 0);
    }

    public ContactPickClickListener(ContactActivity contactActivity) {
        this.activity = contactActivity;
    }

}
