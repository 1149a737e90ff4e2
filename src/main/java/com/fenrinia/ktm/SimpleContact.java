/*
 * Value type for one recipient, plus a list adapter that shows recipients as checkable rows.
 * Equality and hash use name, target and type only. A contact rebuilt from storage or from the
 * address book therefore matches a stored one through equals or indexOf, whatever its checked
 * flag. The adapter renders each SimpleContact from the list it was given and reports checkbox
 * changes by row index to a callback. It never writes the checked field itself; the callback's
 * owner must do that.
 */
package com.fenrinia.ktm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.common.base.Objects;

import java.util.List;

/**
 * One phone number or email address of a contact. Equality leaves out the checked state, so a
 * stored contact is found again whatever its tick.
 */
public class SimpleContact {

    public enum ContactType {
        Email, Phone
    }

    public String name;
    public String target;
    public ContactType type;
    /**
     * Defaults to true, so a newly built contact is selected until a caller clears it.
     */
    public boolean checked = true;

    public SimpleContact(String name, String target, ContactType type) {
        this.name = name;
        this.target = target;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof SimpleContact)) {
            return false;
        }
        SimpleContact other = (SimpleContact) o;
        // Objects.equal tolerates a null name or target. type is an enum, so == compares it
        // correctly.
        return Objects.equal(name, other.name) && Objects.equal(target, other.target) && type == other.type;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping hash and equality consistent in sets and
        // maps.
        return Objects.hashCode(name, target, type);
    }

    /**
     * Shows the contacts in contact_list_item rows and reports each tick of a row's checkbox.
     */
    public static class Adapter extends ArrayAdapter<SimpleContact> {

        public interface OnCheckboxChecked {
            void checked(int index, boolean checked);
        }

        /**
         * The same list object handed to the super constructor. ArrayAdapter works on that list
         * directly, so getItems returns exactly the rows the adapter shows.
         */
        private final List<SimpleContact> items;
        private final OnCheckboxChecked onCheckboxChecked;

        public Adapter(Context context, List<SimpleContact> items, OnCheckboxChecked onCheckboxChecked) {
            super(context, R.layout.contact_list_item, items);
            this.items = items;
            this.onCheckboxChecked = onCheckboxChecked;
        }

        public List<SimpleContact> getItems() {
            return items;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one. Inflating with attachToRoot
            // false leaves it to the ListView to add the row.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.contact_list_item, parent, false);
            SimpleContact contact = getItem(position);
            ((TextView) row.findViewById(R.id.contact_name_text_view)).setText(contact.name);
            ((TextView) row.findViewById(R.id.contact_number_text_view)).setText(contact.target);

            CheckBox checkBox = (CheckBox) row.findViewById(R.id.contact_checkbox);
            // The listener is set after the tick, so showing a recycled row reports nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(contact.checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is captured per binding, so a recycled row that is rebound reports
                    // its new index. The callback receives an index into items, not the contact.
                    onCheckboxChecked.checked(position, isChecked);
                }
            });
            return row;
        }
    }
}
