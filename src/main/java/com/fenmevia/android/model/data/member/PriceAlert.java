/*
 * Price alert with a type string and a price, read from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package com.fenmevia.android.model.data.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmevia.android.common.constant.PriceDirection;

import com.google.gson.annotations.SerializedName;

public class PriceAlert implements Parcelable {

	@SerializedName("alert_type")
	public String alertType;

	@SerializedName("price")
	public Number price;

	public String getAlertType() {
		return alertType;
	}

	/**
	 * Returns 0 when no price was sent, so callers get a primitive rather than a nullable Number.
	 */
	public double getPrice() {
		if (price != null) {
			return price.doubleValue();
		}

		return 0d;
	}

	public PriceDirection getPriceAlertType() {
		return PriceDirection.fromServerString(alertType);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(this.alertType);
		// Writes the price through getPrice, so a null price is parcelled as 0.0. The Parcel
		// constructor must read the values in this same order.
		parcel.writeDouble(this.getPrice());
	}

	protected PriceAlert(Parcel read) {
		this.alertType = read.readString();
		// The double is autoboxed into a Double, so a restored alert never has a null price.
		this.price = read.readDouble();
	}

	public static final Creator<PriceAlert> CREATOR = new Creator<PriceAlert>() {

		@Override
		public PriceAlert[] newArray(int size) {
			return new PriceAlert[size];
		}

		@Override
		public PriceAlert createFromParcel(Parcel in) {
			return new PriceAlert(in);
		}
	};
}
