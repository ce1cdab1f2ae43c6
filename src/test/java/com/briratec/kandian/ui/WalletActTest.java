/*
 * Logs in as member 100001, opens the account tab of the main tabs, taps the wallet row and checks
 * that the wallet screen shows the money balance in 元 and the coin balance in k币.
 */
package com.briratec.kandian.ui;

import static org.junit.Assert.assertEquals;

import com.briratec.kandian.AppTestCase;
import com.briratec.kandian.R;

import org.junit.Test;

/** Wallet: from the account tab to the wallet with the member's balances. */
public class WalletActTest extends AppTestCase {

    @Test
    public void walletShowsTheBalances() {
        login("100001");
        MainTabActivity main = start(MainTabActivity.class, intent(MainTabActivity.class));
        main.findViewById(R.id.tab_mine).performClick();
        MineFragment mine = (MineFragment) main.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        // The wallet row is tapped only after the tab shows the member's loaded name, so the click
        // does not race the tab's loading.
        waitFor(() -> "看点小编".equals(mine.txt_name.getText().toString()));
        mine.rela_wallet.performClick();
        // nextStarted(main) gives the intent that the tap started, and start launches the wallet
        // activity from that intent.
        WalletAct wallet = start(WalletAct.class, nextStarted(main));
        assertEquals("100.00元", wallet.txt_money.getText().toString());
        assertEquals("520k币", wallet.txt_currency.getText().toString());
    }
}
