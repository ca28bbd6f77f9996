/*
 * Drives the manager's fee tabs and the arrears payment screen. list(tab) searches the top
 * activity's support fragments for an instance of the given class that has a view, and waits until
 * its list has items. rows(lv) builds every row from the adapter and joins the name and fee texts.
 * The test reads the prepaid, paid-up and arrears tabs, pays one arrears account in full, and
 * checks that the account drops off the list. Finally it checks that a payment with the backend
 * down reports failure and leaves the screen usable.
 */
package com.rennozo.bigmanager.forworker.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennozo.bigmanager.forworker.AppTest;
import com.rennozo.bigmanager.forworker.activitys.PaymentActivity;
import com.rennozo.bigmanager.forworker.activitys.home.ProjectManagerActivity;
import com.rennozo.bigmanager.forworker.fragments.financialmanagement.ArrearageFragment;
import com.rennozo.bigmanager.forworker.fragments.financialmanagement.NormalFragment;
import com.rennozo.bigmanager.forworker.fragments.financialmanagement.PayInAdvanceFragment;

import org.junit.Test;

public class FeesTest extends AppTest {

    /** The list of the tab's fragment, once it shows rows. */
    private ListView list(Class<? extends Fragment> tab) {
        ListView[] lv = new ListView[1];
        screens.waitFor(() -> {
            for (Fragment f : ((FragmentActivity) screens.top()).getSupportFragmentManager().getFragments())
                if (tab.isInstance(f) && f.getView() != null) lv[0] = (ListView) f.getView().findViewById(com.rennozo.bigmanager.forworker.R.id.listView);
            // The wait ends only once a matching list exists and its adapter has at least one
            // item.
            return lv[0] != null && lv[0].getAdapter().getCount() > 0;
        });
        return lv[0];
    }

    /** The rows' texts, "name fee" each. */
    private static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Fresh rows from the adapter let every item be read, including ones off screen. Each
            // adds a line such as a name, a space, the fee text and a newline.
            View row = a.getView(i, null, lv);
            sb.append(((TextView) row.findViewById(com.rennozo.bigmanager.forworker.R.id.name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(com.rennozo.bigmanager.forworker.R.id.feiyong)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void feeAccountsByTabAndArrearsPaidOff() {
        login(MANAGER, MANAGER_PASSWORD);
        open(ProjectManagerActivity.class);
        tap("financial_management");
        tap("charge_for_water");
        // The water-charge entry only shows a toast and opens nothing.
        assertEquals("敬请期待", toast());
        tap("community_services");
        assertEquals("阳光花园2栋1单元801号 预交费2400\n阳光花园1栋1单元301号 预交费1200\n", rows(list(PayInAdvanceFragment.class)));
        assertEquals("阳光花园3栋1单元502号 费用已交清\n", rows(list(NormalFragment.class)));
        tap("therr");
        ListView arrears = list(ArrearageFragment.class);
        assertEquals("阳光花园6栋2单元1503号 欠费980\n阳光花园5栋2单元1201号 欠费350\n", rows(arrears));
        // Index 1 is the second arrears account, whose due amount the payment screen then shows.
        arrears.performItemClick(arrears.getAdapter().getView(1, null, arrears), 1, 1);
        screens.follow();
        assertTrue(screens.top() instanceof PaymentActivity);
        assertEquals("350元", text("money_tv"));
        tap("btn");
        // The payment button first requires an amount, then requires it to equal the full arrears:
        // 300 against 350 is refused and 350 is accepted.
        assertEquals("请输入金额", toast());
        type("in_number_edt", "300");
        tap("btn");
        assertEquals("输入金额只能等于欠费金额", toast());
        type("in_number_edt", "350");
        tap("btn");
        waitToast("缴费成功");
        // A successful payment closes the payment screen.
        assertTrue(screens.waitFor(() -> !(screens.top() instanceof PaymentActivity)));
        // back on the tabs: the arrears tab, shown again, no longer lists the account
        tap("one");
        screens.settle(1000); // the pages scroll over, and the arrears page, out of reach, is let go
        tap("therr");
        // Waits until the reloaded arrears list holds only the account still owing.
        assertTrue(screens.waitFor(() -> rows(list(ArrearageFragment.class)).equals("阳光花园6栋2单元1503号 欠费980\n")));

        // the backend down: the payment's failure is told, and the screen is left usable
        arrears = list(ArrearageFragment.class);
        arrears.performItemClick(arrears.getAdapter().getView(0, null, arrears), 0, 0);
        screens.follow();
        // The exact owed amount is typed so that only the network can make this payment fail.
        type("in_number_edt", "980");
        serverDown();
        tap("btn");
        waitToast("网络请求失败");
        // After the failure, back still leaves the payment screen.
        tap("get_back");
        assertTrue(screens.waitFor(() -> !(screens.top() instanceof PaymentActivity)));
    }
}
