/*
 * Opens the app-private "USER PREFS" preferences and one editor, which callers use through the
 * public fields; cipherMode and secureFlag are plain string fields with fixed defaults.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
	public SharedPreferences sharedPrefs; 
	public SharedPreferences.Editor prefsEditor; 
	
	public String cipherMode = "BIT128"; 
	public String secureFlag = "true"; 
	Context context = null; 
	
	public UserPrefs(Context context){
		sharedPrefs = context.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE); 
		prefsEditor = sharedPrefs.edit(); 
		this.context = context; 
	}
}
