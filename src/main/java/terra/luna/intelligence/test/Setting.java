/*
 * Lets the user set a question count between 3 and 5, a level stored under the time tag and a
 * sound choice, and saves them to the same tagged .settings file that Achievements reads. onCreate
 * wires the count buttons and makes sure the folder and a default file exist. setPreferences then
 * loads the stored values into the widgets and keeps the score block in highscores. save writes
 * the widget values back with that unchanged score block, so the load must come first for scores
 * to survive.
 */
package terra.luna.intelligence.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Setting extends Activity {
	Spinner level, soundChoice;
	TextView questionCount;
	/**
	 * highscores holds the raw tagged score block, which save passes back unchanged.
	 */
	String question="", time="",sound="", highscores="";
	Button add, sub;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		questionCount=(TextView)findViewById(R.id.question_counter);
		level=(Spinner)findViewById(R.id.level);
		soundChoice=(Spinner)findViewById(R.id.sound);
		setButtonaction();
		createDefaultFolder();
		setPreferences();
	}
	/**
	 * Back is ignored, so the screen closes through save, cancel or being stopped.
	 */
	@Override
	   public void onBackPressed() {
		}
	@Override
	public void onStop(){
	   super.onStop();
	   finish();
	}
	public void save(View v){
		// Rerunning the folder check makes sure the directory exists before the write; finish runs
		// whether or not the save worked.
		createDefaultFolder();
		try {
			
			createFile(".settings", prepareData(questionCount.getText()+"", level.getSelectedItemPosition()+"", soundChoice.getSelectedItemPosition()+"",highscores));
			Toast.makeText(Setting.this, "Saved Successfully", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(Setting.this, "Save failed", Toast.LENGTH_LONG).show();
		}
		finish();
	}
	public void cancel(View v){
		finish();
	}
	public void setButtonaction(){
		add=(Button)findViewById(R.id.add);
		sub=(Button)findViewById(R.id.subtract);
		sub.setText(" Sub -- ");
		add.setText(" Add ++ ");
		add.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				// Raises the count by one and caps it at 5: "4" becomes "5", and "5" becomes 6,
				// which is shown as "5". The label must hold an integer, which setPreferences
				// supplies.
				int num=Integer.parseInt(questionCount.getText()+"");
				num++;
				if(num>5){
					questionCount.setText("5");
				}else{
					questionCount.setText(num+"");
				}
			}
		});
		sub.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				int num=Integer.parseInt(questionCount.getText()+"");
				num--;
				// Floors the count at 3, so "3" stays "3".
				if(num<3){
					questionCount.setText("3");
				}else{
					questionCount.setText(num+"");
				}
			}
		});
	}
public void createDefaultFolder(){
	String state=Environment.getExternalStorageState();
	if(Environment.MEDIA_MOUNTED.equals(state)){
		File defaultFolder=new File(Environment.getExternalStorageDirectory().toString()+"/.intelligencetest");
		if(!defaultFolder.exists()){
			defaultFolder.mkdir();
			try{
				// These defaults use a question count of 5, while Achievements writes 3 in the
				// same case.
				createFile(".settings", prepareData("5","0", "0", prepareScores("0","0","0","0","0")));
			}catch(IOException e){}
		}
	}else{
		Toast.makeText(this, "SD card not found.", Toast.LENGTH_LONG).show();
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
public void createFile(String fileName, String content)throws IOException{
	File f=new File(Environment.getExternalStorageDirectory().toString()+"/.intelligencetest/"+fileName);
	f.createNewFile();
	OutputStream os=new FileOutputStream(f);
	try{
		os.write(content.getBytes());
		os.flush();
	}finally{
		os.close();
	}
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
		data=prepareData("5","0", "0", prepareScores("0","0","0","0","0"));
	}
	question=getPreference("question",data);
	time=getPreference("time",data);
	sound=getPreference("sound",data);
	highscores=getPreference("hs",data);
	questionCount.setText(question);
	// The stored strings are spinner positions, so each must parse to an index within that
	// spinner's items.
	level.setSelection(Integer.parseInt(time));
	soundChoice.setSelection(Integer.parseInt(sound));
}
public String getPreference(String preference, String data){
	int length;
	String start="<"+preference+">";
	String end="</"+preference+">";
	length=preference.length();
	// This uses the same tag extraction as Achievements: the name's length plus 2 skips the start
	// tag.
	String content=data.substring((data.indexOf(start)+length+2),data.indexOf(end));
	return content;
}
}
