package com.BraviMex.iSenseMusic;

//makes a boolean to an integer (1 or 0)
public class BoolToInt
{

    /**
     * Returns 1 for true and 0 for false; no other values.
     */
    public static int toInt(boolean b)
    {
        if (b)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }
}
