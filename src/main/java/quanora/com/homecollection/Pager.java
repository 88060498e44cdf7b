package quanora.com.homecollection;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Supplies the fragment for each payment tab. The page count is the tab count passed in by
 * PaymentMode.
 */
public class Pager extends FragmentStatePagerAdapter {

    //integer to count number of tabs
    int tabCount;

    //Constructor to the class
    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {

            // Positions 1 and 2 give the wallet and cash fragments. Every other position,
            // including 0, returns null.
            case 1:
                WallateFragment WalletFragment = new WallateFragment();
                return WalletFragment;
            case 2:
                CashFragment CashFragment = new CashFragment();
                return CashFragment;
            default:
                return null;
        }
    }

    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        return tabCount;
    }
}
