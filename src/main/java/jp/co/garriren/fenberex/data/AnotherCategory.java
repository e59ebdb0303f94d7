/*
 * Holds a list of Area entries and passes it through a Parcel as a typed list, rebuilt with
 * Area.CREATOR.
 */
package jp.co.garriren.fenberex.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

public class AnotherCategory implements Parcelable {

    public List<Area> area;

    public List<Area> getArea() {
        return area;
    }

    public boolean hasArea() {
        // CollectionUtils.isEmpty counts null as empty, so this returns false both for a missing
        // list and for an empty one.
        return !CollectionUtils.isEmpty(area);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker that createTypedArrayList reads back as null, not as
        // an empty list.
        dest.writeTypedList(this.area);
    }

    public AnotherCategory(Parcel in) {
        this.area = in.createTypedArrayList(Area.CREATOR);
    }

    public static final Parcelable.Creator<AnotherCategory> CREATOR = new Parcelable.Creator<AnotherCategory>() {
        @Override
        public AnotherCategory createFromParcel(Parcel source) {
            return new AnotherCategory(source);
        }

        @Override
        public AnotherCategory[] newArray(int size) {
            return new AnotherCategory[size];
        }
    };
}
