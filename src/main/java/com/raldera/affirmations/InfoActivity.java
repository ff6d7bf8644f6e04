package com.raldera.affirmations;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Instructions: how to use a player, as a fixed text in a scroll view under a top bar. The back
 * arrow and the back key close it.
 */
public class InfoActivity extends AppCompatActivity {
	
	private ImageView info_back;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.info);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		info_back = findViewById(R.id.info_back);
		
		info_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				finish();
			}
		});
	}
	
	private void initializeLogic() {
		_Effect(info_back);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	private void _Effect (final View _view) {
		_view.setBackground(new android.graphics.drawable.RippleDrawable(new android.content.res.ColorStateList(new int[][]{new int[]{}}, new int[]{0xFFFFFFFF}), null, null));
	}
}
