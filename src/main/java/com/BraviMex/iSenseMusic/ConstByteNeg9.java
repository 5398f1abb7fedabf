package com.BraviMex.iSenseMusic;

class ConstByteNeg9 { // Class used to get a constant -9
	byte getValue(){
		return -9;
	}
}
