/*
 * Plays one bundled audio track on a single screen with a play/pause button, a seek bar, an
 * elapsed-time label and a banner ad, and mirrors the play state in a custom notification. Taps on
 * the screen's button and broadcasts from the notification's button both toggle the same
 * MediaPlayer and the shared isPlaying flag. Each toggle reposts notification 1 with the matching
 * icon. One Timer runs two repeating tasks that hop to the UI thread: one moves the seek bar every
 * 250 ms while audio plays, the other rewrites the mm:ss label each second. onCreate must bind
 * views before initializeLogic creates the player, and onDestroy undoes the receiver,
 * notification, timer and player.
 */
package com.raldera.affirmations;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class ConfidenceActivity extends AppCompatActivity {
	
	/**
	 * Single background thread that runs both repeating tasks in turn; it is cancelled in
	 * onDestroy and cannot take new tasks after that.
	 */
	private Timer _timer = new Timer();
	/**
	 * Tracks the play state the on-screen button shows; the button handler decides by this flag,
	 * while the broadcast receiver decides by asking the player itself.
	 */
	private boolean isPlaying = false;
	/**
	 * Last "bhai" extra seen by the receiver; null when the broadcast carries none.
	 */
	private String receivedValue = "";
	
	/**
	 * Reused for every launch of the instructions screen; its target class is set just before each
	 * start.
	 */
	private Intent confidence_intent = new Intent();
	/**
	 * Scratch calendar that the label task loads with the playback position in milliseconds before
	 * formatting it.
	 */
	private Calendar confidence_calender = Calendar.getInstance();
	
	private LinearLayout confidence_backgroun;
	private LinearLayout confidence_top;
	private LinearLayout confidence_tab;
	private LinearLayout confidence_space_2;
	private LinearLayout confidence_space_te2;
	private LinearLayout confidence_space_3;
	private LinearLayout confidence_play_spac;
	private LinearLayout confidence_space_5;
	private LinearLayout confidence_time_spac;
	private LinearLayout confidence_space_6;
	private LinearLayout linear8;
	private LinearLayout confidence_space_7;
	private LinearLayout confidence_bottom;
	private LinearLayout confidence_left_tab;
	private LinearLayout confidence_mid_tab;
	private LinearLayout confidence_right_tab;
	private ImageView confidence_back;
	private TextView confidence_text_tab;
	private ImageView confidence_info;
	private TextView confidence_text_2;
	private ImageView confidence_play;
	private TextView confidence_text_time;
	private LinearLayout confidence_seek_left;
	private LinearLayout confidence_seek_mid;
	private LinearLayout confidence_seek_righ;
	private SeekBar confidence_seekbar;
	private ImageView confidence_bottombar;
	
	/**
	 * Created in initializeLogic, so the click and seek handlers wired in initialize rely on
	 * onCreate having finished; released in onDestroy.
	 */
	private MediaPlayer confidenceplayer;
	/**
	 * Holds only the most recently created task; the seek-bar task and the label task both stay
	 * scheduled on _timer after this field is overwritten.
	 */
	private TimerTask confidencetimer;

	private AdView mAdView;
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.confidence);

		// The completion callback does nothing, so the ad request below is sent without waiting
		// for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mAdView =  findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// Views must be looked up before initializeLogic styles them and reads the seek bar.
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		confidence_backgroun = findViewById(R.id.confidence_backgroun);
		confidence_top = findViewById(R.id.confidence_top);
		confidence_tab = findViewById(R.id.confidence_tab);
		confidence_space_2 = findViewById(R.id.confidence_space_2);
		confidence_space_te2 = findViewById(R.id.confidence_space_te2);
		confidence_space_3 = findViewById(R.id.confidence_space_3);
		confidence_play_spac = findViewById(R.id.confidence_play_spac);
		confidence_space_5 = findViewById(R.id.confidence_space_5);
		confidence_time_spac = findViewById(R.id.confidence_time_spac);
		confidence_space_6 = findViewById(R.id.confidence_space_6);
		linear8 = findViewById(R.id.linear8);
		confidence_space_7 = findViewById(R.id.confidence_space_7);
		confidence_bottom = findViewById(R.id.confidence_bottom);
		confidence_left_tab = findViewById(R.id.confidence_left_tab);
		confidence_mid_tab = findViewById(R.id.confidence_mid_tab);
		confidence_right_tab = findViewById(R.id.confidence_right_tab);
		confidence_back = findViewById(R.id.confidence_back);
		confidence_text_tab = findViewById(R.id.confidence_text_tab);
		confidence_info = findViewById(R.id.confidence_info);
		confidence_text_2 = findViewById(R.id.confidence_text_2);
		confidence_play = findViewById(R.id.confidence_play);
		confidence_text_time = findViewById(R.id.confidence_text_time);
		confidence_seek_left = findViewById(R.id.confidence_seek_left);
		confidence_seek_mid = findViewById(R.id.confidence_seek_mid);
		confidence_seek_righ = findViewById(R.id.confidence_seek_righ);
		confidence_seekbar = findViewById(R.id.confidence_seekbar);
		
		confidence_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Pausing before finish silences audio at once; the player itself is released
				// later in onDestroy.
				confidenceplayer.pause();
				confidence_seekbar.setProgress(0);
				confidence_play.setImageResource(R.drawable.confidence_play);
				finish();
			}
		});
		
		confidence_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				final PopupMenu popupMenu = new PopupMenu(ConfidenceActivity.this, confidence_info);
				
				// The title doubles as the key the click listener switches on, so the two strings
				// must match.
				popupMenu.getMenu().add("Instructions");
				
				popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						
						String title = item.getTitle().toString();
						switch (title) {
							case "Instructions":
							_instructionsClicked();
							return true;
							default:
							return false;
						}
					}
				});
				popupMenu.show();
			}
		});
		
		confidence_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Decides by the flag, which stays in step with the player because the receiver
				// and the seek-bar handler also set it whenever they change playback.
				if (isPlaying) {
					isPlaying = false;
					confidenceplayer.pause();
					confidence_play.setImageResource(R.drawable.confidence_play);
					confidenceplayer.setLooping(true);
					RemoteViews collapsedView = new RemoteViews(getPackageName(),
						R.layout.confidence_view);
					
					// Clicking the notification's button fires this broadcast, which the receiver
					// registered in initializeLogic handles; a "bhai" extra of "3" is what it
					// looks for.
					Intent intent3 = new Intent("com.my.CUSTOM_INTENT3");
					intent3.putExtra("bhai", "3");
					
					// Request code 0 with FLAG_UPDATE_CURRENT means every post reuses one
					// PendingIntent and only refreshes its extras.
					PendingIntent pendingIntentClick3 =
					PendingIntent.getBroadcast(ConfidenceActivity.this, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(ConfidenceActivity.this, "id 1")
						.setSmallIcon(R.drawable.notification_icon)
						.setOnlyAlertOnce(true)
						.setOngoing(false)
						.setContent(collapsedView)
						.setPriority(NotificationCompat.PRIORITY_DEFAULT)
						.setAutoCancel(true);
					collapsedView.setOnClickPendingIntent(R.id.confidence_playpause, pendingIntentClick3);
					// Play icon in the notification while paused, so its button reads as resume.
					collapsedView.setInt(R.id.confidence_playpause, "setImageResource", R.drawable.confidence_play_noti);
					// Id 1 is fixed, so each post replaces the previous notification, and
					// onDestroy cancels exactly this one.
					NotificationManagerCompat.from(ConfidenceActivity.this).notify(1, builder.build());
				}
				else {
					isPlaying = true;
					// Resumes from where the seek bar sits, in milliseconds since its max equals
					// the track duration; e.g. progress 30,000 starts 30 s in.
					confidenceplayer.seekTo(confidence_seekbar.getProgress());
					confidenceplayer.start();
					confidence_play.setImageResource(R.drawable.confidence_pause);
					confidenceplayer.setLooping(true);
					RemoteViews collapsedView = new RemoteViews(getPackageName(),
						R.layout.confidence_view);
					
					Intent intent3 = new Intent("com.my.CUSTOM_INTENT3");
					intent3.putExtra("bhai", "3");
					
					PendingIntent pendingIntentClick3 =
					PendingIntent.getBroadcast(ConfidenceActivity.this, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(ConfidenceActivity.this, "id 1")
						.setSmallIcon(R.drawable.notification_icon)
						.setOnlyAlertOnce(true)
						.setOngoing(false)
						.setContent(collapsedView)
						.setPriority(NotificationCompat.PRIORITY_DEFAULT)
						.setAutoCancel(true);
					collapsedView.setOnClickPendingIntent(R.id.confidence_playpause, pendingIntentClick3);
					// Pause icon in the notification while playing.
					collapsedView.setInt(R.id.confidence_playpause, "setImageResource", R.drawable.confidence_pause_noti);
					NotificationManagerCompat.from(ConfidenceActivity.this).notify(1, builder.build());
				}
			}
		});
		
		confidence_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _param1, int _param2, boolean _param3) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _param1) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _param1) {
				// Only the release of a drag seeks, so moving the thumb does not jump the audio on
				// each small change.
				confidenceplayer.seekTo(confidence_seekbar.getProgress());
				// Releasing the thumb while paused starts playback and updates the flag and
				// on-screen icon.
				if (!confidenceplayer.isPlaying()) {
					isPlaying = true;
					confidenceplayer.start();
					confidence_play.setImageResource(R.drawable.confidence_pause);
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Registered before any notification is posted, so the broadcast from its button has a
		// receiver while this screen lives.
		registerReceiver(mMessageReceiver3, new IntentFilter("com.my.CUSTOM_INTENT3"));
		confidenceplayer = MediaPlayer.create(getApplicationContext(), R.raw.confidence);
		// Duration is in milliseconds, so seek-bar progress and player positions share units; e.g.
		// a 180,000 ms track gives a bar from 0 to 180,000.
		confidence_seekbar.setMax(confidenceplayer.getDuration());
		confidencetimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Updates only while audio plays, so a paused bar keeps the position the
						// user chose.
						if (!isDestroyed() && confidenceplayer.isPlaying()) {
							confidence_seekbar.setProgress(confidenceplayer.getCurrentPosition());
						}
					}
				});
			}
		};
		// No initial delay, then every 250 ms; Timer runs on its own thread, hence the hop to the
		// UI thread above.
		_timer.scheduleAtFixedRate(confidencetimer, 0, 250);
		confidence_text_2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_bold.ttf"), Typeface.NORMAL);
		confidence_text_time.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ubuntu_normal.ttf"), Typeface.NORMAL);
		// Tints the track and the thumb with the same fixed color; SRC_IN keeps each drawable's
		// shape and replaces its colors.
		confidence_seekbar.getProgressDrawable().setColorFilter(
					Color.parseColor("#754604"),
					android.graphics.PorterDuff.Mode.SRC_IN);
		confidence_seekbar.getThumb().setColorFilter(
					Color.parseColor("#754604"),
					android.graphics.PorterDuff.Mode.SRC_IN);
		// The channel must exist before the first notification on API 26+, and the play handler
		// posts one at the first tap.
		_createChannel();
		_Effect(confidence_info);
		_Effect(confidence_play);
		_Effect(confidence_back);
		// Starts the second repeating task on the same _timer.
		_mediatimer();
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);

	}
	@Override
	public void onBackPressed() {
		// Same steps as the back arrow: stop sound, rewind the bar, then close.
		confidenceplayer.pause();
		confidence_seekbar.setProgress(0);
		confidence_play.setImageResource(R.drawable.confidence_pause);
		finish();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered first so no broadcast reaches the handler while the rest is torn down.
		unregisterReceiver(mMessageReceiver3);
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		// Removes notification 1 so its button cannot fire after the receiver is gone.
		notificationManager.cancel(1);
		// Updates that the timer posted before this skip themselves once the screen is destroyed.
		_timer.cancel();
		// Released last, after the timer that reads it has been cancelled.
		confidenceplayer.release();
	}
	/**
	 * Receives the notification button's broadcast and toggles playback like the on-screen button,
	 * but branches on the player's own isPlaying() rather than the flag, then reposts the
	 * notification with the opposite icon.
	 */
	private BroadcastReceiver mMessageReceiver3 = new BroadcastReceiver() { @Override public void onReceive(Context context, Intent intent) { 
		receivedValue = intent.getStringExtra("bhai");
		// Any extra containing "3" counts, not only exactly "3"; a missing extra is ignored.
		if ((receivedValue != null && receivedValue.contains("3"))) {
			if ((confidenceplayer.isPlaying())) {
				isPlaying = false;
				confidenceplayer.pause();
				confidence_play.setImageResource(R.drawable.confidence_play);
				confidenceplayer.setLooping(true);
				RemoteViews collapsedView = new RemoteViews(getPackageName(),
					R.layout.confidence_view);
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(ConfidenceActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(collapsedView)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
				// Rebuilds the same broadcast as the click handler so the new notification's
				// button keeps working.
				collapsedView.setOnClickPendingIntent(R.id.confidence_playpause, PendingIntent.getBroadcast(ConfidenceActivity.this, 0, new Intent("com.my.CUSTOM_INTENT3").putExtra("bhai", "3"), PendingIntent.FLAG_UPDATE_CURRENT));
				collapsedView.setInt(R.id.confidence_playpause, "setImageResource", R.drawable.confidence_play_noti);
				NotificationManagerCompat.from(ConfidenceActivity.this).notify(1, builder.build());
			}
			else {
				isPlaying = true;
				// Resumes from the seek-bar position, as the on-screen button does.
				confidenceplayer.seekTo(confidence_seekbar.getProgress());
				confidenceplayer.start();
				confidence_play.setImageResource(R.drawable.confidence_pause);
				confidenceplayer.setLooping(true);
				RemoteViews collapsedView = new RemoteViews(getPackageName(),
					R.layout.confidence_view);
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(ConfidenceActivity.this, "id 1")
					.setSmallIcon(R.drawable.notification_icon)
					.setOnlyAlertOnce(true)
					.setOngoing(false)
					.setContent(collapsedView)
					.setPriority(NotificationCompat.PRIORITY_DEFAULT)
					.setAutoCancel(true);
				collapsedView.setOnClickPendingIntent(R.id.confidence_playpause, PendingIntent.getBroadcast(ConfidenceActivity.this, 0, new Intent("com.my.CUSTOM_INTENT3").putExtra("bhai", "3"), PendingIntent.FLAG_UPDATE_CURRENT));
				collapsedView.setInt(R.id.confidence_playpause, "setImageResource", R.drawable.confidence_pause_noti);
				NotificationManagerCompat.from(ConfidenceActivity.this).notify(1, builder.build());
			}
		}
	} 
};
	private void _StringAction () {
	}
	private void _instructionsClicked () {
		// Opens InfoActivity through the shared intent field; startActivity is used, so no result
		// comes back to onActivityResult.
		confidence_intent.setClass(getApplicationContext(), InfoActivity.class);
		startActivity(confidence_intent);
	}
	
	
	// Create the NotificationChannel, but only on API 26+
	private void _createChannel() {
		      NotificationManager notificationManager;
		      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			        // "id 1" must equal the channel id given to every NotificationCompat.Builder
			        // in this class; IMPORTANCE_LOW posts without sound.
			        NotificationChannel channel = new NotificationChannel("id 1", "Channel name 1", NotificationManager.IMPORTANCE_LOW);
			        channel.setDescription("Notification channel");
			        notificationManager = getSystemService(NotificationManager.class);
			        notificationManager.createNotificationChannel(channel);
			      }
		    }
	
	
	/**
	 * Gives the view a white ripple as touch feedback, replacing any background it had; no content
	 * or mask drawable is given.
	 */
	private void _Effect (final View _view) {
		// One empty state set matches every state, so the ripple is white whatever state the view
		// is in.
		android.content.res.ColorStateList csl = new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{android.graphics.Color.WHITE});
		android.graphics.drawable.RippleDrawable RE = new android.graphics.drawable.RippleDrawable(csl, null, null);
		_view.setBackground(RE);
	}
	
	
	private void _mediatimer () {
		confidencetimer = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isDestroyed()) return;
						// The position in ms becomes an instant after the epoch; e.g. 65,000 ms
						// formats as 01:05.
						confidence_calender.setTimeInMillis((long)confidenceplayer.getCurrentPosition());
						SimpleDateFormat format = new SimpleDateFormat("mm:ss");
						// Elapsed time, so no local time zone offset
						format.setTimeZone(TimeZone.getTimeZone("UTC"));
						confidence_text_time.setText(format.format(confidence_calender.getTime()));
					}
				});
			}
		};
		// Starts after 1 ms and repeats every second, so the label can lag the bar by up to a
		// second.
		_timer.scheduleAtFixedRate(confidencetimer, 1, 1000);
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast shown through the application context.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Fills x then y relative to the window, not the screen.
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
		// The bound is the inclusive span; e.g. min 1, max 6 gives nextInt(6) in 0..5 plus 1, so
		// 1..6. A max below min makes the bound non-positive and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The array can also hold false entries for unchecked items, which the valueAt test skips;
		// kept positions are returned as doubles.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density; e.g. 16 at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width in pixels from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}

}
