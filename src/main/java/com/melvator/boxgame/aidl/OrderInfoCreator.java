/*
 * Rebuilds OrderInfo objects from a Parcel through OrderInfo's Parcel constructor and allocates
 * typed OrderInfo arrays, as Parcelable unmarshalling requires.
 */
package com.melvator.boxgame.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderInfoCreator implements Parcelable.Creator {
    @Override
    public OrderInfo createFromParcel(Parcel parcel) {
        return readOrderInfo(parcel);
    }

    public OrderInfo readOrderInfo(Parcel parcel) {
        return new OrderInfo(parcel);
    }

    @Override
    public OrderInfo[] newArray(int size) {
        return newOrderArray(size);
    }

    /**
     * Elements start as null, so newArray(3) gives three null slots.
     */
    public OrderInfo[] newOrderArray(int size) {
        return new OrderInfo[size];
    }
}
