package terra.luna.intelligence.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PopQuiz extends Activity
{
	  
	   private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	   private AdView adView;
	   
	   TextView questionBoard,time,points,current_instruction;
	   ImageView replay,main_menu,question_image;
	   Button optionA,optionB,optionC,optionD,optionE;
	   ProgressBar progress; 
	   int questioncounter=0,questionnumbers[]=new int[50];
	   int availableQuestions=17,score=0,serve=10;
	   String correctanswer="",giveminutes="",giveseconds="",pausedquestion="",feedback="";
	   int secondshand=0,minutesshand=1,initiate=0;
	   int pausedsecondshand=0,pausedminutesshand=1,ss[]=new int[5]; 	 
	   boolean done=false;
	   Handler uiHandler = new Handler();
	   Timer t=new Timer(),buttonToggle=new Timer();	  
	   String settingquestion="",settingtime="",highscores="",sound="0";
	   String passcode="",databaseName="preferences";
	    @Override
	    protected void onCreate(Bundle savedInstanceState)
	    {
	        super.onCreate(savedInstanceState);
	        // The window feature must be requested before setContentView.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
	        setContentView(R.layout.quiz);
	        
	        questionBoard = (TextView) findViewById(R.id.questionBoard);	     
	        time = (TextView) findViewById(R.id.stopwatch);
	        points = (TextView) findViewById(R.id.score);
	        question_image= (ImageView) findViewById(R.id.question_image);
	        progress = (ProgressBar) findViewById(R.id.progressbar);	       
	     
	       
	        // The settings file is created before it is read, and the settings are read before
	        // initiateQuiz because they set serve and the clock.
	        createDefaultFolder();
	        setPreferences();	       
	        initiateQuiz();	    
	       
	        adView = new AdView(this);
		    adView.setAdSize(AdSize.BANNER);
		    adView.setAdUnitId(AD_UNIT_ID);
		
		    LinearLayout layout = (LinearLayout)findViewById(R.id.ad_layout);
		    layout.addView(adView);
		    
		    AdRequest adRequest = new AdRequest.Builder()
		    .setGender(AdRequest.GENDER_FEMALE)
		    .setGender(AdRequest.GENDER_MALE)
		    .build();
		    adView.loadAd(adRequest);
		    
	    }
	    
	    /**
	     * Back does nothing, so the quiz can only be left from the menu or the end screen.
	     */
	    public void onBackPressed()
	    {
	       //Do nothing
	    }
	    
	 public void onStop()
	 {
	     super.onStop();
	     // Leaving the screen finishes the quiz, so a game is never resumed.
	     finish();
	 }
	    
	    @Override
	    public void onResume() 
	    {
	        super.onResume();
	        if (adView != null)
	            adView.resume();
	    }

	    @Override
	    public void onPause()
	    {
	        // The ad is paused before the activity itself pauses, and it is destroyed before the
	        // activity is destroyed.
	        if (adView != null)
	            adView.pause();
	        super.onPause();
	    }
	    
	    @Override
	    public void onDestroy()
	    {
	        // The clock is cancelled so that it stops posting updates after the activity is
	        // destroyed.
	        t.cancel();
	        if (adView != null)
	            adView.destroy();
	        super.onDestroy();
	    }
	        
	    /** This method displays menu items to cancel, set,pause settings*/
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) 
	    {
	        MenuInflater inflater = getMenuInflater();		
			inflater.inflate(R.menu.menu_pause, menu);	
	        return true;
	   }
	    
	  /*This method is called whenever a menu item is to be displayed*/
	    
	    @Override
	    public boolean onPrepareOptionsMenu(Menu menu)
	    {
	    	// The pause state is read from the clock label, which shows Paused while the game is
	    	// paused.
	    	String state=(time.getText())+"";
	        
	        if(done)
	        {
	        	// Item order comes from menu_pause: item 0 is pause or continue and item 1 is
	        	// hidden as well once the game is over.
	        	menu.getItem(0).setVisible(false);	        	
	        	menu.getItem(1).setVisible(false);
	        	
	        	
	        }
	        else
	        {
	        	if(state.equalsIgnoreCase("Paused"))
	        	{
	        		menu.getItem(0).setIcon(R.drawable.playsmall);
	        		menu.getItem(0).setTitle("Continue");
	        	}
	        	else
	        	{
	        		menu.getItem(0).setIcon(R.drawable.pause);
	        		menu.getItem(0).setTitle("Pause");	        	
	        	}
	        }
	        return true;
	    }
	    
	    /** This method defines what happens when a menu item is clicked*/
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	       boolean value=true;
	       String state=(time.getText())+"";
	    	 switch (item.getItemId())
	         {
	    	 	case R.id.pause:
		    		 if(state.equalsIgnoreCase("Paused"))
		    		 {
		    	    	unpause();
		    	     }
		    	     else
		    	     {
		    	    	 pause(); 
		    	     }	    	
		    	     break;
	    	 	case R.id.cancel_setting:
	    	 		// The clock is cancelled so that it stops posting updates after the activity
	    	 		// has finished.
	    	 		t.cancel(); //terminate everything
	    	 		finish();
	    	 		break;
	    	 		default:
	         			value=super.onOptionsItemSelected(item);
	         }
	         return value;
	    }
	    
	   /**
	    * This method initiates set and go-- prompting user to get ready and display set & go messages
	    */
	    
	    public void initiateQuiz()
	    {
	    	// Loads the font used only for the GET READY, SET and GO countdown; the current
	    	// typeface is kept first so it can be restored when questions start.
	    	Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/milit.ttf");	    	
	    	final Typeface initial=questionBoard.getTypeface();
	    	questionBoard.setTypeface(tf);  
	        questionBoard.setTextSize(50);
	        questionBoard.setTextColor(Color.rgb(0, 0, 204));
	        questionBoard.setGravity(Gravity.CENTER);
	        questionBoard.setText("\n GET READY ");
	       
	        
	        
	        t=new Timer();
	        
	        // The task runs at once and then every second, so initiate counts seconds: SET shows
	        // at 2 s, GO at 4 s and the first question at 5 s. Values past 5 match no branch and
	        // do nothing.
	        t.schedule(new TimerTask()
		    {	    	
				public void run() 
				{					
					// This runs on the timer thread, so every view change is posted to uiHandler
					// to run on the UI thread.
					if(  initiate==2)
					{
						uiHandler.post(new Runnable()
				        {
				        	public void run()
				        	{
				        		questionBoard.setText("\n SET ");		        		
				        	}
				        });
					}
					else if(  initiate==4)
					{
						uiHandler.post(new Runnable()
				        {
				        	public void run()
				        	{
				        		questionBoard.setText("\n GO ");		        		
				        	}
				        });
					}
					else if(  initiate==5)
					{
						uiHandler.post(new Runnable()
				        {
				        	public void run()
				        	{
				        		// The countdown timer must be cancelled before timeMe, because
				        		// timeMe replaces t with the quiz clock.
				        		t.cancel();
				        		questionBoard.setTypeface(initial);
				        		questionBoard.setTextColor(Color.rgb(0, 0, 0));
				        		questionBoard.setTextSize(18);
				        		questionBoard.setGravity(Gravity.LEFT);	
				        		setOptionButtons();
				        		timeMe();
				        		serve(serve);
				        	}
				        });
					}					
					initiate++;
					
				}
		    },0,1000);
	}
	    
	  //This method defines what happens to all 5 option buttons by way of clicking or choosing them.
	    public void setOptionButtons()
	    {  	     
	    	optionA =(Button) findViewById(R.id.option_a);
	        optionB =(Button) findViewById(R.id.option_b);
	        optionC =(Button) findViewById(R.id.option_c);
	        optionD =(Button) findViewById(R.id.option_d);
	        optionE =(Button) findViewById(R.id.option_e);
	    	optionA.setOnClickListener(new OnClickListener() 
	    	{
	    		public void onClick(View v)
	    		{	    			
	    			// The buttons are disabled first so that a second tap cannot mark the same
	    			// question twice.
	    			setButtonFocus(false);
	    			showClickAction(optionA);
	    			// The clock is stopped before marking so that it does not run while the result
	    			// dialog is open.
	    			stoptimer();
	    			CharSequence choice=optionA.getText();
	    			mark(choice+"");
	    			
	    		}
	    	});
	    	      
	        
	        optionB.setOnClickListener(new OnClickListener() 
	        {
	    		public void onClick(View v) 
	    		{
	    			setButtonFocus(false);
	    			showClickAction(optionB);	    			
	    			stoptimer();
	    			CharSequence choice=optionB.getText();
	    			mark(choice+"");
	    			
	    		}
	    	});
	         
	        optionC.setOnClickListener(new OnClickListener() 
	        {
	    		public void onClick(View v) 
	    		{
	    			setButtonFocus(false);
	    			showClickAction(optionC);	    			
	    			stoptimer();
	    			CharSequence choice=optionC.getText();
	    			mark(choice+"");
	    			
	    		}
	    	});
	         
	        optionD.setOnClickListener(new OnClickListener() 
	        {
	     		public void onClick(View v) 
	     		{
	     			setButtonFocus(false);
	     			showClickAction(optionD);	    			
	    			stoptimer();
	     			CharSequence choice=optionD.getText();
	     			mark(choice+"");
	     			
	     		}
	     	});
	          
	        optionE.setOnClickListener(new OnClickListener() 
	        {
	    		public void onClick(View v) 
	    		{
	    			setButtonFocus(false);
	    			showClickAction(optionE);	    			
	    			stoptimer();
	    			CharSequence choice=optionE.getText();
	    			mark(choice+"");
	    			
	    		}
	    	});
	         
	         
	   }
	    
	    
	    public void showClickAction(final Button button)
	    {
	    	button.setBackgroundColor(Color.BLUE);
	    	 
	    	buttonToggle=new Timer();
		    // This runs once: the task posts the normal button background and then cancels its own
		    // timer.
		    buttonToggle.schedule(new TimerTask()
		    {		    	
				public void run() 
				{
				 uiHandler.post(new Runnable()
				 {
					public void run()
					{
						button.setBackgroundResource(R.drawable.button_color);
					}
				 });
						
				 buttonToggle.cancel();
					
				}
		    },0,1300);
		}
	    
		/**
	  	 * This method generates a random number within a specified range
	  	 * @param limit which is used to specify the range of numbers to choose from
	  	 * @return number which is a variable that stores the number
	  	 */
		public int getRandomNumber(int limit )
		{
			Random r = new Random();		
			r.setSeed(System.nanoTime());
			// nextInt gives 0..limit-1, and adding one moves the range to 1..limit.
			int num= r.nextInt(limit);
			num++;
			return num;
		}
		
		/**
	   	 * This method determines the uniqueness of a number
	   	 * 
	   	 * @param randomnumber Number to be checked for uniqueness
	   	 * @return YesorNo indicating truth of uniqueness
	   	 */
	    public boolean isUnique(int randomnumber)
	    {
	    	int yes=0;	    
	    	// Only the first questioncounter entries are filled, so only those are checked.
	    	for(int i=0;i<questioncounter;i++)
	    	{
	    		if(questionnumbers[i]==randomnumber)
	    		{
	    			yes++;
	    		}
	       	}
	    	
	    	boolean YesorNo;
	     	
	    	if(yes>0)
	    	{
	    		YesorNo=false;
	        }
	    	else
	    	{
	    		YesorNo=true;
	    	}
	 		return YesorNo;
	    }
	    
	  //This method generates a unique number    
	    public int getUniqueNumber()
	    {
	    	int num, give;
	    	// The result is in 1..availableQuestions, which matches asset files q1 to q17.
	    	num=getRandomNumber(availableQuestions);
	    	if(questioncounter==0)
	    	{
	    		// Every number drawn is recorded, so questioncounter is also the number of
	    		// questions served so far.
	    		questionnumbers[questioncounter]=num;
	    		questioncounter++;
	    		give=num;
	    	}
	    	else
	    	{
	    		if(isUnique(num))
	    		{
	    			questionnumbers[questioncounter]=num;
	    			questioncounter++;
	    			give=num;
	    		}
	    		else
	    		{
	    			// A repeat is drawn again until a number not used yet turns up.
	    			give=getUniqueNumber();
	    		}
	    	}    		
	    	return give;
	    }
	     
	    public void timeMe()
	    {
	    	// The first tick runs with no delay and takes a second off at once, so a clock set to
	    	// 10:00 first shows 09:59.
	    	t=new Timer();
	    
	    t.schedule(new TimerTask()
	    {	    	
			public void run() 
			{				
				secondshand --;
				// The seconds wrap from 0 to 59 and take one minute off, e.g. 02:00 becomes 01:59.
				if(secondshand==-1)
				{
					minutesshand--;
					secondshand=59;
				}
				// Reaching 00:00 cancels the clock and ends the game with the TIME UP reason.
				if(secondshand==0&&minutesshand==0)
				{
					t.cancel();     //kill game
					uiHandler.post(new Runnable()
			        {
			        	public void run()
			        	{
			        		time.setText("00 : 00");
			        		endGame("TIME UP");
			        	}
			        });
				}
				
				if(minutesshand<10)
		        {
		        	  giveminutes="0"+minutesshand;
		        }
		        else
		        {
		        	giveminutes=minutesshand+"";
		        }
				if(secondshand<10)
		        {
		              giveseconds="0"+secondshand;
		        }
		        else
		        {
		              giveseconds=secondshand+"";
		        }
				
				// A minutes value below -1 is the pause marker set by pause, and the label then
				// shows Paused.
				if(minutesshand<-1)
				{
					uiHandler.post(new Runnable()
			        {
			        	public void run()
			        	{
			        		time.setText("Paused");		        		
			        	}
			        });
				}
				else
	            {
				uiHandler.post(new Runnable()
		        {
		        	public void run()
		        	{
		        		time.setText(giveminutes+" : "+ giveseconds); 		        		
		        		
		        	}
		        });				
	            }
				
				// The clock turns red for the last minute and is blue otherwise.
				if(minutesshand<1)
				{
					uiHandler.post(new Runnable()
			        {
			        	public void run()
			        	{
			        		time.setTextColor(Color.RED);
			        	}
			        });
				}
				else
				{
					uiHandler.post(new Runnable()
			        {
			        	public void run()
			        	{	        		
			        		time.setTextColor(Color.BLUE);			        		
			        	}
			        });
				}			
				
			
			}
	    },0,1000);
	  }

		
		
		public void serve(int limit)
		{
			// The progress is set after getUniqueNumber has counted the question, so the first
			// question shows 1 of serve.
			progress.setMax(serve);
			// Once limit questions have been served, the next call ends the game instead of
			// serving one.
			if (questioncounter<limit)
			{
				 
				 int num=getUniqueNumber();				
				 String thequestion=getQandA(num);
				 String question=getQuestion(thequestion);
				 correctanswer=getAnswer(thequestion);
				 // The feedback is the HTML between the fb tags of the question document.
				 feedback=getOption(thequestion,"fb");
				 questionBoard.setText(question);
				 progress.setProgress(questioncounter);			 
				  
			}
			else
			{
				t.cancel();
				uiHandler.post(new Runnable()
				{
							 public void run()
				        	 {				        		
				        		time.setText("00 : 00");
				        		endGame("FINISHED");
				        	 }
				  });
				
			}        
		}	
		
		public void mark(String choice) 
		{		
			if(choice.equalsIgnoreCase(correctanswer))
			{
				score++;			
				// A sound setting of "0" turns on the clap and the vibration, and the default
				// settings file writes "0".
				if(sound.equalsIgnoreCase("0"))
				{
					clap();
				}
				showResult("CORRECT",correctanswer);			
				
			}
		    else
		    {
		    	if(sound.equalsIgnoreCase("0"))
				{
		    		vibrate();
				}
		    	showResult("WRONG",correctanswer);	
		    }	
			
			points.setText(""+score); //Score progress
		}
		
		/** This method ends game and displays a replay or back button. It also prompts the user
		     * for the next action as well.
		     * 
		     * @param reason indicates the reason why the game ended
		     */
		public void endGame(String reason) 
		{
			// Cancelling t stops whichever clock is running before the end screen is built.
			t.cancel();
			disableButtons();
			animateScreen();	
			
			Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/asman.ttf");	   
			questionBoard.setTypeface(tf);
			
			questionBoard.setTextSize(30);
	        questionBoard.setGravity(Gravity.CENTER);
			
			// isHighScore runs once for either reason, and the final score is shown as right
			// answers out of serve.
			if(reason.equalsIgnoreCase("TIME UP"))
			{
				isHighScore();
				questionBoard.setText("Time Up !!! \n\n"+ score +" Out Of "+serve);
			}
			if(reason.equalsIgnoreCase("FINISHED"))
			{
				isHighScore();
				questionBoard.setText("You Are Done !\n\n"+ score+" Out Of "+serve);
			}
		}
		
		public void animateScreen()
		{
			LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout1);
			questionBoard.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Once done is set, onPrepareOptionsMenu hides the first two menu items.
			done=true;
			
			replay =(ImageView) findViewById(R.id.replays);
			main_menu =(ImageView) findViewById(R.id.main_menu);
		
			replay.setOnClickListener(new OnClickListener()
			{
				// Replay finishes this activity and starts a new one, so a new game reads its
				// settings again.
				public void onClick(View v)
				{		
					finish();
					Intent i=new Intent(getApplicationContext(),PopQuiz.class);
					startActivity(i);
				}
			});
			
			main_menu.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{				
					finish();			
				}
			});
	
			/*  ROTATION BEGINS: HERE ****************************************************************************/
			
			final AlphaAnimation fadein = new AlphaAnimation( 0.0f , 1.0f );
		
			fadein.setAnimationListener(new AnimationListener()
			{
				public void onAnimationEnd(Animation animation)
				{			
				// The replay image turns about its own centre, once every 10 seconds.
				RotateAnimation revolve = new RotateAnimation( 0.0f , 360f ,
		                                    replay.getWidth()/2 , replay.getHeight()/2 );
				revolve.setDuration(10000);
				revolve.setRepeatCount(Animation.INFINITE);
				revolve.setFillAfter(true);
				replay.startAnimation(revolve);
				         
				}
				public void onAnimationRepeat(Animation animation){}
				public void onAnimationStart(Animation animation){}
			});
			
			fadein.setDuration(2000);
			fadein.setFillAfter(true);
			
			
			//*******************ROTATION ENDS******************************************************************
	   
			/** ALPHA ANIMATIONS**************************************************************************/
			final AlphaAnimation fadeout = new AlphaAnimation( 1.0f , 0.0f );
			// When the fade-out ends, the replay and menu images are shown and faded in, and the
			// fade-in then starts the endless turning of the replay image.
			fadeout.setAnimationListener(new AnimationListener()
			{
				public void onAnimationEnd(Animation animation)
				{	
					replay.setImageResource(R.drawable.replay);
					replay.startAnimation(fadein);
					
					main_menu.setImageResource(R.drawable.menu);
					main_menu.startAnimation(fadein);
					
				}
				public void onAnimationRepeat(Animation animation){}
				public void onAnimationStart(Animation animation){}
			});		
			
			fadeout.setDuration(3000);
			fadeout.setFillAfter(true);
					
			//*******************ALPHA ANIMATIONS ENDS******************************************************************
		       
		
			optionA.startAnimation(fadeout);
		   	optionB.startAnimation(fadeout);
		   	optionC.startAnimation(fadeout);
			optionD.startAnimation(fadeout);
		   	optionE.startAnimation(fadeout);
			points.startAnimation(fadeout);
			ll.startAnimation(fadeout);			
			
		} 

		public void disableButtons()
		{
			optionA.setEnabled(false);
	         	optionB.setEnabled(false);
	        	optionC.setEnabled(false);
	        	optionD.setEnabled(false);	 	       	
	        	optionE.setEnabled(false);
		}
	
		/**
		 * This method checks the current score against the stored high scores, inserts it where it belongs
		 * and writes the high scores back to the settings file.
		 * @return always true
		 */
		
		public boolean isHighScore()
		{
			// Scores are stored as whole percentages, e.g. 7 of 10 is 70 and 2 of 3 is 66.
			int myscore=getpercentage(score,serve);
			ss[0]=Integer.parseInt(getPreference("h1",highscores));
			ss[1]=Integer.parseInt(getPreference("h2",highscores));
			ss[2]=Integer.parseInt(getPreference("h3",highscores));
			ss[3]=Integer.parseInt(getPreference("h4",highscores));
			ss[4]=Integer.parseInt(getPreference("h5",highscores));
			
			// The table is scanned from the top, and the first stored score that is beaten gives
			// its place to this score. Lower scores shift down and the last one drops off, e.g.
			// 90,80,70,60,50 with 75 becomes 90,80,75,70,60. A tie does not enter the table.
			for(int i=0; i<ss.length; i++)
			{
				if(myscore>ss[i])
				{
					ss=shiftHS(i,ss);
					ss[i]=myscore;  
					 question_image.setImageResource(R.drawable.newscore);
					 break; 
				}
			}
			boolean highscore=true;
			if(highscore)
			{				
				String hs="<h1>"+ss[0]+"</h1><h2>"+ss[1]+"</h2><h3>"+ss[2]+"</h3><h4>"+ss[3]+"</h4><h5>"+ss[4]+"</h5>";
				try
				{
					// The settings are written back with the updated scores, so the number of
					// questions, time mode and sound are kept.
					createFile(".settings",prepareData(settingquestion,settingtime,sound,hs));
				}
				catch(IOException ioe)
				{}
			}
	      	return highscore;
		}
		
		/** This method returns the value provided as a percentage of the total.
		 * @param score which is the value to be calculated.
		 * @param total which is the total score the value is calculated upon
		 * @return number which is the percentage
		 */
		
		public int getpercentage(int score,int total)
		{
			double percentage =  (((double)score/total)*100);				
			return (int)percentage;
		}
			
		
		/**
		 * This method shifts the high scores after the given location down by one place
		 * @param location of needed replacement
		 * @param original high scores in storage
		 * @return shifted high scores
		 */
			
		
		public int[] shiftHS(int location,int[] original)
		{
			// This changes the given array in place and returns the same array. The shift runs from
			// the end so that each score is moved before it is overwritten.
			for(int i=original.length-1; i>location;i--)
			{
				original[i]=original[i-1];
			}
			return original;
		}
		
		/** This method plays a sound called clap.*/
		
		public void clap()
		{		
			MediaPlayer mp=MediaPlayer.create(this,R.raw.clap);
			mp.start();
			mp.setOnCompletionListener(new OnCompletionListener(){
				public void onCompletion(MediaPlayer mp)
				{
					mp.release();				
				}
			});
		}
		
		 /** This method produces vibration of duration 300 milliseconds.
	     */	
	    public void vibrate()
	    {
	    	Vibrator vib=(Vibrator) getSystemService(VIBRATOR_SERVICE);
	    	vib.vibrate(300);
	    }
	    
	    /** This method is used to display the result of the user's current choice.
	     * If the choice is correct, a correct image is shown. This method 
	     * also displays the correct answer and feedback. Continuing serves the next question
	     * and resumes the timer.
	     * 
	     * @param result which is either correct or wrong
	     * @param correctAnswer the answer to the current question
	     */
	    
	    public void showResult(String result,String  correctAnswer ) 
	    {	 	
	    	final Dialog d;
			d = new Dialog(this);
			
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
	    	d.setContentView(R.layout.show_result);			
			d.show();
			d.setOnKeyListener(new OnKeyListener()
			{
			    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			    {
			      // Back in the dialog does the same as CONTINUE: it serves the next question,
			      // enables the buttons and restarts the clock.
			      if (keyCode == KeyEvent.KEYCODE_BACK)
			      {				       				    	
			    	 d.dismiss();			         
			         serve(serve);
			         setButtonFocus(true);
			         resumetimer();	    	    
			      }
			         return false;
			     }
		   });    
			
			
			// Only a correct answer changes the image, and a wrong one keeps the image from the
			// layout.
			if(result.equalsIgnoreCase("CORRECT"))
			{	
				ImageView img =(ImageView) d.findViewById(R.id.resultImage);
				img.setImageResource(R.drawable.correct);
				
			}
			
			WebView fb = (WebView)d.findViewById(R.id.feedback);
			// The feedback is shown as HTML.
			fb.loadDataWithBaseURL("", feedback, "text/html", "utf-8", null);
			
			TextView details=(TextView)d.findViewById(R.id.final_result);	
					
			details.setText(result+"\n"+correctAnswer);
			Button ok=(Button)d.findViewById(R.id.ok);
			
			ok.setText(" CONTINUE >>");
			ok.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{					
				     d.dismiss();				    
				     serve(serve);
				     setButtonFocus(true);
				     resumetimer();	    			    
				}
			});				    
		
	    }
	    
	    /** This method stops the timer
	     */
	    public void stoptimer()
	    {
	    	t.cancel();
	    	pausedsecondshand = secondshand;
	    	pausedminutesshand= minutesshand;
	    }
	    
	    /** This method resumes the timer
	     */
	    public void resumetimer()
	    {
	    	// One second is added back because the first tick of timeMe removes one at once, so
	    	// the clock carries on from the value it stopped at.
	    	secondshand=pausedsecondshand +1;
	    	minutesshand=pausedminutesshand;
	    	timeMe();
	    }
	    
	
	    
	    /** This method pauses the game
	     */
	    
	    public void pause()
	    {
	    	// The option buttons are bound when the countdown ends, and until then there is no
	    	// game to pause.
	    	if(optionA==null)
	    		return;
	    	t.cancel();	    	
	    	pausedsecondshand = secondshand;
	    	pausedminutesshand = minutesshand;	    	
	    	pausedquestion=(questionBoard.getText())+"";	    	    	
	    	questionBoard.setGravity(Gravity.CENTER);	
	    	questionBoard.setText("<<<Paused>>>");
	    	// Sets the marker that timeMe reads as paused; the real minutes were saved just above.
	    	minutesshand=-2;	    	
	    	time.setText("Paused");
	    	setButtonFocus(false);	 	   	    
	    }
	    
	    /**
	     * This method unpauses the game
	     */
	    
	    public void unpause()
	    {        	
	    	// One second is added back for the same reason as in resumetimer.
	    	secondshand=pausedsecondshand+1;
	    	minutesshand=pausedminutesshand;	    	
	    	questionBoard.setGravity(Gravity.LEFT);	
	    	questionBoard.setText(pausedquestion);
	    	setButtonFocus(true);	    	
	    	timeMe();	    	        	    	
	    }
	    
	    public void setButtonFocus(boolean b)
	    {
	    	optionA.setEnabled(b);
	         optionB.setEnabled(b);
	        optionC.setEnabled(b);
	        optionD.setEnabled(b);	 	       	
	        optionE.setEnabled(b);
	    }
	    
	    
	    /**This method picks out the question from a string containing question,option,feedback and answer tags.
	     * 
	     * @param question which is a string containing question,options,answer and feedback.
	     */
	    
	
		public String getQuestion(String question)
	    {
	    	// The question is everything before the answer tag, so a document must contain
	    	// "<answer>".
	    	String give=question.substring(0, question.indexOf("<answer>"));
	    	return give;
	    }
		
		/**
		 * This method retrieves the option specified. For example, it can be used to find the feedback of a question.
		 * @param Qna the document this method will be retrieving the results from.
		 * @param option which is the name of the option to be retrieved
		 * @return give which is the option retrieved
		 */
		
		public String getOption(String Qna, String option)
	    {		
			String give=getPreference(option,Qna);			
	    	return give;
	    }	
		
	/** This method picks out the answer of a question from a string containing question,option,feedback and answer tags.
	     * 
	     * @param question which is a string containing question,options,answer and feedback.
	     */
		
		
		public String getAnswer(String question)
	    {		    	    		    	
	    	// The 8 is the length of "<answer>", so only the text between the answer tags is
	    	// returned.
	    	String give=question.substring(question.indexOf("<answer>")+8,question.indexOf("</answer>"));
	    	return give;	    	
	    }		
		
		/** This method picks out a whole question from its document in the questions asset folder
		 * 
		 * @param number which is used to specify which question to pick out
		 * @return give
		 */
	    
		public String getQandA(int number)
	    {		    	
	    	String give=fetchDocument("q"+number);	 
	    	return give;
	    }
		
		/** This method reads the contents of a text file found in the Assets Folder
		 * 
		 * @param name which is the name of the text file
		 * @return the contents of the file
		 */
		public String fetchDocument(String name)
		{
			AssetManager am = this.getAssets();
	        StringBuffer sb = new StringBuffer();
	        try
	        {
	            // Question documents are read from the questions folder in the assets as name plus
	            // ".txt".
	            InputStream is = am.open("questions/"+name+".txt");
	       
	            while (true)
	            {
	                 int chars = is.read();
	                 if (chars == -1)
	                            break; // break out of the loop if no more
	                            // Each byte becomes one char, so the question files are read as
	                            // single-byte text. After an IOException, whatever was read so far
	                            // is returned, which may be empty.
	                            sb.append((char) chars);
	            }
	            is.close();
	        }
	        catch (IOException e)
	        {           	
	    
	        } 
	      
			return sb.toString();
			
		}
		
		/** This method creates a default folder
		 *   
		 */
		public void createDefaultFolder()
		{
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state))
			{
			    File defaultFolder=new File(Environment.getExternalStorageDirectory().toString()+"/.intelligencetest");
			   // Default settings are written only when the folder is first created: 5 questions,
			   // time mode 0, sound 0 and five scores of 0. An existing folder keeps its settings.
			   if(!defaultFolder.exists())
			    {
			    	defaultFolder.mkdir();
			    	try
					{createFile(".settings",prepareData("5","0","0",prepareScores("0","0","0","0","0")));} 
					catch (IOException e)
					{ }	
			    }
			}
			else
			{
				// Without mounted storage no settings file is written.
				Toast.makeText(this,"SD card not found.",Toast.LENGTH_LONG).show();
			}
		}
		
	//****************************OPEN FILE METHOD BEGINS HERE******************************************************************

		/**
		 * This method opens a file stored in the phone
		 * @param fileName which is the name of the file to be opened
		 * @return sb which is a String buffer containing the contents of the file.
		 * @throws IOException
		 */
		
		public String openFile(String fileName) throws IOException
		{
		 	  File f = new File(Environment.getExternalStorageDirectory().toString()+ "/.intelligencetest/"+ fileName);
		 	  InputStream is = new FileInputStream(f);
		      StringBuffer sb = new StringBuffer();
				
		      while (true)
		      {
		        int chars = is.read();
		        if (chars == -1) 
		        {	
		        	break;
		        }
		        sb.append((char) chars);
		      }
		      is.close();
		      return sb.toString();	
		   }
		  
		//****************************OPEN FILE METHOD ENDS HERE*********************************************************************
		
		/**This method creates a file
		 * 
		 * @param fileName which is the name of the file to be created.
		 * @param content, which is what the file contains
		 * */		
		public void createFile(String fileName,String content) throws IOException 
		{		
		   File f;
		   f = new File( Environment.getExternalStorageDirectory().toString()+ "/.intelligencetest/"+ fileName);	
		   
		   // An existing file is kept by createNewFile, and FileOutputStream then replaces its
		   // contents.
		   f.createNewFile();
		   OutputStream os;
		   os = new FileOutputStream(f);
		   try
		   {
			   os.write(content.getBytes());
			   os.flush();
		   }
		   finally
		   {
			   os.close();
		   }
		   
		}
		
		/**This method is useful in putting together preference data*/
		
		public String prepareData(String question, String time, String sound, String hs)
		{
			// This is the layout that setPreferences and getPreference read back.
			String data="<data>"+
							"<question>"+question+"</question>"+
							"<time>"+time+"</time>"+
							"<sound>"+sound+"</sound>"+
							"<hs>"+hs+"</hs>"+
							"</data>";
			return data;
		}
		/**This method is useful in putting together high scores*/
		
		public String prepareScores(String h1, String h2, String h3, String h4, String h5)
		{
			// The five high scores, best first, in the form isHighScore parses with getPreference.
			String data="<h1>"+h1+"</h1><h2>"+h2+"</h2><h3>"+h3+"</h3><h4>"+h4+"</h4><h5>"+h5+"</h5>";
			return data;
		}
		
		/**This method retrieves preferences from the setting file*/
		public void setPreferences()
		{
			String data="";
			try
			{data=openFile(".settings");}
			catch(IOException e)
			{
				// An unreadable settings file reads as the defaults that createDefaultFolder writes.
				data=prepareData("5","0","0",prepareScores("0","0","0","0","0"));
			}
			
			settingquestion=getPreference("question",data);
			settingtime=getPreference("time",data);
			sound=getPreference("sound",data);		
			highscores=getPreference("hs",data);			
			
			// The time mode sets the clock from the number of questions. Mode 0 gives one minute
			// per question, so 10 questions give 10:00.
			if(settingtime.equalsIgnoreCase("0"))
			{
				secondshand=0;
				minutesshand=(Integer.parseInt(settingquestion)*1);	
			}
			else if(settingtime.equalsIgnoreCase("1"))
			{
				// Mode 1 gives 45 seconds per question, e.g. 10 questions give 450 s, which is 7
				// minutes and 30 seconds.
				int totalSeconds=(Integer.parseInt(settingquestion)*45);
				secondshand = totalSeconds %60;
				int remainingSeconds=totalSeconds-secondshand;
				minutesshand = remainingSeconds/60;
			}
			else
			{
				// Any other mode gives 30 seconds per question, e.g. 10 questions give 300 s,
				// which is 5:00.
				int totalSeconds=(Integer.parseInt(settingquestion)*30);
				secondshand = totalSeconds %60;
				int remainingSeconds=totalSeconds-secondshand;
				minutesshand = remainingSeconds/60;
			}
			// The number of questions in one game, used by serve, the progress bar and the final
			// score.
			serve=Integer.parseInt(settingquestion);			
		}
		
		/** This method retrieves the content of a tag in a document
		 * 
		 * @param preference the name of the tag
		 * @param data the document to search
		 * @return the text between the opening and closing tag
		 */
		
		public String getPreference(String preference, String data)
		{
			String start ="<"+preference+">";
			String end="</"+preference+">";
			int nameLength =preference.length();
			// Both tags must be in data, and the first match of each is used. The +2 skips the
			// angle brackets, so for "hs" the content starts 4 characters after the opening tag.
			String content=data.substring(data.indexOf(start)+nameLength+2 ,data.indexOf(end) );
			return content;
		}
}
