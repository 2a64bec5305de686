/*
 * Immutable description of a game that crosses process boundaries as a Parcelable; its four fields
 * are written and read back in one fixed order.
 */
package com.melvator.boxgame.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game that uses the box app: game id (numeric text), game key, icon URL and screen orientation.
 */
public class Game implements Parcelable {
    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the three readString calls fill gameId,
            // gameKey and iconUrl in the order writeToParcel wrote them. Any reordering of fields
            // must be made in both places.
            return new Game(in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    private final String gameId;
    private final String gameKey;
    private final String iconUrl;
    private final int screenOrientation;

    public Game(String gameId, String gameKey, String iconUrl, int screenOrientation) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.iconUrl = iconUrl;
        this.screenOrientation = screenOrientation;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(gameKey);
        dest.writeString(iconUrl);
        dest.writeInt(screenOrientation);
    }
}
