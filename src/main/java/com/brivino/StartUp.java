/*
 * Shows a full-screen loading image for two seconds, then replaces itself with the Solitaire game
 * activity. The delay runs on a Timer thread, so the switch is posted back to the UI thread;
 * destroying the activity first cancels the timer.
 */
package com.brivino;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.brivino.solitaire.Solitaire;
import com.brivino.solitaire2.R;

import java.util.Timer;
import java.util.TimerTask;

public class StartUp extends Activity implements ViewSwitcher.ViewFactory {
	public static ImageSwitcher mImageSwitcher = null;
	private Timer mTimer = null;

	@Override
	public void onCreate(Bundle savedInstanceState)	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.startup);
		mImageSwitcher = (ImageSwitcher) this.findViewById(R.id.imageSwitcher1);
        
        // The factory must be set before setImageResource, since the switcher builds its image
        // views through makeView.
        mImageSwitcher.setFactory(this);
        mImageSwitcher.setImageResource(R.drawable.loading);
        
        // 2 secs.
        mTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                CldRunnable runnable = new CldRunnable() {
                    @Override
                    public void run() {
                    	jumpToBubbleBear();
                    }
                };
                // runOnUiThread moves the switch from the Timer thread to the UI thread.
                runOnUiThread(runnable);
            }
        };
        mTimer.schedule(task, 2000);
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash early (back, rotation) must not open the game.
		mTimer.cancel();
		mImageSwitcher = null;
		super.onDestroy();
	}
	
	public void jumpToBubbleBear() {
		Intent i = new Intent();
		i.setClass(StartUp.this, Solitaire.class);
		startActivity(i);
		// finish() removes the splash from the back stack, so pressing back in the game does not
		// return here.
		finish();
	}

	@Override
	public View makeView() {
		// Each view fills the switcher and stretches the image to its bounds over a white
		// background.
		ImageView i = new ImageView(this);
        i.setBackgroundColor(Color.WHITE);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        i.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
	}
}
