/*
 * Full-screen menu that shows a loading indicator and opens Main from its buttons. start() and
 * play_page() do the same thing: each starts Main with the constant Main_img_name as an extra.
 * Listing apps, the exit splash on back, the rate link and the share address all come from
 * Pandora.get(). The share button appears only in onResume, and only once Pandora reports a share
 * address that is ready and not null.
 */
package com.dalnevo.snowwhite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pandora.Pandora;
import com.wang.avi.AVLoadingIndicatorView;

public class Menu_page extends Activity {
	ImageView share;
	 
 	AVLoadingIndicatorView avi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		setContentView(R.layout.menu);
		avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
		avi.show();
		 
		
		share = (ImageView) findViewById(R.id.share);
 		
		
	}
	
	 private static String info_img_name=" ";
	 /**
	  * Holds a single space and is never reassigned, so each Main launch from here passes the same
	  * extra.
	  */
	 private static String  Main_img_name= " ";
	 
		public void start(View v) {
			
			
			
			
    		Intent myIntent = new Intent(this, Main.class);
    		   
    		myIntent.putExtra("Main_img_name",Main_img_name); 
    		
    		 
    		
    		
    	
    		  startActivity(myIntent);
  		}
		
    public void play_page(View v) {
 		
  		
		
		
		
		
		
		 
  		
		
		
		
 		Intent myIntent = new Intent(this, Main.class);
 		
 		
 		myIntent.putExtra("Main_img_name",Main_img_name); 
 		
 		
 	
 		  startActivity(myIntent);
   		}
 
    public void apps(View v) {
		Pandora.get().displayAppList();  
	}
    @Override
    public void onBackPressed() {
    	Pandora.get().displayEndSplash();
		
		super.onBackPressed();
		
  	}
    public void rate(View view) {
		// Opens the rate address from Pandora with whatever app handles a view intent for that
		// URI.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(Pandora.get().get_RateAddress())));
	}
    
    @Override
	protected void onResume() {
    	// Checking both readiness and null keeps the share button hidden until an address exists;
    	// once shown it is not hidden again here.
    	if (Pandora.get().is_ShareAddress_Ready()
				&& Pandora.get().get_ShareAddress() != null)
			share.setVisibility(View.VISIBLE);
    	super.onResume();
	}
    
    
    
}
