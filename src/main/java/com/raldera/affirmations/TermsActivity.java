/*
 * Shows a static terms screen: onCreate inflates the terms layout, starts the mobile ads SDK and
 * requests a banner, then binds the layout's views into fields and runs the (empty) logic hook.
 * The only interaction is leaving: tapping the back image and pressing the system back button both
 * call finish(). The public helpers at the end are marked deprecated and are not called anywhere
 * in this class. Calls must keep the order setContentView, then lookups, because every
 * findViewById here depends on the inflated layout.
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

public class TermsActivity extends AppCompatActivity {
	
	/**
	 * Banner view found in the layout; it is loaded once in onCreate and not touched again, so it
	 * follows the activity's lifetime without explicit pause or destroy handling.
	 */
	private AdView mAdView;

	/**
	 * Views bound from the terms layout; apart from terms_image_back, which gets a click listener,
	 * none of them is read or changed after binding.
	 */
	private LinearLayout terms_background;
	private LinearLayout terms_top;
	private LinearLayout terms_tab;
	private LinearLayout tab_space_below_tab;
	private LinearLayout terms_text_2_space;
	private LinearLayout cond_space_3;
	private ScrollView terms_scroll;
	private LinearLayout terms_bottom;
	private LinearLayout terms_tab_left;
	private LinearLayout terms_tab_mid;
	private LinearLayout terms_tab_right;
	private ImageView terms_image_back;
	private TextView terms_tab_text;
	private TextView terms_text_2;
	private LinearLayout terms_inner_block;
	private LinearLayout terms_left_inner_blo;
	private LinearLayout terms_mid_block;
	private LinearLayout terms_right_blk_inn;
	private LinearLayout terms_block1;
	private LinearLayout terms_block2;
	private LinearLayout terms_block3;
	private LinearLayout terms_block4;
	private LinearLayout terms_block5;
	private LinearLayout cond_space_3_below;
	private LinearLayout terms_block_1_space1;
	private LinearLayout terms_block1_text1;
	private LinearLayout terms_blok_subspace1;
	private LinearLayout terms_text2_block1;
	private LinearLayout terms_subspace2;
	private LinearLayout terms_blk1_texr2;
	private TextView terms_text1_block1;
	private TextView terms_text2_blk1;
	private LinearLayout terms_space_2;
	private TextView terms_text2;
	private LinearLayout terms_space_1_block2;
	private LinearLayout terms_text1_space_2;
	private LinearLayout terms_subspace_1_bl2;
	private LinearLayout terms_text2_blk2;
	private LinearLayout terms_subspace_2_bl2;
	private LinearLayout terms_text3_block2;
	private TextView terms_text_block2;
	private TextView terms_text2_block2;
	private TextView terms_text3_blk2;
	private LinearLayout terms_block3_top;
	private LinearLayout terms_space2_text1;
	private LinearLayout terms_subspace1_blk3;
	private LinearLayout terms_text2_blk3;
	private TextView terms_text2_block3;
	private TextView terms_blk3_text2;
	private LinearLayout terms_block4_top_sp;
	private LinearLayout terms_text1_space_1;
	private LinearLayout terms_subspace1;
	private LinearLayout cond_text_2_block;
	private LinearLayout terms_subspace2_blk4;
	private LinearLayout terms_text3_blk4;
	private TextView terms_text1_blk4;
	private TextView terms_text2_blk4;
	private TextView terms_text4_blk4;
	private LinearLayout terms_block5_top;
	private LinearLayout terms_text1_block5;
	private LinearLayout terms_subspace_1_bl5;
	private LinearLayout terms_text2_block5;
	private LinearLayout terms_subspace2_blk5;
	private LinearLayout terms_text3_blk5;
	private TextView terms_text1_blk5;
	private TextView terms_text2_blk5;
	private TextView terms_text3_bk5;
	private LinearLayout cond_subspace_9;
	private LinearLayout cond_headingspace_3;
	private LinearLayout cond_space_text_3_2;
	private LinearLayout cond_subspace_10;
	private LinearLayout cond_spacetext_3_3;
	private LinearLayout cond_subspace_11;
	private TextView cond_textheading_3_1;
	private TextView cond_text_space_3;
	private TextView cond_textspace_3_2;
	
	/**
	 * Order matters here: setContentView must run before any findViewById, otherwise the lookups
	 * return null and mAdView.loadAd throws NullPointerException.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.terms);
		// The completion listener does nothing, and the ad request below is sent straight away
		// rather than waiting for this callback.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		mAdView = findViewById(R.id.adView);
		// A default request with no extra targeting; the banner's size and unit come from the
		// layout's AdView definition.
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Each field type here must match the view's type in the layout, or a ClassCastException is
		// thrown when the screen opens.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * The saved-state bundle is accepted but not used, so nothing on this screen is restored after
	 * recreation; the views simply rebind to the newly inflated layout.
	 */
	private void initialize(Bundle _savedInstanceState) {
		terms_background = findViewById(R.id.terms_background);
		terms_top = findViewById(R.id.terms_top);
		terms_tab = findViewById(R.id.terms_tab);
		tab_space_below_tab = findViewById(R.id.tab_space_below_tab);
		terms_text_2_space = findViewById(R.id.terms_text_2_space);
		cond_space_3 = findViewById(R.id.cond_space_3);
		terms_scroll = findViewById(R.id.terms_scroll);
		terms_bottom = findViewById(R.id.terms_bottom);
		terms_tab_left = findViewById(R.id.terms_tab_left);
		terms_tab_mid = findViewById(R.id.terms_tab_mid);
		terms_tab_right = findViewById(R.id.terms_tab_right);
		terms_image_back = findViewById(R.id.terms_image_back);
		terms_tab_text = findViewById(R.id.terms_tab_text);
		terms_text_2 = findViewById(R.id.terms_text_2);
		terms_inner_block = findViewById(R.id.terms_inner_block);
		terms_left_inner_blo = findViewById(R.id.terms_left_inner_blo);
		terms_mid_block = findViewById(R.id.terms_mid_block);
		terms_right_blk_inn = findViewById(R.id.terms_right_blk_inn);
		terms_block1 = findViewById(R.id.terms_block1);
		terms_block2 = findViewById(R.id.terms_block2);
		terms_block3 = findViewById(R.id.terms_block3);
		terms_block4 = findViewById(R.id.terms_block4);
		terms_block5 = findViewById(R.id.terms_block5);
		cond_space_3_below = findViewById(R.id.cond_space_3_below);
		terms_block_1_space1 = findViewById(R.id.terms_block_1_space1);
		terms_block1_text1 = findViewById(R.id.terms_block1_text1);
		terms_blok_subspace1 = findViewById(R.id.terms_blok_subspace1);
		terms_text2_block1 = findViewById(R.id.terms_text2_block1);
		terms_subspace2 = findViewById(R.id.terms_subspace2);
		terms_blk1_texr2 = findViewById(R.id.terms_blk1_texr2);
		terms_text1_block1 = findViewById(R.id.terms_text1_block1);
		terms_text2_blk1 = findViewById(R.id.terms_text2_blk1);
		terms_space_2 = findViewById(R.id.terms_space_2);
		terms_text2 = findViewById(R.id.terms_text2);
		terms_space_1_block2 = findViewById(R.id.terms_space_1_block2);
		terms_text1_space_2 = findViewById(R.id.terms_text1_space_2);
		terms_subspace_1_bl2 = findViewById(R.id.terms_subspace_1_bl2);
		terms_text2_blk2 = findViewById(R.id.terms_text2_blk2);
		terms_subspace_2_bl2 = findViewById(R.id.terms_subspace_2_bl2);
		terms_text3_block2 = findViewById(R.id.terms_text3_block2);
		terms_text_block2 = findViewById(R.id.terms_text_block2);
		terms_text2_block2 = findViewById(R.id.terms_text2_block2);
		terms_text3_blk2 = findViewById(R.id.terms_text3_blk2);
		terms_block3_top = findViewById(R.id.terms_block3_top);
		terms_space2_text1 = findViewById(R.id.terms_space2_text1);
		terms_subspace1_blk3 = findViewById(R.id.terms_subspace1_blk3);
		terms_text2_blk3 = findViewById(R.id.terms_text2_blk3);
		terms_text2_block3 = findViewById(R.id.terms_text2_block3);
		terms_blk3_text2 = findViewById(R.id.terms_blk3_text2);
		terms_block4_top_sp = findViewById(R.id.terms_block4_top_sp);
		terms_text1_space_1 = findViewById(R.id.terms_text1_space_1);
		terms_subspace1 = findViewById(R.id.terms_subspace1);
		cond_text_2_block = findViewById(R.id.cond_text_2_block);
		terms_subspace2_blk4 = findViewById(R.id.terms_subspace2_blk4);
		terms_text3_blk4 = findViewById(R.id.terms_text3_blk4);
		terms_text1_blk4 = findViewById(R.id.terms_text1_blk4);
		terms_text2_blk4 = findViewById(R.id.terms_text2_blk4);
		terms_text4_blk4 = findViewById(R.id.terms_text4_blk4);
		terms_block5_top = findViewById(R.id.terms_block5_top);
		terms_text1_block5 = findViewById(R.id.terms_text1_block5);
		terms_subspace_1_bl5 = findViewById(R.id.terms_subspace_1_bl5);
		terms_text2_block5 = findViewById(R.id.terms_text2_block5);
		terms_subspace2_blk5 = findViewById(R.id.terms_subspace2_blk5);
		terms_text3_blk5 = findViewById(R.id.terms_text3_blk5);
		terms_text1_blk5 = findViewById(R.id.terms_text1_blk5);
		terms_text2_blk5 = findViewById(R.id.terms_text2_blk5);
		terms_text3_bk5 = findViewById(R.id.terms_text3_bk5);
		cond_subspace_9 = findViewById(R.id.cond_subspace_9);
		cond_headingspace_3 = findViewById(R.id.cond_headingspace_3);
		cond_space_text_3_2 = findViewById(R.id.cond_space_text_3_2);
		cond_subspace_10 = findViewById(R.id.cond_subspace_10);
		cond_spacetext_3_3 = findViewById(R.id.cond_spacetext_3_3);
		cond_subspace_11 = findViewById(R.id.cond_subspace_11);
		cond_textheading_3_1 = findViewById(R.id.cond_textheading_3_1);
		cond_text_space_3 = findViewById(R.id.cond_text_space_3);
		cond_textspace_3_2 = findViewById(R.id.cond_textspace_3_2);
		
		// Closing via the back image goes through finish(), the same path as the system back
		// button, so the previous activity in the task reappears.
		terms_image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	/**
	 * Runs after initialize, so any code added here can rely on every field already being bound.
	 */
	private void initializeLogic() {
	}
	
	/**
	 * Only delegates to the superclass; no request codes are handled, as this screen starts no
	 * activities for a result.
	 */
	@Override
	protected void onActivityResult(final int _requestCode, final int _resultCode, final Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	/**
	 * Calls finish() directly instead of super.onBackPressed(), making the back button behave
	 * exactly like the back image.
	 */
	@Override
	public void onBackPressed() {
		finish();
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
