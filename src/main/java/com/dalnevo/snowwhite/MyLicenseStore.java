/*
 * Keeps an int under the key "Lisence" in private preferences of the same name. The constructor
 * stores 1 when no value exists. getLisence() reads the stored value on each call, and
 * setLisence() updates the field and commits.
 */
package com.dalnevo.snowwhite;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class MyLicenseStore {
	SharedPreferences sharedPref_Lisence;
	SharedPreferences.Editor editor_License;
	int lisence;
	Context context_temp;
	MyLicenseStore(Context context){
		
		context_temp=context;
		 sharedPref_Lisence = context.getSharedPreferences(
				 "Lisence", Context.MODE_PRIVATE);
		
		 editor_License = sharedPref_Lisence.edit();
		 lisence = sharedPref_Lisence.getInt("Lisence",-1);
		 
		  Log.d("shared cuns","lisence = " + lisence);
		
		 if(lisence==-1)
		 {
		 lisence=1;
		  editor_License.putInt("Lisence", lisence);
		  editor_License.commit();
		 }
		
		
	}
	
	
	public int getLisence(){
		 Log.d("shared get","lisence = " + lisence);
		// The log shows the cached field, but the value returned comes straight from preferences,
		// where -1 means nothing is stored.
		return sharedPref_Lisence.getInt("Lisence", -1);
	}
	public void setLisence(int cunslision){
		 sharedPref_Lisence = context_temp.getSharedPreferences(
				 "Lisence", Context.MODE_PRIVATE);
		 editor_License = sharedPref_Lisence.edit();
		 lisence=cunslision;
		 editor_License.putInt("Lisence", lisence);
		 editor_License.commit();
		 Log.d("shared set","lisence = " + lisence);
	}
	
	
	
}
