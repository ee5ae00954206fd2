package com.alrofen.orderzapp.MainApp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alrofen.orderzapp.R;

/**
 * @category Opps Activity Class
 */
public class OppsActivity extends BaseActivity {
	/**
	 * Both buttons are disabled while a navigation is under way and re-enabled in onResume, so a
	 * second tap cannot start another one.
	 */
	Button retry, exit;
	Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
		// The EXIT extra is optional. When it is absent the equals call throws and the empty catch
		// lets the screen show normally. finish() does not return early, so the layout below is
		// still set.
		if (getIntent().getStringExtra("EXIT").equals("yes")) {
			finish();
		}
		} catch (Exception e) {

		}

		// Setting content view to activity_opps.xml file
		setContentView(R.layout.activity_opps);

		// Getting the reference for the retry button and exit button
		retry = (Button) findViewById(R.id.retry_btn);
		exit = (Button) findViewById(R.id.exit_btn);
		Log.e("enable true", "enable true");
		retry.setEnabled(true);
		exit.setEnabled(true);
		context = this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("oops onresume", "oops");
		retry.setEnabled(true);
		exit.setEnabled(true);
	}

	// When retry is clicked
	public void retryAgainMethod(View v) {
		retry.setEnabled(false);
		exit.setEnabled(false);
		onBackPressed();
	}

	// When exit is clicked
	public void exitMethod(View v) {
		retry.setEnabled(false);
		exit.setEnabled(false);
		Intent startmain = new Intent(Intent.ACTION_MAIN);
		startmain.addCategory(Intent.CATEGORY_HOME);
		startmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startmain);
		finish();
	}

	// Overriding the press back button to restart from the splash screen
	@Override
	public void onBackPressed() {
		retry.setEnabled(false);
		exit.setEnabled(false);
		try {

			Intent mainActivity = new Intent(context,
					com.alrofen.orderzapp.MainApp.SplashActivity.class);
			// NEW_TASK with CLEAR_TASK drops every activity in the task, so the splash screen
			// starts on a fresh stack.
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainActivity);

		} catch (Exception e) {
		}

	}

}
