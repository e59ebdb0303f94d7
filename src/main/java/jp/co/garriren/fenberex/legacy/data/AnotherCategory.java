/*
 * Holds a list of Area items, carries it through a Parcel as a typed list, and hasArea tells
 * callers whether any areas exist.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

public class AnotherCategory implements Parcelable {
	private List<Area> area;

	public List<Area> getArea(){
		return area;
	}
	
	protected AnotherCategory(Parcel in) {
		area = in.createTypedArrayList(Area.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(area);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AnotherCategory> CREATOR = new Creator<AnotherCategory>() {
		@Override
		public AnotherCategory createFromParcel(Parcel in) {
			return new AnotherCategory(in);
		}

		@Override
		public AnotherCategory[] newArray(int size) {
			return new AnotherCategory[size];
		}
	};


	public boolean hasArea() {
		// CollectionUtils.isEmpty counts null as empty, so a missing list and an empty list both
		// give false.
		return !CollectionUtils.isEmpty(this.area);
	}
}
