/*
 * Base Parcelable that holds no state. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so CREATOR rebuilds an empty instance. A subclass that adds fields has to write
 * them and read them back in the same order.
 */
package com.briratix.briratix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectParcelable implements Parcelable {
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public static final Creator<ObjectParcelable> CREATOR = new Creator() {

		@Override
		public ObjectParcelable createFromParcel(Parcel source) {
			return new ObjectParcelable(source);
		}

		@Override
		public ObjectParcelable[] newArray(int size) {
			return new ObjectParcelable[size];
		}
	};


	protected ObjectParcelable(Parcel in) {

	}

	public ObjectParcelable() {

	}

}
