/*
 * A monitor-based lock. lock(0) waits until it is free; any other value waits once for up to that
 * many milliseconds and returns false if the lock is still held. unlock and finaly both release it
 * and wake one waiter.
 */
package de.fenlatia.util;

public class Lock {
	private boolean isLocked = false;

	  public synchronized boolean lock(int waitForMilli) throws InterruptedException{
	    while(isLocked){
	    	if(waitForMilli==0){
	    		wait();
	    	}else{
	    		wait(waitForMilli);
	    		if(isLocked) return false;
	    	}
	    }
	    isLocked = true;
	    return isLocked;
	  }

	  public synchronized void unlock(){
	    isLocked = false;
	    notify();
	  }
	  
	  public synchronized void finaly(){
	    isLocked = false;
	    notify();
	  }
}
