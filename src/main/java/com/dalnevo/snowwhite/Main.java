/*
 * Plays a bundled audio track while a pager of slide images follows the playback position.
 * onCreate prepares the static MediaPlayer from an asset and restores the position saved under
 * "resume". It then calls loadSlides(), which parses temp.xml through RouteTime into two parallel
 * static lists: slide names in array_ax and start seconds in array_time. While UpdateSongTime is
 * posted on myHandler, it runs every 100 ms, updating the seek bar and time label and turning the
 * page when a slide's start second is reached. A seek, a long press on a slide, and onResume also
 * change the page or the position, and onPause saves the position.
 */
package com.dalnevo.snowwhite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.pandora.Pandora;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Main extends FragmentActivity 
{
	
	DemoCollectionPagerAdapter mDemoCollectionPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Holds the stored "counter" preference, which first-run seeding sets to 40.
	 */
	int downCounter;
	 SharedPreferences sharedPref_alarm_URL;
	   SharedPreferences.Editor editor_alarm_URL;
	
	static Context context;
	
	
	private static double finalTime = 0;

	public static int oneTimeOnly = 0;
	/**
	 * Static so the static page fragment's long-press listener can seek it; onDestroy releases it
	 * and sets it to null.
	 */
	private static MediaPlayer mediaPlayer;
	/**
	 * Static, so once onPause has set it, it stays true for the life of the process and stops
	 * later onCreate calls from running loadSlides() again.
	 */
	private static boolean paused = false;
    private SeekBar seekbar;
    static RouteTime routeTime;
  
    public TextView startTimeField,endTimeField;
    private ImageView playButton;
    
   /**
    * After loadSlides() runs, array_time holds one start second per slide plus a final entry for
    * the track length, so it is one longer than array_ax; the i+1 lookups rely on this.
    */
   static ArrayList<Object> array_time =   new  ArrayList<Object>();
   static ArrayList<Object> array_ax =   new  ArrayList<Object>();
   static ArrayList<Object> array_title =   new  ArrayList<Object>();
   static  Drawable slideDrawable;
   LinearLayout  buttonBar;
   SharedPreferences sharedPref;
   ImageView secondPlay;
   SharedPreferences.Editor editor;
   Typeface face;
    /**
     * The last whole second of playback the poller matched against slide start times.
     */
    int current=0;
    private double startTime = 0;
   
    private  Handler myHandler = new Handler();
    /**
     * Set by stop() and cleared by the poller's first tick that sees position 0 while not playing.
     */
    private boolean justStopped = false;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the static context exists as early as possible in this
		// activity.
		context=getApplicationContext();
		
		        super.onCreate(savedInstanceState);
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		        
		setContentView(R.layout.main);
		
		
	final ImageView  back=(ImageView) findViewById(R.id.back);
		secondPlay=(ImageView) findViewById(R.id.secondPlay);
		buttonBar=(LinearLayout) findViewById(R.id.buttons);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		 
	        routeTime = new RouteTime(getApplicationContext());
	
		
		
		  face=Typeface.createFromAsset(getAssets(),"font/BZar.ttf");
		 startTimeField =(TextView)findViewById(R.id.textView1);  
		  endTimeField =(TextView)findViewById(R.id.textView2);  
		 seekbar = (SeekBar) findViewById(R.id.seekBar1);  
		 playButton = (ImageView) findViewById(R.id.play);  
		
		 
		 
	
		 
		   AssetFileDescriptor afd = null;
		   try {
			   // The mp3 sits inside the APK, so the player needs the descriptor's offset and
			   // length. prepare() is synchronous, so getDuration() below already has the track
			   // length.
			   afd = getAssets().openFd("audio.mp3");
		     mediaPlayer = new MediaPlayer();
		     mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
		     afd.close();
		     mediaPlayer.prepare();
		   } 
		   catch (IOException e1) {
		    e1.printStackTrace();
		   }
		   playButton.setImageResource(R.drawable.play_bt);
		   mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);	 
		 seekbar.setClickable(true);
		
		 startTimeField.setTypeface(face);
		 endTimeField.setTypeface(face);
		
			// finalTime must be set before loadSlides() runs, because loadSlides() appends its length
			// in seconds as the last array_time entry.
			finalTime = mediaPlayer.getDuration();
			 startTime = mediaPlayer.getCurrentPosition();
		
			 resetDone=false;
			 
			 sharedPref = getPreferences(Context.MODE_PRIVATE);
			 sharedPref_alarm_URL = getSharedPreferences("alarm_URL", Context.MODE_PRIVATE);
			
			 editor = sharedPref.edit();
			 editor_alarm_URL = sharedPref_alarm_URL.edit();
			
			 // A value of -1 means no position has been saved yet; it is then stored as 0 so later
			 // runs read a real position.
			 long  resumePosition = sharedPref.getLong("resume",-1);
				 sharedPref.getBoolean("Alarm_first",true);
				 if (resumePosition== -1)
				 {
					 editor.putLong("resume", 0);
					 editor.commit();
					 resumePosition=0;
				
				 }
			
				 
				 
				 // The default 41 marks a first run. It seeds counter 40 and a last date one less
				 // in day, month and year, then re-reads the counter, so downCounter is 40 on that
				 // run.
				 downCounter= sharedPref.getInt("counter",41);
			 
				 if (downCounter==41)
				 {
					 Time timeNow = new Time(Time.getCurrentTimezone());
			         timeNow.setToNow();
			         
			     	 editor.putInt("last_day",timeNow.monthDay-1);
			     	 editor.putInt("last_month",timeNow.month-1);
			     	 editor.putInt("last_year",timeNow.year-1);
					 editor.putInt("counter",40);
					 editor.commit();
				 }
			
				 
				 
				 
				 
				 
				 downCounter= sharedPref.getInt("counter",41);
			 
			 
			

			
			// The saved position is in milliseconds and is applied before the slides load, so
			// playback resumes where onPause left it.
			startTime=resumePosition;
			mediaPlayer.seekTo((int) startTime);
				
			 seekbar.setMax((int) finalTime);	
			seekbar.setProgress((int) startTime);				
			// The slide lists are static and loadSlides() only appends, so this skips the reload
			// for an activity recreated after onPause in the same process.
			if (!paused)
				{
				loadSlides();
				}
		
			seekbar.setMax((int) finalTime);

			// Minutes and leftover seconds are shown without padding, e.g. 125000 ms gives 2
			// minutes and 125 - 120 = 5 seconds, so "2 : 5".
			endTimeField.setText(String.format(
					"%d : %d",
					TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
					TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes((long) finalTime)))); 
			startTimeField.setText(String.format(
					"%d : %d",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes((long) startTime))));
 
			
			playButton.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					
					// Starting playback hides the button bar and shows secondPlay, which then acts
					// as the pause control.
					if(	!mediaPlayer.isPlaying() )
					{
						
						buttonBar.setVisibility(View.GONE);
						secondPlay.setVisibility(View.VISIBLE);
						
						play(findViewById(R.id.play));
						
					}
					else {
						pause(findViewById(R.id.play));
						
					}
					 					
				} 
			
			}); 
			
			  secondPlay.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only the playing branch shows the button bar again; both branches call
					// pause().
					if(mediaPlayer.isPlaying()){ 
						buttonBar.setVisibility(View.VISIBLE);
						secondPlay.setVisibility(View.GONE);
						pause(findViewById(R.id.play));
					}
					else {
						
						pause(findViewById(R.id.play));
						
					}
					 
					
				}
			}); 
			
			
			   mDemoCollectionPagerAdapter =new DemoCollectionPagerAdapter(getSupportFragmentManager());
		        getActionBar();
		     
		        mViewPager = (ViewPager) findViewById(R.id.pager);
		            mViewPager.setAdapter(mDemoCollectionPagerAdapter);
		       
			
		        
		           
		            
			seekbar.setOnSeekBarChangeListener(
					 new OnSeekBarChangeListener() {

			          public void onStopTrackingTouch(SeekBar arg0) 
			          {
			        	  // onProgressChanged has already moved the player while the user dragged,
			        	  // so this position is the new seek target.
			        	  startTime = mediaPlayer.getCurrentPosition();
			      
			        	  int current =(int) TimeUnit.MILLISECONDS.toSeconds((long)startTime);
			        	  
			      // The page chosen is the slide whose interval contains the second. With
			      // array_time [0, 0, 12, 30, 60] and second 5, i = 1 matches (0 <= 5 < 12), and
			      // stepping back gives i = 0.
			      for (int i = 0; i < array_ax.size(); i++)
					{
						 
						if (Integer.parseInt(array_time.get(i).toString())<=current &&current<Integer.parseInt(array_time.get(i+1).toString()))
						{
							
							
							
							if (i>0)
							{ 
								// step back to the first slide that starts at the same second
								for(;i>=1 && Integer.parseInt(array_time.get(i).toString())==Integer.parseInt(array_time.get(i-1).toString());--i)
								{
									
								}
								
									
							}
							mViewPager.setCurrentItem(i);
							// Setting i to the size ends the loop after the first match.
							i=array_ax.size(); 
							

					}
			}
			        	 

			        	  // While playing, the poller refreshes these labels, so they are updated
			        	  // here only when playback is stopped.
			        	  if(	!mediaPlayer.isPlaying() )
			        	  {
					seekbar.setMax((int) finalTime);

					endTimeField.setText(String.format(
							"%d : %d",
							TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
							TimeUnit.MILLISECONDS.toSeconds((long) finalTime)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes((long) finalTime)))); 
				
					startTimeField.setText(String.format(
							"%d : %d",
							TimeUnit.MILLISECONDS.toMinutes((long) startTime),
							TimeUnit.MILLISECONDS.toSeconds((long) startTime)
									- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes((long) startTime))));
        	  }	 

 				}
  
        public void onStartTrackingTouch(SeekBar arg0) {
        	


        }
  
        public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
        	// The fromUser check ignores the poller's own setProgress calls, so only a drag by the
        	// user seeks the player.
        	if (mediaPlayer != null) { 
                if (fromUser) {
   
                    mediaPlayer.seekTo(progress);
                }
            }
        }
    }); 
			
		   
		 
	}
	
	
	/**
	 * Reposts itself on each run, so polling continues until onPause removes it; play() starts it
	 * again.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			startTime = mediaPlayer.getCurrentPosition();
			startTimeField.setText(String.format(
					"%d : %d",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),
					TimeUnit.MILLISECONDS.toSeconds((long) startTime)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes((long) startTime))));
 
			seekbar.setProgress((int)startTime); 
			// poll again in 100 ms
				myHandler.postDelayed(this, 100);
		  
			// Position 0 while not playing resets the icon and first slide once. justStopped
			// covers stop(), and resetDone keeps later ticks from repeating the reset until play()
			// clears it.
			if (startTime==0 && !mediaPlayer.isPlaying())
			{
			
				
				if(justStopped)
				{
					justStopped = false;
					playButton.setImageResource(R.drawable.play_bt);   
					mViewPager.setCurrentItem(0);
					
				}
				else if(!resetDone)
				{
					playButton.setImageResource(R.drawable.play_bt);  
					mViewPager.setCurrentItem(0);
					 resetDone=true;
						
					
				}
				
							
			}
			if(	mediaPlayer.isPlaying() )
			{
				current =(int) TimeUnit.MILLISECONDS.toSeconds((long)startTime);

				// A page changes only on the tick where the whole second equals a start time. At
				// 100 ms polling each second is seen about ten times, and if two slides share a
				// start time the lower index wins.
				for (int i = 0; i < array_time.size(); i++)
				{
					if (current==Integer.parseInt(array_time.get(i).toString()))
					{
						mViewPager.setCurrentItem(i);
						i=array_time.size(); 
					}

				 
				}
		   }
			
		}
	};
	 
	/**
	 * Serves one page per slide name in array_ax, which must be loaded before the pager asks for
	 * its count.
	 */
	public static class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {
		   
        public DemoCollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }     
        
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new DemoObjectFragment();
            Bundle args = new Bundle();
            // The bundle carries a 1-based number, and the fragment subtracts 1 to get back the
            // list index.
            args.putInt(DemoObjectFragment.ARG_OBJECT, i + 1); 
            fragment.setArguments(args);
            return fragment;
        }
 
        @Override
        public int getCount() {
        	   
            return (array_ax.size()); 
        }
         
         @Override
        public CharSequence getPageTitle(int position){
        
	
      	   // Every page title is a single space, so no tab text is shown.
      	   return  " " ;
        }
         
    }
	
	public static class DemoObjectFragment extends Fragment {
        public static final String ARG_OBJECT = "object";
          @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.swip_object, container, false); 
            // Each created page locks the hosting activity to portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            
            Bundle args = getArguments();
          
            final int index=args.getInt(ARG_OBJECT)-1; 
            // The cast holds because loadSlides() adds only strings to array_ax.
            String s=(String) array_ax.get(index);  
            try
			  {   
				// A slide name such as "slide3" is loaded from "img/slide3.jpg". If the asset is
				// missing, the stack trace is printed and the page keeps the layout's own image.
				InputStream in = Public.context.getAssets().open("img/"+s+".jpg");
				// slideDrawable is shared and replaced by each page the pager creates.
				slideDrawable = Drawable.createFromStream(  in, null);
				in.close();
		          
			
				((ImageView) rootView.findViewById(R.id.image1)).setImageDrawable(slideDrawable); 
			 }
			 catch (IOException e) 
			 { 
			  e.printStackTrace();
			 }
            
            
            ((ImageView) rootView.findViewById(R.id.image1)).setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					
					// Seeks the player to the slide's start second in milliseconds, e.g. 75 gives
					// 75000. Returning false leaves the long click unconsumed.
					mediaPlayer.seekTo(Integer.parseInt (array_time.get(index).toString())*1000);
					
					return false;
				}
			});
            
            return rootView;
        }
    }
	
	 /**
	  * Appends to the static lists without clearing them, so it must run only once per process.
	  */
	 public static void loadSlides() { 
 		
		     int id =1;
		
		  try 
		  {
			  
			   XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			     XmlPullParser parser = pullParserFactory.newPullParser();
			     InputStream in_s  = Public.context.getAssets().open("temp.xml");
			     
			       parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			  
			       parser.setInput(in_s, null);
                  
			    
			      // Fills routeTime.min and routeTime.sec with one text entry per timing; a parse
			      // or I/O error is logged and the lists hold whatever was read.
			      routeTime.parseXML(parser);
			      in_s.close();
			
		  }          
		         catch (XmlPullParserException e) {
		        	 e.printStackTrace();
		        	 Log.i("EROR","nabod");
		                 } catch (IOException e) {
		                	 e.printStackTrace();
		                	 Log.i("EROR","nabod");
		                 }
		

		
		// min and sec are read at the same index, so both lists need equal length.
		for (int i = 0; i < routeTime.min.size(); i++) {

			 
 
			 
					   	array_ax.add("slide"+id);
						Log.i("TIME", "array_ax   :"+"slide"+id);
					 
					id++;
					
					
				
					int min=Integer.parseInt(routeTime.min.get(i));
					int sec= Integer.parseInt(routeTime.sec.get(i));
					// For example, min "1" and sec "15" give a start of 75 seconds.
					int start=(min*60)+sec;
		            array_time.add(start);
		            Log.i("TIME", "array time  :"+start);
		 
		}

		 
		
		
		int length = (int) TimeUnit.MILLISECONDS.toSeconds((long) finalTime);
		array_time.add(length);
		// Stores the name one past the last slide, e.g. "slide6" after five slides, for info() to
		// pass to the Info activity.
		info_img_name="slide"+id;

		Log.i("TIME", "array time tempmili   :"+length);

										  
	        	 
		
 }

	private static String info_img_name=" ";
	
	/**
	 * Re-reads the duration and position so the seek bar matches the player before polling starts.
	 */
	public void play(View view) {
		finalTime = mediaPlayer.getDuration();
		startTime = mediaPlayer.getCurrentPosition();
		 mediaPlayer.start();
		 seekbar.setMax((int) finalTime);
 		seekbar.setProgress((int) startTime);
 		// Restarts position polling. Clearing resetDone lets the end-of-track reset run again.
 		myHandler.postDelayed(UpdateSongTime,100);
 		
 		playButton.setImageResource(R.drawable.pause);
		resetDone=false;
		}
	
		public void pause(View view) {
 
 			  mediaPlayer.pause();
 			 
	          playButton.setImageResource(R.drawable.play_bt);
 			}  
		public void  info(View v) { 
		
			
			
    		Intent myIntent = new Intent(this, Info.class);
    		
    		
    		myIntent.putExtra("info_img_name",info_img_name); 
    		
    		 
    		
    		
    	
    		  startActivity(myIntent);
		}
		static boolean resetDone=false;
		public void stop(View view) {
			
			
 			if(	mediaPlayer.isPlaying() )
 			{   
 			
				mediaPlayer.pause();
 			 
 			}
 			// Setting justStopped and resetDone makes the next poller tick do its single reset
 			// through the justStopped branch.
 			mediaPlayer.seekTo(0);
 			playButton.setImageResource(R.drawable.play_bt);
 			
 			seekbar.setProgress(0); 
 			startTime= 0;
 			justStopped = true;
 			resetDone=true;
 
 
			 					
		}	
		
		
		@Override
		protected void onPause() 
		{
			// Under one second of playback the track is started and paused once. The
			// removeCallbacks call after it also cancels the poll that play() posted.
			int seconds=(int) TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition());
			 if (seconds==0){
					play( findViewById(R.id.play));
					pause( findViewById(R.id.play));
			 }
			myHandler.removeCallbacks(UpdateSongTime);
			
			
			paused  = true;
			// startTime is the last position recorded by the poller, a seek, play() or stop(), and
			// onCreate seeks back to it.
			editor.putLong("resume", (long) startTime);
			editor.commit();
			super.onPause();
		}
 
		@Override
		protected void onDestroy() {
 			// The player is released and set to null.
 			mediaPlayer.stop();  
			mediaPlayer.release();
			mediaPlayer = null; 
			super.onDestroy();
			
			 	
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		        super.onCreateOptionsMenu(menu);
	        	getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		        return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) { 
		        
		        
		        
		        // Closes this screen and opens the menu page.
		        case R.id.back:
		        	finish();
		    		Intent myIntent = new Intent(this, Menu_page.class);
		    		startActivity(myIntent);	
		         break;
		         
		 
		        default:
		                break;
		        }
		         
		        return super.onOptionsItemSelected(item);
		}
		public void apps(View view) {
			Pandora.get().displayAppList();
		}
		
		
		@Override
		protected void onResume() {
			// onPause stopped the poller, so if the track is still playing, play() restarts it and
			// the page is resynced the same way a seek selects a slide.
			if(	mediaPlayer.isPlaying() )
			{
				play(findViewById(R.id.play));
				
				startTime = mediaPlayer.getCurrentPosition();
				int current =(int) TimeUnit.MILLISECONDS.toSeconds((long)startTime);
				  
				  for (int i = 0; i < array_ax.size(); i++)
					{
						 
						if (Integer.parseInt(array_time.get(i).toString())<=current &&current<Integer.parseInt(array_time.get(i+1).toString()))
					{
							
							
							
							if (i>0)
							{ 
								// step back to the first slide that starts at the same second
								for(;i>=1 && Integer.parseInt(array_time.get(i).toString())==Integer.parseInt(array_time.get(i-1).toString());--i)
								{
								
								}
								
									
							}
							mViewPager.setCurrentItem(i);
							i=array_ax.size(); 
							
 
						}
					}
			}
			super.onResume();
		}
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();

		} 
 }
