/*
 * Uses the grouped staff list of AddressBookAdapter and gives each group a plain
 * OrderlistAdapterTwo over its staff, with no changes to the rows that class builds.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.rennozo.bigmanager.forworker.entity.AddressBook;

import java.util.List;

/**
 * 下发：选择员工（按工种分组），行的“下发”按钮发出 yuangongxiafa
 */
public class IssueAdapter extends AddressBookAdapter {

    public IssueAdapter(Context context, List<AddressBook> addressBooks) {
        super(context, addressBooks);
    }

    @Override
    protected BaseAdapter staffAdapter(List<AddressBook.DataBean> staff) {
        return new OrderlistAdapterTwo(context, staff);
    }
}
