/*
 * Represents a user profile read from JSON and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle fields in the same order, and the nested
 * Logo follows the same pattern. The interest array is rebuilt through Category.CREATOR.
 */
package jp.co.garriren.fenberex.legacy.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
	public static final long serialVersionUID = 7620022393883800651L;

	public String id;
	public boolean isFollow;
	public String name;

	@Expose @SerializedName("profile_picture") public String profilePicture;
	public String bio;

	public Category[] interest;

	public Logo logo;

	public User() {

	}

	public String getBio() {
		return bio;
	}

	/**
	 * The id is kept as a string and parsed on each call; "42" gives 42, while "abc" or a null id
	 * gives 0.
	 */
	public long getId() {
		try {
			return Long.parseLong(id);
		} catch (Exception e) {
			return 0;
		}
	}

	public Category[] getInterest() {
		return interest;
	}

	public Logo getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public void setFollow(boolean follow) {
		isFollow = follow;
	}

	public void setInterest(Category[] interest) {
		this.interest = interest;
	}

	public void setLogo(Logo logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static class Logo implements Parcelable {
		public static final long serialVersionUID = -4080450730617416050L;

		public String img, link;

		/**
		 * Reads img and then link, the same order writeToParcel writes them.
		 */
		public Logo(Parcel in) {
			img = in.readString();
			link = in.readString();
		}

		public String getImg() {
			return img;
		}

		public String getLink() {
			return link;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setLink(String link) {
			this.link = link;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(img);
			dest.writeString(link);
		}

		public static final Creator<Logo> CREATOR = new Creator<Logo>() {
			@Override
			public Logo createFromParcel(Parcel in) {
				return new Logo(in);
			}

			@Override
			public Logo[] newArray(int size) {
				return new Logo[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		// The boolean is written as a byte of 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte((byte) (isFollow ? 1 : 0));
		dest.writeString(name);
		dest.writeString(profilePicture);
		dest.writeString(bio);
		dest.writeTypedArray(interest, flags);
		dest.writeParcelable(logo, flags);
	}

	/**
	 * Reads fields in exactly the order writeToParcel wrote them; adding a field means placing it
	 * at the same position in both methods.
	 */
	public User(Parcel in) {
		id = in.readString();
		isFollow = in.readByte() != 0;
		name = in.readString();
		profilePicture = in.readString();
		bio = in.readString();
		interest = in.createTypedArray(Category.CREATOR);
		// Logo's class loader is passed so the nested Parcelable can be found when it is read
		// back.
		logo = in.readParcelable(Logo.class.getClassLoader());
	}

	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel in) {
			return new User(in);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
