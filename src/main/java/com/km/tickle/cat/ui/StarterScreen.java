/*
 * Entry screen. It initialises AdManager, fills the bottom layout with promoted-app tiles and
 * opens Player when onCat is called. Back shows an exit ad when one is ready and otherwise closes
 * normally.
 */
package com.km.tickle.cat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dexati.adclient.AdManager;
import com.dexati.adclient.AppPromoter;
import com.km.tickle.cat.R;

public class StarterScreen extends Activity {

	/**
	 * Parallel arrays: index i of appIds, appNames, packageNames and the resources array in
	 * onCreate all describe the same app, so all four must keep the same order and length.
	 */
	private static String[] appIds = { "mermaid", "brokephone", "elephant",
			"dino", "snake", "lioncall", "babyboy", "catcaller", "tiger" };
	private static String[] appNames = { "Talking Mermaid",
			"Broke Phone Prank", "Talking Elephant", "Talking Dinosaur",
			"Snake in Phone", "Lion Phone Call", "Talking Baby Boy",
			"Cat Caller", "Real Talking Tiger" };
	private static String[] packageNames = { "com.km.life.mermaid",
			"com.prankdesk.brokenscreenprank",
			"com.km.life.realelephant", "com.km.life.dinosaur",
			"com.prankdesk.snakeprank", "com.km.lionphonecall",
			"com.km.life.babyboy", "com.km.pranks.catcall",
			"com.km.life.tiger"};

	/**
	 * When an exit ad is ready, the press is not passed to super, so the screen does not close
	 * here.
	 */
	public void onBackPressed() {
		if(AdManager.isExitAdReady(getApplication())){
			AdManager.showExitAd(this);
		}else {
			super.onBackPressed();
		}
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.starter);
		// Runs before Player can be opened, and Player also queries AdManager.
		AdManager.init(getApplication());
		LinearLayout linearLayout = findViewById(R.id.adViewBottom);
		Integer[] resources = { R.drawable.mermaid, R.drawable.brokephone,
				R.drawable.elephant, R.drawable.dino, R.drawable.snake,
				R.drawable.lioncall, R.drawable.babyboy, R.drawable.catcaller,
				R.drawable.tiger };
		AppPromoter.show(getApplication(), linearLayout, 6, appIds, appNames,
				packageNames, resources);
	}

	/**
	 * Has the public void (View) form that Android requires for a layout onClick handler.
	 */
	public void onCat(View view) {
		Intent intent = new Intent(this, Player.class);
		startActivity(intent);
	}

}
