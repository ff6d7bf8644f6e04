/*
 * Plays one looping audio track with a play/pause button, a seek bar that both follows and sets
 * the playback position, and an elapsed mm:ss label. Two fixed-rate tasks on one shared Timer move
 * the seek bar every 250 ms and refresh the label every second, each handing its view work to the
 * UI thread. Each play/pause toggle, whether from the on-screen button or from the broadcast sent
 * by the notification's button, reposts notification 1 on channel "id 1" with the matching icon.
 * onCreate runs initialize before initializeLogic, since the latter uses the views found there.
 * onDestroy unregisters the receiver, cancels the notification and the timer, and then releases
 * the player.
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

public class LifeSuccessActivity extends AppCompatActivity {
	
	/**
	 * Runs both progress tasks on its single background thread; once onDestroy cancels it, no
	 * further tasks can be scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout life_background;
	private LinearLayout life_space_top;
	private LinearLayout life_tab;
	private LinearLayout life_space_2;
	private LinearLayout life_space_text1;
	private LinearLayout life_space_3;
	private LinearLayout life_play_space;
	private LinearLayout life_space_4;
	private LinearLayout life_time_block;
	private LinearLayout life_space_5;
	private LinearLayout life_space_progress;
	private LinearLayout life_space_6;
	private LinearLayout life_bottom;
	private LinearLayout life_tab_left;
	private LinearLayout life_tab_middle;
	private LinearLayout life_tab_right;
	private ImageView life_back;
	private TextView life_text_top;
	private ImageView life_info;
	private TextView life_text_2;
	private ImageView life_play;
	private TextView life_time_text;
	private LinearLayout life_progress_left;
	private LinearLayout life_progress_behind;
	private LinearLayout life_progress_right;
	private SeekBar life_seekbar;
	private ImageView life_bottom_bar;
	
	/**
	 * Created in initializeLogic, which runs before onCreate returns; the click, seek and
	 * broadcast handlers all dereference it without a null check.
	 */
	private MediaPlayer life_player;
	/**
	 * Only the on-screen button reads this flag to choose pause or play; the receiver checks
	 * life_player.isPlaying() instead, and the seek bar's drag handler sets it to true when it
	 * starts playback.
	 */
	private boolean isPlaying = false;
	/**
	 * Holds whichever task was created last; _mediatimer overwrites the seek-bar task here, but
	 * both stay scheduled on _timer.
	 */
	private TimerTask life_timer;
	/**
	 * Last value of the "bhai" extra from a broadcast, or null when the intent carried no such
	 * extra.
	 */
	private String command = "";
	private String text = "";
	private Intent life_intent = new Intent();
	private Calendar life_calender = Calendar.getInstance();
	private AdView mAdView;
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.life_success);
		// The completion callback ignores the status, and loadAd is issued right away without
		// waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// initialize must come first, because initializeLogic styles and schedules work against
		// the views it finds.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		life_background = findViewById(R.id.life_background);
		life_space_top = findViewById(R.id.life_space_top);
		life_tab = findViewById(R.id.life_tab);
		life_space_2 = findViewById(R.id.life_space_2);
		life_space_text1 = findViewById(R.id.life_space_text1);
		life_space_3 = findViewById(R.id.life_space_3);
		life_play_space = findViewById(R.id.life_play_space);
		life_space_4 = findViewById(R.id.life_space_4);
		life_time_block = findViewById(R.id.life_time_block);
		life_space_5 = findViewById(R.id.life_space_5);
		life_space_progress = findViewById(R.id.life_space_progress);
		life_space_6 = findViewById(R.id.life_space_6);
		life_bottom = findViewById(R.id.life_bottom);
		life_tab_left = findViewById(R.id.life_tab_left);
		life_tab_middle = findViewById(R.id.life_tab_middle);
		life_tab_right = findViewById(R.id.life_tab_right);
		life_back = findViewById(R.id.life_back);
		life_text_top = findViewById(R.id.life_text_top);
		life_info = findViewById(R.id.life_info);
		life_text_2 = findViewById(R.id.life_text_2);
		life_play = findViewById(R.id.life_play);
		life_time_text = findViewById(R.id.life_time_text);
		life_progress_left = findViewById(R.id.life_progress_left);
		life_progress_behind = findViewById(R.id.life_progress_behind);
		life_progress_right = findViewById(R.id.life_progress_right);
		life_seekbar = findViewById(R.id.life_seekbar);
		
		life_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pauses rather than releases; the player is released in onDestroy, which follows
				// finish.
				life_player.pause();
				life_seekbar.setProgress(0);
				life_play.setImageResource(R.drawable.life_play);
				finish();
			}
		});
		
		life_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				{
					// The menu has one item, matched below by its title text, so changing the
					// title also means changing the case label.
					PopupMenu popup = new PopupMenu(LifeSuccessActivity.this, life_info);
					popup.getMenu().add("Instructions");
					popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem menuItem) {
							String txt;
							txt = menuItem.getTitle().toString();
							switch (txt) {
								case "Instructions":
								_instructionsClicked();
								return true;
							}
							return false;
						}
					});
					popup.show();
				}
			}
		});
		
		life_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Both branches rebuild the RemoteViews and post under id 1, which replaces the
				// shown notification so its icon matches the new state.
				if (isPlaying) {
					isPlaying = false;
					life_player.pause();
					life_play.setImageResource(R.drawable.life_play);
					life_player.setLooping(true);
					RemoteViews layoutNotification = new RemoteViews(getPackageName(),R.layout.lifeview);
					Intent actionIntent = new Intent("com.my.CUSTOM_INTENT");
					actionIntent.putExtra("bhai","1");
					// Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild reuse the same
					// PendingIntent, only refreshing its extras.
					PendingIntent actionPendingIntent = PendingIntent.getBroadcast(LifeSuccessActivity.this,0,actionIntent,PendingIntent.FLAG_UPDATE_CURRENT);
					// The channel id must match the one made in _createChannel; on Android O and
					// later a notification on a channel that does not exist is not shown.
					NotificationCompat.Builder Notibuilder = new NotificationCompat.Builder(LifeSuccessActivity.this,"id 1")
							.setSmallIcon(R.drawable.notification_icon)
							.setOnlyAlertOnce(true)
							.setOngoing(false)
							.setContent(layoutNotification)
							.setPriority(NotificationCompat.PRIORITY_DEFAULT)
							.setAutoCancel(true);
					layoutNotification.setOnClickPendingIntent(R.id.life_playpause,actionPendingIntent);
					layoutNotification.setInt(R.id.life_playpause,"setImageResource",R.drawable.life_play_noti);
					NotificationManagerCompat.from(LifeSuccessActivity.this).notify(1,Notibuilder.build());
				}
				else {
					isPlaying = true;
					// Resumes from the seek bar rather than the player, so a drag made while
					// paused takes effect; progress is in milliseconds, so 90000 resumes at 1:30.
					life_player.seekTo(life_seekbar.getProgress());
					life_player.start();
					life_play.setImageResource(R.drawable.life_pause);
					life_player.setLooping(true);
					RemoteViews layoutNotification = new RemoteViews(getPackageName(),R.layout.lifeview);
					Intent actionIntent = new Intent("com.my.CUSTOM_INTENT");
					actionIntent.putExtra("bhai","1");
					PendingIntent actionPendingIntent = PendingIntent.getBroadcast(LifeSuccessActivity.this,0,actionIntent,PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder Notibuilder = new NotificationCompat.Builder(LifeSuccessActivity.this,"id 1")
							.setSmallIcon(R.drawable.notification_icon)
							.setOnlyAlertOnce(true)
							.setOngoing(false)
							.setContent(layoutNotification)
							.setPriority(NotificationCompat.PRIORITY_DEFAULT)
							.setAutoCancel(true);
					layoutNotification.setOnClickPendingIntent(R.id.life_playpause,actionPendingIntent);
					layoutNotification.setInt(R.id.life_playpause,"setImageResource",R.drawable.life_pause_noti);
					NotificationManagerCompat.from(LifeSuccessActivity.this).notify(1,Notibuilder.build());
				}
			}
		});
		
		life_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// On releasing a drag, jumps there and starts playback if stopped; the
				// notification icon is not updated on this path.
				life_player.seekTo(life_seekbar.getProgress());
				if (!life_player.isPlaying()) {
					isPlaying = true;
					life_player.start();
					life_play.setImageResource(R.drawable.life_pause);
				}
			}
		});
	}
	
	private void initializeLogic() {
		registerReceiver(mMessageReceiver, new IntentFilter("com.my.CUSTOM_INTENT"));
		life_text_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_bold.ttf"), Typeface.NORMAL);
		life_time_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_normal.ttf"), Typeface.NORMAL);
		life_player = MediaPlayer.create(getApplicationContext(), R.raw.life_success);
		// With the maximum set to the track length in milliseconds, each progress value is
		// directly a playback position.
		life_seekbar.setMax(life_player.getDuration());
		life_timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Moving the bar only while playing keeps a drag made during a pause from
						// being overwritten by the old position.
						if (!isDestroyed() && life_player.isPlaying()) {
							life_seekbar.setProgress(life_player.getCurrentPosition());
						}
					}
				});
			}
		};
		// First run at once, then every 250 ms on the timer thread; runOnUiThread is needed
		// because views may only be changed on the main thread.
		_timer.scheduleAtFixedRate(life_timer, 0, 250);
		life_seekbar.getProgressDrawable().setColorFilter(Color.parseColor("#272735"), PorterDuff.Mode.SRC_IN);
		life_seekbar.getThumb().setColorFilter(Color.parseColor("#272735"), PorterDuff.Mode.SRC_IN);
		// The channel must exist before the first toggle posts a notification on it.
		_createChannel();
		_Effect(life_play);
		_Effect(life_back);
		_Effect(life_info);
		_mediatimer();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Same steps as the back arrow, so both ways of leaving leave the player paused before
		// finish.
		life_player.pause();
		life_seekbar.setProgress(0);
		life_play.setImageResource(R.drawable.life_play);
		finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initializeLogic.
		unregisterReceiver(mMessageReceiver);
		NotificationManager manager = getSystemService(NotificationManager.class);
		// Removes the notification the toggles posted, so it does not outlive this screen.
		manager.cancel(1);
		// Updates that the timer posted before this skip themselves once the screen is destroyed.
		_timer.cancel();
		life_player.release();
	}
	
	private void _StringAction() {
	}
	
	// Toggles playback when the play/pause button in the notification is tapped
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			command = intent.getStringExtra("bhai");
			// A missing extra gives null, which the null check turns into no action.
			if (command != null && command.contains("1")) {
				// Decides by the player's real state, not isPlaying, then sets isPlaying to match.
				if (life_player.isPlaying()) {
					isPlaying = false;
					life_player.pause();
					life_play.setImageResource(R.drawable.life_play);
					life_player.setLooping(true);
					RemoteViews layoutNotification = new RemoteViews(getPackageName(),R.layout.lifeview);
					NotificationCompat.Builder Notibuilder = new NotificationCompat.Builder(LifeSuccessActivity.this,"id 1")
							.setSmallIcon(R.drawable.notification_icon)
							.setOngoing(false)
							.setOnlyAlertOnce(true)
							.setContent(layoutNotification)
							.setPriority(NotificationCompat.PRIORITY_DEFAULT)
							.setAutoCancel(true);
					// Same action, extra and request code 0 as the button path, so both paths
					// share one PendingIntent.
					layoutNotification.setOnClickPendingIntent(R.id.life_playpause,PendingIntent.getBroadcast(LifeSuccessActivity.this,0,new Intent("com.my.CUSTOM_INTENT").putExtra("bhai","1"),PendingIntent.FLAG_UPDATE_CURRENT));
					layoutNotification.setInt(R.id.life_playpause,"setImageResource",R.drawable.life_play_noti);
					NotificationManagerCompat.from(LifeSuccessActivity.this).notify(1,Notibuilder.build());
				}
				else {
					isPlaying = true;
					life_player.seekTo(life_seekbar.getProgress());
					life_player.start();
					life_play.setImageResource(R.drawable.life_pause);
					life_player.setLooping(true);
					RemoteViews layoutNotification = new RemoteViews(getPackageName(),R.layout.lifeview);
					NotificationCompat.Builder Notibuilder = new NotificationCompat.Builder(LifeSuccessActivity.this,"id 1")
							.setSmallIcon(R.drawable.notification_icon)
							.setOngoing(false)
							.setOnlyAlertOnce(true)
							.setContent(layoutNotification)
							.setPriority(NotificationCompat.PRIORITY_DEFAULT)
							.setAutoCancel(true);
					layoutNotification.setOnClickPendingIntent(R.id.life_playpause,PendingIntent.getBroadcast(LifeSuccessActivity.this,0,new Intent("com.my.CUSTOM_INTENT").putExtra("bhai","1"),PendingIntent.FLAG_UPDATE_CURRENT));
					layoutNotification.setInt(R.id.life_playpause,"setImageResource",R.drawable.life_pause_noti);
					NotificationManagerCompat.from(LifeSuccessActivity.this).notify(1,Notibuilder.build());
				}
			}
		}
	};
	
	
	private void _instructionsClicked() {
		// Reuses the one life_intent field, only setting its target class before each start.
		life_intent.setClass(getApplicationContext(), InfoActivity.class);
		startActivity(life_intent);
	}
	
	
	private void _createChannel() {
		// Channels exist only from Android O; below it the builder's channel id is ignored and
		// nothing needs creating.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			// Low importance with no sound keeps the repeated reposts on each toggle quiet;
			// creating a channel with an existing id does not add a second one.
			NotificationChannel nc = new NotificationChannel("id 1","Channel name 1",NotificationManager.IMPORTANCE_LOW);
			nc.setDescription("Notification channel");
			nc.setSound(null,null);
			NotificationManager nm = getSystemService(NotificationManager.class);
			nm.createNotificationChannel(nc);
		}
	}
	
	
	private void _Effect(final View _view) {
		// A white ripple with no content and no mask is drawn unbounded, and it replaces any
		// background the layout gave the view.
		_view.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFFFFFFF}), null, null));
	}
	
	
	private void _mediatimer() {
		life_timer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) return;
						// The Calendar only carries the position in milliseconds; formatting it in
						// UTC gives elapsed time, so 75000 ms shows "01:15", and an hour or more
						// shows only the minutes within the hour.
						life_calender.setTimeInMillis(life_player.getCurrentPosition());
						SimpleDateFormat format = new SimpleDateFormat("mm:ss");
						// Elapsed time, so no local time zone offset
						format.setTimeZone(TimeZone.getTimeZone("UTC"));
						life_time_text.setText(format.format(life_calender.getTime()));
					}
				});
			}
		};
		// First run after 1 ms, then every second; unlike the seek-bar task it runs while paused
		// too, so the label keeps showing the paused position.
		_timer.scheduleAtFixedRate(life_timer, 1, 1000);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		// Index 0 of getLocationInWindow's array is the x offset within the window, in pixels.
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		// Index 1 is the y offset within the window, in pixels.
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// nextInt(n) gives 0 to n-1, so adding _min makes both ends inclusive: min 3 and max 5
		// give nextInt(3) plus 3, one of 3, 4 or 5.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can hold positions that were unchecked, so only true entries are
			// kept; checked positions 1 and 4 give [1.0, 4.0].
			if (_arr.valueAt(_iIdx)) {
				_result.add((double)_arr.keyAt(_iIdx));
			}
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Scales by screen density: 16 dip at density 2.0 gives 32.0 pixels.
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
