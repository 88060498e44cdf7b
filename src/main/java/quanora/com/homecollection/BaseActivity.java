/*
 * Shared base for the app's activities. It styles action-bar titles and text spans, shows at most
 * one progress dialog and keeps the latest retry alert, reads and writes the default shared
 * preferences, formats the current date and time, checks connectivity, and swaps fragments in
 * containers. progressDialog and dialog hold the live dialogs. showProgressDialog builds a dialog
 * only while the field is null, and hideProgressDialog clears it again, so the two calls go in
 * pairs. onPause (when finishing) and onDestroy dismiss both dialogs so they do not outlive the
 * window.
 */
package quanora.com.homecollection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Null means no progress dialog is held, and that is the only state in which
	 * showProgressDialog creates one.
	 */
	ProgressDialog progressDialog;
	AlertDialog.Builder alertDialog;
	/**
	 * Result of the most recent isOnline call; it is reset to false at the start of each call.
	 */
	boolean conn = false;
	/**
	 * The last alert built by showBaseAlertBox. It is dismissed by the cancel button, by
	 * hideBaseServerErrorAlertBox and by the lifecycle hooks.
	 */
	AlertDialog dialog = null;
	ImageView ActionBack;
	TextView ActionBarHeading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Sets the action-bar title to the heading in the CircularStd-Book font, dark blue, bold and
	 * 1.1× size, on a white bar with the chemist icon. The activity must have a support action
	 * bar.
	 */
	protected void setHeading(String heading) {
		SpannableString s = new SpannableString(heading);
		s.setSpan(new TypefaceSpan(this, "CircularStd-Book.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#20336b")), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
		s.setSpan(new RelativeSizeSpan(1.1f), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.drawable.chemist);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
		getSupportActionBar().setTitle(s);
	}

	/**
	 * Wraps s in the segoeui font at 1.1× size. The weight or slant comes from fontType; for
	 * example, Typeface.ITALIC gives italic text.
	 */
	public SpannableString setBoldFont(int color, int fontType, String s) {
		SpannableString s1 = new SpannableString(s);

		s1.setSpan(new TypefaceSpan(this, "segoeui.ttf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// color is a resource id resolved through getResources(), not a packed ARGB value.
		s1.setSpan(new ForegroundColorSpan(getResources().getColor(color)), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.setSpan(new StyleSpan(fontType), 0, s1.length(), 0);
		s1.setSpan(new RelativeSizeSpan(1.1f), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return s1;
	}

	/**
	 * Shows the progress dialog centred on the screen.
	 */
	public void showProgressDialog(Activity activity, String msg)
	{
		showProgressDialog(activity, msg, Gravity.CENTER);
	}

	public void showProgressDialog(Context context, String msg, int gravity)
	{
		// While a dialog is held, later calls do nothing, including the new message they pass.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(msg);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);

			// The themed getDrawable overload exists only from Lollipop on, so older devices use
			// the unthemed one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.dialog_animation, getApplicationContext().getTheme()));
			else
				progressDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.dialog_animation));

			// Any other value leaves the dialog centered.
			if(gravity==Gravity.BOTTOM)
				progressDialog.getWindow().setGravity(Gravity.BOTTOM);
			progressDialog.show();
		}
	}

	/**
	 * Dismisses the dialog and drops the reference only if it is showing, so that the next
	 * showProgressDialog can build a fresh one. A dialog that is held but not showing keeps its
	 * reference, and show calls stay no-ops.
	 */
	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}


	public void hideActionBar() {
		getSupportActionBar().hide();
	}

	/**
	 * White, bold text at 1.1× size, with no custom typeface.
	 */
	public SpannableString setFont(String si)
	{
		SpannableString s1 = new SpannableString(si);

		s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s1.setSpan(new StyleSpan(Typeface.BOLD), 0, s1.length(), 0);
		s1.setSpan(new RelativeSizeSpan(1.1f), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size

		return s1;
	}


	/**
	 * Hides the soft keyboard for this activity's currently focused view, so some view must have
	 * focus when this is called.
	 */
	public void hideKeybord(Activity activity) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Turns a into text and lowers only the first character as a 75%-size subscript. For example,
	 * 12 gives "12" with the "1" lowered.
	 */
	public SpannableStringBuilder subScr(int a)
	{
		SpannableStringBuilder toPostsBuilder;
		String toPost = String.valueOf(a);
		toPostsBuilder = new SpannableStringBuilder(toPost);
		toPostsBuilder.setSpan(new SubscriptSpan(), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		toPostsBuilder.setSpan(new RelativeSizeSpan(0.75f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return toPostsBuilder;
	}

	/**
	 * Reads from the default shared preferences and returns an empty string when the key is
	 * absent.
	 */
	public String LoadPref(String key) {
		return LoadPref(this, key);
	}

	public String LoadPref(Context context, String key) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(key, "");
	}

	public void SavePref(String key, String value) {
		SavePref(this, key, value);
	}

	/**
	 * commit() writes synchronously, so the value is stored before this method returns.
	 */
	public void SavePref(Context context, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * URL-encodes exp as UTF-8; for example, "a b&c" becomes "a+b%26c". It returns null if the
	 * encoding exception is caught.
	 */
	public String convert(String exp)
	{
		String resultString = null;
		try {
			resultString = URLEncoder.encode(exp, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return resultString;
	}

	/**
	 * Returns true when any network whose type name is WIFI or MOBILE, in any letter case, is
	 * connected. Other network types are not checked.
	 */
	public boolean isOnline()
	{
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfoArray = connMgr.getAllNetworkInfo();
		conn = false;
		for (NetworkInfo netInfo : netInfoArray) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
				if (netInfo.isConnected())
					conn = true;
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
				if (netInfo.isConnected())
					conn = true;
		}
		return conn;
	}
	public String getSt(int getID) {
		return getResources().getString(getID);
	}
	/**
	 * Opens the system settings screen.
	 */
	private void EnableMobileIntent() {
		Intent intent = new Intent();
		intent.setAction("android.settings.SETTINGS");
		startActivity(intent);
	}
	/**
	 * Current time on a 12-hour clock in the Asia/Kolkata zone, such as "3:05 PM". getTime12 uses
	 * the same format and zone.
	 */
	public String viewTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
		return (sdf.format(cal.getTime()));
	}

	/**
	 * Today's date as yyyy-MM-dd in the device's default time zone, whereas the time helpers fix
	 * Asia/Kolkata.
	 */
	public String getDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(Calendar.getInstance().getTime());
	}

	public String getTime12() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
		return (sdf.format(cal.getTime()));
	}

	/**
	 * 24-hour time with seconds in Asia/Kolkata and no leading zero on the hour, such as
	 * "9:05:09". getTime produces the same output.
	 */
	public String getTime24() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
		return (sdf.format(cal.getTime()));
	}

	public String getTime() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
		return (sdf.format(cal.getTime()));
	}

	/**
	 * Formats today with a caller-supplied SimpleDateFormat pattern in the default time zone; an
	 * invalid pattern throws IllegalArgumentException. viewFormatDate behaves the same way.
	 */
	public String viewDate(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(Calendar.getInstance().getTime());
	}

	/**
	 * Today's date day-first, with dashes as separators.
	 */
	public String vDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(Calendar.getInstance().getTime());
    }

	public String viewFormatDate(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(Calendar.getInstance().getTime());
    }

	/**
	 * Long toast centred on the screen.
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void hideBaseServerErrorAlertBox() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Server-error variant: timeout heading and message, with the raw response shown when the
	 * header is tapped.
	 */
	public RelativeLayout showBaseServerErrorAlertBox(String errorResponse) {
		return showBaseAlertBox(getSt(R.string.server_time_out_tag), getSt(R.string.server_time_out_msg), 2, errorResponse);
	}

	/**
	 * Connectivity variant: internet-error heading with the same timeout message, and no raw
	 * response to reveal.
	 */
	public RelativeLayout showBaseServerErrorAlertBox() {
		return showBaseAlertBox(getSt(R.string.internet_error_tag), getSt(R.string.server_time_out_msg), 2, null);
	}

	/**
	 * Inflates the custom alert layout, fills in the header and message, labels the OK button
	 * Retry, and keeps the dialog in the dialog field. The caller attaches its retry action to the
	 * returned OK layout, while the cancel layout only dismisses the dialog.
	 */
	public RelativeLayout showBaseAlertBox(String tag, String msg, int status, String errorResponse) {
		final TextView tvDescription;
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View convertView = inflater.inflate(R.layout.alert_dialog_custom, null);

		alert.setView(convertView);
		final RelativeLayout relview_ok = (RelativeLayout) convertView.findViewById(R.id.relative_view_ok);
		RelativeLayout relview_cancel = (RelativeLayout) convertView.findViewById(R.id.relative_view_cancel);

		final TextView okText = (TextView) convertView.findViewById(R.id.txt_ok);
		TextView header = (TextView) convertView.findViewById(R.id.txt_header);
		header.setText(tag);
		tvDescription = (TextView) convertView.findViewById(R.id.txt_waiter_name);

		// tapping the header reveals the raw error response, if any
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (errorResponse != null) {
					tvDescription.setText(errorResponse);
				}
			}
		});
		// The description starts with msg and changes to the raw response only when the header is
		// tapped.
		tvDescription.setText(msg);
		okText.setText("Retry");
		relview_cancel.setOnClickListener(new DismissClickListener());
		// The dialog is stored in the field so that DismissClickListener and the lifecycle hooks
		// can reach it. A second call replaces the reference without dismissing the earlier
		// dialog.
		dialog = alert.create();
		dialog.show();
		return relview_ok;
	}

	/**
	 * Dismisses whichever dialog the field holds at the moment of the click.
	 */
	class DismissClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Replaces the container's content and records the step on the back stack under the fixed name
	 * "tag", so Back restores the previous fragment.
	 */
	protected void replaceFragment(Fragment fragment, int containerId, String Tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(containerId, fragment, Tag);
		transaction.addToBackStack("tag");
		transaction.commit();
	}

	/**
	 * Same as replaceFragment, but the back-stack entry is named after Tag, so it can be popped by
	 * that name.
	 */
	protected void setFragment(Fragment fragment, int containerId, String Tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.replace(containerId, fragment, Tag);
		transaction.addToBackStack(Tag);
		transaction.commit();
	}

	/**
	 * Container id 0 adds the fragment without placing its view in any container.
	 */
	protected void addFragment(Fragment fragment, String Tag) {
		addFragment(fragment, 0, Tag);
	}

	protected void addFragment(Fragment fragment, int containerId, String Tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.add(containerId, fragment, Tag);
		transaction.addToBackStack(Tag);
		transaction.commit();
	}


	/**
	 * Adds the fragment without a container and without a back-stack entry, so Back does not
	 * remove it.
	 */
	protected void addFragmentWithoutBackstack(Fragment fragment, String Tag) {
		addFragmentWithoutBackstack(fragment, 0, Tag);
	}

	protected void addFragmentWithoutBackstack(Fragment fragment, int containerId, String Tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		transaction.add(containerId, fragment, Tag);
		transaction.commit();
	}

	/**
	 * In a single transaction, shows fragment (adding it to container under str on first use) and
	 * hides f2, f3 and f4 if they are added. Hidden fragments keep their state.
	 */
	public void setTabFragment(int container, Fragment fragment, String str, Fragment f2,Fragment f3,Fragment f4) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		if (fragment!=null) {
			if (fragment.isAdded()) {
				ft.show(fragment);
			} else {
				ft.add(container, fragment, str);
			}
		}
		if (f2 != null && f2.isAdded()) {
			ft.hide(f2);
		}
		if (f3 != null && f3.isAdded()) {
			ft.hide(f3);
		}
		if (f4 != null && f4.isAdded()) {
			ft.hide(f4);
		}
		ft.commit();
	}

	/**
	 * Dismisses both dialogs only when the activity is finishing, so a pause caused by another
	 * screen on top leaves them open.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (dialog != null)
				dialog.dismiss();
		}
	}

	/**
	 * Dismisses anything still open, which covers destruction that onPause left alone, such as a
	 * configuration change.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (dialog != null)
			dialog.dismiss();
	}
}
