/*
 * Package-private getByteValue returns the fixed byte 69 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte69Provider { byte getByteValue(){return 69;} }
