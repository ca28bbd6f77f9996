/*
 * Adds nothing to NotIssuedTwoAdapter; it only passes the context and the NotIssued list to that
 * class's constructor.
 */
package com.rennozo.bigmanager.forworker.adapters;

import android.content.Context;

import com.rennozo.bigmanager.forworker.entity.NotIssued;

import java.util.List;

/**
 * 员工端保养单列表：与经理端 NotIssuedTwoAdapter 同一行（标题）
 */
public class MaintenanceNewTaskAdapter extends NotIssuedTwoAdapter {

    public MaintenanceNewTaskAdapter(Context context, List<NotIssued> notIssueds) {
        super(context, notIssueds);
    }
}
