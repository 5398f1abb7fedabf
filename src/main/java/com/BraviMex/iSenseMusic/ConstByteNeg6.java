package com.BraviMex.iSenseMusic;

class ConstByteNeg6 { // Class used to get a constant -6
	byte getValue(){
		return -6;
	}
}
