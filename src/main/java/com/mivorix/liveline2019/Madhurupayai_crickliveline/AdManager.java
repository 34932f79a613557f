/*
 * Shows full-screen interstitial ads through a fallback chain. An AdMob interstitial is requested
 * first. If it fails to load, a Facebook interstitial is requested, and if Facebook reports an
 * error, a StartApp ad is shown. maybeShowInterstitial uses a shared static counter so that only
 * every adFrequency-th call requests an ad, while loadFacebookAd skips both AdMob and the counter.
 * Each ad is shown from its own load callback, so it appears as soon as it arrives.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class AdManager {
	/**
	 * Counts calls since the last ad attempt; all callers share it, and it is reset to 0 each time
	 * an ad is requested.
	 */
	public static int requestCount;
	/**
	 * Number of calls per ad attempt: with 2, the first call only raises requestCount to 1, and
	 * the second reaches 2 and requests an ad.
	 */
	public static int adFrequency = 2; 
	public static Context lastContext; 
	
	public static void maybeShowInterstitial(final Context context) {
		
		requestCount++; 
		
		if(requestCount == adFrequency) {
			
			//show interstitial
			final InterstitialAd interstitial = new InterstitialAd(context);
			// Reset before the load starts, so the next attempt needs adFrequency more calls
			// whether or not this ad loads.
			requestCount = 0; 
	        interstitial.setAdUnitId(AppConfig.admobFullId);
	  
	        // Create ad request.
	        AdRequest adRequest = new AdRequest.Builder().build();

	        // Begin loading your interstitial.
	        interstitial.loadAd(adRequest);
	        
	        // Set Ad Listener to use the callbacks below
	        interstitial.setAdListener(new AdListener() {
	        	  @Override
	        	  public void onAdLoaded() {
	        	      // AdMob ad loaded: it is shown at once and no fallback network is tried.
	        	      interstitial.show();
	        	  }
	        	  // The Facebook request starts only when AdMob fails to load; the error code is
	        	  // not inspected.
	        	  @Override
	        	  public void onAdFailedToLoad(int errorCode) {
	        		  
	        		  //show FB Interstitial
	        		  final com.facebook.ads.InterstitialAd fbInterstitial = new com.facebook.ads.InterstitialAd(context, AppConfig.facebookFullId);
	        		  fbInterstitial.setAdListener(new InterstitialAdListener() {
							
							@Override
							public void onAdLoaded(Ad ad) {
								  // Show the ad when it's done loading.
								fbInterstitial.show();
							}
							
							@Override
							public void onAdClicked(Ad ad) {
								
							}
							
							// Last step of the chain: StartApp shows its ad with the caller's
							// context, and nothing further is tried after it.
							@Override
							public void onError(Ad ad, AdError error) {
								
								  // try Start App Ad
								StartAppAd.showAd(context); 
								
								
							}

							@Override
							public void onLoggingImpression(Ad ad) {
								
							}

							@Override
							public void onInterstitialDisplayed(Ad ad) {
								
							}

							@Override
							public void onInterstitialDismissed(Ad ad) {
								
							}
	        		  });
	        		  fbInterstitial.loadAd();
	        		  
	        		  // The application context is stored rather than the caller itself, so the
	        		  // static field does not hold the calling activity.
	        		  lastContext = context.getApplicationContext(); 
	        		 
	        	  }
				@Override
				public void onAdClosed() {
					
				}
				@Override
				public void onAdLeftApplication() {
				 	
				}
				@Override
				public void onAdOpened() {

				}
	        });
		}
		
	}
	
	/**
	 * Requests a Facebook interstitial directly, bypassing requestCount and AdMob, with the same
	 * StartApp fallback on error and the same lastContext update.
	 */
	public static void loadFacebookAd(final Context context) {
		final com.facebook.ads.InterstitialAd fbAd = new com.facebook.ads.InterstitialAd(context, AppConfig.facebookFullId);
		fbAd.setAdListener(new InterstitialAdListener() {
			
			@Override
			public void onAdLoaded(Ad ad) {
				  // Show the ad when it's done loading.
				fbAd.show();
			}
			
			@Override
			public void onAdClicked(Ad ad) {
				
			}
			
			@Override
			public void onError(Ad ad, AdError error) {
				
				  // try Start App Ad
				StartAppAd.showAd(context); 
				
				
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				
			}
		});
		fbAd.loadAd();
		
		lastContext = context.getApplicationContext(); 
	}
}
