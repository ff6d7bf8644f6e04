/*
 * Plays one bundled audio track on a single screen with a play/pause button, a seek bar and an
 * mm:ss elapsed-time label, and mirrors the play state in a custom notification. onCreate loads a
 * banner ad, then initialize looks up the views and wires the listeners, and initializeLogic
 * creates the MediaPlayer, sizes the seek bar to the track length in milliseconds and schedules
 * two repeating tasks on one Timer. The on-screen button and the notification button both toggle
 * the same player; the notification button fires a broadcast that the receiver registered in
 * initializeLogic handles. onDestroy undoes that setup: receiver, notification 1, timer and
 * player.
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

public class SocialActivity extends AppCompatActivity {
	
	/**
	 * One background thread runs both repeating tasks: the 250 ms seek-bar update and the 1 s
	 * clock update.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout social_background;
	private LinearLayout social_top;
	private LinearLayout social_tab;
	private LinearLayout social_space_2;
	private LinearLayout social_text_2_space;
	private LinearLayout social_space_4;
	private LinearLayout social_play_space;
	private LinearLayout social_space_6;
	private LinearLayout social_time_space;
	private LinearLayout linear7;
	private LinearLayout social_seek_space;
	private LinearLayout social_space_7;
	private LinearLayout social_bottom;
	private LinearLayout social_tab_left;
	private LinearLayout social_tab_mid;
	private LinearLayout social_tab_right;
	private ImageView social_back;
	private TextView social_text_top;
	private ImageView social_info;
	private TextView social_text_2;
	private ImageView social_play;
	private TextView social_time_text;
	private LinearLayout social_seek_left;
	private LinearLayout social_seek_mid;
	private LinearLayout social_seek_right;
	private SeekBar social_seekbar;
	private ImageView social_bottombar;
	
	/**
	 * Set by the play button, the receiver and a seek-bar release; the receiver decides what to do
	 * from socialplayer.isPlaying() rather than from this flag.
	 */
	private boolean isPlaying = false;
	private String statusText = "";
	/**
	 * Holds only the most recently created task; _mediatimer overwrites the reference, but the
	 * Timer keeps both tasks scheduled.
	 */
	private TimerTask socialtimer;
	/**
	 * Created in initializeLogic; every listener, the receiver and onDestroy call it, so they rely
	 * on initializeLogic having run.
	 */
	private MediaPlayer socialplayer;
	private String receivedValue = "";
	/**
	 * Reused for every launch of InfoActivity; its target class is set just before each start.
	 */
	private Intent social_intent = new Intent();
	private AdView mAdView;
	/**
	 * Reused by the clock task to turn a playback position in milliseconds into a Date for
	 * formatting.
	 */
	private Calendar social_calender = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.social);
		
		// The completion callback is empty, and the ad request below is made without waiting for
		// it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		
		// Create the adView
		mAdView = findViewById(R.id.adView);
		
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Load Ads into the adView
		mAdView.loadAd(adRequest);
		
		// initialize must run first, because initializeLogic reads the view fields it assigns.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		social_background = findViewById(R.id.social_background);
		social_top = findViewById(R.id.social_top);
		social_tab = findViewById(R.id.social_tab);
		social_space_2 = findViewById(R.id.social_space_2);
		social_text_2_space = findViewById(R.id.social_text_2_space);
		social_space_4 = findViewById(R.id.social_space_4);
		social_play_space = findViewById(R.id.social_play_space);
		social_space_6 = findViewById(R.id.social_space_6);
		social_time_space = findViewById(R.id.social_time_space);
		linear7 = findViewById(R.id.linear7);
		social_seek_space = findViewById(R.id.social_seek_space);
		social_space_7 = findViewById(R.id.social_space_7);
		social_bottom = findViewById(R.id.social_bottom);
		social_tab_left = findViewById(R.id.social_tab_left);
		social_tab_mid = findViewById(R.id.social_tab_mid);
		social_tab_right = findViewById(R.id.social_tab_right);
		social_back = findViewById(R.id.social_back);
		social_text_top = findViewById(R.id.social_text_top);
		social_info = findViewById(R.id.social_info);
		social_text_2 = findViewById(R.id.social_text_2);
		social_play = findViewById(R.id.social_play);
		social_time_text = findViewById(R.id.social_time_text);
		social_seek_left = findViewById(R.id.social_seek_left);
		social_seek_mid = findViewById(R.id.social_seek_mid);
		social_seek_right = findViewById(R.id.social_seek_right);
		social_seekbar = findViewById(R.id.social_seekbar);
		// Uses the same steps as onBackPressed: pause, reset the bar to 0, restore the play icon,
		// then finish.
		social_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				socialplayer.pause();
				social_seekbar.setProgress(0);
				social_play.setImageResource(R.drawable.social_play);
				finish();
			}
		});
		
		// The menu has one item, and it is matched by its title text, so changing the
		// "Instructions" label requires changing the case label too.
		social_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				PopupMenu menu = new PopupMenu(SocialActivity.this, social_info);
				menu.getMenu().add("Instructions");
				menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						switch (item.getTitle().toString()) {
							case "Instructions":
								_instructionsClicked();
								return true;
						}
						return false;
					}
				});
				menu.show();
			}
		});
		
		social_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pausing shows the play icon in both the screen and the notification; starting
				// shows the pause icon in both.
				if (isPlaying) {
					isPlaying = false;
					socialplayer.pause();
					social_play.setImageResource(R.drawable.social_play);
					socialplayer.setLooping(true);
					// The notification is rebuilt from the social_view layout on every toggle;
					// posting it under id 1 replaces the previous one, on channel "id 1" created
					// by _createChannel.
					RemoteViews remoteViews7=new RemoteViews(getPackageName(),R.layout.social_view);
					Intent in=new Intent("com.my.CUSTOM_INTENT4").putExtra("bhai","4");
					// Request code 0 with the same action yields one shared PendingIntent, and
					// FLAG_UPDATE_CURRENT refreshes its extras instead of creating another.
					PendingIntent pending=PendingIntent.getBroadcast(SocialActivity.this,0,in,PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder notification7=new NotificationCompat.Builder(SocialActivity.this,"id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(remoteViews7).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					remoteViews7.setOnClickPendingIntent(R.id.social_playpause, pending);
					remoteViews7.setInt(R.id.social_playpause, "setImageResource", R.drawable.social_play_noti);
					NotificationManagerCompat.from(SocialActivity.this).notify(1,notification7.build());
				}
				else {
					isPlaying = true;
					// Playback resumes from the bar's position, which is in milliseconds: a bar at
					// 30000 starts the track at 30 s.
					socialplayer.seekTo(social_seekbar.getProgress());
					socialplayer.start();
					social_play.setImageResource(R.drawable.social_pause);
					socialplayer.setLooping(true);
					RemoteViews remoteViews7=new RemoteViews(getPackageName(),R.layout.social_view);
					Intent in=new Intent("com.my.CUSTOM_INTENT4").putExtra("bhai","4");
					PendingIntent pending=PendingIntent.getBroadcast(SocialActivity.this,0,in,PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder notification7=new NotificationCompat.Builder(SocialActivity.this,"id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(remoteViews7).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					remoteViews7.setOnClickPendingIntent(R.id.social_playpause, pending);
					remoteViews7.setInt(R.id.social_playpause, "setImageResource", R.drawable.social_pause_noti);
					NotificationManagerCompat.from(SocialActivity.this).notify(1,notification7.build());
				}
			}
		});
		
		// Only releasing the thumb acts: it seeks to the bar's value and, if the player was
		// paused, starts it and shows the pause icon.
		social_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				socialplayer.seekTo(social_seekbar.getProgress());
				if (!socialplayer.isPlaying()) {
					isPlaying = true;
					socialplayer.start();
					social_play.setImageResource(R.drawable.social_pause);
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Listens for the action that the notification button broadcasts.
		registerReceiver(mMessageReceiver4, new IntentFilter("com.my.CUSTOM_INTENT4"));
		// MediaPlayer.create returns an already prepared player, so getDuration can be read on the
		// next line.
		socialplayer = MediaPlayer.create(getApplicationContext(), R.raw.social_skills);
		// The bar's range equals the duration in milliseconds, so a 4-minute track gives a max of
		// 240000 and progress maps directly to seekTo values.
		social_seekbar.setMax(socialplayer.getDuration());
		socialtimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Progress is written only while playing, so a position chosen while
						// paused is not overwritten before the next start.
						if (!isDestroyed() && socialplayer.isPlaying()) {
							social_seekbar.setProgress(socialplayer.getCurrentPosition());
						}
					}
				});
			}
		};
		// The first run is immediate, then the task repeats every 250 ms.
		_timer.scheduleAtFixedRate(socialtimer, 0, 250);
		// Style NORMAL keeps the font's own weight.
		social_text_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_bold.ttf"), Typeface.NORMAL);
		social_time_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_normal.ttf"), Typeface.NORMAL);
		// SRC_IN tints both the track and the thumb to one solid colour while keeping their
		// shapes.
		social_seekbar.getProgressDrawable().setColorFilter(Color.parseColor("#101c60"), PorterDuff.Mode.SRC_IN);
		social_seekbar.getThumb().setColorFilter(Color.parseColor("#101c60"), PorterDuff.Mode.SRC_IN);
		// On API 26 and above, notifications posted to "id 1" need this channel to exist first.
		_createChannel();
		_Effect(social_play);
		_Effect(social_back);
		_Effect(social_info);
		_mediatimer();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Pauses before finishing so the track stops before onDestroy releases the player.
		socialplayer.pause();
		social_seekbar.setProgress(0);
		social_play.setImageResource(R.drawable.social_play);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown order: stop broadcasts, remove the notification, stop the timer, and only then
		// release the player that the timer tasks read.
		unregisterReceiver(mMessageReceiver4);
		getSystemService(NotificationManager.class).cancel(1);
		// Updates that the timer posted before this skip themselves once the screen is destroyed.
		_timer.cancel();
		socialplayer.release();
	}
	// Toggles playback when the notification's play/pause button is tapped
	private BroadcastReceiver mMessageReceiver4 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields null, which is ignored; any value containing "4" toggles the
			// player.
			receivedValue = intent.getStringExtra("bhai");
			if (receivedValue != null && receivedValue.contains("4")) {
				// Branches on the player's real state, then performs the same icon and
				// notification updates as the on-screen button.
				if (socialplayer.isPlaying()) {
					isPlaying = false;
					socialplayer.pause();
					social_play.setImageResource(R.drawable.social_play);
					socialplayer.setLooping(true);
					RemoteViews remoteViews7=new RemoteViews(getPackageName(),R.layout.social_view);
					NotificationCompat.Builder notification7=new NotificationCompat.Builder(SocialActivity.this,"id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(remoteViews7).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					// Builds the same action, extra, request code and flag as the button handler,
					// so it reuses the same PendingIntent.
					remoteViews7.setOnClickPendingIntent(R.id.social_playpause, PendingIntent.getBroadcast(SocialActivity.this, 0, new Intent("com.my.CUSTOM_INTENT4").putExtra("bhai", "4"), PendingIntent.FLAG_UPDATE_CURRENT));
					remoteViews7.setInt(R.id.social_playpause, "setImageResource", R.drawable.social_play_noti);
					NotificationManagerCompat.from(SocialActivity.this).notify(1,notification7.build());
				}
				else {
					isPlaying = true;
					socialplayer.seekTo(social_seekbar.getProgress());
					socialplayer.start();
					social_play.setImageResource(R.drawable.social_pause);
					socialplayer.setLooping(true);
					RemoteViews remoteViews7=new RemoteViews(getPackageName(),R.layout.social_view);
					NotificationCompat.Builder notification7=new NotificationCompat.Builder(SocialActivity.this,"id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(remoteViews7).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					remoteViews7.setOnClickPendingIntent(R.id.social_playpause, PendingIntent.getBroadcast(SocialActivity.this, 0, new Intent("com.my.CUSTOM_INTENT4").putExtra("bhai", "4"), PendingIntent.FLAG_UPDATE_CURRENT));
					remoteViews7.setInt(R.id.social_playpause, "setImageResource", R.drawable.social_pause_noti);
					NotificationManagerCompat.from(SocialActivity.this).notify(1,notification7.build());
				}
			}
		}
	};
	private void _StringAction () {
	}
	
	private void _instructionsClicked() {
		// The application context is used only to set the target class, while startActivity is
		// called on this activity.
		social_intent.setClass(getApplicationContext(), InfoActivity.class);
		startActivity(social_intent);
	}
	
	
	private void _createChannel() {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			// IMPORTANCE_LOW posts the notification without sound, and the id must match the "id
			// 1" passed to every NotificationCompat.Builder here.
			NotificationChannel channel=new NotificationChannel("id 1","Channel name 1",NotificationManager.IMPORTANCE_LOW);
			channel.setDescription("Notification channel");
			NotificationManager notMan=getSystemService(NotificationManager.class);
			notMan.createNotificationChannel(channel);
		}
	}
	
	
	/**
	 * A single empty state set matches every state, so the ripple is always white; with no content
	 * and no mask the ripple is unbounded and can spread past the view's edges.
	 */
	private void _Effect(final View _view) {
		_view.setBackground(new RippleDrawable(new ColorStateList(
					new int[][]{ new int[]{ } }, 
					new int[] { 0xFFFFFFFF }), null, null));
	}
	
	
	private void _mediatimer() {
		// This task is separate from the seek-bar task, so the label also updates while paused and
		// shows the paused position.
		socialtimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) return;
						// Treating the position as an epoch offset formats elapsed time: 75000 ms
						// becomes "01:15". Minutes wrap after 59, so 3600000 ms shows "00:00".
						social_calender.setTimeInMillis(socialplayer.getCurrentPosition());
						// A new formatter is created on each tick; it is used only on the main
						// thread.
						SimpleDateFormat format = new SimpleDateFormat("mm:ss");
						// Elapsed time, so no local time zone offset
						format.setTimeZone(TimeZone.getTimeZone("UTC"));
						social_time_text.setText(format.format(social_calender.getTime()));
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(socialtimer, 1, 1000);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not hold on to this activity.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window rather than the screen; index 0 is x and index 1
		// is y.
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
		// Both bounds are inclusive: min 3 and max 5 give nextInt(3) + 3, so 3, 4 or 5. _max must
		// be at least _min, or nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The array lists only positions that have a stored entry, and positions stored as false
		// are skipped; each checked position is returned as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Scales by the display density: 16 dp at density 2.0 gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reports the current display metrics, so the value follows rotation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
