/*
 * Holds the outcome of an asynchronous operation: a value, an exception and an optional integer
 * code, which one thread sets through complete and other threads read or wait for. The getters and
 * both complete overloads synchronize on the instance. Waiting uses a separate lock object, so a
 * blocked waiter does not hold the instance monitor that complete needs.
 */
package com.renlario.juicebox.util;

public class AsyncResult<V> {
    
	
    public interface Callback<V> {
        void onCompleted(AsyncResult<V> asyncResult);
    }
    
    public interface CallbackWithProgress<V, P> extends Callback<V> {
        boolean onProgress(P progress, AsyncResult<V> asyncResult);
    }
    
    private boolean completed = false;
    private V result = null;
    private Exception error = null;
    private Integer code = null;

    /**
     * Used only for wait and notify, separate from the instance monitor.
     */
    private Object lock = new Object();
    
    public synchronized V get() {
        return result;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }
    
    public synchronized Exception getError() {
        return error;
    }

    public synchronized Integer getCode() {
        return code;
    }

    /**
     * Loops until completed is set. Each pass waits for notifyAll from complete or for at most
     * 1000 ms, so it returns within about a second of completion even if a notify is missed. The
     * returned result may be null on error, so check getError.
     */
    public V waitForCompleted() throws InterruptedException {
        while(!completed) {
            synchronized(lock) {
                lock.wait(1000);
            }
        }
        
        return get();
    }
    
    /**
     * This overload leaves code unchanged, so it keeps whatever an earlier three-argument call
     * stored.
     */
    public synchronized void complete(V result, Exception error) {
        this.completed = true;
        this.result = result;
        this.error = error;
        synchronized(lock) {
            lock.notifyAll();
        }
    }

    public synchronized void complete(V result, Exception error, Integer code) {
        this.completed = true;
        this.result = result;
        this.error = error;
        this.code = code;
        synchronized(lock) {
            lock.notifyAll();
        }
    }
}
