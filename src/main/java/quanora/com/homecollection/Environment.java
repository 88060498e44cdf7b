/*
 * Holds one nullable string and lets Android pass it between components as a Parcelable.
 */
package quanora.com.homecollection;

import android.os.Parcel;
import android.os.Parcelable;

public class Environment implements Parcelable {

	public String globar_var = null;

	public Environment() {

	}

	/**
	 * Reads the string back from the Parcel; it must match the write order in writeToParcel, so
	 * any new field needs the same position in both.
	 */
	protected Environment(Parcel in) {
		globar_var = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(globar_var);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Environment> CREATOR = new Creator<Environment>() {
		@Override
		public Environment createFromParcel(Parcel in) {
			return new Environment(in);
		}

		@Override
		public Environment[] newArray(int size) {
			return new Environment[size];
		}
	};

	public String getGlobar_var() {
		return globar_var;
	}

	public void setGlobar_var(String globar_var) {
		this.globar_var = globar_var;
	}
}
