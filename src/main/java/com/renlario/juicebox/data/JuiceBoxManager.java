/*
 * Keeps the app's list of JuiceBox units. It restores them from the "box_cache" preferences at
 * construction and keys them by id in a map. It writes them back as indexed JSON strings when
 * boxes are added or removed or a box reports new info, schedule, pairing or state, since it
 * listens to each box it holds. A device id that is migrated, read or generated, plus a model
 * string, forms the DeviceInfo passed to the HTTP transport and to new boxes. Lookups run through
 * AsyncTaskArray tasks that keep, per box id, the entry from the better transport, and account
 * refresh makes the local list match the dashboard.
 */
package com.renlario.juicebox.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.renlario.juicebox.transports.JBHttpTransport;
import com.renlario.juicebox.transports.JBTransport;
import com.renlario.juicebox.util.AsyncTaskArray;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

public class JuiceBoxManager implements JuiceBox.Listener {
	public static final String DEVICE_ID_KEY = "device_id";

	/**
	 * The device info and transport are set before loadBoxes runs, so boxes restored there are
	 * created while getDeviceInfo and getTransport already return values.
	 */
	public JuiceBoxManager(Context context, String mSaveServer) {
		handler = new Handler(context.getMainLooper());
		prefs = context.getSharedPreferences("box_cache", Context.MODE_PRIVATE);
		// The locally kept state of older servers lives with the box cache.
		Compatibility.INSTANCE.load(prefs.getString("compatibility", null));
		// Every change reported by Compatibility is written back into the same box_cache
		// preferences it was loaded from.
		Compatibility.INSTANCE.setListener(() -> prefs.edit().putString("compatibility", Compatibility.INSTANCE.save()).apply());
		deviceIDpref = context.getSharedPreferences(
			DEVICE_ID_KEY, Context.MODE_PRIVATE);

		// move a device_id stored in the old box cache into its own preferences
		String id;
		// An id found in the old box cache wins. It is removed there and copied into the device_id
		// preferences, so later launches take the second branch.
		if (prefs.contains(DEVICE_ID_KEY)) {
			id = prefs.getString(DEVICE_ID_KEY, null);

			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(DEVICE_ID_KEY);
			// commit writes synchronously, so the removal is stored before the id is written to
			// the new preferences.
			editor.commit();

			editor = deviceIDpref.edit();
			editor.putString(DEVICE_ID_KEY, id);
			editor.commit();
		} else if (deviceIDpref.contains(DEVICE_ID_KEY)) {
			id = deviceIDpref.getString(DEVICE_ID_KEY, null);
		} else {
			// A new random UUID is made only when neither store holds an id, and it is persisted
			// so the same id is reused afterwards.
			id = UUID.randomUUID().toString();

			SharedPreferences.Editor editor = deviceIDpref.edit();
			editor.putString(DEVICE_ID_KEY, id);
			editor.apply();
		}

		// Builds a description such as "Android phone Acme X1 " with a trailing space, skipping
		// manufacturer or model when either is null.
		StringBuilder sb = new StringBuilder();
		sb.append("Android phone ");
		if (Build.MANUFACTURER != null) {
			sb.append(Build.MANUFACTURER).append(' ');
		}
		if (Build.MODEL != null) {
			sb.append(Build.MODEL).append(' ');
		}

		this.device = new DeviceInfo(id, sb.toString());

		setTransport(new JBHttpTransport.Azure(mSaveServer).setDeviceID(id));
		loadBoxes();
	}

	/**
	 * True asks every held box for its state; false destroys each box with the false flag, but the
	 * boxes stay in the map.
	 */
	public void setCreated(final boolean created) {
		for (int i = 0; i < mBoxes.size(); ++i) {
			final JuiceBoxImpl jb = mBoxes.valueAt(i);
			if(jb != null) {
				if(created) {
					jb.requestStateAsync();
				} else {
					jb.destroy(false);
				}
			}
		}
	}

	/**
	 * The flag is stored and pushed to every box currently in the map.
	 */
	public void setVisibility(final boolean vis) {
		mVisible = vis;

		for (int i = 0; i < mBoxes.size(); ++i) {
			final JuiceBoxImpl jb = mBoxes.valueAt(i);
			if(jb != null) {
				jb.setVisible(mVisible);
			}
		}
	}

	private final Handler handler;
	private JBTransport mTransport;
	// a box created by addBox(String, true) that is not yet in the boxes map;
	// it is moved there by a later call to addBox
	private JuiceBoxImpl mTempBox = null;
	/**
	 * Keyed by box id. SimpleArrayMap orders entries by key hash, so a box's index can shift after
	 * any put or remove, and the saved "box.N" keys follow those indices.
	 */
	private final SimpleArrayMap<String, JuiceBoxImpl> mBoxes = new SimpleArrayMap<>();
	/**
	 * Told about additions and removals only when the add or remove call passes notify as true.
	 */
	private final ArrayList<JuiceBoxesListObserver> mObservers = new ArrayList<>();

	private void setTransport(JBTransport transport) {
		mTransport = transport;
	}

	private final DeviceInfo device;

	public DeviceInfo getDeviceInfo() {
		return device;
	}

	private final SharedPreferences prefs;
	private final SharedPreferences deviceIDpref;
	private long mLastSaveTime = 0;
	/**
	 * Three minutes in milliseconds; saveBoxes(false) skips writing if the last save was more
	 * recent than this.
	 */
	private static final long SAVE_TIMEOUT = 180000;

	private boolean mVisible = true;

	public interface FindLocalBoxesCallback {
		void onResult(Throwable error, JuiceBoxSearchEntry[] productIDs);
	}

	public interface LocateBoxCallback {
		void onLocateBoxResult(Throwable error, JBTransport transport, JuiceBoxCheckResult check);
	}

	public interface AsyncTaskResult<TResult> {
		void onResult(TResult result);

		void onError(Throwable error);
	}

	public interface JuiceBoxesListObserver {
		public void onBoxAdded(JuiceBox juiceBox);

		public void onBoxRemoved(JuiceBox juiceBox);
	}

	private AsyncTask<Void, Void, JuiceBoxSearchEntry[]> refreshTask;

	public interface RefreshDevicesCallback {
		public void onRefreshed(List<JuiceBox> list);
		public void failedToRefresh(String reason);
	}

	/**
	 * Collects search entries only for boxes the manager does not already hold, one per id; the
	 * TreeMap returns them sorted by id.
	 */
	private class SearchTask extends AsyncTaskArray<JBTransport, JuiceBoxSearchEntry[]> {
		private TreeMap<String, JuiceBoxSearchEntry> found =
			new TreeMap<>();
		private Throwable error;
		private FindLocalBoxesCallback mCall;

		public SearchTask(FindLocalBoxesCallback call) {
			mCall = call;
		}

		@Override
		protected JuiceBoxSearchEntry[] doExecute(JBTransport transport) throws Exception {
			if (transport == null) throw new JBException(JBException.ERROR_INVALID_TRANSPORT, null, null);
			return transport.getLocalBoxes();
		}

		@Override
		protected void onTaskFinished(JBTransport transport, JuiceBoxSearchEntry[] entries, Throwable error) {
			// The first error is kept and every later result is ignored, but entries found before
			// it are still returned in onAllFinished.
			if (this.error != null) return;
			else if (error != null) {
				this.error = error;
				return;
			}

			// keep unknown boxes only, preferring the entry from the better transport
			for (JuiceBoxSearchEntry entry : entries) {
				if (get(entry.id) == null) {
					JuiceBoxSearchEntry compare = found.get(entry.id);
					if (compare == null) {
						found.put(entry.id, entry);
					} else {
						// A duplicate id replaces the stored entry only if this transport and ping
						// time beat the manager's transport with the stored entry's ping time.
						if (JBHttpTransport.isNewTransportBetter(getTransport(), compare.time_last_ping, transport, entry.time_last_ping)) {
							found.put(entry.id, entry);
						}
					}
				}
			}
		}

		@Override
		protected void onAllFinished() {
			// Converts the collected values to an array, which is empty when nothing new was
			// found, and passes it with any error.
			JuiceBoxSearchEntry[] result = found != null ? found.values().toArray(new JuiceBoxSearchEntry[found.size()]) : null;
			mCall.onResult(error, result);
		}
	}

	/**
	 * Checks one unit id on the given transports and keeps the single best answer.
	 */
	private static class CheckTask extends AsyncTaskArray<JBTransport, JuiceBoxCheckResult> {
		private final String unitID;
		private final LocateBoxCallback callback;
		private JuiceBoxCheckResult bestResult = null;
		private JBTransport bestTransport = null;
		private Throwable error = null;

		public CheckTask(String id, LocateBoxCallback call) {
			unitID = id;
			callback = call;
		}

		@Override
		protected JuiceBoxCheckResult doExecute(JBTransport transport) throws Exception {
			if (transport == null) throw new JBException(JBException.ERROR_INVALID_TRANSPORT, null, null);
			return transport.checkBox(unitID);
		}

		@Override
		protected void onTaskFinished(JBTransport transport, JuiceBoxCheckResult result, Throwable error) {
			if (this.error != null) return;
			else if (error != null) {
				// An invalid-id error from one transport is ignored so it cannot fail the lookup;
				// any other error is kept once and stops further results from counting.
				if (JBException.isError(error, JBException.ERROR_INVALID_BOX_ID)) return;
				this.error = error;
			} else if (result != null) {
				// The first non-null result is taken; a later one replaces it only when
				// isNewTransportBetter prefers its transport and ping time.
				if (bestResult == null || JBHttpTransport.isNewTransportBetter(bestTransport, bestResult.time_last_ping, transport, result.time_last_ping)) {
					bestResult = result;
					bestTransport = transport;
				}
			}
		}

		@Override
		protected void onAllFinished() {
			// If every transport answered with an invalid-id error or no result, the callback
			// receives null for the error, the transport and the result.
			callback.onLocateBoxResult(error, bestTransport, bestResult);
		}
	}

	public JBTransport getTransport() {
		return mTransport;
	}

	public JuiceBox addBox(JuiceBox box) {
		return addBox(box, true);
	}

	/**
	 * A null box means "add the pending temp box". Anything that is not a JuiceBoxImpl is refused
	 * with null.
	 */
	public JuiceBox addBox(JuiceBox box, boolean notify) {
		if (box == null) {
			// no box given: add the pending temp box instead
			box = mTempBox;
		}
		if (box == null) return null;
		// need to be a JuiceBoxImpl to be added
		if (!(box instanceof JuiceBoxImpl)) return null;
		// The temp box is cleared when it is the box being added or shares its id, so getOrTempBox
		// then finds the stored box.
		if (mTempBox == box) mTempBox = null;
		// a temp box with the same id is no longer needed once the box is in the list
		if (mTempBox != null) {
			if (mTempBox.getId().equals(box.getId())) mTempBox = null;
		}

		// A box with an existing id replaces the old entry in the map.
		mBoxes.put(((JuiceBoxImpl) box).getId(), (JuiceBoxImpl) box);
		box.addListener(this);
		// A forced save, so the new box is persisted regardless of the save timeout.
		saveBoxes(true);
		box.requestStateAsync();
		if (notify) {
			for (JuiceBoxesListObserver observer : mObservers) observer.onBoxAdded(box);
		}

		return box;
	}

	/**
	 * With advancedLan the new box is only kept in mTempBox, reachable through getOrTempBox, until
	 * addBox is called with it or with null.
	 */
	public JuiceBox addBox(String id, boolean advancedLan) {
		JBTransport trans = getTransport();
		if (trans == null) return null;
		JuiceBoxImpl newBox = JuiceBoxImpl.fromBoxID(id, getDeviceInfo(), trans, handler);
		// keep the box aside; it is added to the list by a later addBox call
		if (advancedLan) {
			mTempBox = newBox;
			return newBox;
		}
		else { return addBox(newBox); }
	}

	public JuiceBox addBoxWithToken(String id, String token, String name) {
		JBTransport transport = getTransport();
		if (transport == null) return null;

		JuiceBoxImpl box = JuiceBoxImpl.fromBoxToken(id, token, name, getDeviceInfo(), transport, handler);
		// Added without notifying observers. Its info is then requested, since only id, token and
		// name are known so far.
		JuiceBox jb = addBox(box, false);
		jb.requestInfoAsync(null);
		return jb;
	}

	public boolean removeBox(String id) {
		return removeBox(id, true);
	}

	/**
	 * Returns false when the id is not held. Otherwise the box is saved out of the list before it
	 * is destroyed and unhooked.
	 */
	public boolean removeBox(String id, boolean notify) {
		JuiceBoxImpl box = mBoxes.remove(id);
		if (box == null) return false;

		saveBoxes(true);
		box.destroy(true);
		box.removeListener(this);
		if (notify) {
			for (JuiceBoxesListObserver observer : mObservers) observer.onBoxRemoved(box);
		}

		return true;
	}

	/**
	 * Combines the local & remote boxes. Any that only exist locally will be added to your account.
	 * Any boxes that only exist remotely will be added locally.
	 *
	 * @param entries The remote entries
	 * @param boxes The local boxes
	 */
	public void mergeBoxes(JuiceBoxSearchEntry[] entries, ArrayList<JuiceBox> boxes) {
		pullDashboardBoxes(entries, boxes);
		mergeLocalBoxesToDashboard(entries, boxes);
	}

	/**
	 * A local box whose id appears in no remote entry is registered with the account through
	 * addAccountDevice(null).
	 */
	private void mergeLocalBoxesToDashboard(JuiceBoxSearchEntry[] entries, ArrayList<JuiceBox> boxes) {
		for (JuiceBox b : boxes) {
			boolean found = false;
			for (JuiceBoxSearchEntry entry : entries) {
				if (b.getId().equals(entry.id)) {
					found = true;
					break;
				}
			}

			if (!found) {
				b.addAccountDevice(null);
			}
		}
	}

	/**
	 * Applies the dashboard state to the local state.
	 * <p>
	 * It will add dashboard entries that don't exist locally.
	 *
	 * @param entries The remote entries
	 * @param boxes The local boxes to compare with
	 */
	public void pullDashboardBoxes(JuiceBoxSearchEntry[] entries, ArrayList<JuiceBox> boxes) {
		// Compares ids against the given snapshot list, which is not updated while adding. A
		// remote id listed twice is therefore added twice, and the second add replaces the first
		// in the map.
		for (JuiceBoxSearchEntry entry : entries) {
			boolean found = false;
			for (JuiceBox b : boxes) {
				if (b.getId().equals(entry.id)) {
					found = true;
					break;
				}
			}

			if (!found) {
				addBoxWithToken(entry.id, entry.getmToken(), entry.name);
			}
		}
	}

	/**
	 * Replaces the local boxes with the remote state from the dashboard.
	 * <p>
	 * It first removes any local boxes that don't exist remotely.  Then it adds any dashboard items that don't exist locally.
	 *
	 * @param entries The remote entries
	 * @param boxes The local boxes to compare with
	 */
	public void replaceBoxesWithDashboard(JuiceBoxSearchEntry[] entries, ArrayList<JuiceBox> boxes) {
		// Iterates the caller's list, not the map, so removeBox can change the map mid-loop. The
		// removed boxes remain in the list passed to pullDashboardBoxes, but their ids are absent
		// from entries, so they change nothing there.
		for (JuiceBox b : boxes) {
			boolean found = false;
			for (JuiceBoxSearchEntry entry : entries) {
				if (b.getId().equals(entry.id)) {
					found = true;
					break;
				}
			}

			if (!found) {
				removeBox(b.getId(), false);
			}
		}

		pullDashboardBoxes(entries, boxes);
	}

	/**
	 * Fetches the account's boxes on the thread pool. onPostExecute then applies them on the main
	 * thread, where the map is changed.
	 */
	public void refreshJuiceNetDevices(final RefreshDevicesCallback callback) {
		refreshTask = new AsyncTask<Void, Void, JuiceBoxSearchEntry[]>() {
			Exception error = null;

			@Override
			protected JuiceBoxSearchEntry[] doInBackground(Void... params) {
				try {
					return getTransport().getAccountBoxes(getDeviceInfo().id);
				} catch (Exception e) {
					error = e;
				}
				return null;
			}

			@Override
			protected void onPostExecute(JuiceBoxSearchEntry[] s) {

				// A null result is treated as failure, and the reason may be null when no
				// exception was caught.
				if (s == null) {
					if(callback != null) {
						callback.failedToRefresh(error != null ? error.getLocalizedMessage() : null);
					}
				} else {
					// Both removal and addition run with notify false, so list observers are not
					// called; the callback receives a fresh snapshot instead.
					replaceBoxesWithDashboard(s, getBoxesList());
					if(callback != null) {
						callback.onRefreshed(getBoxesList());
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Returns a new list copy in current map index order; changing it does not change the manager.
	 */
	public ArrayList<JuiceBox> getBoxesList() {
		ArrayList<JuiceBox> list = new ArrayList<>();
		int boxesCount = getCount();
		for (int i = 0; i < boxesCount; i++) {
			list.add(get(i));
		}
		return list;
	}

	public int getCount() {
		return mBoxes.size();
	}

	public DeviceInfo getDevice() {
		return device;
	}

	public JuiceBox get(int index) {
		return mBoxes.valueAt(index);
	}

	public JuiceBox get(String id) {
		if (id == null) return null;
		return mBoxes.get(id);
	}

	public JuiceBox getOrTempBox(String id) {
		if (id == null) return null;
		JuiceBoxImpl juiceBox = mBoxes.get(id);
		if(juiceBox == null && mTempBox != null) {
			if (mTempBox.getId().equals(id)) {
				return mTempBox;
			}
		}
		return juiceBox;
	}

	/**
	 * Removing first keeps each observer in the list once and moves a re-registered one to the
	 * end.
	 */
	public void registerObserver(JuiceBoxesListObserver observer) {
		// Don't allow duplicates
		mObservers.remove(observer);
		mObservers.add(observer);
	}

	public void unregisterObserver(JuiceBoxesListObserver observer) {
		mObservers.remove(observer);
	}

	// unless forced, saves at most once per SAVE_TIMEOUT
	private void saveBoxes(boolean save) {
		// Example: with save false and the last save 60 s ago, 60000 < 180000 so nothing is
		// written; after 200 s it writes. A zero mLastSaveTime means no save yet, so the first
		// call always writes.
		if (!save && mLastSaveTime != 0 && SystemClock.elapsedRealtime() - mLastSaveTime < SAVE_TIMEOUT)
			return;
		mLastSaveTime = SystemClock.elapsedRealtime();

		SharedPreferences.Editor editor = prefs.edit();
		// Writes the count and then box.0 to box.(count-1). loadBoxes reads only up to the count,
		// so keys left over from a larger earlier list are not loaded.
		editor.putInt("box.count", mBoxes.size());
		for (int i = 0; i < mBoxes.size(); i++) {
			saveBox(i, editor);
		}
		editor.apply();
	}

	/**
	 * With a null editor the method opens and applies its own; otherwise the caller's editor is
	 * filled and the caller applies it.
	 */
	private void saveBox(int index, SharedPreferences.Editor editor) {
		SharedPreferences.Editor boxEditor = editor;
		if(boxEditor == null) boxEditor = prefs.edit();

		JuiceBoxImpl box = mBoxes.valueAt(index);
		JSONObject json = box.toJSON();
		String key = String.format("box.%d", index);
		boxEditor.putString(key, json.toString());

		if(editor == null) boxEditor.apply();
	}

	/**
	 * Matches by identity and rewrites only that box's key at its current index.
	 */
	private void saveOnlyBox(JuiceBox juiceBox) {
		for (int i = 0; i < mBoxes.size(); i++) {
			if (mBoxes.valueAt(i) == juiceBox) saveBox(i, null);
		}
	}

	/**
	 * Entries that fail to parse are printed and skipped, and boxes without an id are dropped.
	 * Nothing is saved back here.
	 */
	private void loadBoxes() {
		int count = prefs.getInt("box.count", 0);
		for (int i = 0; i < count; i++) {
			String key = String.format("box.%d", i);
			String json = prefs.getString(key, null);
			if (json != null) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					Log.d("Mylog", "box " + key);
					JuiceBoxImpl jb = JuiceBoxImpl.fromJSON(jsonObject, this, handler);
					if (jb != null) {
						if (jb.getId() != null) {
							mBoxes.put(jb.getId(), jb);
							jb.addListener(this);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onConnectionStateChanged(JuiceBox juiceBox, JuiceBox.EConnectionState state) {

	}

	@Override
	public void onInfoUpdated(JuiceBox juiceBox, JuiceBoxInfo juiceBoxInfo) {
		saveOnlyBox(juiceBox);
	}

	@Override
	public void onStateUpdated(JuiceBox juiceBox, JuiceBoxState juiceBoxState) {
		// State updates go through the throttled save of all boxes; info, schedule and pairing
		// changes save only the one box.
		saveBoxes(false);
	}

	@Override
	public void onScheduleUpdated(JuiceBox juiceBox, JuiceBoxSchedule juiceBoxSchedule) {
		saveOnlyBox(juiceBox);
	}

	@Override
	public void onActivitiesChanged(JuiceBoxImpl juiceBox, int type) {
	}

	@Override
	public void onBoxPaired(JuiceBox juiceBox) {
		saveOnlyBox(juiceBox);
	}

	@Override
	public void onError(JuiceBox juiceBox, Exception error) {

	}

	@Override
	public void onBoxRemoved(JuiceBox juiceBox) {

	}

	/**
	 * Starts the lookup on the manager's transport and returns the running task to the caller.
	 */
	public AsyncTaskArray<?, ?> locateBox(String serial, LocateBoxCallback callback) {
		CheckTask check = new CheckTask(serial, callback);
		check.executeAsync(getTransport());
		return check;
	}

	public AsyncTaskArray<?, ?> findLocalBoxes(FindLocalBoxesCallback callback) {
		SearchTask search = new SearchTask(callback);
		search.executeAsync(getTransport());
		return search;
	}
}
