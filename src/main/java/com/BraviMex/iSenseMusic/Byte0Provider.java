/*
 * Package-private instance method getByteValue returns the fixed byte 0 on every call.
 */
package com.BraviMex.iSenseMusic;

class Byte0Provider{ byte getByteValue(){return 0; }}
