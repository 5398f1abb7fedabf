/*
 * Package-private getByteValue returns the fixed byte 47 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte47Provider{ byte getByteValue(){return 47;} }
