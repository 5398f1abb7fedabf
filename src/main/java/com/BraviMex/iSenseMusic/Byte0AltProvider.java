/*
 * Package-private instance method getByteValue returns the fixed byte 0, same as Byte0Provider.
 */
package com.BraviMex.iSenseMusic;

class Byte0AltProvider{ byte getByteValue(){return 0; }}
