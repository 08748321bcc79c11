/*
 * Shows the help layout, and its single button finishes the activity. The static exit method
 * instead ends the whole process at once.
 */
package com.drarafen.push.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class HelpActivity extends Activity
{
	private Button enter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popwindows_help);
		createView();
    	setViewProperty();
	}
	
    private void createView() 
    {
    	enter = (Button)findViewById(R.id.enter_to);
	}

	private void setViewProperty()
    {
    	enter.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// Returns to whatever screen started this one.
				finish();
			}
		});
    }
	
	public static void exit ()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
}
