/*
 * Shows an ad image that grows and shrinks as the device tilts. onCreate inflates the layout,
 * looks up the accelerometer and registers this activity as its listener, then hands the image
 * view to AdsLoadUtility.loadParallaxAd2 with an ad unit path. Each accelerometer reading reaches
 * onSensorChanged, which animates the image's scale. onPause stops the readings and onResume
 * starts them again.
 */
package in.garmebex.ads.activities;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import in.garmebex.ads.R;
import in.garmebex.ads.utils.AdsLoadUtility;

import core.base.common.utils.Logger;

public class ZoomInZoomOutAdActivity extends AppCompatActivity implements SensorEventListener {

    public SensorManager sensorManager;
    public Sensor sensor;
    public ImageView zoomImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proximity_sensor);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if(sensorManager != null){

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // Readings flow only when both the manager and an accelerometer exist; otherwise
        // onSensorChanged never runs and the image keeps its normal size.
        if(sensorManager != null && sensor != null){
            Logger.d("ZoomInZoomOutAdActivity","sensor present");
            sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_NORMAL);

        }else{
            Logger.d("ZoomInZoomOutAdActivity","sensor absent");
        }

        zoomImage = findViewById(R.id.imageView);

        AdsLoadUtility.loadParallaxAd2(this,this,"/12756069/and_parallax_background",zoomImage,null);

    }


    @Override
    public void onPause() {
        super.onPause();
        if(sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the sensor updates again when the screen comes back to the foreground.
        if(sensorManager != null && sensor != null) {
            sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        // values[1] is the y-axis acceleration in m/s², truncated toward zero, so 9.7 becomes 9
        // and -3.4 becomes -3.
        int scale_y =(int) event.values[1];
        Logger.d("ZoomInZoomOutAdActivity","scale_y::"+scale_y);
        // Map the accelerometer's y value to a zoom factor around 1
        float scale = (scale_y) / 10f + 1;
        Logger.d("ZoomInZoomOutAdActivity","scale_::"+scale);

        // Examples: y of 0 (device flat) gives scale 1, y of 5 gives 1.5, upright near 9.8 gives 9
        // and so 1.9, and y of -5 gives 0.5. Each reading starts a new animation from the current
        // scale.
        zoomImage.animate().scaleX(scale).scaleY(scale).start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


}
