/*
 * Shows a static screen inflated from the conditions layout, with a banner ad and a back control.
 * onCreate sets the content view, starts the Mobile Ads SDK, requests a banner for the adView,
 * then binds the layout's views to fields in initialize and runs the empty initializeLogic hook.
 * Every lookup depends on setContentView having run first. Leaving is handled in two places: the
 * back image's click listener and onBackPressed both call finish(). The @Deprecated helpers are
 * general utilities for messages, view positions, random numbers, list selections and display
 * sizes.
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

/**
 * Holds references to the inflated views. The only behaviour it attaches is closing itself, so the
 * screen's content comes entirely from the layout resource.
 */
public class ConditionsActivity extends AppCompatActivity {

    /**
     * Banner view looked up in onCreate. It must be assigned before loadAd is called, and it is
     * never reassigned afterwards.
     */
    private AdView mAdView;
    /**
     * Filled by initialize(). Of these view fields, only cond_image_back is given behaviour here;
     * the rest are held references so later code can change the layout's views without looking
     * them up again.
     */
    private LinearLayout conditions_backgrnd;
    private LinearLayout conditions_top_space;
    private LinearLayout conditions_tab;
    private LinearLayout cond_space_below_tab;
    private LinearLayout cond_space_text1;
    private LinearLayout cond_space_below2_2;
    private ScrollView cond_scroll;
    private LinearLayout cond_bottom;
    private LinearLayout cond_left_tab;
    private LinearLayout cond_mid_tab;
    private LinearLayout cond_right_tab;
    private ImageView cond_image_back;
    private TextView cond_texr_tab;
    private TextView cond_text1_heading;
    private LinearLayout cond_inside_scroll;
    private LinearLayout cond_left;
    private LinearLayout cond_mid;
    private LinearLayout cpnd_right;
    private LinearLayout cond_space1;
    private LinearLayout cond_space6;
    private LinearLayout cond_heading_3;
    private LinearLayout cond_subspace6;
    private LinearLayout cond_text6;
    private LinearLayout cond_subspace7;
    private LinearLayout cond_text8_space;
    private LinearLayout cond_linear_2;
    private LinearLayout cond_s1_top;
    private LinearLayout cond_s1_text1;
    private LinearLayout cond_subspace1;
    private LinearLayout cond_t2_s1;
    private LinearLayout cond_subspace2;
	private LinearLayout cond_text3_space;
    private LinearLayout cond_text_3_space;
	private LinearLayout cond_subspace_4;
	private LinearLayout cond_text4_space;
    private LinearLayout cond_subspace;
    private LinearLayout cond_space_headinng3;
    private LinearLayout cond_subspace_5;
    private LinearLayout cond_text_4_1;
    private LinearLayout cond_subspace_6;
    private LinearLayout cond_text2_4;
    private TextView cond_s1_t1;
    private TextView cond_s1_t2;
	private TextView cond_text3_space1;
    private LinearLayout cond_subspace_3_3;
    private LinearLayout cond_text2_heading;
    private LinearLayout cond_space_3;
    private LinearLayout linear20;
	private TextView cond_text3;
	private TextView cond_text_heading_2;
    private TextView cond_text4;
    private TextView cond_text5;
    private TextView cond_t4_1;
	private TextView cond_text3_4;
	private TextView cond_text_heading;
	private TextView cond_text7;
    private TextView cond_text8;
    private LinearLayout cond_space_2;
    private LinearLayout cond_text_8;
    private LinearLayout cond_subspace_9;
    private LinearLayout cond_texr_heading_4;
    private LinearLayout cond_subspace_10;
    private LinearLayout cond_text_10;
    private LinearLayout cond_subspace_11;
    private LinearLayout cond_text_11;
    private LinearLayout cond_subspace_12;
    private TextView cond_text_9;
    private TextView cond_text_heading_4;
    private TextView cond_text10;
    private TextView cond_text11;


    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Inflation must come before every findViewById call below; otherwise each lookup returns
        // null and the first method call on a view throws NullPointerException.
        setContentView(R.layout.conditions);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The layout must contain a view with id adView, or mAdView is null and loadAd throws
        // NullPointerException.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // initialize must run before initializeLogic so that any logic added to the hook finds its
        // fields already bound.
        initialize(_savedInstanceState);
        initializeLogic();
    }

    /**
     * Binds every field to its view by id; the saved-state bundle is not read, so nothing from an
     * earlier instance is restored here. A field whose id is missing from the layout stays null
     * and only fails when it is first used.
     */
    private void initialize(Bundle _savedInstanceState) {
        conditions_backgrnd = findViewById(R.id.conditions_backgrnd);
        conditions_top_space = findViewById(R.id.conditions_top_space);
        conditions_tab = findViewById(R.id.conditions_tab);
        cond_space_below_tab = findViewById(R.id.cond_space_below_tab);
        cond_space_text1 = findViewById(R.id.cond_space_text1);
        cond_space_below2_2 = findViewById(R.id.cond_space_below2_2);
        cond_scroll = findViewById(R.id.cond_scroll);
	        cond_bottom = findViewById(R.id.cond_bottom);
	          cond_left_tab = findViewById(R.id.cond_left_tab);
            cond_mid_tab = findViewById(R.id.cond_mid_tab);
            cond_right_tab = findViewById(R.id.cond_right_tab);
            cond_image_back = findViewById(R.id.cond_image_back);
            cond_texr_tab = findViewById(R.id.cond_texr_tab);
            cond_text1_heading = findViewById(R.id.cond_text1_heading);
	        cond_inside_scroll = findViewById(R.id.cond_inside_scroll);
	          cond_left = findViewById(R.id.cond_left);
            cond_mid = findViewById(R.id.cond_mid);
            cpnd_right = findViewById(R.id.cpnd_right);
            cond_space1 = findViewById(R.id.cond_space1);
            cond_space6 = findViewById(R.id.cond_space6);
            cond_heading_3 = findViewById(R.id.cond_heading_3);
            cond_subspace6 = findViewById(R.id.cond_subspace6);
            cond_text6 = findViewById(R.id.cond_text6);
            cond_subspace7 = findViewById(R.id.cond_subspace7);
            cond_text8_space = findViewById(R.id.cond_text8_space);
            cond_linear_2 = findViewById(R.id.cond_linear_2);
              cond_s1_top = findViewById(R.id.cond_s1_top);
              cond_s1_text1 = findViewById(R.id.cond_s1_text1);
              cond_subspace1 = findViewById(R.id.cond_subspace1);
              cond_t2_s1 = findViewById(R.id.cond_t2_s1);
              cond_subspace2 = findViewById(R.id.cond_subspace2);
              cond_text3_space = findViewById(R.id.cond_text3_space);
              cond_text_3_space = findViewById(R.id.cond_text_3_space);
              cond_subspace_4 = findViewById(R.id.cond_subspace_4);
              cond_text4_space = findViewById(R.id.cond_text4_space);
              cond_subspace = findViewById(R.id.cond_subspace);
              cond_space_headinng3 = findViewById(R.id.cond_space_headinng3);
              cond_subspace_5 = findViewById(R.id.cond_subspace_5);
              cond_text_4_1 = findViewById(R.id.cond_text_4_1);
              cond_subspace_6 = findViewById(R.id.cond_subspace_6);
              cond_text2_4 = findViewById(R.id.cond_text2_4);
              cond_s1_t1 = findViewById(R.id.cond_s1_t1);
              cond_s1_t2 = findViewById(R.id.cond_s1_t2);
              cond_text3_space1 = findViewById(R.id.cond_text3_space1);
              cond_subspace_3_3 = findViewById(R.id.cond_subspace_3_3);
              cond_text2_heading = findViewById(R.id.cond_text2_heading);
              cond_space_3 = findViewById(R.id.cond_space_3);
              linear20 = findViewById(R.id.linear20);
              cond_text3 = findViewById(R.id.cond_text3);
              cond_text_heading_2 = findViewById(R.id.cond_text_heading_2);
              cond_text4 = findViewById(R.id.cond_text4);
              cond_text5 = findViewById(R.id.cond_text5);
              cond_t4_1 = findViewById(R.id.cond_t4_1);
              cond_text3_4 = findViewById(R.id.cond_text3_4);
              cond_text_heading = findViewById(R.id.cond_text_heading);
              cond_text7 = findViewById(R.id.cond_text7);
              cond_text8 = findViewById(R.id.cond_text8);
              cond_space_2 = findViewById(R.id.cond_space_2);
              cond_text_8 = findViewById(R.id.cond_text_8);
              cond_subspace_9 = findViewById(R.id.cond_subspace_9);
              cond_texr_heading_4 = findViewById(R.id.cond_texr_heading_4);
              cond_subspace_10 = findViewById(R.id.cond_subspace_10);
              cond_text_10 = findViewById(R.id.cond_text_10);
              cond_subspace_11 = findViewById(R.id.cond_subspace_11);
              cond_text_11 = findViewById(R.id.cond_text_11);
              cond_subspace_12 = findViewById(R.id.cond_subspace_12);
              cond_text_9 = findViewById(R.id.cond_text_9);
              cond_text_heading_4 = findViewById(R.id.cond_text_heading_4);
              cond_text10 = findViewById(R.id.cond_text10);
              cond_text11 = findViewById(R.id.cond_text11);
        
        // Tapping the back image closes the activity the same way as the system back button does.
        cond_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View _view) {
                finish();
            }
        });
    }
    
    /**
     * Runs once after initialize() and is currently empty; setup that needs the bound views
     * belongs here.
     */
    private void initializeLogic() {
    }

    @Override
    protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        super.onActivityResult(_requestCode, _resultCode, _data);
    }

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
        // Coordinates are measured against the window containing the view, not the whole screen;
        // index 0 of the filled array is x.
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[0];
    }
    
    @Deprecated
    public int getLocationY(View _v) {
        // Same lookup as getLocationX, but index 1 of the array holds the y coordinate.
        int _location[] = new int[2];
        _v.getLocationInWindow(_location);
        return _location[1];
    }
    
    @Deprecated
    public int getRandom(int _min, int _max) {
        // A new Random is created on each call.
        Random random = new Random();
        // The result includes both bounds: for min 3 and max 5, nextInt(3) yields 0 to 2, and
        // adding 3 gives 3 to 5. If max is less than min, the bound is zero or negative and
        // nextInt throws IllegalArgumentException.
        return random.nextInt(_max - _min + 1) + _min;
    }
    
    @Deprecated
    public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
        // Collects the positions of checked list rows as doubles.
        ArrayList<Double> _result = new ArrayList<Double>();
        SparseBooleanArray _arr = _list.getCheckedItemPositions();
        // The sparse array can keep entries whose value is false after a row is unchecked, so each
        // value is tested and only true keys are kept. Example: {1:true, 4:false, 6:true} gives
        // [1.0, 6.0], in ascending key order.
        for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
            if (_arr.valueAt(_iIdx))
            _result.add((double)_arr.keyAt(_iIdx));
        }
        return _result;
    }
    
    @Deprecated
    public float getDip(int _input){
        // Converts a dp value to pixels with the current display density; at density 2.0, an input
        // of 16 returns 32.0. The result is a float and is not rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
    }
    
    @Deprecated
    public int getDisplayWidthPixels(){
        // Read from the current display metrics, so the value follows the present orientation
        // rather than a fixed device width.
        return getResources().getDisplayMetrics().widthPixels;
    }
    
    @Deprecated
    public int getDisplayHeightPixels(){
        // Height comes from the same display metrics as the width, so it also changes when the
        // orientation changes.
        return getResources().getDisplayMetrics().heightPixels;
    }
}
