/*
 * Holds SimpleTimers tagged with keys. schedule() creates, adds and starts a timer. update()
 * advances the active timers and removes inactive ones, so a timer that completes is removed on
 * the next update() call.
 */
package net.renroria.mobile.android.util.timer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimerManager {

	List<SimpleTimer> simpleTimerList;
	
	public TimerManager(){
		simpleTimerList = new ArrayList<SimpleTimer>();
	}
	
	public void schedule(long delay,TimeUnit timeUnit,SimpleTimerTask timerTask,String key){
		SimpleTimer simpleTimer = new SimpleTimer(delay,timeUnit,timerTask);
		simpleTimer.setKey(key);
		simpleTimerList.add(simpleTimer);
		simpleTimer.start();
	}
	
	public void cancel(String key){
		// The loop runs backwards so that remove(i) does not shift entries not yet visited. Every
		// timer with that key is removed, and a null key throws.
		for (int i = simpleTimerList.size() - 1 ; i >= 0 ; i--){
			SimpleTimer simpleTimer = simpleTimerList.get(i);
			if(key.equals(simpleTimer.getKey())){
				simpleTimer.cancel();
				simpleTimerList.remove(i);
			}
		}
	}

	public void update(float dt){
		for (int i = simpleTimerList.size() - 1 ; i >= 0 ; i--){
			SimpleTimer simpleTimer = simpleTimerList.get(i);
			if(simpleTimer.isActive()){
				simpleTimer.update(dt);
			}else{
				simpleTimerList.remove(i);
			}
		}
	}
	
}
