package com.BraviMex.iSenseMusic;

class ByteConstant05 {
	byte getValue(){
		// This literal lies within 0 to 127, so the cast keeps it unchanged.
		return (byte) 0X1B;
	}
}
