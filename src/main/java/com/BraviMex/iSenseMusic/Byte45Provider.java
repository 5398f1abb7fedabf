/*
 * Package-private getByteValue returns the fixed byte 45 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte45Provider{ byte getByteValue(){return 45;} }
