/*
 * Keeps a JSON tree of settings in a singleton that is loaded from a string and saved back to one,
 * with sub-objects reached by key through Node wrappers. Each Node write queues one listener
 * callback on the Handler, and writes made before it runs share that callback. setListener must be
 * called before any Node.put, because postModified uses the handler it creates. load must be
 * called before get or save.
 */
package com.renlario.juicebox.data;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Persisted JSON settings store that notifies a listener when modified.
 */
public enum Compatibility {
    
    INSTANCE;
    
    public static String ENERGY_AT_PLUGIN                       = "energy_at_plugin";
    public static final String ENERGY_TO_ADD                       = "energy_to_add";
    
    public interface Listener {
        void onModified();
    }
    
    private JSONObject root;
    
    private Listener listener;
    private Handler  handler;
    /**
     * True while a callback is queued; the runnable clears it after notifying, so later writes
     * post again.
     */
    private boolean  modifiedPosted;
    
    private Runnable modifiedRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onModified();
            modifiedPosted = false;
        }
    };
    
    public void setListener(Listener l) {
        listener = l;
        // new Handler() binds to the calling thread's Looper, so onModified runs on that thread.
        handler = new Handler();
    }
    
    // ----------------------------------------------------------------
    // persisting
    
    public String save() {
        return root.toString();
    }
    
    public void load(String data) {
        try {
            // Null or unparsable input both yield an empty tree instead of an error, which
            // discards any previous settings.
            root = data == null ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            root = new JSONObject();
        }
    }
    
    // ----------------------------------------------------------------
    // access
    
    public class Node {
        
        public final JSONObject json;
        
        private Node(JSONObject json) {
            this.json = json;
        }
        
        public void put(String key, int value) {
            try {
                json.put(key, value);
                postModified();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    public Node get(String key) {
        try {
            // A missing or non-object value at key is replaced by a new empty object stored in
            // root, so the returned Node writes into the tree that save serializes.
            JSONObject node = root.optJSONObject(key);
            if (node == null) {
                node = new JSONObject();
                root.put(key, node);
            }
            return new Node(node);
            
        } catch (JSONException e) {
            return null;
        }
    }
    
    public Node state() {
        return get("state");
    }
    
    // ----------------------------------------------------------------
    // model update
    
    private void postModified() {
        // handler.post returns false when the runnable is not queued, which leaves the flag clear
        // so the next write tries again.
        if (!modifiedPosted) modifiedPosted = handler.post(modifiedRunnable);
    }
}
