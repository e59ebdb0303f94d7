/*
 * Extends User with the signed-in account's own data: password, email, a profile image held both
 * as a Bitmap and as a File, and the ids, names, tokens and image string for Twitter and Facebook.
 * Plain getters and setters expose every added field. Both constructors only delegate to User, so
 * building from a Parcel restores just what User reads and leaves the fields added here null.
 */
package jp.co.garriren.fenberex.data;

import android.graphics.Bitmap;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;

public class UserSelf extends User {
	public static final long serialVersionUID = -708742089988479434L;
	
	public String password;
    /**
     * img holds a decoded Bitmap while imgFile points at a file; the two are set independently and
     * nothing here keeps them in step.
     */
    public Bitmap img;
    @Expose
    @SerializedName("img_f")
    public File   imgFile;
    /**
     * A boxed Boolean, so null stays distinct from false.
     */
    public Boolean create;
    public String email;
    public String twitterId;
    public String facebookId;
    public String     twitterName;
    public String     facebookName;
    public String twitterToken;
    public String facebookToken;
    public String twitterImage;

    public Boolean getCreate() {
        return create;
    }

    public void setCreate(Boolean create) {
        this.create = create;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public File getImgFile() {
        return imgFile;
    }

    public void setImgFile(File imgFile) {
        this.imgFile = imgFile;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public void setTwitterName(final String twitterName) {
        this.twitterName = twitterName;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(final String facebookName) {
        this.facebookName = facebookName;
    }

    public String getTwitterToken() {
        return twitterToken;
    }

    public void setTwitterToken(final String twitterToken) {
        this.twitterToken = twitterToken;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(final String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public String getTwitterImage() {
        return twitterImage;
    }

    public void setTwitterImage(final String twitterImage) {
        this.twitterImage = twitterImage;
    }

    public UserSelf(Parcel in) {
        super(in);
    }

    public UserSelf() {
        super();
    }


}
