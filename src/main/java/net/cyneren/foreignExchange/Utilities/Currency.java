/*
 * Holds one named buying and selling price pair and flattens it into a Parcel and back, so lists
 * of them can travel in intent extras.
 */
package net.cyneren.foreignExchange.Utilities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One rate read from a rate page: a name with its buying and selling price in lira. Parcelable, so
 * that MainActivity can hand the lists to the tabs as intent extras.
 */
public class Currency implements Parcelable
{
    private String currencyName;
    private float buying;
    private float selling;

    public Currency()
    {
    }

    /**
     * Reads in the order writeToParcel writes (name, buying, selling); changing only one side
     * would mix up the fields. It is protected so that Metal can reuse it.
     */
    protected Currency(Parcel in)
    {
        currencyName = in.readString();
        buying = in.readFloat();
        selling = in.readFloat();
    }

    public void setCurrencyName(String currencyName)
    {
        this.currencyName = currencyName;
    }

    public float getBuying()
    {
        return buying;
    }

    public void setBuying(float buying)
    {
        this.buying = buying;
    }

    public float getSelling()
    {
        return selling;
    }

    public void setSelling(float selling)
    {
        this.selling = selling;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(currencyName);
        dest.writeFloat(buying);
        dest.writeFloat(selling);
    }

    /**
     * Android looks this field up by name to rebuild instances, so it must stay public, static,
     * final and named CREATOR.
     */
    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>()
    {
        public Currency createFromParcel(Parcel in)
        {
            return new Currency(in);
        }

        public Currency[] newArray(int size)
        {
            return new Currency[size];
        }
    };
}
