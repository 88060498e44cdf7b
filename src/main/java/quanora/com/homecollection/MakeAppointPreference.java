/*
 * Keeps one boolean, searchrunOnetime1, in MyPrefs, the preferences file LoginActivity also
 * writes. The constructor opens the file and its editor, the setter commits synchronously, and the
 * getter returns true until a value is set.
 */
package quanora.com.homecollection;

import android.content.Context;
import android.content.SharedPreferences;

public class MakeAppointPreference {

    public static String MyPREFERENCES1 = "MyPrefs";

    SharedPreferences sharedPref1;
    SharedPreferences.Editor edit1;
    String isSearchRunOneTime1 = "searchrunOnetime1";

    public MakeAppointPreference(Context context1) {
        sharedPref1 = context1.getSharedPreferences(MyPREFERENCES1, Context.MODE_PRIVATE);
        edit1 = sharedPref1.edit();
    }

    public void setSearchRunOneTime1(Boolean value1) {
        edit1.putBoolean(isSearchRunOneTime1, value1);
        edit1.commit();
    }

    public Boolean getSearchRunOneTime1() {
        return sharedPref1.getBoolean(isSearchRunOneTime1, true);
    }
}
