/*
 * Holds one shared table of 18 consecutive integer constants for lookup by position; the class is
 * abstract and declares nothing else.
 */
package app.resources;

public abstract class ResourceIds {

    public static final int[] ids = new int[]{
        2130969754,
        2130969755,
        2130969756,
        2130969757,
        2130969758,
        2130969759,
        2130969760,
        2130969761,
        2130969762,
        2130969763,
        2130969764,
        2130969765,
        2130969766,
        2130969767,
        2130969768,
        2130969769,
        2130969770,
        2130969771
    };

}
