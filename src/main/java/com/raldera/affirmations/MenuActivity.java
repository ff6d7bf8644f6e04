/*
 * Runs the app's main menu screen: it shows a banner ad, wires touch feedback onto its image
 * buttons, and opens a different activity for each button or popup-menu entry. onCreate sets the
 * layout, starts the ads SDK and loads the banner, then runs initialize before initializeLogic.
 * initialize looks up views and attaches click handlers, and initializeLogic adds ripples to the
 * views it found. Every navigation path reuses the one shared menu_intent. Only its target class
 * is changed before each startActivity. The back key opens a confirmation dialog instead of
 * leaving straight away, and the deprecated helpers at the end are not called from this screen.
 */
package com.raldera.affirmations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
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

public class MenuActivity extends AppCompatActivity {
	
	/**
	 * One Intent is shared by every navigation handler. Each handler calls setClass to overwrite
	 * the target component before starting it, so any extras or flags added here would be carried
	 * to every later screen.
	 */
	private Intent menu_intent = new Intent();
	
	private LinearLayout menu_background;
	private LinearLayout menu_tab;
	private LinearLayout menu_tab_below;
	private LinearLayout menu_text_1_space;
	private LinearLayout menu_text_3_space;
	private LinearLayout menu_space_2;
	private ScrollView menu_scroll;
	private LinearLayout menu_bottom;
	private LinearLayout menu_left_tab;
	private LinearLayout menu_mid_tab;
	private LinearLayout menu_right_tab;
	private ImageView menu_menu;
	private TextView menu_tab_text;
	private ImageView menu_popup;
	private TextView menu_text_2;
	private TextView menu_text_3;
	private LinearLayout menu_inner_scroll;
	private LinearLayout menu_inner_left_scro;
	private LinearLayout menu_left_scroll_2;
	private LinearLayout menu_right_scroll_2;
	private LinearLayout menu_rigjt_scroll;
	private ImageView menu_button_life;
	private LinearLayout menu_scroll_space_1;
	private ImageView menu_butt_confidence;
	private LinearLayout menu_scroll_space_2l;
	private ImageView menu_button_develop;
	private LinearLayout menu_scroll_space_3l;
	private ImageView menu_button_guide;
	private LinearLayout menu_scroll_space_1r;
	private ImageView menu_button_wealth;
	private LinearLayout menu_scroll_space_r2;
	private ImageView menu_button_social;
	private LinearLayout menu_scroll_space_r3;
	private ImageView menu_button_business;
	private LinearLayout menu_scroll_space_4r;
	private ImageView menu_button_about;
	private LinearLayout menu_scroll_space_r5;
	private ImageView menu_bottombar;
	
	/**
	 * Obtained once in initialize from the system vibrator service. It is used only by the
	 * category button handlers.
	 */
	private Vibrator menu_vibrate;
	/**
	 * The builder is created once, but onBackPressed sets its message and buttons again on every
	 * press and then builds a fresh dialog from it.
	 */
	private AlertDialog.Builder exit_dialog;
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.menu);
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				});
		// This works only after setContentView, because the banner view is looked up from the
		// inflated menu layout.
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The request is sent right after MobileAds.initialize returns, since the empty completion
		// listener does not wait for anything.
		mAdView.loadAd(adRequest);
		// initialize must run first, because initializeLogic passes the view fields it assigns to
		// _Effect and would get nulls otherwise.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		menu_background = findViewById(R.id.menu_background);
		menu_tab = findViewById(R.id.menu_tab);
		menu_tab_below = findViewById(R.id.menu_tab_below);
		menu_text_1_space = findViewById(R.id.menu_text_1_space);
		menu_text_3_space = findViewById(R.id.menu_text_3_space);
		menu_space_2 = findViewById(R.id.menu_space_2);
		menu_scroll = findViewById(R.id.menu_scroll);
		menu_bottom = findViewById(R.id.menu_bottom);
		menu_left_tab = findViewById(R.id.menu_left_tab);
		menu_mid_tab = findViewById(R.id.menu_mid_tab);
		menu_right_tab = findViewById(R.id.menu_right_tab);
		menu_menu = findViewById(R.id.menu_menu);
		menu_tab_text = findViewById(R.id.menu_tab_text);
		menu_popup = findViewById(R.id.menu_popup);
		menu_text_2 = findViewById(R.id.menu_text_2);
		menu_text_3 = findViewById(R.id.menu_text_3);
		menu_inner_scroll = findViewById(R.id.menu_inner_scroll);
		menu_inner_left_scro = findViewById(R.id.menu_inner_left_scro);
		menu_left_scroll_2 = findViewById(R.id.menu_left_scroll_2);
		menu_right_scroll_2 = findViewById(R.id.menu_right_scroll_2);
		menu_rigjt_scroll = findViewById(R.id.menu_rigjt_scroll);
		menu_button_life = findViewById(R.id.menu_button_life);
		menu_scroll_space_1 = findViewById(R.id.menu_scroll_space_1);
		menu_butt_confidence = findViewById(R.id.menu_butt_confidence);
		menu_scroll_space_2l = findViewById(R.id.menu_scroll_space_2l);
		menu_button_develop = findViewById(R.id.menu_button_develop);
		menu_scroll_space_3l = findViewById(R.id.menu_scroll_space_3l);
		menu_button_guide = findViewById(R.id.menu_button_guide);
		menu_scroll_space_1r = findViewById(R.id.menu_scroll_space_1r);
		menu_button_wealth = findViewById(R.id.menu_button_wealth);
		menu_scroll_space_r2 = findViewById(R.id.menu_scroll_space_r2);
		menu_button_social = findViewById(R.id.menu_button_social);
		menu_scroll_space_r3 = findViewById(R.id.menu_scroll_space_r3);
		menu_button_business = findViewById(R.id.menu_button_business);
		menu_scroll_space_4r = findViewById(R.id.menu_scroll_space_4r);
		menu_button_about = findViewById(R.id.menu_button_about);
		menu_scroll_space_r5 = findViewById(R.id.menu_scroll_space_r5);
		menu_vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		exit_dialog = new AlertDialog.Builder(this);
		
		// Each tap builds a new PopupMenu anchored to the menu icon. The items are added by title
		// only, with no ids.
		menu_menu.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View _view) { 
				PopupMenu popup = new PopupMenu(MenuActivity.this, menu_menu); 
				Menu pop = popup.getMenu(); 
				pop.add("Guide"); 
				pop.add("About Us"); 
				pop.add("Privacy Policy"); 
				pop.add("Terms and Conditions"); 
				pop.add("Exit");  
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() { 
					@Override 
					public boolean onMenuItemClick(MenuItem item) { 
						// Dispatch matches on the exact title strings added above. If a title is
						// renamed in one place but not the other, the item falls to default,
						// returns false and does nothing.
						switch (item.getTitle().toString()) { 
							case "Guide": _guideClicked(); return true; 
							case "About Us": _aboutClicked(); return true; 
							case "Privacy Policy": _termsClicked(); return true; 
							case "Terms and Conditions": _conditionsClicked(); return true; 
							case "Exit": _exitClicked(); return true; default: return false; } } }); 
				popup.show(); }
		});
		
		menu_popup.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View _view) { 
				PopupMenu popup = new PopupMenu(MenuActivity.this, menu_popup); 
				Menu pop = popup.getMenu(); 
				pop.add("Instructions"); 
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() { 
					@Override 
					public boolean onMenuItemClick(MenuItem item) { 
						switch (item.getTitle().toString()) { 
							// The popup has a single entry, which opens InfoActivity through
							// _instructionsClicked.
							case "Instructions": _instructionsClicked(); return true; default: return false; } } }); 
				popup.show(); } 
		});
		
		menu_button_life.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A 40 ms pulse. Vibrating needs the VIBRATE permission.
				menu_vibrate.vibrate(40);
				// getApplicationContext only supplies the package for resolving the class. The
				// activity is then started from this activity, so it joins the current task.
				menu_intent.setClass(getApplicationContext(), LifeSuccessActivity.class);
				startActivity(menu_intent);
			}
		});
		
		menu_butt_confidence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Gives the same 40 ms feedback as the life button before navigating.
				menu_vibrate.vibrate(40);
				menu_intent.setClass(getApplicationContext(), ConfidenceActivity.class);
				startActivity(menu_intent);
			}
		});
		
		menu_button_develop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				menu_vibrate.vibrate(40);
				menu_intent.setClass(getApplicationContext(), DevelopmentActivity.class);
				startActivity(menu_intent);
			}
		});
		
		menu_button_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				menu_vibrate.vibrate(40);
				menu_intent.setClass(getApplicationContext(), GuideActivity.class);
				startActivity(menu_intent);
			}
		});
		
		menu_button_wealth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens WealthActivity the same way the other category buttons open their screens.
				menu_intent.setClass(getApplicationContext(), WealthActivity.class);
				startActivity(menu_intent);
			}
		});
		
		menu_button_social.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				menu_vibrate.vibrate(40);
				menu_intent.setClass(getApplicationContext(), SocialActivity.class);
				startActivity(menu_intent);
			}
		});
		
		menu_button_business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				menu_vibrate.vibrate(40);
				menu_intent.setClass(getApplicationContext(), BusinessActivity.class);
				startActivity(menu_intent);
			}
		});
		
		menu_button_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				menu_vibrate.vibrate(40);
				menu_intent.setClass(getApplicationContext(), AboutusActivity.class);
				startActivity(menu_intent);
			}
		});
	}
	
	/**
	 * Applies the same white ripple background to every tappable icon. Any background those views
	 * had from the layout is replaced.
	 */
	private void initializeLogic() {
		_Effect(menu_menu);
		_Effect(menu_popup);
		_Effect(menu_button_life);
		_Effect(menu_button_develop);
		_Effect(menu_butt_confidence);
		_Effect(menu_button_guide);
		_Effect(menu_button_wealth);
		_Effect(menu_button_social);
		_Effect(menu_button_business);
		_Effect(menu_button_about);
	}
	
	/**
	 * Only delegates to the superclass, because this screen starts nothing for a result.
	 */
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	@Override
	public void onBackPressed() {
		// Calling the setters again on each press overwrites the earlier message and listeners, so
		// repeated back presses do not pile up handlers.
		exit_dialog.setMessage("Would you really like to leave?");
		exit_dialog.setPositiveButton("Yes, I'm Sure", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				// finishAffinity finishes this activity and the activities below it in the task
				// that share its affinity. This closes the whole stack rather than just returning
				// to a previous screen.
				finishAffinity();
			}
		});
		// The empty listener still gives a labelled negative button, and tapping it simply
		// dismisses the dialog.
		exit_dialog.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		exit_dialog.create().show();
	}
	
	private void _aboutClicked() {
		menu_intent.setClass(getApplicationContext(), AboutusActivity.class);
		startActivity(menu_intent);
	}
	
	
	/**
	 * This is the popup's Exit action. Unlike the back key it closes the activity stack at once,
	 * with no confirmation dialog.
	 */
	private void _exitClicked() {
		finishAffinity();
	}
	
	
	private void _guideClicked() {
		menu_intent.setClass(getApplicationContext(), GuideActivity.class);
		startActivity(menu_intent);
	}
	
	
	// White ripple touch feedback on the given view
	private void _Effect(final View _view) {
		// The ColorStateList has one state set, an empty array, which matches every state, so the
		// ripple colour is always opaque white. With null content and a null mask the ripple is
		// unbounded and can spread past the view's edges.
		_view.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[] {0xFFFFFFFF}), null, null));
	}
	
	
	private void _instructionsClicked() {
		menu_intent.setClass(getApplicationContext(), InfoActivity.class);
		startActivity(menu_intent);
	}
	
	
	private void _termsClicked() {
		menu_intent.setClass(getApplicationContext(), TermsActivity.class);
		startActivity(menu_intent);
	}
	
	
	private void _conditionsClicked() {
		menu_intent.setClass(getApplicationContext(), ConditionsActivity.class);
		startActivity(menu_intent);
	}


	/**
	 * Shows a short toast with the given text on the application context.
	 */
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Fills a two-element array with the view's window coordinates and returns the x entry. The
	 * value is relative to the window, not to the screen.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	/**
	 * Same lookup as getLocationX, but returns the y entry at index 1.
	 */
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
	public float getDip(int _input){
		// Converts dp to pixels using the current display density. For example, 16 dp on a density
		// of 2.0 gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reads the width from the resources' display metrics, so it follows the current
		// orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Height counterpart of getDisplayWidthPixels, read from the same display metrics.
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
