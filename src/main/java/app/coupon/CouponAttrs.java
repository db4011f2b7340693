/*
 * Exposes nineteen consecutive int values as one shared static array; anything indexing it depends
 * on this exact order.
 */
package app.coupon;

public abstract class CouponAttrs
{
    public static final int[] styleableAttrs = {
            2130969048,
            2130969049,
            2130969050,
            2130969051,
            2130969052,
            2130969053,
            2130969054,
            2130969055,
            2130969056,
            2130969057,
            2130969058,
            2130969059,
            2130969060,
            2130969061,
            2130969062,
            2130969063,
            2130969064,
            2130969065,
            2130969066
    };
}
