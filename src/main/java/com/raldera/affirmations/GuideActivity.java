/*
 * Shows the guide layout, starts the Mobile Ads SDK and requests a banner ad, then binds the
 * layout's views to fields. onCreate fixes the order of steps: the layout is set before any
 * findViewById, initialize binds the views and wires the back image, and initializeLogic then
 * gives that image a ripple background. The back image and the system back action both end the
 * activity with finish(). The public helpers at the end work only on their arguments, the
 * application context or the display metrics, and share no state with the screen.
 */
package com.raldera.affirmations;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Random;

public class GuideActivity extends AppCompatActivity {
	
	private LinearLayout guide_background;
	private LinearLayout guide_top;
	private LinearLayout guide_tab;
	private LinearLayout guide_space_2;
	private LinearLayout guide_text_2_space;
	private LinearLayout guide_space_text_3;
	private LinearLayout guide_space_3;
	private ScrollView guide_scroll;
	private LinearLayout guide_bottom;
	private LinearLayout guide_tab_left;
	private LinearLayout guide_tab_mid;
	private LinearLayout guide_tab_right;
	private ImageView guide_back;
	private TextView guide_tab_text;
	private TextView guide_text_2;
	private LinearLayout guide_inner_scroll;
	private LinearLayout guide_scroll_left;
	private LinearLayout guide_scroll_mid;
	private LinearLayout guide_scroll_right;
	private LinearLayout guide_block_space_1;
	private LinearLayout guide_space_1;
	private LinearLayout guide_block_2;
	private LinearLayout guide_space__2;
	private LinearLayout guide_block_3;
	private LinearLayout guide_space__4;
	private LinearLayout guide_block_4;
	private LinearLayout guide_space__5;
	private LinearLayout guide_block_5;
	private LinearLayout guide_space__6;
	private LinearLayout guide_block_6;
	private LinearLayout linear5;
	private LinearLayout guide_block_1_left;
	private LinearLayout guide_block_1_mid;
	private LinearLayout guide_block_1_right;
	private ImageView guide_block_1_image;
	private LinearLayout guide_block_1_md_top;
	private LinearLayout guide_mid_text_2;
	private LinearLayout guide_block_1_mid_2;
	private LinearLayout guide_block_mid_3;
	private TextView guide_block_1_text_1;
	private TextView guide_block_1_text_2;
	private LinearLayout guide_block_2_left;
	private LinearLayout guide_block_2_mid;
	private LinearLayout guide_block_2_right;
	private LinearLayout guide_block2_mid_top;
	private LinearLayout guide_block2_mid_2;
	private LinearLayout guide_block2_mid_3;
	private LinearLayout guide_block2_mid4;
	private TextView guide_block2_text1;
	private TextView guide_block2_text2;
	private ImageView guide_block2_img;
	private LinearLayout guide_block3_left;
	private LinearLayout guide_block3_mid;
	private LinearLayout guide_block3_right;
	private ImageView guide_block3_img;
	private LinearLayout guide_block3_md_top;
	private LinearLayout guide_block_3_mid2;
	private LinearLayout guide_block3_mid3;
	private LinearLayout guide_block3_mid_4;
	private TextView guide_block3_text_1;
	private TextView guide_block3_text2;
	private LinearLayout guide_block4_left;
	private LinearLayout guide_block4_mid;
	private LinearLayout guide_block4_right;
	private LinearLayout guide_block4_top;
	private LinearLayout guude_block4_mid2;
	private LinearLayout guide_block4_mid3;
	private LinearLayout guide_block4_mid4;
	private TextView guide_block4_text1;
	private TextView guide_block4_text2;
	private ImageView imageview4;
	private LinearLayout guide_block5_left;
	private LinearLayout guide_block5_mid;
	private LinearLayout guide_block5_right;
	private ImageView guide_block5_img;
	private LinearLayout guide_block5_midtop;
	private LinearLayout guide_block5_mid2;
	private LinearLayout guide_block5_mid3;
	private LinearLayout guide_block5_mid4;
	private TextView guide_block5_text1;
	private TextView guide_block5_text2;
	private LinearLayout guide_block6_left;
	private LinearLayout guide_block6_mid;
	private LinearLayout guide_block6_right;
	private LinearLayout linear59;
	private LinearLayout guide_block6_mid2;
	private LinearLayout guide_block6_mid3;
	private LinearLayout guide_block6_mid4;
	private ImageView guide_bottombar;
	private TextView guide_block6_text1;
	private TextView guide_block6_text2;
	
	private Intent guide_intent = new Intent();

	/**
	 * Assigned once in onCreate and read only there, to load the banner request.
	 */
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.guide);
		// The completion listener is empty, and loadAd below runs right away rather than from this
		// callback, so the ad request does not wait for SDK initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// R.layout.guide must contain an AdView with id adView. If it does not, findViewById
		// returns null and the loadAd call throws a NullPointerException.
		mAdView = findViewById(R.id.adView);
		// A default request is built, with nothing added to the builder.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// initialize must run before initializeLogic, because _Effect dereferences guide_back,
		// which stays null until initialize assigns it.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Each field type must match the view type declared in R.layout.guide, or a ClassCastException is
	 * thrown here. An id missing from the layout leaves its field null. Of these fields, only
	 * guide_back is used afterwards.
	 */
	private void initialize(Bundle _savedInstanceState) {
		guide_background = findViewById(R.id.guide_background);
		guide_top = findViewById(R.id.guide_top);
		guide_tab = findViewById(R.id.guide_tab);
		guide_space_2 = findViewById(R.id.guide_space_2);
		guide_text_2_space = findViewById(R.id.guide_text_2_space);
		guide_space_text_3 = findViewById(R.id.guide_space_text_3);
		guide_space_3 = findViewById(R.id.guide_space_3);
		guide_scroll = findViewById(R.id.guide_scroll);
		guide_bottom = findViewById(R.id.guide_bottom);
		guide_tab_left = findViewById(R.id.guide_tab_left);
		guide_tab_mid = findViewById(R.id.guide_tab_mid);
		guide_tab_right = findViewById(R.id.guide_tab_right);
		guide_back = findViewById(R.id.guide_back);
		guide_tab_text = findViewById(R.id.guide_tab_text);
		guide_text_2 = findViewById(R.id.guide_text_2);
		guide_inner_scroll = findViewById(R.id.guide_inner_scroll);
		guide_scroll_left = findViewById(R.id.guide_scroll_left);
		guide_scroll_mid = findViewById(R.id.guide_scroll_mid);
		guide_scroll_right = findViewById(R.id.guide_scroll_right);
		guide_block_space_1 = findViewById(R.id.guide_block_space_1);
		guide_space_1 = findViewById(R.id.guide_space_1);
		guide_block_2 = findViewById(R.id.guide_block_2);
		guide_space__2 = findViewById(R.id.guide_space__2);
		guide_block_3 = findViewById(R.id.guide_block_3);
		guide_space__4 = findViewById(R.id.guide_space__4);
		guide_block_4 = findViewById(R.id.guide_block_4);
		guide_space__5 = findViewById(R.id.guide_space__5);
		guide_block_5 = findViewById(R.id.guide_block_5);
		guide_space__6 = findViewById(R.id.guide_space__6);
		guide_block_6 = findViewById(R.id.guide_block_6);
		linear5 = findViewById(R.id.linear5);
		guide_block_1_left = findViewById(R.id.guide_block_1_left);
		guide_block_1_mid = findViewById(R.id.guide_block_1_mid);
		guide_block_1_right = findViewById(R.id.guide_block_1_right);
		guide_block_1_image = findViewById(R.id.guide_block_1_image);
		guide_block_1_md_top = findViewById(R.id.guide_block_1_md_top);
		guide_mid_text_2 = findViewById(R.id.guide_mid_text_2);
		guide_block_1_mid_2 = findViewById(R.id.guide_block_1_mid_2);
		guide_block_mid_3 = findViewById(R.id.guide_block_mid_3);
		guide_block_1_text_1 = findViewById(R.id.guide_block_1_text_1);
		guide_block_1_text_2 = findViewById(R.id.guide_block_1_text_2);
		guide_block_2_left = findViewById(R.id.guide_block_2_left);
		guide_block_2_mid = findViewById(R.id.guide_block_2_mid);
		guide_block_2_right = findViewById(R.id.guide_block_2_right);
		guide_block2_mid_top = findViewById(R.id.guide_block2_mid_top);
		guide_block2_mid_2 = findViewById(R.id.guide_block2_mid_2);
		guide_block2_mid_3 = findViewById(R.id.guide_block2_mid_3);
		guide_block2_mid4 = findViewById(R.id.guide_block2_mid4);
		guide_block2_text1 = findViewById(R.id.guide_block2_text1);
		guide_block2_text2 = findViewById(R.id.guide_block2_text2);
		guide_block2_img = findViewById(R.id.guide_block2_img);
		guide_block3_left = findViewById(R.id.guide_block3_left);
		guide_block3_mid = findViewById(R.id.guide_block3_mid);
		guide_block3_right = findViewById(R.id.guide_block3_right);
		guide_block3_img = findViewById(R.id.guide_block3_img);
		guide_block3_md_top = findViewById(R.id.guide_block3_md_top);
		guide_block_3_mid2 = findViewById(R.id.guide_block_3_mid2);
		guide_block3_mid3 = findViewById(R.id.guide_block3_mid3);
		guide_block3_mid_4 = findViewById(R.id.guide_block3_mid_4);
		guide_block3_text_1 = findViewById(R.id.guide_block3_text_1);
		guide_block3_text2 = findViewById(R.id.guide_block3_text2);
		guide_block4_left = findViewById(R.id.guide_block4_left);
		guide_block4_mid = findViewById(R.id.guide_block4_mid);
		guide_block4_right = findViewById(R.id.guide_block4_right);
		guide_block4_top = findViewById(R.id.guide_block4_top);
		guude_block4_mid2 = findViewById(R.id.guude_block4_mid2);
		guide_block4_mid3 = findViewById(R.id.guide_block4_mid3);
		guide_block4_mid4 = findViewById(R.id.guide_block4_mid4);
		guide_block4_text1 = findViewById(R.id.guide_block4_text1);
		guide_block4_text2 = findViewById(R.id.guide_block4_text2);
		imageview4 = findViewById(R.id.imageview4);
		guide_block5_left = findViewById(R.id.guide_block5_left);
		guide_block5_mid = findViewById(R.id.guide_block5_mid);
		guide_block5_right = findViewById(R.id.guide_block5_right);
		guide_block5_img = findViewById(R.id.guide_block5_img);
		guide_block5_midtop = findViewById(R.id.guide_block5_midtop);
		guide_block5_mid2 = findViewById(R.id.guide_block5_mid2);
		guide_block5_mid3 = findViewById(R.id.guide_block5_mid3);
		guide_block5_mid4 = findViewById(R.id.guide_block5_mid4);
		guide_block5_text1 = findViewById(R.id.guide_block5_text1);
		guide_block5_text2 = findViewById(R.id.guide_block5_text2);
		guide_block6_left = findViewById(R.id.guide_block6_left);
		guide_block6_mid = findViewById(R.id.guide_block6_mid);
		guide_block6_right = findViewById(R.id.guide_block6_right);
		linear59 = findViewById(R.id.linear59);
		guide_block6_mid2 = findViewById(R.id.guide_block6_mid2);
		guide_block6_mid3 = findViewById(R.id.guide_block6_mid3);
		guide_block6_mid4 = findViewById(R.id.guide_block6_mid4);
		guide_block6_text1 = findViewById(R.id.guide_block6_text1);
		guide_block6_text2 = findViewById(R.id.guide_block6_text2);
		
		// A tap on the back image closes the activity in the same way as onBackPressed.
		guide_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	/**
	 * Assumes initialize has already run; only guide_back gets extra styling here.
	 */
	private void initializeLogic() {
		_Effect(guide_back);
	}
	
	/**
	 * Only forwards the result to the superclass and adds no handling of its own.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Calls finish() directly instead of super.onBackPressed(), so the back action here does
	 * nothing but close this activity.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Replaces any existing background of _view with a white ripple. The state list pairs one
	 * empty state set with white, and an empty set matches every state, so the ripple is white in
	 * all states. With no content and no mask layer, the ripple is drawn unbounded rather than
	 * clipped to the view.
	 */
	private void _Effect (final View _view) {
		_view.setBackground(new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFFFFFFF}), null, null));
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Shows _s briefly as a toast, using the application context rather than this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, in pixels relative to the
		// window rather than the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		// Returns only the x coordinate.
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		// Same two-element buffer as getLocationX; here only index 1, the y coordinate, is
		// returned.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// A new Random is created on every call; nothing is kept between calls.
		Random random = new Random();
		// The range is inclusive at both ends. With _min 3 and _max 5, nextInt(3) yields 0 to 2,
		// which shifts to 3 to 5. If _max is less than _min, or the span overflows int (for
		// example MIN_VALUE to MAX_VALUE gives a bound of 0), the bound is not positive and
		// nextInt throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold entries whose value is false, so a key alone does not mean the
		// item is checked.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// Walks the stored entries by index rather than by list position, which visits only the
		// positions the array actually holds, in ascending key order.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Keeps only checked entries and widens each position to a double. Entries {1: true,
			// 2: false, 4: true} give [1.0, 4.0].
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts _input from dp to pixels using the screen density. At density 2.0, an input of
		// 16 returns 32.0f; at density 1.0 the value passes through unchanged.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reads the display metrics on every call, so the result is not cached here.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height in pixels, read from the same display metrics as getDisplayWidthPixels.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
