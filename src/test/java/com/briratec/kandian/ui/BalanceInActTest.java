/*
 * Opens income history from a wallet screen started with fixed money and coin extras. It waits for
 * the first page of records and checks the award text of two rows.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** Income history, opened from the wallet. */
public class BalanceInActTest extends AppTestCase {

    private static String award(ListView list, int row) {
        // Adds 1 to skip the list's leading header row; the adapter builds the row view without
        // the list laying it out.
        return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(R.id.txt_award)).getText().toString();
    }

    @Test
    public void incomeRowsShowMoneyAndCoins() {
        login("100001");
        WalletAct wallet = start(WalletAct.class, intent(WalletAct.class).putExtra("money", "100.00").putExtra("gold", "520"));
        wallet.rela_in_balance.performClick();
        BalanceInAct act = start(BalanceInAct.class, nextStarted(wallet));
        ListView list = act.list_balance;
        // Subtracting 2 leaves out the header and footer rows, so this waits for 8 record rows.
        waitFor(() -> list.getAdapter().getCount() - 2 == 8);
        // The member's newest records: 10 coins for reading, then 2.00 yuan from an apprentice.
        assertEquals("+10    K币", award(list, 0));
        // Row 2 is the third record; the expected texts show the two reward kinds formatted
        // differently: coins without decimals, money with two.
        assertEquals("+2.00    元", award(list, 2));
    }
}
