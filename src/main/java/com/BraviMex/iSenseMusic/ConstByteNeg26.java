package com.BraviMex.iSenseMusic;

class ConstByteNeg26 { // Class used to get a constant -26
	byte getValue(){
		return -26;
	}
}
