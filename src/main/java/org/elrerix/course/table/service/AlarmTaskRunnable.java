/*
 * Keeps an atomic run flag that the constructor sets to true; run() loops for as long as the flag
 * holds and returns once stopTask() clears it, from any thread.
 */
package org.elrerix.course.table.service;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 在独立线程中循环执行，直到调用stopTask()
 */
public class AlarmTaskRunnable  implements Runnable {

	private final AtomicBoolean isGo = new AtomicBoolean(false);

	private final CTAlarmService service;
	
	public AlarmTaskRunnable(CTAlarmService service) {
		super();
		this.service = service;
		
		isGo.getAndSet(true); // 初始置为true
	}
	
	/**
	 * 停止任务执行
	 */
	public void stopTask(){
		isGo.getAndSet(false);
	}

	@Override
	public void run() {

		while (isGo.get()) { // TODO FIXME CPU跑满情况.

		}
	}

}
