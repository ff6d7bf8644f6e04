/*
 * Plays one bundled audio track on a loop, with a play/pause button, a seek bar, an elapsed-time
 * label, a banner ad and a notification that has its own play/pause button. The notification
 * button sends a "com.my.CUSTOM_INTENT6" broadcast that this activity's own receiver handles. Both
 * toggle paths drive the same MediaPlayer and repost notification 1 with the matching icon. One
 * Timer runs two fixed-rate tasks on the UI thread: one moves the seek bar and one rewrites the
 * time label. Views are bound in initialize, then initializeLogic creates the player the listeners
 * rely on, and onDestroy tears it all down.
 */
package com.raldera.affirmations;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

public class BusinessActivity extends AppCompatActivity {
	
	/**
	 * Shared by both periodic tasks, so the single cancel in onDestroy stops the seek-bar updates
	 * and the label updates together.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout business_background;
	private LinearLayout business_top;
	private LinearLayout business_tab;
	private LinearLayout business_space_2;
	private LinearLayout business_space_te_2;
	private LinearLayout business_space_3;
	private LinearLayout business_play_space;
	private LinearLayout business_space_4;
	private LinearLayout business_time_space;
	private LinearLayout business_space_5;
	private LinearLayout business_seek_space1;
	private LinearLayout business_space_6;
	private LinearLayout business_bottom;
	private LinearLayout business_tab_left;
	private LinearLayout business_tab_mid;
	private LinearLayout business_tab_right;
	private ImageView business_back;
	private TextView business_text_1;
	private ImageView business_info;
	private TextView business_text_2;
	private ImageView business_play;
	private TextView business_time_text;
	private LinearLayout business_seek_left;
	private LinearLayout business_seek_space2;
	private LinearLayout business_seek_right;
	private SeekBar business_seekbar;
	private ImageView business_bottombar;
	
	private MediaPlayer businessplayer;
	/**
	 * Set by the play button, the receiver and the seek bar, but read only by the play button to
	 * choose between pausing and resuming.
	 */
	private boolean isPlaying = false;
	/**
	 * initializeLogic stores the seek-bar task here and _mediatimer then overwrites it with the
	 * label task; both tasks stay scheduled on _timer regardless.
	 */
	private TimerTask businesstimer;
	/**
	 * Holds the "bhai" extra from the most recent broadcast, or null if that broadcast carried
	 * none.
	 */
	private String receivedExtra = "";
	/**
	 * One Intent reused for every launch of InfoActivity; its target class is set just before each
	 * start.
	 */
	private Intent business_intent = new Intent();
	/**
	 * Reused on each label tick: it is set to the playback position in milliseconds, read as an
	 * instant after the epoch.
	 */
	private Calendar business_calender = Calendar.getInstance();
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.business);
		// The completion callback is empty, so the ad request below is sent without waiting for
		// initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// The view lookups must run before initializeLogic, which styles the seek bar and text
		// views and sets the bar's maximum.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		business_background = findViewById(R.id.business_background);
		business_top = findViewById(R.id.business_top);
		business_tab = findViewById(R.id.business_tab);
		business_space_2 = findViewById(R.id.business_space_2);
		business_space_te_2 = findViewById(R.id.business_space_te_2);
		business_space_3 = findViewById(R.id.business_space_3);
		business_play_space = findViewById(R.id.business_play_space);
		business_space_4 = findViewById(R.id.business_space_4);
		business_time_space = findViewById(R.id.business_time_space);
		business_space_5 = findViewById(R.id.business_space_5);
		business_seek_space1 = findViewById(R.id.business_seek_space1);
		business_space_6 = findViewById(R.id.business_space_6);
		business_bottom = findViewById(R.id.business_bottom);
		business_tab_left = findViewById(R.id.business_tab_left);
		business_tab_mid = findViewById(R.id.business_tab_mid);
		business_tab_right = findViewById(R.id.business_tab_right);
		business_back = findViewById(R.id.business_back);
		business_text_1 = findViewById(R.id.business_text_1);
		business_info = findViewById(R.id.business_info);
		business_text_2 = findViewById(R.id.business_text_2);
		business_play = findViewById(R.id.business_play);
		business_time_text = findViewById(R.id.business_time_text);
		business_seek_left = findViewById(R.id.business_seek_left);
		business_seek_space2 = findViewById(R.id.business_seek_space2);
		business_seek_right = findViewById(R.id.business_seek_right);
		business_seekbar = findViewById(R.id.business_seekbar);
		
		// Does the same as onBackPressed: pause, reset the bar, restore the play icon and finish;
		// the player itself is released only in onDestroy.
		business_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				businessplayer.pause();
				business_seekbar.setProgress(0);
				business_play.setImageResource(R.drawable.business_play);
				finish();
			}
		});
		
		business_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The menu has a single item, and the switch below matches it by its title text,
				// so renaming the item also requires changing the case label.
				PopupMenu popupMenu = new PopupMenu(BusinessActivity.this, business_info);
				popupMenu.getMenu().add("Instructions");
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// Event listeners for each menu item
						String title = item.getTitle().toString();
						switch (title) {
							case "Instructions":{
								_instructionsClicked();
								return true;
							}
						}
					// Any title other than "Instructions" reports the click as unhandled.
					return false;
					}
				});
				popupMenu.show();
			}
		});
		
		business_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Chooses pause or resume from the isPlaying flag, not from the player's own state
				// as the receiver does.
				if(isPlaying) {
					isPlaying = false;
					businessplayer.pause();
					business_play.setImageResource(R.drawable.business_play);
					businessplayer.setLooping(true);
					// The notification is rebuilt on each toggle and posted under id 1, so it
					// replaces the previous one; request code 0 with FLAG_UPDATE_CURRENT makes
					// every post refer to the same broadcast PendingIntent.
					RemoteViews notificationview = new RemoteViews(getPackageName(), R.layout.business_view);
					Intent intentActionReceive6 = new Intent("com.my.CUSTOM_INTENT6");
					intentActionReceive6.putExtra("bhai", "6");
					PendingIntent pendingIntentIntentActionReceive6 = PendingIntent.getBroadcast(BusinessActivity.this, 0, intentActionReceive6, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(BusinessActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationview)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					notificationview.setOnClickPendingIntent(R.id.business_playpause, pendingIntentIntentActionReceive6);
					// While paused, the notification shows the play icon, so tapping it resumes
					// playback through the receiver.
					notificationview.setInt(R.id.business_playpause, "setImageResource", R.drawable.business_play_noti);
					NotificationManagerCompat.from(BusinessActivity.this).notify(1, builder2.build()); 
				}
				else {
					isPlaying = true;
					// Resumes from the bar's position. Because the bar's maximum is the duration,
					// the bar's value is a position in milliseconds, and while paused it holds
					// either where playback stopped or where the user dragged it.
					businessplayer.seekTo(business_seekbar.getProgress());
					businessplayer.start();
					business_play.setImageResource(R.drawable.business_pause);
					businessplayer.setLooping(true);
					RemoteViews notificationview = new RemoteViews(getPackageName(), R.layout.business_view);
					Intent intentActionReceive6 = new Intent("com.my.CUSTOM_INTENT6");
					intentActionReceive6.putExtra("bhai", "6");
					PendingIntent pendingIntentIntentActionReceive6 = PendingIntent.getBroadcast(BusinessActivity.this, 0, intentActionReceive6, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(BusinessActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationview)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					notificationview.setOnClickPendingIntent(R.id.business_playpause, pendingIntentIntentActionReceive6);
					notificationview.setInt(R.id.business_playpause, "setImageResource", R.drawable.business_pause_noti);
					NotificationManagerCompat.from(BusinessActivity.this).notify(1, builder2.build()); 
				}
			}
		});
		
		business_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// On release, playback jumps to the dragged position and is started if it was
				// stopped; the in-app icon changes, but the notification is not reposted here.
				businessplayer.seekTo(business_seekbar.getProgress());
				if (!businessplayer.isPlaying()) {
					isPlaying = true;
					businessplayer.start();
					business_play.setImageResource(R.drawable.business_pause);
				}
			}
		});
	}
	
	private void initializeLogic() {
		// The receiver handles taps on the notification button and is unregistered in onDestroy,
		// so it only acts while this activity exists.
		registerReceiver(messageReceiver, new IntentFilter("com.my.CUSTOM_INTENT6"));
		businessplayer = MediaPlayer.create(getApplicationContext(), R.raw.business);
		// The maximum is the track length in milliseconds, so a 180000 ms track gives a bar from 0
		// to 180000 whose value maps directly to seekTo.
		business_seekbar.setMax(businessplayer.getDuration());
		businesstimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The bar advances only during playback, so a paused bar keeps the
						// position that resume seeks to. The isDestroyed check skips runnables
						// that were queued before teardown.
						if (!isDestroyed() && businessplayer.isPlaying()) {
							business_seekbar.setProgress(businessplayer.getCurrentPosition());
						}
					}
				});
			}
		};
		// Runs at once, then every 250 ms.
		_timer.scheduleAtFixedRate(businesstimer, 0, 250);
		business_text_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_bold.ttf"), Typeface.NORMAL);
		business_time_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_normal.ttf"), Typeface.NORMAL);
		// Tints both the progress track and the thumb with the same colour.
		business_seekbar.getProgressDrawable().setColorFilter(Color.parseColor("#81531f"), PorterDuff.Mode.SRC_IN);
		business_seekbar.getThumb().setColorFilter(Color.parseColor("#81531f"), PorterDuff.Mode.SRC_IN);
		// The channel must exist before the first notify on Android O and later, so it is created
		// here before any toggle can post.
		_createChannel();
		_Effect(business_play);
		_Effect(business_info);
		_Effect(business_back);
		_mediatimer();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	/**
	 * Does not call super; finish closes the screen after playback is paused and the UI is reset.
	 */
	@Override
	public void onBackPressed() {
		// Handle back press action here
		businessplayer.pause();
		business_seekbar.setProgress(0);
		business_play.setImageResource(R.drawable.business_play);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops further notification taps from reaching a destroyed screen, and
		// cancelling id 1 removes the controls that would otherwise send them.
		unregisterReceiver(messageReceiver);
		 NotificationManager manager = getSystemService(NotificationManager.class);
		 manager.cancel(1);
		// Updates that the timer posted before this skip themselves once the screen is destroyed.
		_timer.cancel();
		// The player is released only after the timer is cancelled, so no new ticks start reading
		// its position.
		businessplayer.release();
	}
	private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts when the extra contains "6" anywhere, so a value such as "16" would also toggle
			// playback.
			receivedExtra = intent.getStringExtra("bhai");
			if (receivedExtra != null && receivedExtra.contains("6")) {
				// Unlike the in-app button, this branch chooses pause or resume from the player's
				// actual state and then brings the isPlaying flag into line with it.
				if (businessplayer.isPlaying()) {
					isPlaying = false;
					businessplayer.pause();
					business_play.setImageResource(R.drawable.business_play);
					businessplayer.setLooping(true);
					RemoteViews notificationview = new RemoteViews(getPackageName(), R.layout.business_view);
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(BusinessActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationview)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					// Rebuilds the same broadcast target inline, with the same action, extra,
					// request code 0 and flag, so the button keeps working on the new
					// notification.
					notificationview.setOnClickPendingIntent(R.id.business_playpause, PendingIntent.getBroadcast(BusinessActivity.this, 0, new Intent("com.my.CUSTOM_INTENT6").putExtra("bhai", "6"), PendingIntent.FLAG_UPDATE_CURRENT));
					notificationview.setInt(R.id.business_playpause, "setImageResource", R.drawable.business_play_noti);
					NotificationManagerCompat.from(BusinessActivity.this).notify(1, builder2.build()); 
				}
				else {
					isPlaying = true;
					// Resumes from the seek bar's value in milliseconds, as the in-app play button
					// does.
					businessplayer.seekTo(business_seekbar.getProgress());
					businessplayer.start();
					business_play.setImageResource(R.drawable.business_pause);
					businessplayer.setLooping(true);
					RemoteViews notificationview = new RemoteViews(getPackageName(), R.layout.business_view);
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(BusinessActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationview)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					notificationview.setOnClickPendingIntent(R.id.business_playpause, PendingIntent.getBroadcast(BusinessActivity.this, 0, new Intent("com.my.CUSTOM_INTENT6").putExtra("bhai", "6"), PendingIntent.FLAG_UPDATE_CURRENT));
					notificationview.setInt(R.id.business_playpause, "setImageResource", R.drawable.business_pause_noti);
					NotificationManagerCompat.from(BusinessActivity.this).notify(1, builder2.build()); 
				}
			}
		}
	};
	private void _StringAction () {
		
	}
	private void _instructionsClicked () {
		// Starts InfoActivity from the application context, using the shared business_intent.
		business_intent.setClass(getApplicationContext(), InfoActivity.class);
		startActivity(business_intent);
	}
	
	
	private void _createChannel () {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { 
			// LOW importance on Android O and later. On earlier versions this block is skipped and
			// the builders' "id 1" channel argument has no effect.
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel notificationChannel = new NotificationChannel("id 1", "Channel name 1", importance);
			notificationChannel.setDescription("Notification channel");
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager . createNotificationChannel(notificationChannel);
		}
	}
	
	
	private void _Effect (final View _view) {
		// The single empty state set matches every view state, so the ripple is always white. It
		// has no content and no mask, and it replaces the view's existing background.
		_view.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFFFFFFF}), null, null));
	}
	
	
	private void _mediatimer () {
		businesstimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) return;
						// The position in milliseconds, read as UTC time, gives "mm:ss". For
						// example, 83500 ms shows "01:23". Minutes wrap after 59, so 3600000 ms
						// shows "00:00".
						business_calender.setTimeInMillis(businessplayer.getCurrentPosition());
						// A new formatter is created on every tick and is used only on the UI
						// thread.
						SimpleDateFormat format = new SimpleDateFormat("mm:ss");
						// Elapsed time, so no local time zone offset
						format.setTimeZone(TimeZone.getTimeZone("UTC"));
						business_time_text.setText(format.format(business_calender.getTime()));
					}
				});
			}
		};
		// The first run comes after 1 ms, then the label refreshes every 1000 ms.
		_timer.scheduleAtFixedRate(businesstimer, 1, 1000);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills index 0 with x and index 1 with y, relative to the window
		// rather than the screen.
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
		// The range is inclusive at both ends. For example, min 3 and max 5 gives nextInt(3) + 3,
		// which yields 3, 4 or 5. Random.nextInt throws if max is less than min, because the bound
		// is then zero or negative.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// A sparse array can also hold positions that are now unchecked (value false), so only
		// entries whose value is true are added, as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts density-independent pixels to pixels using the display density. For example, 16
		// at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
