/*
 * Keeps one selected object in a static field shared by all callers, returning null until it is
 * first set.
 */
package com.jaltavo.jaltavo.sweetalertdialog;

public class utils
{
    public static Object item;

    public static void setSelected(Object selItem)
    {
        item = selItem;
    }

    public static Object getSelected()
    {
        return item;
    }

}
