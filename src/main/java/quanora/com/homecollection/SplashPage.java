package quanora.com.homecollection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

public class SplashPage  extends AppCompatActivity
{
    /**
     * Delay in milliseconds before routing, 2000 ms = 2 seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    final    Context context = this;
    public static final String MyPREFERENCES = "MyPrefs" ;
    Window window; // getWindow() is null until the activity is attached, so it is not read here
    SharedPreferences sharedpreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashpage);
        initHomeIntent();

    }

    /**
     * Routes by the user type stored in "MyPrefs": no value goes to login, "Phlebotomist" to
     * MainActivity and "Delevery" to HomePageDelivery. Both checks are substring matches. Any other
     * value leaves the splash on screen.
     */
    private void initHomeIntent() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        final String userType = sharedpreferences.getString("usertypeeee", null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(userType==null) {
                    Intent i = new Intent(SplashPage.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }else if(userType.contains("Phlebotomist")){
                    Intent i = new Intent(SplashPage.this, MainActivity.class);
                    startActivity(i);
                    finish();

                }else if(userType.contains("Delevery")){
                    Intent i = new Intent(SplashPage.this, HomePageDelivery.class);
                    startActivity(i);
                    finish();

                }

            }
        }, SPLASH_TIME_OUT);
    }
}
