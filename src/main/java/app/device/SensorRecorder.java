/*
 * Reads the accelerometer on demand and keeps a short rolling history of "x,y,z" readings.
 * readSample registers this object as a listener through a reference count, polls until
 * onSensorChanged flags a reading, formats the latest values and then unregisters. recordSample
 * appends that text, and summary joins the newest entries with '|'. The values and sampleReady
 * fields are shared between the sensor callback and readSample.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class SensorRecorder implements SensorEventListener {
	private static SensorRecorder instance = null;
	private SensorManager sensorManager = null;
	/**
	 * Counts active startSampling calls. The listener is registered only when the count goes from
	 * 0 to 1 and removed only when it goes from 1 to 0.
	 */
	private int listenerCount;
	/**
	 * onSensorChanged sets this to 1 and readSample resets it to 0; a value of 1 ends the wait
	 * loop early.
	 */
	private int sampleReady = 0;
	/**
	 * Starts as zeros, so a sample taken before any sensor event reports "0.0,0.0,0.0".
	 */
	private float[] values = new float[3];
	private List<String> records = new ArrayList<String>();

	private SensorRecorder(Context context) {
		// The application context is used so that the singleton holds no Activity. If the service
		// lookup throws, sensorManager stays null, sampling does nothing, and readings stay at
		// zero.
		Context application = context.getApplicationContext();
		if (application != null) {
			try {
				sensorManager = (SensorManager) application
						.getSystemService(Context.SENSOR_SERVICE);
			} catch (Throwable e) {
			}
		}
	}

	public static SensorRecorder getInstance(Context context) {
		if (instance == null) {
			synchronized (SensorRecorder.class) {
				if (instance == null) {
					instance = new SensorRecorder(context);
				}
			}
		}
		return instance;
	}

	private synchronized void startSampling() {
		try {
			if (sensorManager != null) {
				// If registration fails the count is not incremented, so when the count was zero
				// the matching stopSampling call finds zero and does nothing.
				if (listenerCount == 0) {
					Sensor sensor = sensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					if (!sensorManager.registerListener(this, sensor,
							SensorManager.SENSOR_DELAY_NORMAL)) {
						return;
					}
				}
				listenerCount++;
			}
		} catch (Exception ex) {
		}
	}

	private synchronized void stopSampling() {
		try {
			if (sensorManager != null && listenerCount > 0) {
				listenerCount--;
				if (listenerCount == 0) {
					sensorManager.unregisterListener(this);
				}
			}
		} catch (Exception ex) {
		}
	}

	public String readSample() {
		String xyz = null;
		try {
			startSampling();
			// wait up to ten times 100 ms for a first reading
			synchronized (this) {
				// Nothing calls notify, so each wait runs its full 100 ms before sampleReady is
				// checked again. The loop gives up after about one second.
				for (int tries = 0; sampleReady == 0 && tries < 10; tries++) {
					wait(100);
				}
			}
		} catch (Throwable ex) {
		}
		try {
			// For example, values 0.12, 9.81 and -1.47 become "0.1,9.8,-1.5".
			DecimalFormat df = new DecimalFormat("0.0");
			xyz = df.format(values[0]) + ",";
			xyz += df.format(values[1]) + ",";
			xyz += df.format(values[2]);
		} catch (Throwable ex) {
			xyz = null;
		}
		stopSampling();
		// The flag is cleared after stopping, so the next readSample waits for a new event instead
		// of reusing this one.
		sampleReady = 0;
		return xyz;
	}

	public void recordSample() {
		String item = readSample();
		if (item == null) {
			return;
		}
		records.add(item);
		try {
			int size = records.size();
			// Same trimming as in the battery history: once the list passes 20 entries it keeps
			// only the newest 10.
			if (size > 20) {
				List<String> subList = new ArrayList<String>(records.subList(
						size - 10, size));
				records.clear();
				records = subList;
			}
		} catch (Throwable tr) {
		}
	}

	/**
	 * Entries are joined with '|' because each reading already uses commas between its axes, for
	 * example "0.1,9.8,-1.5|0.2,9.7,0.1".
	 */
	public synchronized String summary() {
		String summary = "";
		int count = records.size();
		if (count <= 0) {
			return "";
		} else if (count == 1) {
			return records.get(0);
		}

		try {
			int beginIndex = count - 10;
			beginIndex = beginIndex <= 0 ? 0 : beginIndex;
			List<String> subList = records.subList(beginIndex, count);
			for (int ic = 0; ic < subList.size(); ic++) {
				summary += subList.get(ic) + "|";
			}
			summary = summary.substring(0, summary.length() - 1);
		} catch (Throwable tr) {
		}
		return summary;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Stores the newest axes and marks that a reading has arrived since the last readSample.
		values = event.values;
		sampleReady = 1;
	}
}
