/*
 * Payment screen with three icon-only tabs over a ViewPager that gets its pages from Pager. The
 * tabs are added first, the adapter is built from their count of 3, so Pager is asked for
 * positions 0 to 2, and the icons are set last. Selecting a tab moves the pager to the same
 * position.
 */
package quanora.com.homecollection;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

public class PaymentMode extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    //Declaring our tablayout and viewpager
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Order must match tab positions: indexes 0 to 2 go to tabs 0 to 2 in setupTabIcons.
     */
    private int[] tabIcons = {
            R.drawable.cc,
            R.drawable.wallet,
            R.drawable.cash
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar1 = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar1);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Initializing the tablayout
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        //Adding the tabs using addTab() method
        tabLayout.addTab(tabLayout.newTab().setText("" ));
        // Tabs carry empty text, so the icons set later are their only label.
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.addTab(tabLayout.newTab().setText(""));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.pager);

        //Creating our pager adapter
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);

        //Adding onTabSelectedListener to swipe views
        tabLayout.setOnTabSelectedListener(this);

        setupTabIcons();
    }
    /**
     * Must run after the three addTab calls, since getTabAt returns null for a position that has
     * no tab yet.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only tab-to-pager sync happens here; reselecting a tab does nothing.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
