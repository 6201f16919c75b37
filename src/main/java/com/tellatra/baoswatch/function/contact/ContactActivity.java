/*
 * Keeps an editable list of contacts for the watch in selectedContacts, with one checked flag per
 * row in checkedItems. initData loads every stored ContactBean and the cap from preferences. A
 * picker result is read by readPickedContact, checked against the list and the cap, then appended.
 * Both adds and row-tap removals go through refresh, which rebuilds checkedItems and redraws, so
 * positions in the two structures stay aligned. The nested adapter owns no data: it reads the list
 * and the flags straight from the activity.
 */
package com.tellatra.baoswatch.function.contact;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.ContactCheckListener;
import app.contact.ContactPickClickListener;
import app.contact.ContactSaveListener;
import app.contact.ContactSelectClickListener;
import app.res.ResourceIds;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.R;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.ContactBean;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts sent to the watch. The list starts with the contacts saved last time; the add button
 * opens the system phone picker (ContactPickClickListener), a tap on a row removes that contact,
 * and save (ContactSaveListener) stores the list and sends it to the watch.
 */
public final class ContactActivity extends BaseActivity {
    /** Request code of the system phone picker. */
    public static final int contactFlag = 0;

    /**
     * Shared with the adapter, which reads rows from it by position. onActivityResult keeps a
     * picked number that is already listed from being added a second time.
     */
    public final List<ContactBean> selectedContacts = new ArrayList<>();
    /** Checked state of the rows' check boxes, by row position. */
    public final SparseBooleanArray checkedItems = new SparseBooleanArray();
    /** How many contacts the watch takes ("device_support_contact_number", default 10). */
    public int maxContacts = 10;

    /**
     * Created in initView. refresh calls it, so initView must run before initData or any picker
     * result.
     */
    private ContactAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initView() {
        setTitleBar(getString(R.string.sync_contact), true);
        adapter = new ContactAdapter(this);
        // A row tap drops the first list entry equal to the tapped contact, then rebuilds the
        // flags, since every later row moves up one position.
        adapter.selectListener = contact -> {
            selectedContacts.remove(contact);
            refresh();
        };
        RecyclerView recyclerView = findViewById(ResourceIds.rv_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        maxContacts = PreferenceStore.instance.getInt("device_support_contact_number", 10);
        selectedContacts.clear();
        // Replaces the list with every stored ContactBean, so reopening the screen shows what was
        // saved before.
        selectedContacts.addAll(RealmExtensionsKt.queryAll(new ContactBean()));
        refresh();
    }

    @Override
    public void initListener() {
        findViewById(ResourceIds.iv_add).setOnClickListener(new ContactPickClickListener(this));
        findViewById(ResourceIds.tv_save).setOnClickListener(new ContactSaveListener(this));
    }

    /** Every row starts checked; redraws the list. */
    private void refresh() {
        // Cleared first so flags of rows that no longer exist do not linger. With 3 contacts the
        // result is {0:true, 1:true, 2:true}.
        checkedItems.clear();
        for (int i = 0; i < selectedContacts.size(); i++) {
            checkedItems.put(i, true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a result without a row URI.
        if (requestCode != contactFlag || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        ContactBean picked = readPickedContact(data.getData());
        if (picked == null) {
            return;
        }
        // A pick whose number is already listed is dropped silently. This check comes before the
        // cap check, so a duplicate pick on a full list shows no toast.
        for (ContactBean contact : selectedContacts) {
            if (picked.getContactPhone().equals(contact.getContactPhone())) {
                return;
            }
        }
        if (selectedContacts.size() >= maxContacts) {
            // The tip's %s is filled with the cap, e.g. 10 when the preference is unset; with 10
            // contacts listed, the 11th pick is refused.
            showToast(getString(R.string.cantact_max_tip).replace("%s", String.valueOf(maxContacts)));
            return;
        }
        selectedContacts.add(picked);
        refresh();
    }

    /** Name and number of the phone row the picker returned; null when it has no number. */
    private ContactBean readPickedContact(Uri uri) {
        // Cursor columns 0 and 1 below follow this order.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor on every return path, including the early nulls.
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String name = cursor.getString(0);
            String phone = cursor.getString(1);
            if (phone == null) {
                return null;
            }
            // For example, "555 123-4567" becomes "5551234567"; other characters such as '+' or
            // brackets stay.
            phone = phone.replace(" ", "").replace("-", "");
            // A number saved without a name is listed under its number.
            return new ContactBean(name == null ? phone : name, phone, null, null, null, null);
        } catch (RuntimeException e) {
            // Any runtime failure of the query or the read is logged and treated as no pick.
            AppLogger.log("read picked contact  " + e);
            return null;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** Row of the contact list: name, number and check box. */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView phone;
        public final CheckBox checkBox;
        public final SparseBooleanArray checkedItems;

        /**
         * checkedItems is the activity's own array, passed by reference, so a holder and the
         * activity see the same flags.
         */
        public Holder(View itemView, SparseBooleanArray checkedItems) {
            super(itemView);
            this.name = itemView.findViewById(ResourceIds.tv_contact_name);
            this.phone = itemView.findViewById(ResourceIds.tv_contact_phone);
            this.checkBox = itemView.findViewById(ResourceIds.ckb);
            this.checkedItems = checkedItems;
        }
    }

    public static final class ContactAdapter extends RecyclerView.Adapter<Holder> {
        public interface ContactSelectListener {
            void onSelect(ContactBean contact);
        }

        private final ContactActivity activity;
        public ContactSelectListener selectListener;

        public ContactAdapter(ContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
            return new Holder(view, activity.checkedItems);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ContactBean contact = activity.selectedContacts.get(position);
            holder.name.setText(contact.getContactName());
            holder.phone.setText(contact.getContactPhone());
            // The old listener is removed before setChecked. Otherwise, restoring the state of a
            // recycled row would fire the listener left over from its previous position.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The box is tagged with the position of this bind. The tag is reset on every bind
            // because holders are reused across rows.
            holder.checkBox.setTag(position);
            holder.checkBox.setChecked(activity.checkedItems.get(position));
            holder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(holder));
            holder.itemView.setOnClickListener(new ContactSelectClickListener(this, contact));
        }

        @Override
        public int getItemCount() {
            // Counts the activity's list directly, so any change there needs a notify call, as
            // refresh does.
            return activity.selectedContacts.size();
        }
    }
}
