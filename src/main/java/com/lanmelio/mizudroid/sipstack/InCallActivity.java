/*
 * Keeps the in-call screen usable. On creation it listens to the proximity sensor and sets window
 * flags so the screen turns on over the lock screen and stays on. Each reading then shows or hides
 * the content view, and destruction stops the listening.
 */
package com.lanmelio.mizudroid.sipstack;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class InCallActivity extends Activity implements SensorEventListener 
{   
    public SensorManager sensorManager;
	public Sensor sensor;

	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
		    super.onCreate(savedInstanceState);
		    
	        // Get an instance of the SensorManager
	        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);	        
	        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);	        
	        sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_NORMAL);

	        // These flags are added after the sensor setup inside the same try, so an exception
	        // from the sensor setup also skips every flag.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		catch (Exception e) {}
	}
	
	
	public void onDestroy()
	{
		try
		{
			super.onDestroy();
	        // Without this, readings would keep arriving at a destroyed activity; a null
	        // sensorManager left by a failed onCreate is caught silently.
	        sensorManager.unregisterListener(this);
		}
		catch (Exception e) {}
	}
	
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		//do nothing
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		try
		{
			Window window = getWindow();
			WindowManager.LayoutParams lp = getWindow().getAttributes(); 
	        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
			View firstChild = content.getChildAt(0);
			// far from the proximity sensor: show content, otherwise hide it (0x400 = fullscreen flag);
			// a sensor that only tells near from far gives its maximum range for far
			if (event.values[0] > 4 || event.values[0] >= event.sensor.getMaximumRange()) 
	        {
				lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				firstChild.setVisibility(View.VISIBLE);
			}
	        else 
	        {
				lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				firstChild.setVisibility(View.INVISIBLE);
			}
			// Changes to lp apply only when passed back here.
			window.setAttributes(lp);
		}
		catch (Exception e) {}
	}


}
