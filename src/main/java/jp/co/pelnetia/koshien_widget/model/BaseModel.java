/*
 * Parcelable base whose describeContents returns 0, declaring no special contents.
 */
package jp.co.pelnetia.koshien_widget.model;

import android.os.Parcelable;

public abstract class BaseModel implements Parcelable {
    public BaseModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
