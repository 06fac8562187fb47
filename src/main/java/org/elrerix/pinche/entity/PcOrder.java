/*
 * Serializable carpool order read through getters only: the other party, an optional car, the
 * number of people and a status code. The adapters read the status as 1 pending, 2 accepted and
 * anything else rejected.
 */
package org.elrerix.pinche.entity;

import java.io.Serializable;

/**
 * 拼车订单：对方(预订的乘客或搭载的司机)、人数、状态(1待确认 2已同意 3已拒绝)
 */
public class PcOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private Person person;
	/**
	 * May be null; adapters append the car text only when it is present.
	 */
	private Car car;
	private int personNum;
	private int status;

	public long getId() {
		return id;
	}

	public Person getPerson() {
		return person;
	}

	public Car getCar() {
		return car;
	}

	public int getPersonNum() {
		return personNum;
	}

	public int getStatus() {
		return status;
	}
}
