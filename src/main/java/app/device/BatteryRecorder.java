/*
 * Reads the battery from the sticky battery-changed broadcast and keeps a short rolling history of
 * encoded snapshots. getInstance creates one shared recorder that is bound to the first context it
 * receives. snapshot packs pluggedState and batteryPercent into one number, recordSnapshot appends
 * it to the history, and summary joins the newest entries with commas.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

public class BatteryRecorder {
	private static BatteryRecorder instance = null;
	private Context context = null;
	private List<String> records = new ArrayList<String>();

	private BatteryRecorder(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context argument, because the first caller's context is kept for
	 * the rest of the process.
	 */
	public static BatteryRecorder getInstance(Context context) {
		if (instance == null) {
			synchronized (BatteryRecorder.class) {
				if (instance == null) {
					instance = new BatteryRecorder(context);
				}
			}
		}
		return instance;
	}

	public int batteryPercent() {
		// Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky broadcast
		// and leaves no receiver registered.
		Intent batteryStatus = context
				.registerReceiver(null, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
		if (batteryStatus == null) {
			return -1;
		}
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// For example, level 57 and scale 100 give 0.57*1000 = 570, and 570/10 = 57. Level 1 and
		// scale 3 give 333, which integer division cuts to 33.
		int batteryPct = Math.round((level / (float) scale) * 100 * 10) / 10;
		return batteryPct;
	}

	public int pluggedState() {
		Intent batteryStatus = context
				.registerReceiver(null, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
		if (batteryStatus == null) {
			return -1;
		}
		int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED,
				-1);
		return plugged;
	}

	@SuppressLint("DefaultLocale")
	public String snapshot() {
		try {
			synchronized (this) {
				int state = pluggedState();
				int percent = batteryPercent();
				// plugged state above the last four digits, percentage in them
				int battery = state * 10000 + percent;
				return battery + "";
			}
		} catch (Exception e) {
			// This is the same value as when both readings are missing, so the two cases look
			// alike to callers.
			return -10001 + "";
		}
	}

	public void recordSnapshot() {
		String item = snapshot();
		if (item == null) {
			return;
		}
		records.add(item);
		try {
			int size = records.size();
			// Once the list passes 20 entries it is cut back to the newest 10. On the 21st add,
			// indexes 11 to 20 are kept.
			if (size > 20) {
				// The entries are copied into a new ArrayList because subList is only a view of
				// records, and records is cleared on the next line.
				List<String> subList = new ArrayList<String>(records.subList(
						size - 10, size));
				records.clear();
				records = subList;
			}
		} catch (Throwable tr) {
		}
	}

	/**
	 * A single record is returned as it is. Otherwise at most the ten newest are joined and the
	 * trailing comma is dropped, so 20057 and 20056 become "20057,20056".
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
				summary += subList.get(ic) + ",";
			}
			summary = summary.substring(0, summary.length() - 1);
		} catch (Throwable tr) {
		}
		return summary;
	}
}
