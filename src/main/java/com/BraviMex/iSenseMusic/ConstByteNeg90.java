package com.BraviMex.iSenseMusic;

class ConstByteNeg90 { // Class used to get a constant -90
	byte getValue(){
		return -90;
	}
}
