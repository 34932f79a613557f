package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.content.Context;

import com.facebook.ads.b_2;
import com.facebook.ads.d;
import com.facebook.ads.l;
import com.facebook.ads.n;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class AdManager {
	public static int requestCount;
	public static int adFrequency = 2; 
	public static Context lastContext; 
	
	public static void maybeShowInterstitial(final Context context) {
		
		requestCount++; 
		
		if(requestCount == adFrequency) {
			
			//show interstitial
			final InterstitialAd interstitial = new InterstitialAd(context);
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
	        	      interstitial.show();
	        	  }
	        	  @Override
	        	  public void onAdFailedToLoad(int errorCode) {
	        		  
	        		  //show FB Interstitial
	        		  final l fbInterstitial = new l(context, AppConfig.facebookFullId);
	        		  fbInterstitial.a(new n() {
							
							@Override
							public void a(b_2 ad) {
								  // Show the ad when it's done loading.
								fbInterstitial.b();
							}
							
							@Override
							public void b(b_2 ad) {
								
							}
							
							@Override
							public void a(b_2 ad, d error) {
								
								  // try Start App Ad
								StartAppAd.showAd(context); 
								
								
							}

							@Override
							public void c(b_2 ad) {
								
							}

							@Override
							public void d(b_2 ad) {
								
							}

							@Override
							public void e(b_2 ad) {
								
							}
	        		  });
	        		  fbInterstitial.a();
	        		  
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
	
	public static void loadFacebookAd(final Context context) {
		final l fbAd = new l(context, AppConfig.facebookFullId);
		fbAd.a(new n() {
			
			@Override
			public void a(b_2 ad) {
				  // Show the ad when it's done loading.
				fbAd.b();
			}
			
			@Override
			public void b(b_2 ad) {
				
			}
			
			@Override
			public void a(b_2 ad, d error) {
				
				  // try Start App Ad
				StartAppAd.showAd(context); 
				
				
			}

			@Override
			public void c(b_2 ad) {
				
			}

			@Override
			public void d(b_2 ad) {
				
			}

			@Override
			public void e(b_2 ad) {
				
			}
		});
		fbAd.a();
		
		lastContext = context.getApplicationContext(); 
	}
}
