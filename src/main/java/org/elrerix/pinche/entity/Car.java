/*
 * Holds one vehicle's owner code, carNum, brand, model, colour and seat count. It is Serializable
 * so that it can travel in a Bundle or Intent extras.
 */
package org.elrerix.pinche.entity;

import java.io.Serializable;

public class Car implements Serializable{

	/**
	 * 车辆实体类，
	 */
	private static final long serialVersionUID = 4393978450750743669L;
	
	private String ownerCode;
	private String carNum;
	private String carBrand;
	private String carModel;
	private String carColor;
	private int seatNum;
	public String getOwnerCode() {
		return ownerCode;
	}
	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getCarBrand() {
		return carBrand;
	}
	public void setCarBrand(String carBrand) {
		this.carBrand = carBrand;
	}
	public String getCarModel() {
		return carModel;
	}
	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	public String getCarColor() {
		return carColor;
	}
	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
	public int getSeatNum() {
		return seatNum;
	}
	public void setSeatNum(int seatNum) {
		this.seatNum = seatNum;
	}
	public Car(String ownerCode, String carNum, String carBrand,
			String carModel, String carColor, int seatNum) {
		super();
		this.ownerCode = ownerCode;
		this.carNum = carNum;
		this.carBrand = carBrand;
		this.carModel = carModel;
		this.carColor = carColor;
		this.seatNum = seatNum;
	}
	/**
	 * Joins the fields with commas, with brand and model run together. For example, carNum "A1",
	 * brand "X", model "Y" and colour "red" give "A1,XY,red". The car chooser dialog shows this
	 * text.
	 */
	@Override
	public String toString() {
		return carNum+","+carBrand+carModel+","+carColor;
	}
	
	

}
