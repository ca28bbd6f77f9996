/*
 * Lists address-book groups, where each row shows the group name and a stacked list of staff
 * views. getView builds an OrderlistAdapter through staffAdapter and adds all of its rows into the
 * staff_list LinearLayout, so staff entries are plain child views, not a nested list. A subclass
 * can override staffAdapter to supply a different staff row type.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.AddressBook;

import java.util.List;

/**
 * 通讯录（按工种分组），组内员工行由 OrderlistAdapter 生成
 */
public class AddressBookAdapter extends BaseAdapter {
    protected Context context;
    private List<AddressBook> addressBooks;

    public AddressBookAdapter(Context context, List<AddressBook> addressBooks) {
        this.context = context;
        this.addressBooks = addressBooks;
    }

    @Override
    public int getCount() {
        return addressBooks.size();
    }

    @Override
    public Object getItem(int i) {
        return addressBooks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddressBook addressBook = addressBooks.get(i);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_address_book, null);
        }
        ((TextView) view.findViewById(R.id.title)).setText(addressBook.getName());
        LinearLayout staffList = (LinearLayout) view.findViewById(R.id.staff_list);
        // A recycled row still holds the previous group's staff views; without clearing, a row
        // reused from a 3-person group for a 2-person group would show 5.
        staffList.removeAllViews();
        BaseAdapter staffAdapter = staffAdapter(addressBook.getData());
        for (int j = 0; j < staffAdapter.getCount(); j++) {
            // A null convertView is passed, so every staff row is inflated fresh each time the
            // group row is bound.
            staffList.addView(staffAdapter.getView(j, null, staffList));
        }
        return view;
    }

    /** 组内员工的行 */
    protected BaseAdapter staffAdapter(List<AddressBook.DataBean> staff) {
        return new OrderlistAdapter(context, staff);
    }
}
