/*
 * Holds a period as two Created values, from and to, with getters, setters and a toString; nothing
 * checks that from comes before to, and either may be null.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class ShopPromotionCardPeriod implements Serializable
{
    private Created from;
    private Created to;

    @Override
    public String toString()
    {
        return "ShopPromotionCardPeriod{" +
                "from=" + from +
                ", to=" + to +
                '}';
    }

    public Created getFrom()
    {
        return from;
    }

    public void setFrom(Created from)
    {
        this.from = from;
    }

    public Created getTo()
    {
        return to;
    }

    public void setTo(Created to)
    {
        this.to = to;
    }
}
