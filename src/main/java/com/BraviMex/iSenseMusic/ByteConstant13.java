package com.BraviMex.iSenseMusic;

class ByteConstant13 {
	byte getValue(){
		// This literal lies within 0 to 127, so the cast keeps it unchanged.
		return (byte) 0X70;
	}
	byte value() {
		return 13;
	}
}
