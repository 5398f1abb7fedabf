package com.BraviMex.iSenseMusic;

class ConstByteNeg78 { // Class used to get a constant -78
	byte getValue(){
		return -78;
	}
}
