/*
 * Displays five stored percentage scores and can reset them, using a tagged text file, .settings,
 * in a hidden folder on external storage. onCreate makes sure the folder and a default file exist;
 * setPreferences then reads the file, cuts out each value with getPreference and renders the five
 * scores through achievement. clearAchievements rewrites the file with zero scores but keeps the
 * question, time and sound values that setPreferences stored in fields, so it must run after that
 * load.
 */
package terra.luna.intelligence.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Achievements extends Activity{
	TextView t;
	String highscores="";
	private String question;
	private String time;
	private String sound;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.achievements);
		t=(TextView)findViewById(R.id.scorelist);
		createDefaultFolder();
		setPreferences();
	}
	public void createDefaultFolder(){
		String state=Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){
		
			File defaultFolder=new File(Environment.getExternalStorageDirectory().toString()+"/.intelligencetest");
			// Defaults are written only when the folder itself is new; an existing folder without
			// a .settings file gets none, and setPreferences then uses built-in defaults.
			if(!defaultFolder.exists()){
				defaultFolder.mkdir();
				try{
					createFile(".settings", prepareData("3","0", "0", prepareScores("0","0","0","0","0")));
				}catch(IOException e){
				
				}
			}
		}else{
			Toast.makeText(this, "SD card not found.", Toast.LENGTH_LONG).show();
		}
	}
	public void clearAchievements(View v){
		try{
			createFile(".settings", prepareData(question,time,sound, prepareScores("0","0","0","0","0")));
		}catch(IOException e){
			Toast.makeText(this, "Clear failed", Toast.LENGTH_LONG).show();
			return;
		}
		t.setText("1.   "+achievement(0)+"\n2.   "+achievement(0)+"\n3.   "+achievement(0)+"\n4.   "+achievement(0)+"\n5.   "+achievement(0));
	}
	/**
	 * Zero reads as "Empty" and any other value as a percentage, so 72 gives "72%".
	 */
	public String achievement(int i){
	
		String give;
		if(i==0){
			give="Empty";
		}
		else{
		give=i+"%";
		}
		return give;
	}
	public void createFile(String fileName, String content)throws IOException{
		File f=new File(Environment.getExternalStorageDirectory().toString()+"/.intelligencetest/"+fileName);
		// createNewFile makes the file only if it is absent, and the FileOutputStream then
		// truncates any existing content, so each call replaces the whole file.
		f.createNewFile();
		OutputStream os=new FileOutputStream(f);
		try{
			os.write(content.getBytes());
			os.flush();
		}finally{
			os.close();
		}
	}
	public String openFile(String fileName)throws IOException{
		File f=new File(Environment.getExternalStorageDirectory().toString()+"/.intelligencetest/"+fileName);
		InputStream is=new FileInputStream(f);
		int chars;
		StringBuffer sb=new StringBuffer();

		while((chars=is.read())!=-1){
			sb.append((char)chars);
		}
		is.close();
		return sb.toString();
	}
	public String getPreference(String preference, String data){
		int length;
		String start="<"+preference+">";
		String end="</"+preference+">";
		length=preference.length();
		// Skips the start tag by adding the tag name's length plus 2 for the angle brackets. For
		// "time" in "<time>1</time>", the start tag is at 0, so the text runs from 6 to 7 and
		// gives "1". Both tags must be present, with the opening one first, and the first
		// occurrence is used.
		String content=data.substring((data.indexOf(start)+length+2),data.indexOf(end));
		return content;
	}
	public String prepareData(String question,String time,String sound,String hs){
		String data="";
		data="<data>"+"<question>"+question+"</question>"+"<time>"+time+"</time>"+"<sound>"+sound+"</sound>"+"<hs>"+hs+"</hs>"+"</data>";
		return data;
	}
	public String prepareScores(String h1,String h2,String h3,String h4,String h5){
		String data="";
		data="<h1>"+h1+"</h1>"+"<h2>"+h2+"</h2>"+"<h3>"+h3+"</h3>"+"<h4>"+h4+"</h4>"+"<h5>"+h5+"</h5>";
		return data;
	}
	public void setPreferences(){
		String data="";
		try {
			data = openFile(".settings");
		} catch (IOException e) {
			// An unreadable settings file reads as the defaults that createDefaultFolder writes.
			data=prepareData("3","0", "0", prepareScores("0","0","0","0","0"));
		}
		question=getPreference("question",data);
		time=getPreference("time",data);
		sound=getPreference("sound",data);
		highscores=getPreference("hs",data);
		// The score tags are looked up inside the hs block, and each one must hold an integer or
		// parseInt throws.
		int h1=Integer.parseInt(getPreference("h1",highscores));
		int h2=Integer.parseInt(getPreference("h2",highscores));
		int h3=Integer.parseInt(getPreference("h3",highscores));
		int h4=Integer.parseInt(getPreference("h4",highscores));
		int h5=Integer.parseInt(getPreference("h5",highscores));
		t.setText("1.   "+achievement(h1)+"\n2.   "+achievement(h2)+"\n3.   "+achievement(h3)+"\n4.   "+achievement(h4)+"\n5.   "+achievement(h5));
	}
	@Override
	public void onBackPressed(){
		finish();
	}
	/**
	 * Finishing on stop means the screen is not kept once hidden, so opening it again runs
	 * onCreate and rereads the file.
	 */
	@Override
	public void onStop(){
		super.onStop();
		finish();
	}
}
