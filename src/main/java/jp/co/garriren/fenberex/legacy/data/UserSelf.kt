package jp.co.garriren.fenberex.legacy.data

import android.graphics.Bitmap
import android.os.Parcel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * User's self model
 */
class UserSelf : User {

    /** User email. */
    var email: String? = null

    /** User setting password. */
    var password: String? = null

    /** User setting picture. */
    var img: Bitmap? = null

    /** Picture file. */
    @SerializedName("img_f")
    @Expose
    var imgFile: File? = null

    /** Creation or not. */
    var create: Boolean? = null

    constructor() : super()

    /**
     * This constructor hands the Parcel to User only; the fields declared here are not read from
     * it and stay null.
     */
    private constructor(`in`: Parcel) : super(`in`)
}
