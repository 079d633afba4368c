/*
 * A Currency under another type, so gold lists parcel and unparcel as Metal; setGoldName only
 * stores into the inherited name.
 */
package net.cyneren.foreignExchange.Utilities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gold price from the gold page: a name with its buying and selling price in lira, kept as a
 * Currency is.
 */
public class Metal extends Currency
{
    public Metal()
    {
    }

    private Metal(Parcel in)
    {
        super(in);
    }

    public void setGoldName(String goldName)
    {
        setCurrencyName(goldName);
    }

    /**
     * Metal's own CREATOR, so parcelled Metal objects come back as Metal and not as Currency.
     */
    public static final Parcelable.Creator<Metal> CREATOR = new Parcelable.Creator<Metal>()
    {
        public Metal createFromParcel(Parcel in)
        {
            return new Metal(in);
        }

        public Metal[] newArray(int size)
        {
            return new Metal[size];
        }
    };
}
