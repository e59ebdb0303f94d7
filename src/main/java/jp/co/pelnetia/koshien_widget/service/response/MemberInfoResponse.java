/*
 * Models the "member_info" JSON payload as a list of member records, each with a batting-order
 * list read from "order". MemberInfo is Parcelable so a record can travel between Android
 * components; writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, with CREATOR linking them.
 */
package jp.co.pelnetia.koshien_widget.service.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@AllArgsConstructor
public class MemberInfoResponse {
    /**
     * Lombok's equals compares this list element by element, yet MemberInfo defines no equals, so
     * two responses match only when they hold the identical MemberInfo instances.
     */
    @SerializedName("member_info")
    private List<MemberInfo> memberInfoList = new ArrayList<>();

    /**
     * プレイヤー情報
     */
    @Getter
    @Setter
    public static class MemberInfo implements Parcelable {
        public MemberInfo(int hv, String stand, int id, String name, String nameSort, String prefName, String link, List<Order> orders) {
            this.hv = hv;
            this.stand = stand;
            this.id = id;
            this.name = name;
            this.nameSort = nameSort;
            this.prefName = prefName;
            this.link = link;
            this.orders = orders;
        }

        private int hv;
        private String stand = "";
        private int id;
        private String name = "";
        @SerializedName("name_s")
        private String nameSort = "";
        @SerializedName("pref_name")
        private String prefName = "";
        private String link = "";
        @SerializedName("order")
        private List<Order> orders = new ArrayList<>();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // オブジェクトの各フィールドをParcelに書き込む
            dest.writeInt(hv);
            // Fields are written in a fixed order that the Parcel constructor reads back position
            // by position; adding, removing or reordering a write here without the matching read
            // shifts every later field.
            dest.writeString(stand);
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(nameSort);
            dest.writeString(prefName);
            dest.writeString(link);
            // writeList stores each Order as a Serializable value, since Order does not implement
            // Parcelable.
            dest.writeList(orders);
        }

        public MemberInfo(Parcel in) {
            // Parcelからオブジェクトの各フィールドを読み取る
            hv = in.readInt();
            stand = in.readString();
            id = in.readInt();
            name = in.readString();
            nameSort = in.readString();
            prefName = in.readString();
            link = in.readString();
            // readList appends into the list it is given, so a fresh list is created first; the
            // Order class loader lets the serialized entries be resolved.
            orders = new ArrayList<>();
            in.readList(orders, Order.class.getClassLoader());
        }

        /**
         * Android calls createFromParcel to rebuild a MemberInfo from a parcel, and newArray when
         * unmarshalling arrays of them.
         */
        public static final Parcelable.Creator<MemberInfo> CREATOR = new Parcelable.Creator<MemberInfo>() {
            @Override
            public MemberInfo createFromParcel(Parcel source) {
                return new MemberInfo(source);
            }

            @Override
            public MemberInfo[] newArray(int size) {
                return new MemberInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero flags that the parcel carries no file descriptors.
            return 0;
        }
    }

    /**
     * オーダー（打順）
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    public static class Order implements Serializable {
        public Order(int id, int batNo, int num, String name, int pos, String batter, int teamId) {
            this.id = id;
            this.batNo = batNo;
            this.num = num;
            this.name = name;
            this.pos = pos;
            this.batter = batter;
            this.teamId = teamId;
        }

        private int id;
        @SerializedName("bat_no")
        private int batNo;
        private int num;
        private String name;
        private int pos;
        private String batter;
        private int teamId;
    }
}
