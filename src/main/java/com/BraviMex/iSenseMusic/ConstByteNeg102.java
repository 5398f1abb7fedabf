package com.BraviMex.iSenseMusic;

class ConstByteNeg102 { // Class used to get a constant -102
	byte getValue(){
		return -102;
	}
}
