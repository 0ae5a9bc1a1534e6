package com.WelreZo.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Usuario que inició sesión con Facebook o Google. Es Parcelable para guardarse en el estado
 * del fragment.
 */
public class User implements Parcelable {

    private String id;
    private String name;
    private String email;
    private String avatarUrl;

    public User(String id, String name, String email, String avatarUrl) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.avatarUrl = avatarUrl;
    }

    protected User(Parcel in) {
        id = in.readString();
        name = in.readString();
        email = in.readString();
        avatarUrl = in.readString();
    }

    public String getName() {
        return name;
    }

    /**
     * @return url de la foto de perfil, o null si no tiene
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(avatarUrl);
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
