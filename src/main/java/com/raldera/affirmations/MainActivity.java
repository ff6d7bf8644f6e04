/*
 * Shows a welcome screen that animates its heading in at once, a second text after 400 ms and the
 * button after 1000 ms, each by alpha and both scale axes. The two delayed steps are one-shot
 * TimerTasks on a shared Timer that post their animations to the UI thread. Tapping the button
 * opens MenuActivity and finishes this screen, so back does not return to it. onDestroy cancels
 * the timer, which drops any task that has not fired yet.
 */
package com.raldera.affirmations;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	private Timer _timer = new Timer();
	
	private LinearLayout welcome_background;
	private LinearLayout welcome_space;
	private LinearLayout welcome_block_2;
	private LinearLayout welcome_bottom;
	private LinearLayout welcome_text_1;
	private LinearLayout welcome_space_2;
	private LinearLayout welcome_text_2_space;
	private TextView welcome_text;
	private TextView welcome_text_2;
	private ImageView welcome_button;
	
	/**
	 * Reused for both delayed tasks; each is scheduled before the field is reassigned, so the
	 * reassignment does not affect the first.
	 */
	private TimerTask bottom_timer;
	private Intent welcome_intent = new Intent();
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		welcome_background = findViewById(R.id.welcome_background);
		welcome_space = findViewById(R.id.welcome_space);
		welcome_block_2 = findViewById(R.id.welcome_block_2);
		welcome_bottom = findViewById(R.id.welcome_bottom);
		welcome_text_1 = findViewById(R.id.welcome_text_1);
		welcome_space_2 = findViewById(R.id.welcome_space_2);
		welcome_text_2_space = findViewById(R.id.welcome_text_2_space);
		welcome_text = findViewById(R.id.welcome_text);
		welcome_text_2 = findViewById(R.id.welcome_text_2);
		welcome_button = findViewById(R.id.welcome_button);
		
		welcome_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				welcome_intent.setClass(getApplicationContext(), MenuActivity.class);
				startActivity(welcome_intent);
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		// Each animation runs from the view's current value to 1, so what is seen depends on the
		// starting alpha and scale set in the layout.
		_animator(welcome_text, "alpha", 1, 500);
		_animator(welcome_text, "scaleX", 1, 500);
		_animator(welcome_text, "scaleY", 1, 500);
		bottom_timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_animator(welcome_text_2, "alpha", 1, 500);
						_animator(welcome_text_2, "scaleX", 1, 500);
						_animator(welcome_text_2, "scaleY", 1, 500);
					}
				});
			}
		};
		// One-shot: runs once, 400 ms after scheduling.
		_timer.schedule(bottom_timer, 400);
		bottom_timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_animator(welcome_button, "alpha", 1, 500);
						_animator(welcome_button, "scaleX", 1, 500);
						_animator(welcome_button, "scaleY", 1, 500);
					}
				});
			}
		};
		// Delays count from scheduling, not from the previous task, so the button starts 600 ms
		// after the second text.
		_timer.schedule(bottom_timer, 1000);
		_Effect(welcome_button);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tasks still waiting are dropped, so no animation is posted after the screen is gone.
		_timer.cancel();
	}
	
	
	private void _animator(final View _view, final String _propertyName, final double _value, final double _duration) {
		// With one float value, the animator reads the start value from the target when it starts;
		// the duration is cast to long, so 500.0 becomes 500 ms.
		ObjectAnimator obj = new ObjectAnimator();obj.setTarget(_view);
		obj.setPropertyName(_propertyName);
		obj.setFloatValues((float)_value);
		obj.setDuration((long)_duration);
		obj.setInterpolator(new AccelerateDecelerateInterpolator());
		obj.start();
	}
	
	
	private void _Effect(final View _view) {
		// Unbounded white ripple that replaces any background from the layout.
		_view.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFFFFFFF}), null, null));
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends are inclusive: min 1 and max 6 give nextInt(6) plus 1, one of 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Only true entries count, since the sparse array can keep unchecked positions;
			// checked positions 0 and 2 give [0.0, 2.0].
			if (_arr.valueAt(_iIdx)) {
				_result.add((double)_arr.keyAt(_iIdx));
			}
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Density scaling: 10 dip at density 3.0 gives 30.0 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width of the display in pixels, from the resources' display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
