/*
 * Launcher screen. It loads a banner ad and an interstitial ad, and shows the interstitial when it
 * loads and again on back. New drawing opens Draw and finishes this activity. The viewer opens
 * only if the app's folder under the public Pictures directory has entries. More and rate pass to
 * MarketShareUtils.
 */
package com.bralelio.draw.paint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.bralelio.draw.paint.book.CurlActivity;
import com.bralelio.draw.paint.util.MarketShareUtils;

import java.io.File;

public class StartUp extends Activity implements View.OnClickListener {

	AdView adView;
	InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startup_layout);
		
		adView = (AdView) findViewById(R.id.adView);
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


	    AdRequest adRequest = new AdRequest.Builder()
	    .build();

	    // Begin loading your interstitial.
	    interstitialAd.loadAd(adRequest);
	    // Shows the interstitial as soon as it finishes loading, so it can appear right on launch.
	    interstitialAd.setAdListener(new AdListener() {
	    	@Override
	    	public void onAdLoaded() {
	            showInterstitial();
	        }

	    });
	    
	    // The banner reuses the same ad request.
	    adView.loadAd(adRequest);  
		
		
		
		findViewById(R.id.newdrawing).setOnClickListener(this);
		findViewById(R.id.recentviewer).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.rateus).setOnClickListener(this);
	}

	public final void showInterstitial() {
	    // Does nothing if no ad has loaded yet.
	    if (interstitialAd.isLoaded()) {
	        interstitialAd.show();
	    }
	}
	@Override
    public void onBackPressed() {
		
	        showInterstitial();
	        
	        // The interstitial, if loaded, is requested first, and then the default back handling
	        // finishes the activity.
	        super.onBackPressed();
	    
		
	}
	@Override
	public void onClick(View v) {
		
			switch (v.getId()) {
		
			case R.id.newdrawing:
				
				Intent intent = new Intent(StartUp.this,Draw.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack.
				finish();
				break;
				
				
			case R.id.recentviewer:	
				try{
				String extStore = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/"+getString(R.string.foldername);
				   File saveFolder = new File(extStore);		    	   
			       // Any entry counts, including subfolders. A folder that exists but is empty
			       // shows the toast.
			       if(saveFolder.listFiles().length>0)
			       {
			    intent = new Intent(StartUp.this,CurlActivity.class);
				startActivity(intent);
				finish();
			       }
			       else
			       {
			    	   Toast.makeText(StartUp.this, getString(R.string.no_paint_found), Toast.LENGTH_SHORT).show();
			    	   // Only the empty-folder path shows the interstitial. The missing-folder
			    	   // path below does not.
			    	   showInterstitial();
				   }
				
				}
				catch(NullPointerException e)
				{
					// listFiles() returns null when the folder does not exist
					Toast.makeText(StartUp.this, getString(R.string.no_paint_found), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.more:
				MarketShareUtils.openDeveloperPage(StartUp.this);
				break;
			case R.id.rateus: MarketShareUtils.rateApp(StartUp.this);
				break;
			}
			
		
	}
}
