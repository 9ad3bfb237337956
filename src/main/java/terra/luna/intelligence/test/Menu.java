/*
 * Shows a grid of six tiles, each an icon with a title, and starts the matching screen when a
 * tile's image is tapped. ImageAdapter builds every tile from the parallel arrays imageIDs and
 * titles by position. Its click handler picks the target activity by comparing the title text. A
 * tap elsewhere on a grid item goes to onItemClick, which toasts the position and opens PopQuiz
 * whatever was chosen. The clock label is filled once in onCreate and is not refreshed.
 */
package terra.luna.intelligence.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public  class Menu extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Must stay the same length and order as titles, because getCount uses this array's length and
	 * getView indexes both arrays with one position.
	 */
	Integer[] imageIDs={R.drawable.play,R.drawable.achievements,R.drawable.setting,R.drawable.helper,R.drawable.abou,R.drawable.exit};
	String[] titles={"Play","Achievements","Settings","Help","About","Quit"};
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.menu);
	    GridView gridView=(GridView)findViewById(R.id.grid);
	    gridView.setAdapter(new ImageAdapter(this));
	    gridView.setOnItemClickListener(this);
	    showTime();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	}
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		public ImageAdapter(Context c){
		    context=c;
		}
		public int getCount() {
        return imageIDs.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Inflates a fresh row on every call without reusing convertView; position is final so the
     * click listener can read it later.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row=inflater.inflate(R.layout.row, parent, false);
		TextView text_view=(TextView)row.findViewById(R.id.image_name);
		text_view.setText(titles[position]);
		ImageView image_view=(ImageView)row.findViewById(R.id.album_image);
		image_view.setImageResource(imageIDs[position]);
		image_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dispatch is by title text, so renaming an entry in titles needs the matching
				// branch changed too.
				String choice=titles[position];
				if(choice.equalsIgnoreCase("Play")){
					Intent i=new Intent(getApplicationContext(), PopQuiz.class);
	            	startActivity(i);
				}else if(choice.equalsIgnoreCase("Settings")){
					Intent i=new Intent(getApplicationContext(), Setting.class);
	     	       	startActivity(i);
				}else if(choice.equalsIgnoreCase("Help")){
					Intent i=new Intent(getApplicationContext(), Help.class);
	     	       	startActivity(i);
				}else if(choice.equalsIgnoreCase("About")){
					Intent i=new Intent(getApplicationContext(), About.class);
	     	       	startActivity(i);
				}else if(choice.equalsIgnoreCase("Achievements")){
					Intent i=new Intent(getApplicationContext(), Achievements.class);
	     	       	startActivity(i);
				}else if(choice.equalsIgnoreCase("Quit")){
					System.exit(0);
				}
			}
		});
         return row;
    }
    
}


public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	Toast.makeText(this, " "+position, Toast.LENGTH_LONG).show();
	Intent i=new Intent(getApplicationContext(), PopQuiz.class);
    startActivity(i);
}
public void showTime(){
	Time today=new Time(Time.getCurrentTimezone());
	today.setToNow();
	TextView t=(TextView)findViewById(R.id.time);
	// %k is the hour from 0 to 23, space padded, and %M is the zero-padded minute, so 9:05 shows
	// as " 9 : 05".
	t.setText(today.format("%k : %M"));
}
	@Override
	public void onStop(){
	   super.onStop();
	}
	   /**
	    * Back ends the whole process, not just this activity.
	    */
	   @Override
	public void onBackPressed() {
	    System.exit(0);
	}

}
