/*
 * Opens withdrawal history from the wallet and pages through it with the footer's load-more text.
 * Each page adds 8 rows, and the third page adds the last 2, giving 8, 16, then 18. The test then
 * checks that the final row is the oldest record.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** Withdrawal history, opened from the wallet, paged by "load more". */
public class BalanceOutActTest extends AppTestCase {

    private static void loadMore(ListView list) {
        // The footer is the adapter's last row; findByText returns null, and the click throws, if
        // that row lacks the load-more text.
        findByText(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), "点击加载更多").performClick();
    }

    @Test
    public void loadMoreGoesOnToTheNextPage() {
        login("100001");
        WalletAct wallet = start(WalletAct.class, intent(WalletAct.class).putExtra("money", "100.00").putExtra("gold", "520"));
        wallet.rela_out_balance.performClick();
        BalanceOutAct act = start(BalanceOutAct.class, nextStarted(wallet));
        ListView list = act.list_balance;
        waitFor(() -> list.getAdapter().getCount() - 2 == 8);
        loadMore(list);
        waitFor(() -> list.getAdapter().getCount() - 2 == 16);
        // Runs queued main-thread work, such as clicks being re-enabled after the last one, so the
        // second load-more click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        loadMore(list);
        // Page 3 holds the last two of the 18 records; the oldest comes last.
        waitFor(() -> list.getAdapter().getCount() - 2 == 18);
        // The header sits at position 0 and records at 1 to 18, so 18 is the last; substring(0, 7)
        // keeps the year and month.
        assertEquals("2025-10", ((TextView) list.getAdapter().getView(18, null, list).findViewById(R.id.txt_time))
                .getText().toString().substring(0, 7));
    }
}
