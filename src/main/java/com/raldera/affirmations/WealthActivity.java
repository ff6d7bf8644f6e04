/*
 * Plays one looping audio track with a seek bar, an elapsed-time label and a play/pause
 * notification that mirrors the on-screen button. Playback is toggled from three places: the play
 * button, a broadcast sent by the notification's button, and releasing the seek bar. One shared
 * Timer runs two tasks: a 250 ms task moves the seek bar and a 1000 ms task rewrites the mm:ss
 * label. onCreate binds views and listeners in initialize before initializeLogic creates the
 * player and registers the receiver. onDestroy undoes that by unregistering the receiver,
 * cancelling notification 1, stopping the timer and releasing the player.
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

public class WealthActivity extends AppCompatActivity {
	
	/**
	 * A single timer thread carries both the seek-bar task and the clock task, so cancelling it in
	 * onDestroy stops both.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout wealth_background;
	private LinearLayout wealth_top;
	private LinearLayout wealth_tab;
	private LinearLayout wealth_space_2;
	private LinearLayout wealth_word_space;
	private LinearLayout wealth_space_3;
	private LinearLayout wealth_play_space;
	private LinearLayout wealth_space_4;
	private LinearLayout wealth_time_space;
	private LinearLayout wealth_space_5;
	private LinearLayout wealth_progress_spac;
	private LinearLayout wealth_space_6;
	private LinearLayout wealth_bottom;
	private LinearLayout wealth_tab_left;
	private LinearLayout wealth_middle_tab;
	private LinearLayout wealth_tab_right;
	private ImageView wealth_back;
	private TextView wealth_text_top;
	private ImageView wealth_info;
	private TextView wealth_text;
	private ImageView wealth_play;
	private TextView wealth_time;
	private LinearLayout wealth_seek_left;
	private LinearLayout wealth_seek_space;
	private LinearLayout wealth_seek_right;
	private SeekBar wealth_seekbar;
	
	/**
	 * Created in initializeLogic; every listener and timer task dereferences it, so none of them
	 * may run before that call or after release in onDestroy.
	 */
	private MediaPlayer wealthplayer;
	/**
	 * Tracks what the on-screen button last did; the button branches on this flag, while the
	 * broadcast receiver branches on the player's real state instead.
	 */
	private boolean isPlaying = false;
	private TimerTask wealthtimer;
	
	/**
	 * Reused for every launch of InfoActivity; only its target class is set.
	 */
	private Intent wealth_intent = new Intent();
	/**
	 * Scratch calendar for the clock task; it is only touched on the UI thread, so the reuse needs
	 * no locking.
	 */
	private Calendar wealth_calender = Calendar.getInstance();

	private String receivedValue = "";
	/**
	 * Handles the broadcast fired by the notification's play/pause button; registered without a
	 * handler, so onReceive runs on the main thread and may touch views directly.
	 */
	private BroadcastReceiver mMessageReceiver2 = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			receivedValue = intent.getStringExtra("bhai");
			// Any extra containing "2" toggles playback; a missing "bhai" extra yields null and is
			// ignored.
			if (receivedValue != null && receivedValue.contains("2")) {
				if (wealthplayer.isPlaying()) {
					isPlaying = false;
					wealthplayer.pause();
					wealth_play.setImageResource(R.drawable.wealth_play);
					wealthplayer.setLooping(true);
					
					RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.wealthview);
					// The builder uses channel "id 1", which must match _createChannel;
					// setOnlyAlertOnce keeps the repost on every toggle from alerting again.
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(WealthActivity.this, "id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(contentView).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					
					// Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent each
					// time, refreshing its extras instead of stacking new ones.
					contentView.setOnClickPendingIntent(R.id.wealth_playpause, PendingIntent.getBroadcast(WealthActivity.this, 0, new Intent("com.my.CUSTOM_INTENT2").putExtra("bhai", "2"), PendingIntent.FLAG_UPDATE_CURRENT));
					contentView.setInt(R.id.wealth_playpause,"setImageResource", R.drawable.wealth_play_noti); 
					
					// Posting again under id 1 replaces the earlier notification, so only one
					// player notification exists at a time.
					NotificationManagerCompat.from(WealthActivity.this).notify(1,builder2.build());
				}
				else {
					isPlaying = true;
					// The seek bar's progress is in milliseconds, so seeking to it resumes exactly
					// where the bar shows, including a position the user dragged to while paused.
					wealthplayer.seekTo(wealth_seekbar.getProgress());
					wealthplayer.start();
					wealth_play.setImageResource(R.drawable.wealth_pause);
					wealthplayer.setLooping(true);
					RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.wealthview);
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(WealthActivity.this, "id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(contentView).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					
					contentView.setOnClickPendingIntent(R.id.wealth_playpause, PendingIntent.getBroadcast(WealthActivity.this, 0, new Intent("com.my.CUSTOM_INTENT2").putExtra("bhai", "2"), PendingIntent.FLAG_UPDATE_CURRENT));
					contentView.setInt(R.id.wealth_playpause,"setImageResource", R.drawable.wealth_pause_noti); 
					NotificationManagerCompat.from(WealthActivity.this).notify(1,builder2.build());
				}
			}
			
		}
	};
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.wealth);
		// The completion listener is empty; the banner request below is sent straight away without
		// waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
  });

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Views must be bound before initializeLogic, which sizes the seek bar and schedules tasks
		// that write to those views.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		wealth_background = findViewById(R.id.wealth_background);
		wealth_top = findViewById(R.id.wealth_top);
		wealth_tab = findViewById(R.id.wealth_tab);
		wealth_space_2 = findViewById(R.id.wealth_space_2);
		wealth_word_space = findViewById(R.id.wealth_word_space);
		wealth_space_3 = findViewById(R.id.wealth_space_3);
		wealth_play_space = findViewById(R.id.wealth_play_space);
		wealth_space_4 = findViewById(R.id.wealth_space_4);
		wealth_time_space = findViewById(R.id.wealth_time_space);
		wealth_space_5 = findViewById(R.id.wealth_space_5);
		wealth_progress_spac = findViewById(R.id.wealth_progress_spac);
		wealth_space_6 = findViewById(R.id.wealth_space_6);
		wealth_bottom = findViewById(R.id.wealth_bottom);
		wealth_tab_left = findViewById(R.id.wealth_tab_left);
		wealth_middle_tab = findViewById(R.id.wealth_middle_tab);
		wealth_tab_right = findViewById(R.id.wealth_tab_right);
		wealth_back = findViewById(R.id.wealth_back);
		wealth_text_top = findViewById(R.id.wealth_text_top);
		wealth_info = findViewById(R.id.wealth_info);
		wealth_text = findViewById(R.id.wealth_text);
		wealth_play = findViewById(R.id.wealth_play);
		wealth_time = findViewById(R.id.wealth_time);
		wealth_seek_left = findViewById(R.id.wealth_seek_left);
		wealth_seek_space = findViewById(R.id.wealth_seek_space);
		wealth_seek_right = findViewById(R.id.wealth_seek_right);
		wealth_seekbar = findViewById(R.id.wealth_seekbar);
		
		wealth_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Stops playback and resets the bar before finishing, the same steps as
				// onBackPressed.
				wealthplayer.pause();
				wealth_seekbar.setProgress(0);
				wealth_play.setImageResource(R.drawable.wealth_play);
				finish();
			}
		});
		
		wealth_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// A one-item menu whose titles double as switch keys; only "Instructions" is
				// handled and any other title returns false.
				PopupMenu popupMenu = new PopupMenu(WealthActivity.this,wealth_info);popupMenu.getMenu().add("Instructions");popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {@Override
					public boolean onMenuItemClick(MenuItem item) {
						String _tag =item.getTitle().toString();switch(_tag){case "Instructions":_instructionsClicked();return true;
						}
						return false;
					}
				}); popupMenu.show();
			}
		});
		
		wealth_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Both branches rebuild the whole notification rather than editing it, swapping
				// only the button image that the RemoteViews shows.
				if (isPlaying) {
					isPlaying = false;
					wealthplayer.pause();
					wealth_play.setImageResource(R.drawable.wealth_play);
					wealthplayer.setLooping(true);
					
					RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.wealthview);
					Intent intent2 = new Intent("com.my.CUSTOM_INTENT2");
					intent2.putExtra("bhai","2");
					PendingIntent pending = PendingIntent.getBroadcast(WealthActivity.this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(WealthActivity.this, "id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(contentView).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					contentView.setOnClickPendingIntent(R.id.wealth_playpause, pending);
					
					contentView.setInt(R.id.wealth_playpause,"setImageResource", R.drawable.wealth_play_noti); 
					
					NotificationManagerCompat.from(WealthActivity.this).notify(1,builder2.build());
				}
				else {
					isPlaying = true;
					// Seeking before start means a paused player always resumes from the bar's
					// position, not from wherever the player stopped.
					wealthplayer.seekTo(wealth_seekbar.getProgress());
					wealthplayer.start();
					wealth_play.setImageResource(R.drawable.wealth_pause);
					wealthplayer.setLooping(true);
					
					RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.wealthview);
					Intent intent2 = new Intent("com.my.CUSTOM_INTENT2");
					intent2.putExtra("bhai","2");
					PendingIntent pending = PendingIntent.getBroadcast(WealthActivity.this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder builder2 = new NotificationCompat.Builder(WealthActivity.this, "id 1").setSmallIcon(R.drawable.notification_icon).setOnlyAlertOnce(true).setOngoing(false).setContent(contentView).setPriority(NotificationCompat.PRIORITY_DEFAULT).setAutoCancel(true);
					contentView.setOnClickPendingIntent(R.id.wealth_playpause, pending);
					
					contentView.setInt(R.id.wealth_playpause,"setImageResource", R.drawable.wealth_pause_noti); 
					
					NotificationManagerCompat.from(WealthActivity.this).notify(1,builder2.build());
				}
			}
		});
		
		wealth_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// On release the player jumps to the chosen millisecond and, if it was paused,
				// starts, so dragging also acts as play.
				wealthplayer.seekTo(wealth_seekbar.getProgress());
				if (!wealthplayer.isPlaying()) {
					isPlaying = true;
					wealthplayer.start();
					wealth_play.setImageResource(R.drawable.wealth_pause);
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Registered here and unregistered in onDestroy, pairing the receiver with the activity's
		// lifetime.
		registerReceiver(mMessageReceiver2,new IntentFilter("com.my.CUSTOM_INTENT2"));
		wealthplayer = MediaPlayer.create(getApplicationContext(), R.raw.wealth);
		// Duration is in milliseconds, so bar progress and player position share units; a 180,000
		// ms track gives a bar running from 0 to 180000.
		wealth_seekbar.setMax(wealthplayer.getDuration());
		wealthtimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Skipped while paused, so a position the user drags to stays put until
						// playback resumes.
						if (!isDestroyed() && wealthplayer.isPlaying()) {
							wealth_seekbar.setProgress(wealthplayer.getCurrentPosition());
						}
					}
				});
			}
		};
		// First run immediately, then every 250 ms on the timer thread, with the view update
		// hopped to the UI thread.
		_timer.scheduleAtFixedRate(wealthtimer, 0, 250);
		wealth_time.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_normal.ttf"), Typeface.NORMAL);
		// SRC_IN recolours the bar and thumb to a solid green while keeping their shapes.
		wealth_seekbar.getProgressDrawable().setColorFilter( 0xFF2b5228, android.graphics.PorterDuff.Mode.SRC_IN); 
		 wealth_seekbar.getThumb().setColorFilter( 0xFF2b5228, android.graphics.PorterDuff.Mode.SRC_IN );
		// The channel has to exist before any notification is posted to "id 1" on Android 8.0 and
		// later.
		_createChannel();
		_Effect(wealth_play);
		_Effect(wealth_info);
		_Effect(wealth_back);
		// Overwrites wealthtimer with the clock task; the seek-bar task keeps running because
		// _timer still holds it.
		_mediatimer();
		wealth_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_bold.ttf"), Typeface.NORMAL);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		wealthplayer.pause();
		wealth_seekbar.setProgress(0);
		wealth_play.setImageResource(R.drawable.wealth_play);
		finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling id 1 removes the notification whose button would otherwise broadcast to a
		// receiver that is no longer registered.
		unregisterReceiver(mMessageReceiver2);
		NotificationManager manage = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		manage.cancel(1);
		// Updates that the timer posted before this skip themselves once the screen is destroyed.
		_timer.cancel();
		// Released last, after the timer is cancelled, so no new task run reaches a released
		// player.
		wealthplayer.release();
	}
	private void _StringAction() {
		
	}
	
	
	private void _instructionsClicked() {
		// Uses the application context and the shared intent; no result is expected back.
		wealth_intent.setClass(getApplicationContext(), InfoActivity.class);
		startActivity(wealth_intent);
	}
	
	
	private void _createChannel() {
		// Channels only exist from Android 8.0; on older versions the builder's channel id is
		// ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelid = "id 1";
			CharSequence channelname = "Channel name 1";
			String description = "Notification channel";
			// Low importance shows the notification without sound.
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel channel = new NotificationChannel(channelid,channelname,importance);channel.setDescription(description);NotificationManager manager = getSystemService(NotificationManager.class);
			manager.createNotificationChannel(channel);
		}
	}
	
	
	private void _Effect(final View _view) {
		// The single empty state set matches every state, so the ripple is always white; no
		// content or mask drawable is given.
		_view.setBackground(new RippleDrawable(new ColorStateList(new int[][]{new int[]{}}

,new int[]{0xFFFFFFFF}), null, null));
	}
	
	
	private void _mediatimer() { 
		// Replaces the seek-bar task in the field, but both stay scheduled on _timer.
		wealthtimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) return;
						// Treating the position as milliseconds since the epoch lets a date
						// formatter print it; 83,000 ms shows as "01:23". Only minutes and seconds
						// print, so 3,723,000 ms shows as "02:03".
						wealth_calender.setTimeInMillis(wealthplayer.getCurrentPosition());
						SimpleDateFormat format = new SimpleDateFormat("mm:ss");
						// Elapsed time, so no local time zone offset
						format.setTimeZone(TimeZone.getTimeZone("UTC"));
						wealth_time.setText(format.format(wealth_calender.getTime()));
					}
				});
			}
		};
		// Starts after 1 ms and repeats each second, coarser than the seek bar's 250 ms because
		// the label only changes once a second.
		_timer.scheduleAtFixedRate(wealthtimer, 1, 1000);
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
		// Both bounds are inclusive: for 3 and 5, nextInt(3) yields 0 to 2, giving 3 to 5; a max
		// below min makes the bound non-positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			// The sparse array can keep false entries for unchecked positions, so only true values
			// are copied, each position widened to a double.
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the screen density; 16 dp at density 2.0 gives 32.0 px.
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
