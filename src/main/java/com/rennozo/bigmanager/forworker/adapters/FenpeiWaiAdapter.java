/*
 * Reuses the grouped staff list of AddressBookAdapter and supplies, for each group, an
 * OrderlistAdapterTwo whose rows are relabelled 分配 (assign). Tapping a row's issue view posts that
 * staff member's staff_id on the default EventBus under the tag weiqingdingdanjiedan, for whatever
 * subscriber listens on that tag.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.R;
import com.rennozo.bigmanager.forworker.entity.AddressBook;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 分配工单：选择维修工（按工种分组），行的按钮发出 weiqingdingdanjiedan
 */
public class FenpeiWaiAdapter extends AddressBookAdapter {

    public FenpeiWaiAdapter(Context context, List<AddressBook> addressBooks, String type) {
        super(context, addressBooks);
    }

    @Override
    protected BaseAdapter staffAdapter(final List<AddressBook.DataBean> staff) {
        return new OrderlistAdapterTwo(context, staff) {
            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                view = super.getView(i, view, viewGroup);
                TextView issue = (TextView) view.findViewById(R.id.issue);
                issue.setText("分配");
                // The listener is replaced on every bind and reads staff at the captured index i,
                // so a recycled row posts the id of the row it now shows.
                issue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(staff.get(i).getStaff_id(), "weiqingdingdanjiedan");
                    }
                });
                return view;
            }
        };
    }
}
