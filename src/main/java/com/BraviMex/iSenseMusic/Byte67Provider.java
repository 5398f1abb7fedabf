/*
 * Package-private getByteValue returns the fixed byte 67 on every call, without state.
 */
package com.BraviMex.iSenseMusic;

class Byte67Provider { byte getByteValue(){return 67;} }
