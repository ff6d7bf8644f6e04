/*
 * Plays one bundled audio track on a single screen with a play/pause button, a seek bar, an
 * elapsed-time label, a banner ad and a custom notification that mirrors the play state. onCreate
 * loads the ad, then initialize() binds views and listeners, then initializeLogic() registers the
 * broadcast receiver, creates the player and starts two tasks on one shared Timer: one moves the
 * seek bar every 250 ms and one rewrites the mm:ss label every second. The on-screen button and
 * the notification's button toggle the same MediaPlayer. The notification button sends a broadcast
 * that mMessageReceiver5 handles, and each toggle reposts notification 1 with the icon for the
 * opposite action. onDestroy undoes the setup: receiver, notification, timer, then player.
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

public class DevelopmentActivity extends AppCompatActivity {
	
	/**
	 * Runs both periodic tasks on its one background thread, so cancelling it in onDestroy stops
	 * the seek bar updates and the clock together.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Play state as the on-screen button sees it; the notification receiver decides from
	 * developplayer.isPlaying() instead and then sets this to match.
	 */
	private boolean isPlaying = false;
	/**
	 * Extra from the last broadcast; only a value containing "5" toggles playback.
	 */
	private String receivedValue = "";
	
	/**
	 * Reused for every launch of InfoActivity from the popup menu.
	 */
	private Intent develop_intent = new Intent();
	/**
	 * Scratch calendar the clock task loads with the player position in milliseconds before
	 * formatting it.
	 */
	private Calendar develop_calender = Calendar.getInstance();
	
	private LinearLayout develop_background;
	private LinearLayout develop_top;
	private LinearLayout develop_tab;
	private LinearLayout develop_space_2;
	private LinearLayout develop_text_2_space;
	private LinearLayout develop_space_3;
	private LinearLayout develop_play_space;
	private LinearLayout develop_space_4;
	private LinearLayout develop_time_space;
	private LinearLayout develop_space_6;
	private LinearLayout develop_seek_space;
	private LinearLayout develop_space_7;
	private LinearLayout develop_bottom;
	private LinearLayout develop_tab_left;
	private LinearLayout develop_tab_mid;
	private LinearLayout develop_tab_right;
	private ImageView develop_back;
	private TextView develop_text_1;
	private ImageView develop_info;
	private TextView develop_text_2;
	private ImageView develop_play;
	private TextView develop_time_text;
	private LinearLayout develop_seek_left;
	private LinearLayout develop_seek_space_2;
	private LinearLayout linear17;
	private SeekBar develop_seekbar;
	private ImageView develop_bottombar;
	
	/**
	 * Assigned twice, first to the seek bar task and then in _mediatimer to the clock task; both
	 * stay scheduled on _timer whichever one this field refers to.
	 */
	private TimerTask developtimer;
	/**
	 * Listeners set in initialize() use this before it is assigned in code order, which works
	 * because they can only fire after onCreate, and with it initializeLogic, has returned.
	 */
	private MediaPlayer developplayer;
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.development);
		com.google.android.gms.ads.MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Must run before initializeLogic(), which styles and reads the views looked up here.
		initialize(_savedInstanceState);
		
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		develop_background = findViewById(R.id.develop_background);
		develop_top = findViewById(R.id.develop_top);
		develop_tab = findViewById(R.id.develop_tab);
		develop_space_2 = findViewById(R.id.develop_space_2);
		develop_text_2_space = findViewById(R.id.develop_text_2_space);
		develop_space_3 = findViewById(R.id.develop_space_3);
		develop_play_space = findViewById(R.id.develop_play_space);
		develop_space_4 = findViewById(R.id.develop_space_4);
		develop_time_space = findViewById(R.id.develop_time_space);
		develop_space_6 = findViewById(R.id.develop_space_6);
		develop_seek_space = findViewById(R.id.develop_seek_space);
		develop_space_7 = findViewById(R.id.develop_space_7);
		develop_bottom = findViewById(R.id.develop_bottom);
		develop_tab_left = findViewById(R.id.develop_tab_left);
		develop_tab_mid = findViewById(R.id.develop_tab_mid);
		develop_tab_right = findViewById(R.id.develop_tab_right);
		develop_back = findViewById(R.id.develop_back);
		develop_text_1 = findViewById(R.id.develop_text_1);
		develop_info = findViewById(R.id.develop_info);
		develop_text_2 = findViewById(R.id.develop_text_2);
		develop_play = findViewById(R.id.develop_play);
		develop_time_text = findViewById(R.id.develop_time_text);
		develop_seek_left = findViewById(R.id.develop_seek_left);
		develop_seek_space_2 = findViewById(R.id.develop_seek_space_2);
		linear17 = findViewById(R.id.linear17);
		develop_seekbar = findViewById(R.id.develop_seekbar);
		
		develop_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pausing before finish stops the audio at once; the player itself is released
				// later in onDestroy.
				developplayer.pause();
				develop_seekbar.setProgress(0);
				develop_play.setImageResource(R.drawable.develop_play);
				finish();
			}
		});
		
		develop_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				// The popup anchors to the info icon and has one item; the listener dispatches on
				// the item title, so a new item needs a matching case.
				PopupMenu popup = new PopupMenu(DevelopmentActivity.this, develop_info);
				
				popup.getMenu().add("Instructions");
				
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem itm) {
						switch (itm.getTitle().toString()) {
							case "Instructions":
								_instructionsClicked();
								return true;
							default:
								return false;
						}
					}
				});
				
				popup.show();
			}
		});
		
		develop_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pause branch: the notification is rebuilt with the play icon, so it always
				// offers the action opposite to the current state.
				if (isPlaying){
					isPlaying = false;
					developplayer.pause();
					develop_play.setImageResource(R.drawable.develop_play);
					// Looping restarts the track at its end instead of completing, so playback
					// does not stop on its own and isPlaying stays accurate.
					developplayer.setLooping(true);
					
					RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.develop_view);
					Intent intent = new Intent("com.my.CUSTOM_INTENT5");
					intent.putExtra("bhai","5");
					// Same action, request code 0 and FLAG_UPDATE_CURRENT mean every rebuild
					// refers to one PendingIntent and updates its extras instead of adding
					// another.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(DevelopmentActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					// Channel "id 1" is created by _createChannel; setOnlyAlertOnce keeps reposts
					// under id 1 from alerting again, and setOngoing(false) lets the user swipe it
					// away.
					NotificationCompat.Builder builder = new NotificationCompat.Builder(DevelopmentActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationLayout)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					
					notificationLayout.setOnClickPendingIntent(R.id.develop_playpause, pendingIntent);
					notificationLayout.setImageViewResource(R.id.develop_playpause, R.drawable.develop_play_noti);
					
					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(DevelopmentActivity.this);
					
					// Id 1 replaces the previous notification; onDestroy cancels the same id.
					notificationManager.notify(1, builder.build());
				} 
				else {
					isPlaying = true;
					// Bar progress and player position are both milliseconds, so this resumes at
					// the bar's position; the bar is refreshed only every 250 ms, so playback can
					// resume up to 250 ms before the pause point.
					developplayer.seekTo(develop_seekbar.getProgress());
					developplayer.start();
					develop_play.setImageResource(R.drawable.develop_pause);
					developplayer.setLooping(true);
					
					RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.develop_view);
					Intent intent = new Intent("com.my.CUSTOM_INTENT5");
					intent.putExtra("bhai","5");
					PendingIntent pendingIntent = PendingIntent.getBroadcast(DevelopmentActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					
					NotificationCompat.Builder builder = new NotificationCompat.Builder(DevelopmentActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationLayout)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					
					notificationLayout.setOnClickPendingIntent(R.id.develop_playpause, pendingIntent);
					notificationLayout.setImageViewResource(R.id.develop_playpause, R.drawable.develop_pause_noti);
					
					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(DevelopmentActivity.this);
					
					notificationManager.notify(1, builder.build());
				}
			}
		});
		
		develop_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// Releasing the thumb seeks and, if paused, also starts playback, so dragging
				// while paused resumes play.
				developplayer.seekTo(develop_seekbar.getProgress());
				if(!developplayer.isPlaying()){
					isPlaying = true;
					developplayer.start();
					develop_play.setImageResource(R.drawable.develop_pause);
				}
			}
		});
		
		
	}
	
	private void initializeLogic() {
		// Registered here and unregistered in onDestroy, so notification button presses reach
		// playback only while this screen exists.
		registerReceiver(mMessageReceiver5, new IntentFilter("com.my.CUSTOM_INTENT5"));
		// create() returns an already prepared player, so getDuration() is usable on the next
		// line.
		developplayer = MediaPlayer.create(getApplicationContext(), R.raw.development);
		// Max in milliseconds, e.g. a 3-minute track gives 180000, matching the units of
		// getCurrentPosition() and seekTo().
		develop_seekbar.setMax(developplayer.getDuration());
		
		developtimer = new TimerTask() {
		@Override
		public void run() {
			// The Timer calls run() on its own thread; views and player are touched only on the UI
			// thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// While paused the bar is left alone, so it keeps the position the user
					// dragged to or the last one shown.
					if(!isDestroyed() && developplayer.isPlaying()){
					develop_seekbar.setProgress(developplayer.getCurrentPosition());
					}
				}
			});
			
		}
		};
		// Delay 0, period 250 ms: the first update runs immediately.
		_timer.scheduleAtFixedRate(developtimer, 0, 250);
		// Style NORMAL keeps the loaded font's own weight without synthetic bold or italic.
		develop_text_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_bold.ttf"), Typeface.NORMAL);
		develop_time_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_normal.ttf"), Typeface.NORMAL);
		// SRC_IN tints the track and the thumb with the one colour, keeping only their shapes.
		develop_seekbar.getProgressDrawable().setColorFilter(Color.parseColor("#2f6854"), PorterDuff.Mode.SRC_IN); develop_seekbar.getThumb().setColorFilter(Color.parseColor("#2f6854"), PorterDuff.Mode.SRC_IN);
		// On Android 8 and later the channel must exist before the first notify; it is created
		// here, before any button can be pressed.
		_createChannel();
		_Effect(develop_play);
		_Effect(develop_info);
		_Effect(develop_back);
		_mediatimer();
	}
	
	private BroadcastReceiver mMessageReceiver5 = new BroadcastReceiver() {
		@Override		
		public void onReceive(Context context, Intent intent) {			
			// Extra put there by the notification's PendingIntent; null when the broadcast lacks
			// it.
			receivedValue = intent.getStringExtra("bhai");
			
			if (receivedValue != null && receivedValue.contains("5")){
				// Decides from the player, not the isPlaying flag, then sets the flag and the
				// on-screen icon to match, so both controls stay in step.
				if (developplayer.isPlaying()){
					isPlaying = false;
					developplayer.pause();
					develop_play.setImageResource(R.drawable.develop_play);
					developplayer.setLooping(true);
					
					RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.develop_view);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(DevelopmentActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationLayout)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					// Same action, request code and flag as in the click handler, so this refers
					// to the same PendingIntent.
					notificationLayout.setOnClickPendingIntent(R.id.develop_playpause, PendingIntent.getBroadcast(DevelopmentActivity.this, 0, new Intent("com.my.CUSTOM_INTENT5").putExtra("bhai", "5"), PendingIntent.FLAG_UPDATE_CURRENT));
					notificationLayout.setImageViewResource(R.id.develop_playpause, R.drawable.develop_play_noti);
					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(DevelopmentActivity.this);
					
					notificationManager.notify(1, builder.build());
				} 
				else {
					isPlaying = true;
					// Resumes from the bar's position, exactly as the on-screen button does.
					developplayer.seekTo(develop_seekbar.getProgress());
					developplayer.start();
					develop_play.setImageResource(R.drawable.develop_pause);
					developplayer.setLooping(true);
					
					RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.develop_view);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(DevelopmentActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(notificationLayout)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
					notificationLayout.setOnClickPendingIntent(R.id.develop_playpause, PendingIntent.getBroadcast(DevelopmentActivity.this, 0, new Intent("com.my.CUSTOM_INTENT5").putExtra("bhai", "5"), PendingIntent.FLAG_UPDATE_CURRENT));
					notificationLayout.setImageViewResource(R.id.develop_playpause, R.drawable.develop_pause_noti);
					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(DevelopmentActivity.this);
					
					notificationManager.notify(1, builder.build());
				}
			}
		}
	};
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	@Override
	public void onBackPressed() {
		// Same steps as the back icon's click handler.
		developplayer.pause();
		develop_seekbar.setProgress(0);
		develop_play.setImageResource(R.drawable.develop_play);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Matches the registerReceiver call in initializeLogic.
		this.unregisterReceiver(mMessageReceiver5);
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		// Removes the notification whose button only this now-unregistered receiver could act on.
		notificationManager.cancel(1);
		// Updates that the timer posted before this skip themselves once the screen is destroyed.
		_timer.cancel();
		// Released last, after the timer has stopped scheduling new runs.
		developplayer.release();
	}
	
	private void _StringAction() {
	}
	private void _instructionsClicked() {
		// Only the target class is set on the reused intent.
		develop_intent.setClass(getApplicationContext(), InfoActivity.class);
		startActivity(develop_intent);
	}
	
	
	private void _createChannel() {
		// Channels exist only from Android 8; on later versions, creating an existing id again
		// keeps the user's settings and only updates name and description.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		CharSequence name = "Channel name 1";
		String description = "Notification channel";
		// LOW importance posts without sound.
		int importance = NotificationManager.IMPORTANCE_LOW;
		
		NotificationChannel mChannel = new NotificationChannel("id 1", name, importance);
		mChannel.setDescription(description);
		
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		notificationManager.createNotificationChannel(mChannel);
	}
	
	
	private void _Effect(final View _view) {
		// White ripple with no content and no mask, so it is unbounded rather than clipped to the
		// view; it replaces any background the view had.
		_view.setBackground(new RippleDrawable(new ColorStateList(new int[][]{ new int[]{} }, new int[] { 0xffffffff }), null, null)); 
	}
	
	
	private void _mediatimer() {
		developtimer = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isDestroyed()) return;
					// Position 83500 ms gives 01:23; hours are not shown, so 3725000 ms (1 h 2 min
					// 5 s) gives 02:05.
					SimpleDateFormat format = new SimpleDateFormat("mm:ss");
					// Elapsed time, so no local time zone offset
					format.setTimeZone(TimeZone.getTimeZone("UTC"));
					// The calendar only carries the millisecond value into a Date for the
					// formatter.
					develop_calender.setTimeInMillis(developplayer.getCurrentPosition()); develop_time_text.setText(format.format(develop_calender.getTime())); 
				}
			});
			
		}
		};
		// First run after 1 ms, then every second, so the label can trail the seek bar by up to a
		// second.
		_timer.scheduleAtFixedRate(developtimer, 1, 1000);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Coordinates are relative to the window, not the screen; index 0 is x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Index 1 of the window location is y.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both ends inclusive: min 3, max 5 gives nextInt(3), i.e. 0 to 2, plus 3, so 3 to 5; max
		// below min makes the bound non-positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// Keeps only positions whose value is true, in ascending position order, as doubles,
			// so position 4 becomes 4.0.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the current display density, e.g. 16 dp at density 2.0 gives
		// 32.0.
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
