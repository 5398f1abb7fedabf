/*
 * Package-private getByteValue returns the fixed byte 77 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte77Provider{ byte getByteValue(){return 77; }}
